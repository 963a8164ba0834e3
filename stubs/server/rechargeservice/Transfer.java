/*
 * The recharge service stand-in's money-transfer (DMT) methods, DMR242DMRTransfer.asmx: the sender check
 * and registration by OTP, the bank list, beneficiaries, charges, transfers from the DMR balance, their
 * status and the sender's transaction list. Part of the stand-in described in RechargeServer.
 */
package rechargeservice;

import org.json.JSONArray;
import org.json.JSONObject;

class Transfer {

    static void register(RechargeServer server) {
        server.route("ValidateCustomer", Transfer::validateCustomer);
        server.route("CreateCustomer", Transfer::createCustomer);
        server.route("Banklist", Transfer::bankList);
        server.route("AddBeneficiary", Transfer::addBeneficiary);
        server.route("Validatebeneficiary", Transfer::validateBeneficiary);
        server.route("DeleteBeneficiary", Transfer::deleteBeneficiary);
        server.route("DMRCharges", Transfer::charges);
        server.route("SendMoneyNew", Transfer::sendMoney);
        server.route("StatusCheck", Transfer::statusCheck);
        server.route("TransactionList", Transfer::transactionList);
    }

    static final String NO_ACCOUNT = "Invalid Mobile No or PIN.";

    static JSONObject answer(boolean status, String message) throws Exception {
        return new JSONObject().put("Status", status ? "True" : "False").put("Message", message);
    }


    static String date(long time) {
        return "/Date(" + time + ")/";
    }

    static State.Beneficiary beneficiary(State.Sender s, String id) {
        if (s != null) {
            for (State.Beneficiary b : s.beneficiaries) {
                if (b.id.equals(id)) {
                    return b;
                }
            }
        }
        return null;
    }

    /** A known sender: its limits and beneficiaries. An unknown one: Status False, and an OTP sent to it. */
    static String validateCustomer(RechargeServer.Request r) throws Exception {
        if (SignIn.account(r) == null) {
            return answer(false, NO_ACCOUNT).toString();
        }
        String mobile = r.get("mobilenumber");
        State.Sender s = r.state.dmtSenders.get(mobile);
        if (s == null) {
            String otp = r.state.digits(6);
            r.state.dmtOtps.put(mobile, otp);
            System.out.println("[recharge service] OTP for sender " + mobile + ": " + otp);
            return answer(false, "Sender " + mobile + " is not registered. OTP sent to " + mobile + ".").toString();
        }
        JSONArray list = new JSONArray();
        for (State.Beneficiary b : s.beneficiaries) {
            list.put(new JSONObject().put("Id", b.id).put("BenName", b.name).put("BankName", b.bankName).put("AccountNumber", b.accountNo)
                    .put("IFSC", b.ifsc).put("VerifyStatus", String.valueOf(b.verified)).put("CreatedDate", date(b.time)));
        }
        double used = r.state.dmtUsed(s);
        JSONObject result = new JSONObject().put("TotalLimit", SignIn.money(s.totalLimit)).put("UsedLimit", SignIn.money(used))
                .put("RemainingLimit", SignIn.money(s.totalLimit - used)).put("BeneficiaryList", list);
        return answer(true, "Sender " + s.firstName + " " + s.lastName).put("data", new JSONObject().put("JsonResult", result)).toString();
    }

    static String createCustomer(RechargeServer.Request r) throws Exception {
        if (SignIn.account(r) == null) {
            return answer(false, NO_ACCOUNT).toString();
        }
        String mobile = r.get("mobilenumber");
        if (r.state.dmtSenders.containsKey(mobile)) {
            return answer(false, "Sender " + mobile + " is already registered.").toString();
        }
        String otp = r.state.dmtOtps.get(mobile);
        if (otp == null || !otp.equals(r.get("OTP"))) {
            return answer(false, "Wrong OTP.").toString();
        }
        r.state.dmtOtps.remove(mobile);
        r.state.dmtSender(mobile, r.get("firstName"), r.get("LastName"), r.get("PinCode"));
        return answer(true, "Sender " + mobile + " registered.").toString();
    }

    static String bankList(RechargeServer.Request r) throws Exception {
        if (SignIn.account(r) == null) {
            return answer(false, NO_ACCOUNT).toString();
        }
        return answer(true, "Bank list").put("data", r.state.seed.getJSONArray("dmtBanks")).toString();
    }

    static String addBeneficiary(RechargeServer.Request r) throws Exception {
        if (SignIn.account(r) == null) {
            return answer(false, NO_ACCOUNT).toString();
        }
        State.Sender s = r.state.dmtSenders.get(r.get("mobilenumber"));
        if (s == null) {
            return answer(false, "Sender " + r.get("mobilenumber") + " is not registered.").toString();
        }
        String name = r.get("BenfName") + " " + r.get("BenLname");
        r.state.dmtBeneficiary(s, name, r.get("BankName"), r.get("AccountNo"), r.get("IFSC"));
        return answer(true, "Beneficiary " + name + " added.").toString();
    }

    static String validateBeneficiary(RechargeServer.Request r) throws Exception {
        if (SignIn.account(r) == null) {
            return answer(false, NO_ACCOUNT).toString();
        }
        State.Beneficiary b = beneficiary(r.state.dmtSenders.get(r.get("sndrMobileNo")), r.get("BenID"));
        if (b == null) {
            return answer(false, "Beneficiary not found.").toString();
        }
        b.verified = true;
        return answer(true, "Beneficiary " + b.name + " verified.").toString();
    }

