/*
 * The recharge service stand-in's state: its accounts and what they do, seeded from seed.json.
 * Part of the stand-in described in RechargeServer.
 */
package rechargeservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class State {

    /** The seed file, read from the project's folder. */
    public static final String SEED = "stubs/server/rechargeservice/seed.json";

    public static class Account {
        public String mobile, pin, type, name, parent;
        public double balance, dmrBalance;
        /** The device keys (ApiAuthKey) this account has verified. */
        public final Set<String> devices = new LinkedHashSet<>();
        /** The last OTP sent to this account, and the FCM token and device key it registered. */
        public String otp, fcmToken, fcmDevice;
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final JSONObject seed;

    public State(JSONObject seed) throws Exception {
        this.seed = seed;
        JSONArray list = seed.getJSONArray("accounts");
        for (int i = 0; i < list.length(); i++) {
            JSONObject a = list.getJSONObject(i);
            Account account = new Account();
            account.mobile = a.getString("mobile");
            account.pin = a.getString("pin");
            account.type = a.getString("type");
            account.name = a.getString("name");
            account.parent = a.optString("parent", "");
            account.balance = a.getDouble("balance");
            account.dmrBalance = a.getDouble("dmrBalance");
            account.devices.add(a.getString("device"));
            accounts.put(account.mobile, account);
        }
    }

    /** A fresh state from the seed file. */
    public static State seeded() throws Exception {
        return new State(new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)));
    }

    private final java.util.Random random = new java.util.Random();

    /** A random number of the given number of digits, as text. */
    public String digits(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append(i == 0 ? 1 + random.nextInt(9) : random.nextInt(10));
        }
        return text.toString();
    }

    /** The account with this mobile number and PIN, or null. */
    public Account login(String mobile, String pin) {
        Account account = accounts.get(mobile);
        return account != null && account.pin.equals(pin) ? account : null;
    }
}
