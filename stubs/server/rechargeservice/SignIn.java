/*
 * The recharge service stand-in's sign-in methods: Authentication and device verification by OTP,
 * FCM token registration, PIN reset, news and the wallet balances. Part of the stand-in described
 * in RechargeServer.
 */
package rechargeservice;

import org.json.JSONArray;
import org.json.JSONObject;

class SignIn {

    static void register(RechargeServer server) {
        server.route("Authentication", SignIn::authentication);
        server.route("SendOTP", SignIn::sendOtp);
        server.route("ResendOTP", SignIn::sendOtp);
        server.route("VerifyDevice", SignIn::verifyDevice);
        server.route("FCMRegistration", SignIn::fcmRegistration);
        server.route("Rstpin", SignIn::resetPin);
        server.route("news", SignIn::news);
        server.route("Balance", SignIn::balance);
        server.route("BalanceDMR", SignIn::balance);
    }

    static String reply(boolean status, String message, Object data) throws Exception {
        return new JSONObject().put("Status", status ? "True" : "False").put("Message", message)
                .put("Data", data == null ? "" : data).toString();
    }

    /** The account that the MobileNo and PinNo parameters sign in, or null. */
    static State.Account account(RechargeServer.Request r) {
        return r.state.login(r.get("MobileNo"), r.get("PinNo"));
    }

    static String authentication(RechargeServer.Request r) throws Exception {
        State.Account a = account(r);
        if (a == null) {
            return reply(false, "Invalid Mobile No or PIN.", null);
        }
        if (!a.devices.contains(r.get("ApiAuthKey"))) {
            return reply(false, "Invalid ApiAuthKey: this device is not verified for " + a.mobile + ".", null);
        }
        return reply(true, "Login successful.", new JSONArray().put(new JSONObject().put("Type", a.type).put("UserName", a.name)));
    }

    static String sendOtp(RechargeServer.Request r) throws Exception {
        State.Account a = account(r);
        if (a == null) {
            return reply(false, "Invalid Mobile No or PIN.", null);
        }
        a.otp = r.state.digits(6);
        // The OTP is only printed to standard output and is not delivered to the phone, although
        // the reply says it was sent.
        System.out.println("[recharge service] OTP for " + a.mobile + ": " + a.otp);
        return reply(true, "OTP sent to " + a.mobile + ".", null);
    }

    static String verifyDevice(RechargeServer.Request r) throws Exception {
        State.Account a = account(r);
        if (a == null) {
            return reply(false, "Invalid Mobile No or PIN.", null);
        }
        if (a.otp == null || !a.otp.equals(r.get("OTP"))) {
            return reply(false, "Invalid OTP.", null);
        }
        a.otp = null;
        a.devices.add(r.get("ApiAuthKey"));
        return reply(true, "Device verified.", null);
    }

    static String fcmRegistration(RechargeServer.Request r) throws Exception {
        State.Account a = account(r);
        if (a == null) {
            return reply(false, "Invalid Mobile No or PIN.", null);
        }
        if (!a.devices.contains(r.get("ApiAuthKey"))) {
            return reply(false, "Invalid ApiAuthKey: this device is not verified for " + a.mobile + ".", null);
        }
        a.fcmToken = r.get("FCMKey");
        a.fcmDevice = r.get("ImeiNumber");
        return reply(true, "Token registered.", null);
    }

    static String resetPin(RechargeServer.Request r) {
        State.Account a = r.state.accounts.get(r.get("Mob"));
        if (a == null) {
            return "Mobile No " + r.get("Mob") + " is not registered.";
        }
        a.pin = r.state.digits(4);
        // The new PIN is only printed to standard output, although the reply says it is sent by
        // SMS.
        System.out.println("[recharge service] new PIN for " + a.mobile + ": " + a.pin);
        return "Your PIN has been reset. The new PIN is sent to " + a.mobile + " by SMS.";
    }

    static String news(RechargeServer.Request r) throws Exception {
        String[] words = r.words();
        if (r.state.login(r.get("Mob"), words.length > 1 ? words[1] : "") == null) {
            return "Invalid Mobile No or PIN.";
        }
        return r.state.seed.getString("news");
    }

    static String balance(RechargeServer.Request r) throws Exception {
        State.Account a = account(r);
        if (a == null) {
            return reply(false, "Invalid Mobile No or PIN.", null);
        }
        boolean dmr = r.method.equalsIgnoreCase("BalanceDMR") || r.get("Balance").equalsIgnoreCase("DMR");
        return reply(true, "Balance", new JSONObject().put("Balance", amount(dmr ? a.dmrBalance : a.balance)));
    }

    /** An amount with two decimals, as the replies' texts and lists give it. */
    static String money(double value) {
        return String.format("%.2f", value);
    }

    /** An amount as the pay screens read it: whole rupees as a plain integer, else with two decimals. */
    static String amount(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }
}