    /** Answers with a lower-case "message", the key the app reads for this method. */
    static String deleteBeneficiary(RechargeServer.Request r) throws Exception {
        if (SignIn.account(r) == null) {
            return new JSONObject().put("Status", "False").put("message", NO_ACCOUNT).toString();
        }
        State.Sender s = r.state.dmtSenders.get(r.get("SenderMobile"));
        State.Beneficiary b = beneficiary(s, r.get("BenId"));
        if (b == null) {
            return new JSONObject().put("Status", "False").put("message", "Beneficiary not found.").toString();
        }
        s.beneficiaries.remove(b);
        return new JSONObject().put("Status", "True").put("message", "Beneficiary " + b.name + " deleted.").toString();
    }

    /** The charge of a transfer: 1% of the amount, at least Rs.10. */
    static double charge(double amount) {
        return Math.max(10, amount / 100);
    }

    static String charges(RechargeServer.Request r) throws Exception {
        if (SignIn.account(r) == null) {
            return answer(false, NO_ACCOUNT).toString();
        }
        double amount;
        try {
            amount = Double.parseDouble(r.get("Amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return answer(false, "Invalid Amount.").toString();
        }
        return answer(true, "DMR Charge").put("DMRCharge", SignIn.money(charge(amount))).toString();
    }

    /** Checks the PIN, the sender's remaining limit and the DMR balance; debits the balance and records the transfer. */
    static String sendMoney(RechargeServer.Request r) throws Exception {
        State.Account a = SignIn.account(r);
        if (a == null) {
            return answer(false, NO_ACCOUNT).toString();
        }
        State.Sender s = r.state.dmtSenders.get(r.get("sndrmobile"));
        State.Beneficiary b = beneficiary(s, r.get("benid"));
        if (b == null) {
            return answer(false, "Beneficiary not found.").toString();
        }
        double amount;
        try {
            amount = Double.parseDouble(r.get("Amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return answer(false, "Invalid Amount.").toString();
        }
        double remaining = s.totalLimit - r.state.dmtUsed(s);
        if (amount > remaining) {
            return answer(false, "Transfer refused: the sender's remaining limit is Rs." + SignIn.money(remaining) + ".").toString();
        }
        State.Txn t = r.state.charge(a, "dmr", "Money Transfer", b.bankName, b.accountNo, amount);
        if (t == null) {
            return answer(false, "Transfer refused: DMR balance Rs." + SignIn.money(a.dmrBalance) + " is lower than Rs." + SignIn.money(amount) + ".").toString();
        }
        State.DmtTransfer d = r.state.dmtTransfer(t.id, a, s, b, r.get("benmobile"), r.get("servicename"), amount, "7", r.get("PrintId"));
        t.operatorRef = d.bankRef;
        return answer(true, "Transaction Successful: Rs." + SignIn.money(amount) + " to " + b.name + ", bank reference " + d.bankRef + ".").toString();
    }

    static String statusCheck(RechargeServer.Request r) throws Exception {
        if (SignIn.account(r) == null) {
            return answer(false, NO_ACCOUNT).toString();
        }
        for (State.DmtTransfer t : r.state.dmtTransfers) {
            if (t.rechargeId.equals(r.get("RechargeId"))) {
                String status = "5".equals(t.status) ? "Pending" : "6".equals(t.status) ? "Failed" : "Success";
                return answer(true, t.rechargeId + ": " + status + ", Rs." + SignIn.money(t.amount) + " to " + t.benName
                        + (t.bankRef.isEmpty() ? "." : ", bank reference " + t.bankRef + ".")).toString();
            }
        }
        return answer(false, "Transaction " + r.get("RechargeId") + " not found.").toString();
    }

    /** The sender's transfers, newest first. */
    static String transactionList(RechargeServer.Request r) throws Exception {
        if (SignIn.account(r) == null) {
            return answer(false, NO_ACCOUNT).toString();
        }
        JSONArray list = new JSONArray();
        for (int i = r.state.dmtTransfers.size() - 1; i >= 0; i--) {
            State.DmtTransfer t = r.state.dmtTransfers.get(i);
            if (!t.sender.equals(r.get("SenderMobileno"))) {
                continue;
            }
            State.Account by = r.state.accounts.get(t.account);
            State.Account dist = r.state.accounts.get(by.parent);
            State.Account mds = dist == null ? null : r.state.accounts.get(dist.parent);
            list.put(new JSONObject().put("Id", String.valueOf(i + 1)).put("MobileNo", t.sender).put("RecipientId", t.benId)
                    .put("recipient_mobile", t.benMobile).put("recipient_name", t.benName).put("accountno", t.accountNo)
                    .put("bankName", t.bankName).put("ifsc", t.ifsc).put("Amount", SignIn.money(t.amount)).put("ServiceName", t.service)
                    .put("MDSName", mds == null ? "" : mds.name).put("DistName", dist == null ? "" : dist.name)
                    .put("CreateByUserName", by.name).put("CreatedDate", date(t.time)).put("RechargeId", t.rechargeId)
                    .put("TransactionId", t.transactionId).put("BankRefrenceNo", t.bankRef).put("TransactionStatus", t.status)
                    .put("ReciptId", t.receiptId));
        }
        return answer(true, list.length() + " transactions").put("bONTransactionListDTO", list).toString();
    }
}
