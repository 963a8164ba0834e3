/*
 * The recharge service stand-in's payment methods: the downline tree and new downline accounts,
 * balance transfer and revert between a parent and its child, the parent's bank accounts, payment
 * requests (to the parent, or to the admin for a manual UPI load) and their approval or rejection.
 * Money moves with State.move, which records the debit and credit entries. Part of the stand-in
 * described in RechargeServer.
 */
package rechargeservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;

class Payments {

    static void register(RechargeServer server) {
        server.route("GetchiledTree", Payments::childTree);
        server.route("CreateUser", Payments::createUser);
        server.route("PayTransfer", r -> transfer(r, false));
        server.route("PayRevert", r -> transfer(r, true));
        server.route("GetMyBankDetail", Payments::bankDetail);
        server.route("PayReq", Payments::payRequest);
        server.route("PayReqAdmin", Payments::payRequest);
        server.route("PaymentRequestList", r -> requestList(r, false));
        server.route("ChiledPaymentRequestList", r -> requestList(r, true));
        server.route("PaymentRequestProcessNew", Payments::process);
        // DMR mode: the same methods on the DMR balance (the command ends in DMR and Balance=DMR)
        server.route("PayTransferDMR", r -> transfer(r, false));
        server.route("PayRevertDMR", r -> transfer(r, true));
        server.route("PayReqDMR", Payments::payRequest);
        server.route("PaymentRequestListDMR", r -> requestList(r, false));
        server.route("ChiledPaymentRequestListDMR", r -> requestList(r, true));
        server.route("PaymentRequestProcessNewDMR", Payments::process);
    }

    /** The wallet a request acts on: "dmr" when it says Balance=DMR or its command ends in DMR. */
    static String wallet(RechargeServer.Request r) {
        return r.get("Balance").equalsIgnoreCase("DMR") || r.get("Cmd").toUpperCase().endsWith("DMR") ? "dmr" : "recharge";
    }

    /** True when the account is the top account or sits anywhere below it. */
    static boolean under(State s, State.Account a, State.Account top) {
        for (State.Account p = a; p != null; p = s.accounts.get(p.parent)) {
            if (p == top) {
                return true;
            }
        }
        return false;
    }


    static String label(State.Account a) {
        return a.name + " (" + a.mobile + ")";
    }

    /** The direct children of the account, or of the account named by UserId or UserMobileNo in its downline. */
    static String childTree(RechargeServer.Request r) throws Exception {
        State.Account a = SignIn.account(r);
        if (a == null) {
            return SignIn.reply(false, "Invalid Mobile No or PIN.", null);
        }
        String named = r.get("UserMobileNo").isEmpty() ? r.get("UserId") : r.get("UserMobileNo");
        State.Account of = named.isEmpty() ? a : r.state.accounts.get(named);
        if (of == null || !under(r.state, of, a)) {
            return SignIn.reply(false, "Child not available.", null);
        }
        JSONArray rows = new JSONArray();
        for (State.Account c : r.state.accounts.values()) {
            if (c.parent.equals(of.mobile)) {
                int space = c.name.indexOf(' ');
                rows.put(new JSONObject().put("UserId", c.mobile).put("UserName", c.name).put("MobileNo", c.mobile)
                        .put("FirstName", space < 0 ? c.name : c.name.substring(0, space)).put("LastName", space < 0 ? "" : c.name.substring(space + 1))
                        .put("Balance", SignIn.money(c.balance)).put("DmrBalance", SignIn.money(c.dmrBalance)));
            }
        }
        return SignIn.reply(true, rows.length() + " children", rows.toString());
    }

