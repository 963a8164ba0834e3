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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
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

    /** One recharge or bill payment, on the recharge ("recharge") or the DMR ("dmr") wallet. */
    public static class Txn {
        public String id, account, wallet, service, operator, number, status, operatorRef;
        public double amount, balanceAfter, commission;
        public long time;
    }

    /** One credit or debit of a wallet, for money moved between accounts (kind "Credit" or "Debit"). */
    public static class Entry {
        public String id, account, party, wallet, kind, typeName, paymentType, remark, invoiceUrl = "";
        public double amount, balanceAfter;
        public long time;
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final List<Txn> txns = new ArrayList<>();
    public final List<Entry> entries = new ArrayList<>();
    public final JSONObject seed;
    private int lastId = 1000;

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
        long day = 24L * 60 * 60 * 1000;
        JSONArray pastTxns = seed.getJSONArray("txns");
        for (int i = 0; i < pastTxns.length(); i++) {
            JSONObject j = pastTxns.getJSONObject(i);
            Txn t = new Txn();
            t.id = nextId("RC");
            t.account = j.getString("account");
            t.wallet = j.getString("wallet");
            t.service = j.getString("service");
            t.operator = j.getString("operator");
            t.number = j.getString("number");
            t.amount = j.getDouble("amount");
            t.status = j.getString("status");
            t.operatorRef = "OP" + digits(8);
            t.balanceAfter = wallet(accounts.get(t.account), t.wallet);
            t.time = System.currentTimeMillis() - j.getInt("daysAgo") * day;
            t.commission = t.status.equals("Success") ? commission(t.operator, t.amount) : 0;
            txns.add(t);
        }
        JSONArray pastEntries = seed.getJSONArray("entries");
        for (int i = 0; i < pastEntries.length(); i++) {
            JSONObject j = pastEntries.getJSONObject(i);
            Entry e = entry(nextId("PT"), accounts.get(j.getString("account")), accounts.get(j.getString("party")), j.getString("wallet"),
                    j.getString("kind"), j.getString("typeName"), j.getString("paymentType"), j.getDouble("amount"), j.getString("remark"));
            e.time -= j.getInt("daysAgo") * day;
            e.invoiceUrl = j.optString("invoiceUrl", "");
            entries.add(e);
        }
        seedTransfers();
    }

    /** A new id for a transaction or an entry: the prefix and a running number. */
    public String nextId(String prefix) {
        return prefix + (++lastId);
    }

    public double wallet(Account a, String wallet) {
        return "dmr".equals(wallet) ? a.dmrBalance : a.balance;
    }

    public void setWallet(Account a, String wallet, double amount) {
        if ("dmr".equals(wallet)) {
            a.dmrBalance = amount;
        } else {
            a.balance = amount;
        }
    }

    /**
     * Debits the wallet and records a successful recharge or bill payment; null, with nothing debited,
     * when the wallet doesn't cover the amount.
     */
    public Txn charge(Account a, String wallet, String service, String operator, String number, double amount) {
        if (amount <= 0 || wallet(a, wallet) < amount) {
            return null;
        }
        setWallet(a, wallet, wallet(a, wallet) - amount);
        Txn t = new Txn();
        t.id = nextId("RC");
        t.account = a.mobile;
        t.wallet = wallet;
        t.service = service;
        t.operator = operator;
        t.number = number;
        t.amount = amount;
        t.status = "Success";
        t.operatorRef = "OP" + digits(8);
        t.balanceAfter = wallet(a, wallet);
        t.time = System.currentTimeMillis();
        t.commission = commission(operator, amount);
        txns.add(t);
        return t;
    }

    /**
     * Moves money from one account's wallet to another's and records the debit and the credit; false,
     * with nothing moved, when the payer's wallet doesn't cover the amount.
     */
    public boolean move(Account from, Account to, String wallet, double amount, String typeName, String paymentType, String remark) {
        if (amount <= 0 || wallet(from, wallet) < amount) {
            return false;
        }
        setWallet(from, wallet, wallet(from, wallet) - amount);
        setWallet(to, wallet, wallet(to, wallet) + amount);
        String id = nextId("PT");
        entries.add(entry(id, from, to, wallet, "Debit", typeName, paymentType, amount, remark));
        entries.add(entry(id, to, from, wallet, "Credit", typeName, paymentType, amount, remark));
        return true;
    }

    private Entry entry(String id, Account a, Account party, String wallet, String kind, String typeName, String paymentType, double amount, String remark) {
        Entry e = new Entry();
        e.id = id;
        e.account = a.mobile;
        e.party = party.mobile;
        e.wallet = wallet;
        e.kind = kind;
        e.typeName = typeName;
        e.paymentType = paymentType;
        e.amount = amount;
        e.remark = remark;
        e.balanceAfter = wallet(a, wallet);
        e.time = System.currentTimeMillis();
        return e;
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

    // Recharge area: DTH bookings made with Cmd=DTHBook (the posted fields, with Operator and BookingId)
    public final List<Map<String, String>> dthBookings = new ArrayList<>();

    // Profile/Other area: profiles, complaints, and what each account owes its parent (outstanding)
    /** A complaint filed against one of the account's transactions. */
    public static class Complaint {
        public String id, remark, status, reply = "";
        public Txn txn;
        public long time;
    }

    /** One change of what an account owes its parent: a positive amount adds to it, a negative one pays it. */
    public static class Outstanding {
        public String account, remark;
        public double amount;
        public long time;
    }

    private final Map<String, Map<String, String>> profiles = new LinkedHashMap<>();
    private List<Complaint> complaints;
    private List<Outstanding> outstanding;

    /** The profile fields the account has saved (UpdateUserInfo's names). */
    public Map<String, String> profile(Account a) {
        return profiles.computeIfAbsent(a.mobile, m -> new LinkedHashMap<>());
    }

    public List<Complaint> complaints() throws Exception {
        seedProfileArea();
        return complaints;
    }

    /** The outstanding entries, oldest first. */
    public List<Outstanding> outstanding() throws Exception {
        seedProfileArea();
        return outstanding;
    }

    /** Records a pending complaint against the transaction. */
    public Complaint complain(Txn txn, String remark) throws Exception {
        seedProfileArea();
        Complaint c = new Complaint();
        c.id = nextId("CMP");
        c.txn = txn;
        c.remark = remark;
        c.status = "Pending";
        c.time = System.currentTimeMillis();
        complaints.add(c);
        return c;
    }

    /** Reads seed.json's "complaints" (on its "txns", by index) and "outstanding" the first time they are asked for. */
    private void seedProfileArea() throws Exception {
        if (complaints != null) {
            return;
        }
        long day = 24L * 60 * 60 * 1000;
        complaints = new ArrayList<>();
        JSONArray list = seed.getJSONArray("complaints");
        for (int i = 0; i < list.length(); i++) {
            JSONObject j = list.getJSONObject(i);
            Complaint c = complain(txns.get(j.getInt("txn")), j.getString("remark"));
            c.status = j.getString("status");
            c.reply = j.getString("reply");
            c.time -= j.getInt("daysAgo") * day;
        }
        outstanding = new ArrayList<>();
        list = seed.getJSONArray("outstanding");
        for (int i = 0; i < list.length(); i++) {
            JSONObject j = list.getJSONObject(i);
            Outstanding o = new Outstanding();
            o.account = j.getString("account");
            o.amount = j.getDouble("amount");
            o.remark = j.getString("remark");
            o.time = System.currentTimeMillis() - j.getInt("daysAgo") * day;
            outstanding.add(o);
        }
        outstanding.sort((x, y) -> Long.compare(x.time, y.time));
    }

    // Transfer area: money-transfer (DMT) senders and their beneficiaries, the OTPs sent to new senders, the transfers
    public static class Sender {
        public String mobile, firstName, lastName, pincode;
        public double totalLimit;
        public final List<Beneficiary> beneficiaries = new ArrayList<>();
    }

    public static class Beneficiary {
        public String id, name, bankName, accountNo, ifsc;
        public boolean verified;
        public long time;
    }

    /** One money transfer; status is the service's code: 5 Pending, 6 Fail, 7 Success. receiptId groups the parts of one transfer. */
    public static class DmtTransfer {
        public String rechargeId, transactionId, bankRef, receiptId, account, sender, benId, benName, benMobile, bankName, accountNo, ifsc, service, status;
        public double amount;
        public long time;
    }

    public final Map<String, Sender> dmtSenders = new LinkedHashMap<>();
    /** The OTP last sent to each unregistered sender. */
    public final Map<String, String> dmtOtps = new LinkedHashMap<>();
    public final List<DmtTransfer> dmtTransfers = new ArrayList<>();

    /** The part of the sender's limit used: the amounts of its transfers that succeeded or are pending. */
    public double dmtUsed(Sender s) {
        double used = 0;
        for (DmtTransfer t : dmtTransfers) {
            used += t.sender.equals(s.mobile) && !"6".equals(t.status) ? t.amount : 0;
        }
        return used;
    }

    public Sender dmtSender(String mobile, String firstName, String lastName, String pincode) {
        Sender s = new Sender();
        s.mobile = mobile;
        s.firstName = firstName;
        s.lastName = lastName;
        s.pincode = pincode;
        s.totalLimit = seed.optDouble("dmtLimit");
        dmtSenders.put(mobile, s);
        return s;
    }

    public Beneficiary dmtBeneficiary(Sender s, String name, String bankName, String accountNo, String ifsc) {
        Beneficiary b = new Beneficiary();
        b.id = nextId("BN");
        b.name = name;
        b.bankName = bankName;
        b.accountNo = accountNo;
        b.ifsc = ifsc;
        b.time = System.currentTimeMillis();
        s.beneficiaries.add(b);
        return b;
    }

    /** Records a transfer to the beneficiary; its recharge id is the given one, or a new one. */
    public DmtTransfer dmtTransfer(String rechargeId, Account a, Sender s, Beneficiary b, String benMobile, String service, double amount, String status, String receiptId) {
        DmtTransfer t = new DmtTransfer();
        t.rechargeId = rechargeId != null ? rechargeId : nextId("RC");
        t.transactionId = nextId("DMT");
        t.bankRef = "6".equals(status) ? "" : digits(12);
        t.receiptId = receiptId;
        t.account = a.mobile;
        t.sender = s.mobile;
        t.benId = b.id;
        t.benName = b.name;
        t.benMobile = benMobile;
        t.bankName = b.bankName;
        t.accountNo = b.accountNo;
        t.ifsc = b.ifsc;
        t.service = service;
        t.status = status;
        t.amount = amount;
        t.time = System.currentTimeMillis();
        dmtTransfers.add(t);
        return t;
    }

    private void seedTransfers() throws Exception {
        long day = 24L * 60 * 60 * 1000;
        JSONArray senders = seed.getJSONArray("dmtSenders");
        for (int i = 0; i < senders.length(); i++) {
            JSONObject j = senders.getJSONObject(i);
            Sender s = dmtSender(j.getString("mobile"), j.getString("firstName"), j.getString("lastName"), j.getString("pincode"));
            JSONArray bens = j.getJSONArray("beneficiaries");
            for (int k = 0; k < bens.length(); k++) {
                JSONObject jb = bens.getJSONObject(k);
                dmtBeneficiary(s, jb.getString("name"), jb.getString("bank"), jb.getString("account"), jb.getString("ifsc")).verified = jb.getBoolean("verified");
            }
            JSONArray past = j.getJSONArray("transfers");
            DmtTransfer last = null;
            for (int k = 0; k < past.length(); k++) {
                // a "part" is a further part of the transfer before it: same receipt, same time
                JSONObject jt = past.getJSONObject(k);
                Account a = accounts.get(jt.getString("account"));
                boolean part = jt.optBoolean("part");
                long time = part ? last.time : System.currentTimeMillis() - jt.getInt("daysAgo") * day;
                String receipt = part ? last.receiptId : new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(time)) + a.mobile;
                last = dmtTransfer(null, a, s, s.beneficiaries.get(jt.getInt("ben")), s.mobile, jt.getString("service"), jt.getDouble("amount"), jt.getString("status"), receipt);
                last.time = time;
            }
        }
    }

    // Payments area: payment requests to a parent (or to the admin), status "0" while pending
    public static class PayRequest {
        public String id, from, to, wallet, parentBank, childBank, childAccount, transferId, paymentType, remark, status = "0";
        public double amount, approved;
        public long time;
    }

    public final List<PayRequest> payRequests = new ArrayList<>();

    // Reports area: the commission a successful recharge or bill payment earns, a percentage per
    // operator from seed.json's "commissions" (none for an operator not listed)
    public double commission(String operator, double amount) {
        return Math.round(amount * seed.optJSONObject("commissions").optDouble(operator, 0)) / 100.0;
    }
}
