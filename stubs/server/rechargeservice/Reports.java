/*
 * The recharge service stand-in's reports: an account's recharges and bill payments (State.txns) and
 * the money moved to and from it (State.entries), by wallet and date range, in the forms the report
 * screens read. A method name ending in DMR, or Balance=DMR, reads the DMR wallet. The report pages
 * of APIAndroid.aspx (Cmd=DailyReport, TransactionReport, RechargeReport, RechargeCommission and
 * FosStatement) take StartDate and EndDate as dd-MM-yyyy. The commission per operator comes from
 * the "commissions" key of seed.json. Part of the stand-in described in RechargeServer.
 */
package rechargeservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Reports {

    /** The rows of one report for the signed-in account; range is null for the undated ones. */
    interface Report {
        JSONArray rows(RechargeServer.Request r, State.Account a, LocalDate[] range) throws Exception;
    }

    static void register(RechargeServer server) {
        String[] methods = {"LastTransaction", "Inquiry", "RefundReportDate", "CreditList", "DebitList", "MyTopUp", "MydownLinePayment", "TodayRechrageSummary"};
        RechargeServer.Handler[] handlers = {report(false, Reports::lastTransactions), report(false, Reports::inquiry), report(true, Reports::refunds),
                report(false, (r, a, range) -> entries(r, a, "Credit", "RechargeId", false)), report(false, (r, a, range) -> entries(r, a, "Debit", "RechargeId", false)),
                report(false, (r, a, range) -> entries(r, a, "Credit", "PayTrfId", false)), report(false, (r, a, range) -> entries(r, a, "Debit", "PayTrfId", true)),
                Reports::todaySummary};
        for (int i = 0; i < methods.length; i++) {
            server.route(methods[i], handlers[i]);
            server.route(methods[i] + "DMR", handlers[i]);
        }
        server.route("CommissionList", report(false, Reports::commissionList));
        server.route("DailyReport", report(true, Reports::daily));
        server.route("TransactionReport", report(true, Reports::statement));
        server.route("FosStatement", report(true, Reports::statement));
        server.route("RechargeReport", report(true, (r, a, range) -> txnReport(r, a, range, false)));
        server.route("RechargeCommission", report(true, (r, a, range) -> txnReport(r, a, range, true)));
    }

    /** Answers a report in the list form, {"Status":"True","Message":..,"Data":"[rows]"}, or refuses the request. */
    static RechargeServer.Handler report(boolean dated, Report report) {
        return r -> {
            State.Account a = account(r);
            if (a == null || dated && range(r) == null) {
                return SignIn.reply(false, a == null ? "Invalid Mobile No or PIN." : "Invalid date range.", null);
            }
            JSONArray rows = report.rows(r, a, dated ? range(r) : null);
            return SignIn.reply(true, rows.length() + " records", rows.toString());
        };
    }

    static String wallet(RechargeServer.Request r) {
        return r.method.toUpperCase().endsWith("DMR") || r.get("Balance").equalsIgnoreCase("DMR") ? "dmr" : "recharge";
    }

    /** The account that MobileNo and PinNo (or, on APIAndroid.aspx, Mob and pin) sign in, or null. */
    static State.Account account(RechargeServer.Request r) {
        State.Account a = SignIn.account(r);
        return a != null ? a : r.state.login(r.get("Mob"), r.get("pin"));
    }

    static String date(long time) {
        return "/Date(" + time + ")/";
    }

    static LocalDate day(long time) {
        return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The StartDate and EndDate days, or null when one is not a dd-MM-yyyy date. */
    static LocalDate[] range(RechargeServer.Request r) {
        try {
            DateTimeFormatter f = DateTimeFormatter.ofPattern("dd-MM-yyyy");
            return new LocalDate[]{LocalDate.parse(r.get("StartDate"), f), LocalDate.parse(r.get("EndDate"), f)};
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the time falls on a day of the range (any, for no range). */
    static boolean within(LocalDate[] range, long time) {
        return range == null || !day(time).isBefore(range[0]) && !day(time).isAfter(range[1]);
    }

    /** The account's recharges and bill payments on the request's wallet, newest first. */
    static List<State.Txn> txns(RechargeServer.Request r, State.Account a) {
        List<State.Txn> list = new ArrayList<>();
        for (int i = r.state.txns.size() - 1; i >= 0; i--) {
            State.Txn t = r.state.txns.get(i);
            if (t.account.equals(a.mobile) && t.wallet.equals(wallet(r))) {
                list.add(t);
            }
        }
        list.sort((x, y) -> Long.compare(y.time, x.time));
        return list;
    }

    /** The credits and debits of the account's wallet, newest first. */
    static List<State.Entry> entries(RechargeServer.Request r, State.Account a) {
        List<State.Entry> list = new ArrayList<>();
        for (int i = r.state.entries.size() - 1; i >= 0; i--) {
            State.Entry e = r.state.entries.get(i);
            if (e.account.equals(a.mobile) && e.wallet.equals(wallet(r))) {
                list.add(e);
            }
        }
        list.sort((x, y) -> Long.compare(y.time, x.time));
        return list;
    }

    static JSONObject row(State.Txn t) throws Exception {
        return new JSONObject().put("RechargeId", t.id).put("ServiceName", t.service).put("OperatorName", t.operator)
                .put("MobileNo", t.number).put("Amount", SignIn.amount(t.amount)).put("Status", t.status).put("OperatorRef", t.operatorRef)
                .put("Balance", SignIn.amount(t.balanceAfter)).put("Commission", SignIn.amount(t.commission)).put("CreatedDate", date(t.time));
    }

    /** One line of a statement: a recharge or bill payment (a debit), or a credit or debit entry. */
    static JSONObject line(String id, long time, String particular, boolean credit, double amount, double balance) throws Exception {
        return new JSONObject().put("RefId", id).put("CreatedDate", date(time)).put("Particular", particular)
                .put("CrDr", credit ? "Cr" : "Dr").put("Amount", SignIn.amount(amount)).put("Balance", SignIn.amount(balance));
    }

    static JSONObject line(RechargeServer.Request r, State.Entry e) throws Exception {
        boolean credit = e.kind.equals("Credit");
        return line(e.id, e.time, e.typeName + " (" + e.paymentType + ") " + (credit ? "from " : "to ")
                + r.state.accounts.get(e.party).name + ": " + e.remark, credit, e.amount, e.balanceAfter);
    }

    /** LastTransaction: the latest PageSize transactions. */
    static JSONArray lastTransactions(RechargeServer.Request r, State.Account a, LocalDate[] range) throws Exception {
        int size = r.get("PageSize").matches("[0-9]+") ? Integer.parseInt(r.get("PageSize")) : 25;
        JSONArray rows = new JSONArray();
        for (State.Txn t : txns(r, a)) {
            if (rows.length() < size) {
                rows.put(row(t));
            }
        }
        return rows;
    }

    /** Inquiry: the transactions for the number SearchMobileNo. */
    static JSONArray inquiry(RechargeServer.Request r, State.Account a, LocalDate[] range) throws Exception {
        JSONArray rows = new JSONArray();
        for (State.Txn t : txns(r, a)) {
            if (t.number.equals(r.get("SearchMobileNo"))) {
                rows.put(row(t));
            }
        }
        return rows;
    }

    /** TodayRechrageSummary: today's counts and amounts by status, with Data a JSON object. */
    static String todaySummary(RechargeServer.Request r) throws Exception {
        State.Account a = account(r);
        if (a == null) {
            return SignIn.reply(false, "Invalid Mobile No or PIN.", null);
        }
        String[] kinds = {"Success", "Pending", "Fail"};
        int[] counts = new int[3];
        double[] sums = new double[3];
        for (State.Txn t : txns(r, a)) {
            if (day(t.time).equals(LocalDate.now())) {
                int k = t.status.equals("Success") ? 0 : t.status.equals("Pending") ? 1 : 2;
                counts[k]++;
                sums[k] += t.amount;
            }
        }
        JSONObject data = new JSONObject();
        for (int k = 0; k < 3; k++) {
            data.put(kinds[k] + "RechargeCount", counts[k]).put(kinds[k] + "AmountTotal", SignIn.amount(sums[k]));
        }
        data.put("TotalRechargeCount", counts[0] + counts[1] + counts[2]).put("TotalAmount", SignIn.amount(sums[0] + sums[1] + sums[2]));
        return SignIn.reply(true, "Today's summary", data);
    }

    /** RefundReportDate: the refunds credited in the range, as statement lines. */
    static JSONArray refunds(RechargeServer.Request r, State.Account a, LocalDate[] range) throws Exception {
        JSONArray rows = new JSONArray();
        for (State.Entry e : entries(r, a)) {
            if (e.kind.equals("Credit") && e.typeName.equals("Refund") && within(range, e.time)) {
                rows.put(line(r, e));
            }
        }
        return rows;
    }

    /**
     * CreditList, DebitList, MyTopUp and MydownLinePayment: the entries of one kind, their id under
     * idKey; the downline report only those with accounts whose parent is this one.
     */
    static JSONArray entries(RechargeServer.Request r, State.Account a, String kind, String idKey, boolean downline) throws Exception {
        boolean credit = kind.equals("Credit");
        JSONArray rows = new JSONArray();
        for (State.Entry e : entries(r, a)) {
            State.Account party = r.state.accounts.get(e.party);
            if (e.kind.equals(kind) && (!downline || party.parent.equals(a.mobile))) {
                rows.put(new JSONObject().put("Amount", SignIn.amount(e.amount)).put("CurrentAmount", SignIn.amount(e.balanceAfter))
                        .put("Remark", e.remark).put("UserName", a.name).put(idKey, e.id).put(credit ? "CreditTypeName" : "DebitTypeName", e.typeName)
                        .put("PaymentTypeName", e.paymentType).put("CreatedDate", date(e.time)).put("InvoiceUrl", e.invoiceUrl)
                        .put(credit ? "DebitUserName" : "CreditUserName", party.name));
            }
        }
        return rows;
    }

    /** CommissionList: each operator's commission, from the seed's table. */
    static JSONArray commissionList(RechargeServer.Request r, State.Account a, LocalDate[] range) throws Exception {
        JSONObject table = r.state.seed.getJSONObject("commissions");
        JSONArray rows = new JSONArray();
        for (Iterator<String> names = table.keys(); names.hasNext(); ) {
            String name = names.next();
            rows.put(new JSONObject().put("ServiceName", name).put("Commission", SignIn.amount(table.getDouble(name)) + " %"));
        }
        return rows;
    }

    /** RechargeReport (every transaction) and RechargeCommission (those that earned a commission). */
    static JSONArray txnReport(RechargeServer.Request r, State.Account a, LocalDate[] range, boolean commissioned) throws Exception {
        JSONArray rows = new JSONArray();
        for (State.Txn t : txns(r, a)) {
            if (within(range, t.time) && (!commissioned || t.commission > 0)) {
                rows.put(row(t));
            }
        }
        return rows;
    }

    /** TransactionReport and FosStatement: every debit and credit of the wallet, newest first. */
    static JSONArray statement(RechargeServer.Request r, State.Account a, LocalDate[] range) throws Exception {
        List<Object[]> lines = new ArrayList<>();
        for (State.Txn t : txns(r, a)) {
            lines.add(new Object[]{t.time, line(t.id, t.time, t.service + " " + t.operator + " " + t.number + " (" + t.status + ")", false, t.amount, t.balanceAfter)});
        }
        for (State.Entry e : entries(r, a)) {
            lines.add(new Object[]{e.time, line(r, e)});
        }
        lines.sort((x, y) -> Long.compare((Long) y[0], (Long) x[0]));
        JSONArray rows = new JSONArray();
        for (Object[] l : lines) {
            if (within(range, (Long) l[0])) {
                rows.put(l[1]);
            }
        }
        return rows;
    }

    /** DailyReport: for each day with activity, the successful recharges, their commission, the credits and the debits. */
    static JSONArray daily(RechargeServer.Request r, State.Account a, LocalDate[] range) throws Exception {
        Map<LocalDate, double[]> days = new TreeMap<>((x, y) -> y.compareTo(x));
        for (State.Txn t : txns(r, a)) {
            if (within(range, t.time)) {
                double[] d = days.computeIfAbsent(day(t.time), k -> new double[5]);
                if (t.status.equals("Success")) {
                    d[0]++;
                    d[1] += t.amount;
                    d[2] += t.commission;
                }
            }
        }
        for (State.Entry e : entries(r, a)) {
            if (within(range, e.time)) {
                days.computeIfAbsent(day(e.time), k -> new double[5])[e.kind.equals("Credit") ? 3 : 4] += e.amount;
            }
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<LocalDate, double[]> d : days.entrySet()) {
            double[] v = d.getValue();
            rows.put(new JSONObject().put("Date", date(d.getKey().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()))
                    .put("RechargeCount", (int) v[0]).put("RechargeAmount", SignIn.amount(v[1])).put("Commission", SignIn.amount(v[2]))
                    .put("Credit", SignIn.amount(v[3])).put("Debit", SignIn.amount(v[4])));
        }
        return rows;
    }
}