    /** A new account one level below the parent (the caller, or ParentMobileNo in its downline), with a new PIN. */
    static String createUser(RechargeServer.Request r) throws Exception {
        State.Account a = SignIn.account(r);
        if (a == null) {
            return SignIn.reply(false, "Invalid Mobile No or PIN.", null);
        }
        State.Account parent = r.get("ParentMobileNo").isEmpty() ? a : r.state.accounts.get(r.get("ParentMobileNo"));
        String mobile = r.get("UserMobileNo");
        if (parent == null || !under(r.state, parent, a)) {
            return SignIn.reply(false, "Invalid parent account.", null);
        }
        if (!mobile.matches("[0-9]{10}") || r.get("UserName").isEmpty()) {
            return SignIn.reply(false, "Invalid name or Mobile No.", null);
        }
        if (r.state.accounts.containsKey(mobile)) {
            return SignIn.reply(false, "Mobile No " + mobile + " is already registered.", null);
        }
        State.Account c = new State.Account();
        c.mobile = mobile;
        c.name = r.get("UserName");
        c.parent = parent.mobile;
        c.pin = r.state.digits(4);
        String[] levels = {"Admin", "MasterDistributor", "Distributor", "Dealer", "User"};
        int level = java.util.Arrays.asList(levels).indexOf(parent.type);
        c.type = level < 0 || level == levels.length - 1 ? "Dealer" : levels[level + 1];
        r.state.accounts.put(mobile, c);
        return SignIn.reply(true, c.type + " " + label(c) + " created under " + parent.name + ". Sign in with Mobile No "
                + mobile + " and PIN " + c.pin + ".", null);
    }

