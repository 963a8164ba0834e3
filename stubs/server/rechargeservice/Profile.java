/*
 * The recharge service stand-in's profile and other-menu methods: the account's profile with the
 * state and city lists, the offers, complaints against the account's transactions, what each
 * account owes its parent (outstanding) with its statements, and removing the account. Part of the
 * stand-in described in RechargeServer.
 */
package rechargeservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class Profile {

    /** The fields of UpdateUserInfo kept as they are sent (UserName is the account's name). */
    static final String[] FIELDS = {"PhoneNo", "FirstName", "LastName", "Email", "PinNumber", "Address",
            "CompanyName", "AddharNo", "PanNo", "GSTNo", "StateId", "CityId"};

    static void register(RechargeServer server) {
        server.route("GetUserInfo", Profile::userInfo);
        server.route("statelist", Profile::states);
        server.route("citylist", Profile::cities);
        server.route("UpdateUserInfo", Profile::updateUserInfo);
        server.route("OfferList", Profile::offers);
        server.route("Complaint", Profile::complaint);
        server.route("UserwiseComplain", Profile::complaints);
        server.route("ComplaintDMR", Profile::complaint);
        server.route("UserwiseComplainDMR", Profile::complaints);
        server.route("OutstadingBalance", Profile::outstandingBalance);
        server.route("GetMyOutstandingStatement", Profile::myStatement);
        server.route("GetDownlineOutstandingList", Profile::downline);
        server.route("GetDownlineOutstandingStatement", Profile::childStatement);
        server.route("RemoveUserAccount", Profile::removeAccount);
    }

    static final String REFUSED = "Invalid Mobile No or PIN.";

    static String userInfo(RechargeServer.Request r) throws Exception {
        State.Account a = SignIn.account(r);
        if (a == null) {
            return SignIn.reply(false, REFUSED, null);
        }
        JSONObject info = new JSONObject().put("UserName", a.name).put("MobileNo", a.mobile).put("UserType", a.type);
        Map<String, String> profile = r.state.profile(a);
        for (String field : FIELDS) {
            info.put(field, profile.getOrDefault(field, field.equals("PhoneNo") ? a.mobile : ""));
        }
        return SignIn.reply(true, "User info", new JSONArray().put(info));
    }

    static String states(RechargeServer.Request r) throws Exception {
        if (SignIn.account(r) == null) {
            return SignIn.reply(false, REFUSED, null);
        }
        JSONArray list = new JSONArray();
        JSONArray states = r.state.seed.getJSONArray("states");
        for (int i = 0; i < states.length(); i++) {
            JSONObject s = states.getJSONObject(i);
            list.put(new JSONObject().put("StateId", s.getString("id")).put("StateName", s.getString("name")));
        }
        return SignIn.reply(true, "State list", list);
    }

    /** The cities of a state, or null when the state is unknown. */
    static JSONArray citiesOf(State state, String stateId) throws Exception {
        JSONArray states = state.seed.getJSONArray("states");
        for (int i = 0; i < states.length(); i++) {
            if (states.getJSONObject(i).getString("id").equals(stateId)) {
                return states.getJSONObject(i).getJSONArray("cities");
            }
        }
        return null;
    }

    static String cities(RechargeServer.Request r) throws Exception {
        if (SignIn.account(r) == null) {
            return SignIn.reply(false, REFUSED, null);
        }
        JSONArray cities = citiesOf(r.state, r.get("StateId"));
        if (cities == null) {
            return SignIn.reply(false, "Invalid State.", null);
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.getJSONObject(i);
            list.put(new JSONObject().put("CityId", c.getString("id")).put("CityName", c.getString("name")));
        }
        return SignIn.reply(true, "City list", list);
    }

    static String updateUserInfo(RechargeServer.Request r) throws Exception {
        State.Account a = SignIn.account(r);
        if (a == null) {
            return SignIn.reply(false, REFUSED, null);
        }
        if (r.get("UserName").isEmpty()) {
            return SignIn.reply(false, "User Name is required.", null);
        }
        JSONArray cities = citiesOf(r.state, r.get("StateId"));
        boolean cityFound = false;
        for (int i = 0; cities != null && i < cities.length(); i++) {
            cityFound |= cities.getJSONObject(i).getString("id").equals(r.get("CityId"));
        }
        if (!cityFound) {
            return SignIn.reply(false, "Invalid State or City.", null);
        }
        a.name = r.get("UserName");
        for (String field : FIELDS) {
            r.state.profile(a).put(field, r.get(field));
        }
        return SignIn.reply(true, "Profile updated successfully.", null);
    }

    /** The offers for the account's user type (or for "All"). */
    static String offers(RechargeServer.Request r) throws Exception {
        State.Account a = SignIn.account(r);
        if (a == null) {
            return SignIn.reply(false, REFUSED, null);
        }
        JSONArray list = new JSONArray();
        JSONArray offers = r.state.seed.getJSONArray("offers");
        for (int i = 0; i < offers.length(); i++) {
            JSONObject o = offers.getJSONObject(i);
            String types = o.getString("types");
            if (types.equals("All") || (" " + types + " ").contains(" " + a.type + " ")) {
                list.put(new JSONObject().put("OfferId", String.valueOf(i + 1)).put("Offer", o.getString("text")).put("Image", o.getString("image")));
            }
        }
        return SignIn.reply(true, "Offer list", list);
    }

    /** The wallet a request is about: "dmr" when it carries Balance=DMR. */
    static String wallet(RechargeServer.Request r) {
        return r.get("Balance").equalsIgnoreCase("DMR") ? "dmr" : "recharge";
    }

    /** APIAndroid.aspx Cmd=Complaint (Mob, pin, RechargeId, Remark): answers in plain text. */
    static String complaint(RechargeServer.Request r) throws Exception {
        State.Account a = r.state.login(r.get("Mob"), r.get("pin"));
        if (a == null) {
            return REFUSED;
        }
        if (r.get("RechargeId").isEmpty() || r.get("Remark").isEmpty()) {
            return "Recharge Id and Remark are required.";
        }
        for (State.Txn t : r.state.txns) {
            if (t.id.equalsIgnoreCase(r.get("RechargeId")) && t.account.equals(a.mobile) && t.wallet.equals(wallet(r))) {
                State.Complaint c = r.state.complain(t, r.get("Remark"));
                return "Complaint registered for Recharge Id " + t.id + ". Your Complaint No is " + c.id + ".";
            }
        }
        return "Recharge Id " + r.get("RechargeId") + " not found in your transactions.";
    }

    static String date(long time) {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(time));
    }


    /** The account's complaints on the wallet's transactions, newest first. */
    static String complaints(RechargeServer.Request r) throws Exception {
        State.Account a = SignIn.account(r);
        if (a == null) {
            return SignIn.reply(false, REFUSED, null);
        }
        JSONArray list = new JSONArray();
        for (int i = r.state.complaints().size() - 1; i >= 0; i--) {
            State.Complaint c = r.state.complaints().get(i);
            if (c.txn.account.equals(a.mobile) && c.txn.wallet.equals(wallet(r))) {
                list.put(new JSONObject().put("ComplainId", c.id).put("RechargeId", c.txn.id).put("ServiceName", c.txn.service)
                        .put("OperatorName", c.txn.operator).put("Number", c.txn.number).put("Amount", SignIn.money(c.txn.amount))
                        .put("Remark", c.remark).put("Status", c.status).put("Reply", c.reply).put("CreatedDate", date(c.time)));
            }
        }
        return SignIn.reply(true, "Complaint list", list);
    }

    static double outstanding(State state, String mobile) throws Exception {
        double sum = 0;
        for (State.Outstanding o : state.outstanding()) {
            if (o.account.equals(mobile)) {
                sum += o.amount;
            }
        }
        return sum;
    }

    static String outstandingBalance(RechargeServer.Request r) throws Exception {
        State.Account a = SignIn.account(r);
        if (a == null) {
            return SignIn.reply(false, REFUSED, null);
        }
        State.Account parent = r.state.accounts.get(a.parent);
        return SignIn.reply(true, "Outstanding balance", new JSONArray().put(new JSONObject().put("Outstanding", SignIn.money(outstanding(r.state, a.mobile)))
                .put("ParentId", a.parent).put("ParentName", parent == null ? "" : parent.name)));
    }

    /**
     * The account's outstanding entries from StartDate to EndDate (yyyy-MM-dd, either may be blank),
     * with the balance after each, counted from the first entry.
     */
    static String statement(RechargeServer.Request r, String mobile) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long from = r.get("StartDate").isEmpty() ? Long.MIN_VALUE : day.parse(r.get("StartDate")).getTime();
        long to = r.get("EndDate").isEmpty() ? Long.MAX_VALUE : day.parse(r.get("EndDate")).getTime() + 24L * 60 * 60 * 1000;
        JSONArray list = new JSONArray();
        double balance = 0;
        for (State.Outstanding o : r.state.outstanding()) {
            if (!o.account.equals(mobile)) {
                continue;
            }
            balance += o.amount;
            if (o.time >= from && o.time < to) {
                list.put(new JSONObject().put("CreatedDate", date(o.time)).put("Remark", o.remark).put("Debit", SignIn.money(Math.max(o.amount, 0)))
                        .put("Credit", SignIn.money(Math.max(-o.amount, 0))).put("Balance", SignIn.money(balance)));
            }
        }
        return SignIn.reply(true, "Outstanding statement", list);
    }

    static String myStatement(RechargeServer.Request r) throws Exception {
        State.Account a = SignIn.account(r);
        if (a == null) {
            return SignIn.reply(false, REFUSED, null);
        }
        if (!r.get("Pid").equals(a.parent)) {
            return SignIn.reply(false, "Invalid parent.", null);
        }
        return statement(r, a.mobile);
    }

    /** The account's children (or the one whose mobile Cid gives) with what each owes it. */
    static String downline(RechargeServer.Request r) throws Exception {
        State.Account a = SignIn.account(r);
        if (a == null) {
            return SignIn.reply(false, REFUSED, null);
        }
        JSONArray list = new JSONArray();
        for (State.Account child : r.state.accounts.values()) {
            if (child.parent.equals(a.mobile) && (r.get("Cid").isEmpty() || r.get("Cid").equals(child.mobile))) {
                list.put(new JSONObject().put("Cid", child.mobile).put("UserName", child.name).put("MobileNo", child.mobile)
                        .put("UserType", child.type).put("Outstanding", SignIn.money(outstanding(r.state, child.mobile))));
            }
        }
        return SignIn.reply(true, "Downline outstanding", list);
    }

    static String childStatement(RechargeServer.Request r) throws Exception {
        State.Account a = SignIn.account(r);
        if (a == null) {
            return SignIn.reply(false, REFUSED, null);
        }
        State.Account child = r.state.accounts.get(r.get("Cid"));
        if (child == null || !child.parent.equals(a.mobile)) {
            return SignIn.reply(false, "Not in your downline.", null);
        }
        return statement(r, child.mobile);
    }

    static String removeAccount(RechargeServer.Request r) throws Exception {
        State.Account a = SignIn.account(r);
        if (a == null) {
            return SignIn.reply(false, REFUSED, null);
        }
        r.state.accounts.remove(a.mobile);
        return SignIn.reply(true, "Your account has been deleted.", null);
    }
}
