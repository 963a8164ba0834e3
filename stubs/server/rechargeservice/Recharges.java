/*
 * The recharge service stand-in's recharge methods: prepaid (RC), DTH (DTHRC) and postpaid (PP)
 * messages on APIs.aspx, the SubMFetchService lookups (ROFFER, DTH_CUSTOMER_INFO, DTH_Heavy, BSNL
 * postpaid bills) and the DTH booking commands of APIAndroid.aspx (DSM, DSN, DTHBook). Customers,
 * offers, bills and DTH schemes come from the "recharge" key of seed.json. Part of the stand-in
 * described in RechargeServer.
 */
package rechargeservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

class Recharges {

    static void register(RechargeServer server) {
        server.route("RC", Recharges::recharge);
        server.route("DTHRC", Recharges::recharge);
        server.route("PP", Recharges::recharge);
        server.route("ROFFER", Recharges::rOffer);
        server.route("DTH_CUSTOMER_INFO", Recharges::dthInfo);
        server.route("DTH_Heavy", Recharges::dthHeavy);
        // The BSNL lookup serves the bills' finance and BharatGas lookups too.
        server.route("BSNL", r -> Bills.ownsBsnl(r) ? Bills.info(r) : postpaidBill(r));
        server.route("DSM", Recharges::dthOperators);
        server.route("DSN", Recharges::dthSchemes);
        server.route("DTHBook", Recharges::dthBook);
    }


    /** "KEYWORD Operator Number Amount PIN": debits the recharge wallet and records the recharge. */
    static String recharge(RechargeServer.Request r) {
        String[] w = r.words();
        String keyword = w[0].toUpperCase();
        String what = keyword.equals("PP") ? "Bill Payment" : "Recharge";
        if (w.length != 5) {
            return what + " Failed</br>Invalid message: " + keyword + " Operator Number Amount PIN.";
        }
        State.Account a = r.state.login(r.get("Mob"), w[4]);
        if (a == null) {
            return what + " Failed</br>Invalid Mobile No or PIN.";
        }
        double amount;
        try {
            amount = Double.parseDouble(w[3]);
        } catch (NumberFormatException e) {
            return what + " Failed</br>Invalid amount " + w[3] + ".";
        }
        String service = keyword.equals("PP") ? "Postpaid" : keyword.equals("DTHRC") ? "DTH" : "Prepaid";
        String operator = w[1].replace('_', ' ');
        // No operator is contacted here: State.charge marks every recharge or bill payment
        // successful at once, with a random operator reference. So this method never returns a
        // pending or failed recharge once the wallet covers the amount.
        State.Txn t = r.state.charge(a, "recharge", service, operator, w[2], amount);
        if (t == null) {
            return what + " Failed</br>Rs." + SignIn.money(amount) + " is more than your balance of Rs." + SignIn.money(a.balance) + ".";
        }
        return what + " Successful</br>" + operator + " " + w[2] + " Rs." + SignIn.money(amount) + "</br>Txn Id: " + t.id
                + ", Operator Ref: " + t.operatorRef + "</br>Balance: Rs." + SignIn.money(t.balanceAfter);
    }