    /** PayTransfer moves the amount from the caller to its child, PayRevert from the child back to the caller. */
    static String transfer(RechargeServer.Request r, boolean revert) {
        State.Account a = r.state.login(r.get("Mob"), r.get("pin"));
        if (a == null) {
            return "Invalid Mobile No or PIN.";
        }
        State.Account child = r.state.accounts.get(r.get("ChildMobileNo"));
        if (child == null || !child.parent.equals(a.mobile)) {
            return r.get("ChildMobileNo") + " is not in your downline.";
        }
        double amount;
        try {
            amount = Double.parseDouble(r.get("Amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        String wallet = wallet(r);
        if (amount <= 0) {
            return "Invalid amount.";
        }
        State.Account from = revert ? child : a;
        if (!r.state.move(from, revert ? a : child, wallet, amount, revert ? "Revert" : "Transfer", "Wallet", r.get("Remark"))) {
            return "Insufficient balance: " + label(from) + " has " + SignIn.money(r.state.wallet(from, wallet)) + ".";
        }
        return (revert ? "Revert of Rs." + SignIn.money(amount) + " from " : "Transfer of Rs." + SignIn.money(amount) + " to ") + label(child)
                + " successful. Your balance: " + SignIn.money(r.state.wallet(a, wallet)) + ".";
    }

    /** The bank accounts of the caller's parent, which the caller pays into (seed key paymentBanks). */
    static String bankDetail(RechargeServer.Request r) throws Exception {
        State.Account a = SignIn.account(r);
        if (a == null) {
            return SignIn.reply(false, "Invalid Mobile No or PIN.", null);
        }
        JSONArray banks = r.state.seed.getJSONObject("paymentBanks").optJSONArray(a.parent);
        if (banks == null) {
            return SignIn.reply(false, "No bank detail found.", null);
        }
        return SignIn.reply(true, "Bank detail", banks.toString());
    }

    /** A payment request to the caller's parent (PayReq) or to the admin (PayReqAdmin). */
    static String payRequest(RechargeServer.Request r) {
        State.Account a = r.state.login(r.get("Mob"), r.get("pin"));
        if (a == null) {
            return "Invalid Mobile No or PIN.";
        }
        State.Account to = r.state.accounts.get(a.parent);
        if (r.get("Cmd").toLowerCase().startsWith("payreqadmin")) {
            to = null;
            for (State.Account x : r.state.accounts.values()) {
                to = to == null && x.type.equalsIgnoreCase("Admin") ? x : to;
            }
        }
        double amount;
        try {
            amount = Double.parseDouble(r.get("Amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (to == null || to == a) {
            return "No account to send the request to.";
        }
        if (amount <= 0) {
            return "Invalid amount.";
        }
        State.PayRequest p = new State.PayRequest();
        p.id = r.state.nextId("PR");
        p.from = a.mobile;
        p.to = to.mobile;
        p.wallet = wallet(r);
        p.amount = amount;
        p.parentBank = r.get("PBank");
        p.childBank = r.get("CBank");
        p.childAccount = r.get("CAC");
        p.transferId = r.get("TID");
        p.paymentType = r.get("PType");
        p.remark = r.get("Remark");
        p.time = System.currentTimeMillis();
        r.state.payRequests.add(p);
        return "Payment request " + p.id + " of Rs." + SignIn.money(amount) + " sent to " + label(to) + ".";
    }

    /**
     * The caller's own requests, or (children) those sent to the caller within StartDate..EndDate
     * (dd-MM-yyyy, both days included; a blank date leaves that end open).
     */
    static String requestList(RechargeServer.Request r, boolean children) throws Exception {
        State.Account a = SignIn.account(r);
        if (a == null) {
            return SignIn.reply(false, "Invalid Mobile No or PIN.", null);
        }
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
        long start = r.get("StartDate").isEmpty() ? Long.MIN_VALUE : day.parse(r.get("StartDate")).getTime();
        long end = r.get("EndDate").isEmpty() ? Long.MAX_VALUE : day.parse(r.get("EndDate")).getTime() + 24L * 60 * 60 * 1000;
        JSONArray rows = new JSONArray();
        for (State.PayRequest p : r.state.payRequests) {
            if ((children ? p.to : p.from).equals(a.mobile) && p.wallet.equals(wallet(r)) && (!children || p.time >= start && p.time < end)) {
                rows.put(new JSONObject().put("Id", p.id).put("parentBankDetails", p.parentBank).put("ChildBankName", p.childBank)
                        .put("ChildAccountNo", p.childAccount).put("TransferId", p.transferId).put("PaymentType", p.paymentType)
                        .put("Amount", SignIn.money(p.amount)).put("ApproveAmount", SignIn.money(p.approved)).put("Remark", p.remark)
                        .put("PaymetStatus", p.status).put("CreatedDate", "/Date(" + p.time + ")/").put("CreatedBY", p.from));
            }
        }
        return SignIn.reply(true, rows.length() + " requests", rows.toString());
    }

    /**
     * Rejects (ProcessStatus 1) or approves (3 in full, 4 collected without transfer, 5 in part) a
     * pending request sent to the caller; BalanceTransferAmount moves from the caller to the child.
     */
    static String process(RechargeServer.Request r) throws Exception {
        State.Account a = SignIn.account(r);
        if (a == null) {
            return SignIn.reply(false, "Invalid Mobile No or PIN.", null);
        }
        State.PayRequest p = null;
        for (State.PayRequest x : r.state.payRequests) {
            p = x.id.equals(r.get("PaymentReqId")) && x.to.equals(a.mobile) && x.wallet.equals(wallet(r)) ? x : p;
        }
        String status = r.get("ProcessStatus");
        if (p == null || !p.status.equals("0")) {
            return SignIn.reply(false, "No pending request " + r.get("PaymentReqId") + ".", null);
        }
        if (!status.matches("[1345]")) {
            return SignIn.reply(false, "Invalid ProcessStatus.", null);
        }
        double approve = status.equals("1") ? 0 : Double.parseDouble(r.get("ApproveAmount"));
        double move = status.equals("1") || status.equals("4") ? 0 : Double.parseDouble(r.get("BalanceTransferAmount"));
        if (!status.equals("1") && (approve <= 0 || approve > p.amount || move > approve || (status.equals("3") && approve != p.amount))) {
            return SignIn.reply(false, "Invalid approve amount " + r.get("ApproveAmount") + " for a request of Rs." + SignIn.money(p.amount) + ".", null);
        }
        State.Account child = r.state.accounts.get(p.from);
        if (move > 0 && !r.state.move(a, child, p.wallet, move, "Payment Request", p.paymentType, p.remark)) {
            return SignIn.reply(false, "Insufficient balance: you have " + SignIn.money(r.state.wallet(a, p.wallet)) + ".", null);
        }
        p.status = status;
        p.approved = approve;
        return SignIn.reply(true, "Request " + p.id + " of " + label(child) + (status.equals("1") ? " rejected." : " approved: Rs." + SignIn.money(approve)
                + (move > 0 ? ", Rs." + SignIn.money(move) + " transferred." : ".")), null);
    }
}
