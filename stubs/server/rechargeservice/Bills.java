/*
 * The recharge service stand-in's bill payments: the BP messages of APIs.aspx (electricity, gas,
 * insurance, FASTag, finance and traffic challan) and the bill, policy and tag lookups of
 * SubMFetchService.asmx, answered from the billed customers in seed.json ("bills"). Part of the
 * stand-in described in RechargeServer.
 */
package rechargeservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Bills {

    /** The services whose bills each lookup method answers for. */
    static final Map<String, List<String>> LOOKUPS = new HashMap<>();
    static {
        LOOKUPS.put("electricity_info", Arrays.asList("Electricity"));
        LOOKUPS.put("gas_info", Arrays.asList("Gas"));
        LOOKUPS.put("lic_plan", Arrays.asList("Insurance"));
        LOOKUPS.put("fastag", Arrays.asList("FASTag"));
        LOOKUPS.put("bsnl", Arrays.asList("Finance", "Gas"));
    }

    /** The finance companies of RechargeExpressActivity. */
    static final List<String> FINANCE = Arrays.asList("BajajFinserv", "HomeCredit", "CapitalFinance", "LnTFinancialServices", "IDFCFirstBankLtd");

    /**
     * The operators of the BSNL lookup that are bills': "Homecredit" (finance, RechargeExpressActivity)
     * and "BharatGas" (UtilityGASActivity). The BSNL lookup's other operators are the postpaid ones;
     * Recharges routes BSNL.
     */
    static final List<String> BSNL_OPERATORS = Arrays.asList("homecredit", "bharatgas");

    static void register(RechargeServer server) {
        server.route("BP", Bills::pay);
        for (String method : new String[]{"ELECTRICITY_INFO", "GAS_INFO", "LIC_Plan", "FasTag"}) {
            server.route(method, Bills::info);
        }
    }

    /** Whether a BSNL lookup is for a bill (by its operator field) rather than a postpaid number. */
    static boolean ownsBsnl(RechargeServer.Request r) {
        return BSNL_OPERATORS.contains(fields(r).getOrDefault("operator", "").toLowerCase());
    }

    /** The service a BP message pays, from the operator name the paying screen sends. */
    static String service(String operator) {
        String op = operator.toLowerCase();
        if (op.endsWith("-fastag")) {
            return "FASTag";
        } else if (op.contains("challan")) {
            return "Traffic Challan";
        } else if (FINANCE.contains(operator)) {
            return "Finance";
        } else if (op.contains("gas")) {
            return "Gas";
        } else if (op.contains("insur") || op.equals("lic")) {
            return "Insurance";
        }
        return "Electricity";
    }

    /**
     * BP operator account-details amount PIN, where the account details start with the number
     * (consumer, policy, vehicle or loan number), its sub-fields joined by "-". The utility screens
     * show the DMR balance, finance and traffic challan the recharge balance: that wallet pays.
     */
    static String pay(RechargeServer.Request r) {
        String[] w = r.words();
        if (w.length != 5) {
            return "Failed: Invalid request. Send BP <operator> <account details> <amount> <pin>.";
        }
        State.Account a = r.state.login(r.get("Mob"), w[4]);
        if (a == null) {
            return "Failed: Invalid Mobile No or PIN.";
        }
        double amount;
        try {
            amount = Double.parseDouble(w[3]);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return "Failed: Invalid Amount " + w[3] + ".";
        }
        String service = service(w[1]);
        String wallet = service.equals("Finance") || service.equals("Traffic Challan") ? "recharge" : "dmr";
        String walletName = wallet.equals("dmr") ? "DMR" : "Recharge";
        String number = decode(w[2].split("-")[0]);
        State.Txn t = r.state.charge(a, wallet, service, w[1], number, amount);
        if (t == null) {
            return String.format("Failed: Insufficient %s balance (Rs %.2f) for the %s bill of Rs %.2f for %s. Nothing debited.",
                    walletName, r.state.wallet(a, wallet), service, amount, number);
        }
        return String.format("Success: %s bill of Rs %.2f paid for %s %s</br>Txn ID: %s</br>Operator Ref: %s</br>%s Balance: %.2f",
                service, amount, w[1], number, t.id, t.operatorRef, walletName, t.balanceAfter);
    }

    /**
     * A bill, policy or tag lookup: Url=clientmob=..|clientpin=..|..|tel=<number>|operator=<code>.
     * A billed customer gives status "1" and one record in the keys the screen reads; anything else
     * the "not available" form, which has no records.
     */
    static String info(RechargeServer.Request r) throws Exception {
        Map<String, String> f = fields(r);
        String tel = f.getOrDefault("tel", ""), operator = f.getOrDefault("operator", "");
        JSONObject reply = new JSONObject().put("tel", tel).put("operator", operator);
        JSONObject bill = null;
        if (r.state.login(f.getOrDefault("clientmob", ""), f.getOrDefault("clientpin", "")) != null) {
            JSONArray bills = r.state.seed.getJSONArray("bills");
            for (int i = 0; i < bills.length(); i++) {
                JSONObject b = bills.getJSONObject(i);
                if (LOOKUPS.get(r.method.toLowerCase()).contains(b.getString("service"))
                        && b.getString("operator").equalsIgnoreCase(operator) && b.getString("number").equalsIgnoreCase(tel)) {
                    bill = b;
                }
            }
        }
        if (bill == null) {
            return reply.put("status", "0").put("msg", "Customer info not available for " + tel + ".").toString();
        }
        String amount = String.format("%.2f", bill.getDouble("amount"));
        JSONObject record = new JSONObject();
        if (bill.getString("service").equals("FASTag")) {
            record.put("CustomerName", bill.getString("name")).put("Balance", amount);
        } else if (bill.getString("service").equals("Finance")) {
            record.put("customerName", bill.getString("name")).put("Billamount", amount).put("Netamount", amount);
        } else {
            long day = 24L * 60 * 60 * 1000, now = System.currentTimeMillis();
            SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
            record.put("CustomerName", bill.getString("name")).put("Billamount", amount)
                    .put("Billdate", date.format(new Date(now - 10 * day))).put("Duedate", date.format(new Date(now + 10 * day)));
        }
        return reply.put("status", "1").put("records", new JSONArray().put(record)).toString();
    }

    /** The "|"-separated name=value fields of the Url parameter. */
    static Map<String, String> fields(RechargeServer.Request r) {
        Map<String, String> fields = new HashMap<>();
        for (String field : r.get("Url").split("\\|")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                fields.put(field.substring(0, eq).toLowerCase(), decode(field.substring(eq + 1)));
            }
        }
        return fields;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