    /** The fields of a SubMFetchService Url parameter: "clientmob=..|clientpin=..|tel=..|operator=..". */
    static Map<String, String> fields(RechargeServer.Request r) {
        Map<String, String> fields = new HashMap<>();
        for (String field : r.get("Url").split("\\|")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                fields.put(field.substring(0, eq).toLowerCase(), field.substring(eq + 1).trim());
            }
        }
        return fields;
    }

    /**
     * The seed record of the "recharge" list whose tel and operator the lookup names, or null; the
     * answer then says why in the "not available" form, status "0".
     */
    static JSONObject lookup(RechargeServer.Request r, String list, Map<String, String> f, JSONObject answer) throws Exception {
        answer.put("tel", f.getOrDefault("tel", "")).put("operator", f.getOrDefault("operator", ""));
        if (r.state.login(f.getOrDefault("clientmob", ""), f.getOrDefault("clientpin", "")) == null) {
            answer.put("status", "0").put("records", new JSONObject().put("desc", "Invalid Mobile No or PIN."));
            return null;
        }
        JSONArray records = r.state.seed.getJSONObject("recharge").getJSONArray(list);
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (record.getString("tel").equals(answer.getString("tel")) && record.getString("operator").equalsIgnoreCase(answer.getString("operator"))) {
                answer.put("status", "1");
                return record;
            }
        }
        answer.put("status", "0").put("records", new JSONObject().put("desc", "No record found for " + answer.getString("tel") + "."));
        return null;
    }

    static String rOffer(RechargeServer.Request r) throws Exception {
        JSONObject answer = new JSONObject();
        JSONObject customer = lookup(r, "offers", fields(r), answer);
        if (customer != null) {
            answer.put("records", customer.getJSONArray("offers"));
        }
        return answer.toString();
    }

    static JSONObject dthCustomer(RechargeServer.Request r, JSONObject answer) throws Exception {
        return lookup(r, "dthCustomers", fields(r), answer);
    }

    /** The customer's plan; the next recharge date is when the balance runs out at the monthly rate. */
    static String dthInfo(RechargeServer.Request r) throws Exception {
        JSONObject answer = new JSONObject();
        JSONObject c = dthCustomer(r, answer);
        if (c != null) {
            long days = (long) (c.getDouble("Balance") * 30 / c.getDouble("MonthlyRecharge"));
            answer.put("records", new JSONArray().put(new JSONObject().put("customerName", c.getString("customerName"))
                    .put("status", c.getString("status")).put("MonthlyRecharge", c.getString("MonthlyRecharge"))
                    .put("Balance", c.getString("Balance")).put("planname", c.getString("planname"))
                    .put("NextRechargeDate", LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")))));
        }
        return answer.toString();
    }

    static String dthHeavy(RechargeServer.Request r) throws Exception {
        JSONObject answer = new JSONObject();
        JSONObject c = dthCustomer(r, answer);
        if (c != null) {
            // Nothing is sent to the set-top box. The reply only reports a heavy refresh for the
            // seeded customer it found.
            answer.put("records", new JSONObject().put("status", "1").put("desc", "Heavy refresh sent to " + c.getString("tel")
                    + " (" + c.getString("customerName") + "). Keep the set-top box on for 15 minutes."));
        }
        return answer.toString();
    }

    static String postpaidBill(RechargeServer.Request r) throws Exception {
        JSONObject answer = new JSONObject();
        JSONObject b = lookup(r, "postpaidBills", fields(r), answer);
        if (b != null) {
            DateTimeFormatter day = DateTimeFormatter.ofPattern("dd-MM-yyyy");
            answer.put("records", new JSONArray().put(new JSONObject().put("CustomerName", b.getString("CustomerName"))
                    .put("BillNumber", b.getString("BillNumber")).put("Billamount", b.getString("Billamount"))
                    .put("Netamount", b.getString("Billamount"))
                    .put("Billdate", LocalDate.now().minusDays(b.getInt("billedDaysAgo")).format(day))
                    .put("Duedate", LocalDate.now().plusDays(b.getInt("dueInDays")).format(day))));
        }
        return answer.toString();
    }

    static JSONArray dthBookingOperators(RechargeServer.Request r) throws Exception {
        return r.state.seed.getJSONObject("recharge").getJSONArray("dthOperators");
    }

    static JSONObject dthBookingOperator(RechargeServer.Request r) throws Exception {
        JSONArray operators = dthBookingOperators(r);
        for (int i = 0; i < operators.length(); i++) {
            if (operators.getJSONObject(i).getString("id").equals(r.get("ServiceId"))) {
                return operators.getJSONObject(i);
            }
        }
        return null;
    }

    /** "id,name#id,name..." */
    static String dthOperators(RechargeServer.Request r) throws Exception {
        if (r.state.login(r.get("Mob"), r.get("pin")) == null) {
            return "Invalid Mobile No or PIN.";
        }
        JSONArray operators = dthBookingOperators(r);
        StringBuilder reply = new StringBuilder();
        for (int i = 0; i < operators.length(); i++) {
            reply.append(i == 0 ? "" : "#").append(operators.getJSONObject(i).getString("id")).append(',').append(operators.getJSONObject(i).getString("name"));
        }
        return reply.toString();
    }

    /** "SchemeName,Amount,Offer#..." for the operator ServiceId names. */
    static String dthSchemes(RechargeServer.Request r) throws Exception {
        JSONObject operator = dthBookingOperator(r);
        if (r.state.login(r.get("Mob"), r.get("pin")) == null || operator == null) {
            return "";
        }
        JSONArray schemes = operator.getJSONArray("schemes");
        StringBuilder reply = new StringBuilder();
        for (int i = 0; i < schemes.length(); i++) {
            JSONObject s = schemes.getJSONObject(i);
            reply.append(i == 0 ? "" : "#").append(s.getString("name")).append(',').append(s.getString("amount")).append(',').append(s.getString("offer"));
        }
        return reply.toString();
    }

    static String dthBook(RechargeServer.Request r) throws Exception {
        if (r.state.login(r.get("Mob"), r.get("pin")) == null) {
            return "Booking Failed: Invalid Mobile No or PIN.";
        }
        JSONObject operator = dthBookingOperator(r);
        if (operator == null) {
            return "Booking Failed: unknown operator " + r.get("ServiceId") + ".";
        }
        Map<String, String> booking = new HashMap<>(r.params);
        booking.remove("pin");
        booking.put("Operator", operator.getString("name"));
        booking.put("BookingId", r.state.nextId("DB"));
        // The booking is kept only in the in-memory dthBookings list, which starts empty in each
        // new State. No installer call is arranged, though the reply promises one.
        r.state.dthBookings.add(booking);
        return "Booking Successful. Booking Id: " + booking.get("BookingId") + ", " + operator.getString("name") + " " + r.get("SchemeName")
                + " for " + r.get("Name") + " (" + r.get("ReqMobileno") + "). Our installer will call within 48 hours.";
    }
}
