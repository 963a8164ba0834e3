/*
 * Holds the app's shared constants and a few static helpers: server request templates,
 * stored-setting key strings, SMS message templates, parallel provider name and logo arrays, and
 * two lists shared across the whole process. The request templates carry angle-bracket tokens such
 * as <mob>, <pin> and <imei>, which a caller is to replace before sending. Many of them pass the
 * <imei> value as ApiAuthKey, and the plan-fetch templates pack their values into a single Url
 * parameter. DMR variants mirror their base template with a DMR-suffixed endpoint or command plus
 * Balance=DMR. The three helper methods show a blocking progress dialog, join strings with commas
 * and format the current time, and none of them reads or writes the shared fields.
 */
package com.renlalor.multirecharge;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.renlalor.multirecharge.dmr24.BankBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every member is static, so the class keeps no per-instance state and all of its values are
 * shared by every caller in the process.
 */
public class AppUtils {

    /**
     * One list per process, kept for as long as the class stays loaded. Any screen that adds to or
     * clears it changes what every other reader sees. ArrayList does no locking, so code that
     * touches it from more than one thread has to coordinate on its own.
     */
    public static List<BannerBean> bannerlist = new ArrayList<>();
    /**
     * Shared the same way as bannerlist, and holds BankBean entries. Its contents last until some
     * code replaces or clears them, so a reader cannot tell whether it has been filled yet except
     * by checking for emptiness.
     */
    public static List<BankBean> allbanklist = new ArrayList<>();

    /**
     * <mob> comes right after two fixed digits in the phone parameter, so only the remaining
     * digits go in the token. <msg> sits inside a query value, so its text must be percent-encoded
     * before substitution or spaces and '&' would break the URL.
     */
    public static final String Whatsapp_Api = "https://api.whatsapp.com/send?phone=91<mob>&text=<msg>";

    public static final String APPNAME_URL = "Acme TopUp";

    public static final String PrivacyURL = "https://www.acmetopup.example/Recharge/Download/MasterPrivacyPolicy.html";

    public static final String FOLDER_NAME = "AcmeTopUp";
    public static final String PACKAGE_NAME = "com.renlalor.multirecharge";

    /**
     * <imei> appears twice, as ImeiNumber and as ApiAuthKey. A replace-all of that token fills
     * both places with the same value, while a replace-first would leave the second copy unfilled.
     */
    public static final String SERVER_REGISTER_URL = "https://acmetopup.example/ReCharge/AndroidApi.asmx/FCMRegistration?MobileNo=<mob>&PinNo=<pin>&ImeiNumber=<imei>&FCMKey=<fkey>&ApiAuthKey=<imei>";
    public static final String LOGIN_URL = "https://acmetopup.example/ReCharge/AndroidApi.asmx/Authentication?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    public static final String VERIFY_OTP = "https://acmetopup.example/ReCharge/AndroidAPI.asmx/VerifyDevice?MobileNo=<mob>&PinNo=<pin>&OTP=<otp>&ApiAuthKey=<imei>";
    public static final String RESEND_OTP = "https://acmetopup.example/ReCharge/AndroidAPI.asmx/ResendOTP?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    public static final String GET_OTP = "https://acmetopup.example/ReCharge/AndroidAPI.asmx/SendOTP?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    public static final String UNREGISTER_URL = "https://acmetopup.example/ReCharge/androidapi.asmx/UnregisterFCM?MobileNo=<mob>&PinNo=<pin>&ImeiNo=<imei>&ApiAuthKey=<imei>";
    public static final String UNREGISTERALL_URL = "https://acmetopup.example/ReCharge/androidapi.asmx/UnregisterAllFCMRecord?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    public static final String DASHBOARDDETAILSURL = "https://acmetopup.example/ReCharge/AndroidApi.asmx/TodayRechrageSummary?&MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    public static final String SEARCHSTATUS_PARAMETERS = "https://acmetopup.example/ReCharge/AndroidApi.asmx/Inquiry?MobileNo=<mob>&PinNo=<pin>&SearchMobileNo=<smob>&ApiAuthKey=<imei>";
    /**
     * %7C is the percent-encoded '|', so everything after Url= reaches the server as one query
     * value made of key=value pairs joined by that character. The plan-fetch templates below use
     * the same layout, each with its own token names.
     */
    public static final String SIMPLE_PLAN_URL = "https://acmetopup.example/ReCharge/SubMFetchService.asmx/SIMPLE?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Ccricle=<cirl>%7Coperator=<optr>";
    public static final String ROFFER_URL = "https://acmetopup.example/ReCharge/SubMFetchService.asmx/ROFFER?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    /**
     * Same inner layout as ROFFER_URL, except that the tel pair takes <polno> instead of <mobi>,
     * so code that fills it must replace that exact token.
     */
    public static final String FASTAG_URL = "https://acmetopup.example/ReCharge/SubMFetchService.asmx/FasTag?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<polno>%7Coperator=<optr>";

    public static final String DTH_PLANSIMPLE_URL = "https://acmetopup.example/ReCharge/SubMFetchService.asmx/DTH?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coperator=<optr>";
    public static final String DTH_ROFFER_URL = "https://acmetopup.example/ReCharge/SubMFetchService.asmx/DTH_ROffer?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    public static final String DTH_INFO_URL = "https://acmetopup.example/ReCharge/SubMFetchService.asmx/DTH_CUSTOMER_INFO?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";


    public static final String INSURANCE_INFO_URL = "https://acmetopup.example/ReCharge/SubMFetchService.asmx/LIC_Plan?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<polno>%7Coperator=<optr>%7Cmob=";
    /**
     * The operator pair is fixed in the template, and the circle token is <cir>, not the <cirl>
     * used by SIMPLE_PLAN_URL. Each template has to be filled using its own token spelling.
     */
    public static final String BSNLPREPAID_INFO_URL = "https://acmetopup.example/ReCharge/SubMFetchService.asmx/BSNL?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=BsnlPP%7Ccircle=<cir>";

    /**
     * Differs from the prepaid form in its operator token, <opt>, and in having no circle pair.
     */
    public static final String BSNLPOSTPAID_INFO_URL = "https://acmetopup.example/ReCharge/SubMFetchService.asmx/BSNL?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<opt>";


    public static final String GAS_INFO_URL = "https://acmetopup.example/ReCharge/SubMFetchService.asmx/GAS_INFO?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";


    public static final String BHARATGAS_INFO_URL = "https://acmetopup.example/ReCharge/SubMFetchService.asmx/BSNL?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<opt>";

    public static final String ELECTRICITY_INFO_URL = "https://acmetopup.example/ReCharge/SubMFetchService.asmx/ELECTRICITY_INFO?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";


    /**
     * PageSize is fixed in the template at 25 rows. Editing that number changes the page size for
     * every use of this template, but not for the DMR form, which carries its own copy.
     */
    public static final String LASTTRANSACTION_PARAMETERS = "https://acmetopup.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&PageSize=25&ApiAuthKey=<imei>";
    public static final String BALANCE_URL = "https://acmetopup.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    public static final String BALANCE_URLDMR = "https://acmetopup.example/ReCharge/AndroidApi.asmx/BalanceDMR?MobileNo=<mob>&PinNo=<pin>&Balance=DMR&ApiAuthKey=<imei>";
    /**
     * Ends with Balance=, so any text appended to the string becomes the value of that parameter.
     * COMMISIONDATE_URL_PARAMETERS ends the same way.
     */
    public static final String COMMISION_URL_PARAMETERS = "https://acmetopup.example/ReCharge/AndroidApi.asmx/CommissionList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Balance=";
    public static final String COMMISIONDATE_URL_PARAMETERS = "https://acmetopup.example/ReCharge/AndroidApi.asmx/DateWiseCommission?MobileNo=<mob>&PinNo=<pin>&Date=<dt1>&ApiAuthKey=<imei>&Balance=";
    /**
     * Same endpoint as GETCHILD_URL_PARAMETERS, but here UserId and UserMobileNo carry the tokens
     * <uid> and <umob> so that a particular user can be named.
     */
    public static final String CHILDTREE_URL_PARAMETERS = "https://acmetopup.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=<uid>&UserMobileNo=<umob>&ApiAuthKey=<imei>";
    /**
     * The parent's identity (<pid>, <pmob>) and the new user's name and number (<uname>, <umob>)
     * go in separate tokens. <umob> is also used by CHILDTREE_URL_PARAMETERS, where it has the
     * same meaning.
     */
    public static final String CREATEUSER_URL_PARAMETERS = "https://acmetopup.example/ReCharge/AndroidApi.asmx/CreateUser?MobileNo=<mob>&PinNo=<pin>&ParentId=<pid>&ParentMobileNo=<pmob>&UserName=<uname>&UserMobileNo=<umob>&ApiAuthKey=<imei>";
    public static final String SEARCHSTATUS_PARAMETERSDMR = "https://acmetopup.example/ReCharge/AndroidApi.asmx/InquiryDMR?MobileNo=<mob>&PinNo=<pin>&SearchMobileNo=<smob>&Balance=DMR&ApiAuthKey=<imei>";
    public static final String DASHBOARDDETAILSURLDMR = "https://acmetopup.example/ReCharge/AndroidApi.asmx/TodayRechrageSummaryDMR?&MobileNo=<mob>&PinNo=<pin>&Balance=DMR&ApiAuthKey=<imei>";
    public static final String LASTTRANSACTION_PARAMETERSDMR = "https://acmetopup.example/ReCharge/AndroidApi.asmx/LastTransactionDMR?MobileNo=<mob>&PinNo=<pin>&PageSize=25&Balance=DMR&ApiAuthKey=<imei>";


    /**
     * The UserId and UserMobileNo parameters are present but have no tokens, so this template
     * needs only the caller's own credentials to be filled.
     */
    public static final String GETCHILD_URL_PARAMETERS = "https://acmetopup.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserId=&UserMobileNo=";
    /**
     * This group uses <mobile_number> and <pinnumber> instead of <mob> and <pin>, so a helper
     * written for one token set would leave the other set untouched.
     */
    public static final String GETMYPROFILE_URL_PARAMETERS = "https://acmetopup.example/ReCharge/AndroidApi.asmx/GetUserInfo?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>";

    public static final String GETSTATE_URL_PARAMETERS = "https://acmetopup.example/ReCharge/AndroidApi.asmx/statelist?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>";
    public static final String GETCITY_URL_PARAMETERS = "https://acmetopup.example/ReCharge/AndroidApi.asmx/citylist?MobileNo=<mobile_number>&PinNo=<pinnumber>&StateId=<stid>&ApiAuthKey=<imei>";
    /**
     * The free-text values (name, address, company, email) must be percent-encoded before
     * substitution, because a space, '&' or '#' in them would split or cut off the query string.
     * StateId and CityId take the ids listed by the state and city list templates above.
     */
    public static final String UPDATEMYPROFILE_URL_PARAMETERS = "https://acmetopup.example/ReCharge/AndroidApi.asmx/UpdateUserInfo?MobileNo=<mobile_number>&PinNo=<pinnumber>&UserName=<usrnm>&PhoneNo=<usrmob>&FirstName=<usrfirstnm>&LastName=<usrlastnm>&Email=<email>&PinNumber=<usrpin>&Address=<usraddress>&CompanyName=<usrcompany>&AddharNo=<usraadhaar>&PanNo=<usrpan>&GSTNo=<usrgst>&StateId=<stid>&CityId=<ctid>&ApiAuthKey=<imei>";

    public static final String CREDIT_URL_PARAMETERS = "https://acmetopup.example/ReCharge/AndroidApi.asmx/MyTopUp?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>";
    public static final String DEBIT_URL_PARAMETERS = "https://acmetopup.example/ReCharge/AndroidApi.asmx/MydownLinePayment?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>";
    public static final String REFUND_URL_PARAMETERS = "https://acmetopup.example/ReCharge/AndroidApi.asmx/RefundReportDate?MobileNo=<mobile_number>&PinNo=<pinnumber>&StartDate=<stdt>&EndDate=<eddt>&ApiAuthKey=<imei>";
    /**
     * <dt1> and <dt2> bound the request list by date. The date text must be in whatever format the
     * server accepts, since the template does no conversion.
     */
    public static final String PAYREQLIST_PARAMETERS = "https://acmetopup.example/ReCharge/AndroidApi.asmx/ChiledPaymentRequestList?MobileNo=<mob>&PinNo=<pin>&StartDate=<dt1>&EndDate=<dt2>&ApiAuthKey=<imei>";
    /**
     * ProcessStatus <st> chooses the action, and the three amounts are sent side by side: what was
     * asked (<ramt>), what is approved (<appamt>) and what is moved as balance (<btamt>).
     */
    public static final String PAYPARTIALTFR_URL_PARAMETERS = "https://acmetopup.example/Recharge/AndroidApi.asmx/PaymentRequestProcessNew?MobileNo=<mob>&PinNo=<pin>&PaymentReqId=<pid>&ProcessStatus=<st>&RequestAmount=<ramt>&ApproveAmount=<appamt>&BalanceTransferAmount=<btamt>&CreatedBy=<cby>&ApiAuthKey=<imei>";

    public static final String CREDITLIST_URL = "https://acmetopup.example/ReCharge/AndroidApi.asmx/CreditList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    public static final String DEBITLIST_URL = "https://acmetopup.example/ReCharge/AndroidApi.asmx/DebitList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    public static final String COMPLAINTLIST_URL = "https://acmetopup.example/ReCharge/AndroidApi.asmx/UserwiseComplain?MobileNo=<mob>&PinNo=<pin>&StartDate=&EndDate=&ApiAuthKey=<imei>";
    public static final String BANNER_URL_PARAMETERS = "https://acmetopup.example/ReCharge/AndroidApi.asmx/MobileBannerList?MobileNo=<mobileno>&PinNo=<pinnumber>&ApiAuthKey=<imei>";
    /**
     * Ends with '/', so a banner file name appended directly forms a path inside that folder.
     */
    public static final String BANNERDOWNLOAD_URL_PARAMETERS = "https://acmetopup.example/Recharge/uploadimages/";
    public static final String AUTO_OPERATOR_URL = "https://acmetopup.example/ReCharge/SubMFetchService.asmx/Mobile_Check?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Ctel=<mobno>";
    public static final String PAYREQLISTMY_PARAMETERS = "https://acmetopup.example/ReCharge/AndroidApi.asmx/PaymentRequestList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    /**
     * Payments: balance moved from the parent to its child (PayTransfer) or back (PayRevert), and a
     * payment request to the parent, posted to PAYREQUEST_URL with Cmd=PayReq and the fields that
     * QrcodeManuallyActivity posts. All three answer in plain text.
     */
    public static final String PAYTRANSFER_URL = "https://acmetopup.example/ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&Cmd=PayTransfer&ChildMobileNo=<cmob>&Amount=<amnt>&Remark=<rmk>&source=ANDROID";
    /**
     * Has the same parameter layout as PAYTRANSFER_URL and differs only in Cmd, so the same
     * token-filling code works for both.
     */
    public static final String PAYREVERT_URL = "https://acmetopup.example/ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&Cmd=PayRevert&ChildMobileNo=<cmob>&Amount=<amnt>&Remark=<rmk>&source=ANDROID";
    public static final String PAYREQUEST_URL = "https://acmetopup.example/ReCharge/APIAndroid.aspx";
    /**
     * Key strings for stored settings, up to MPLAN_PREFERENCE. If the text of a key is changed,
     * any value already stored under the old text is no longer found through it.
     */
    public static final String REMEMBER_PREFERENCE = "rememberme";
    public static final String UT_PREFERENCE = "ut_type";

    public static final String UN_PREFERENCE = "un_name";
    public static final String IMEI_PREFERENCE = "imeiprefrence";
    public static final String PINYESNO_PREFERENCE = "pin_yesno";
    public static final String PINSECURITY_PREFERENCE = "pin_security";
    public static final String PIN_EDIT_TEXT_PREFERENCE = "pin";
    public static final String USER_NAME_EDIT_TEXT_PREFERENCE = "username";
    public static final String RemainingLimit_Pref = "remain_limitpref";
    public static final String OPERATOR_NAME_PREFERENCE = "operator_name";
    public static final String LOGINTYPE_PREFERENCE = "logintype_pref";
    public static final String UsedLimit_Pref = "used_limitpref";
    public static final String TotalLimit_Pref = "total_limitpref";
    public static final String VALIDATE_MOB_PREF = "valimob";
    public static final String FASTRECHARGE_PREFERENCE = "fastrech";
    public static final String SHOWPOPUP_PREFERENCE = "showpopuppref";
    public static final String SUBSCRIBE_PREFERENCE = "subscribepref";
    public static final String SHOWOVERLAY_SETTINGPREF = "overlaypopuppref";
    public static final String isprivacy = "isprivacypref";
    public static final String MPLAN_PREFERENCE = "mplanpref";
    /**
     * DMR form of CREDIT_URL_PARAMETERS: the endpoint name gains the DMR suffix and Balance=DMR is
     * added before ApiAuthKey, and the tokens are the same.
     */
    public static final String CREDIT_URL_PARAMETERSDMR = "https://acmetopup.example/ReCharge/AndroidApi.asmx/MyTopUpDMR?MobileNo=<mobile_number>&PinNo=<pinnumber>&Balance=DMR&ApiAuthKey=<imei>";
    /**
     * Not final, so any code can reassign it and the new text is then seen by every later reader
     * in the process. The QR templates up to ICICI_Verify_Status use <pass> for the pin and carry
     * no ApiAuthKey.
     */
    public static String Activate_QrCode_Url = "https://acmetopup.example/ReCharge/ICICIUPITransfer.asmx/MNOGenerateQrCode?MobileNo=<mob>&PinNo=<pass>&DisplayName=<DisplayName>";
    public static String Update_DisplayName_Url = "https://acmetopup.example/ReCharge/ICICIUPITransfer.asmx/UpdateMNOGenerateQrCode?MobileNo=<mob>&PinNo=<pass>&DisplayName=<DisplayName>";
    public static String Check_QrCode_Url = "https://acmetopup.example/ReCharge/ICICIUPITransfer.asmx/GetMNOGenerateQrCode?MobileNo=<mob>&PinNo=<pass>";
    /**
     * Takes the system transaction id returned by an earlier QR request. ICICI_Verify_Status takes
     * the same <transId> but calls a different endpoint.
     */
    public static String Check_QrCode_Status = "https://acmetopup.example/ReCharge/ICICIUPITransfer.asmx/StatusCheckfromlocal?MobileNo=<mob>&PinNo=<pass>&systemtransactionId=<transId>";
    /**
     * Remark is fixed to NA, so only the caller's credentials and <amnt> are filled.
     */
    public static String Generate_ICICI_QrCode = "https://acmetopup.example/ReCharge/ICICIUPITransfer.asmx/GenerateQrCode?MobileNo=<mob>&PinNo=<pass>&Remark=NA&Amount=<amnt>";
    public static String check_limit_icici = "https://acmetopup.example/Recharge/ICICIUPITransfer.asmx/LoadWalletlimit?MobileNo=<mob>&PinNo=<pass>";
    public static String ICICI_Verify_Status = "https://acmetopup.example/ReCharge/ICICIUPITransfer.asmx/StatusCheckfromBank?MobileNo=<mob>&PinNo=<pass>&systemtransactionId=<transId>";
    /**
     * The customer and beneficiary templates up to DeleteBeneficiary_URL share
     * <validation_mobileno> as the sender's number, so a single value fills the sender in each of
     * them.
     */
    public static final String ValidateCustomer_URL = "https://acmetopup.example/Recharge/DMR242DMRTransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&ApiAuthKey=<imei>";
    public static final String CreateCustomer_URL = "https://acmetopup.example/Recharge/DMR242DMRTransfer.asmx/CreateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&firstName=<fnm>&LastName=<lnm>&PinCode=<pincd>&OTP=<otp>&ApiAuthKey=<imei>";
    /**
     * The bank name, holder names and account details go in as free text and have to be
     * percent-encoded, because a bank name with spaces or '&' would otherwise break the query.
     */
    public static final String AddBeneficiary_URL = "https://acmetopup.example/Recharge/DMR242DMRTransfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&BankName=<bknm>&BenfName=<bnfnm>&BenLname=<bnlnm>&AccountNo=<accno>&IFSC=<ifsc>&ApiAuthKey=<imei>";
    /**
     * Carries the whole beneficiary record again (id, mobile, name, bank, account, IFSC) together
     * with the amount. These values are sent as they stand and are not looked up from the id, so
     * they must agree with the stored beneficiary.
     */
    public static final String SendMoney_URL = "https://acmetopup.example/Recharge/DMR242DMRTransfer.asmx/SendMoneyNew?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amnt>&sndrmobile=<validation_mobileno>&servicename=<imnf>&benid=<bid>&benmobile=<bnmob>&benname=<bnnm>&benbankname=<bknm>&benaccountno=<accno>&ifsc=<ifsc>&ApiAuthKey=<imei>&PrintId=<spid>";
    public static final String DeleteBeneficiary_URL = "https://acmetopup.example/Recharge/DMR242DMRTransfer.asmx/DeleteBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&BenId=<bid>&SenderMobile=<validation_mobileno>&ApiAuthKey=<imei>";
    public static final String REFUND_URL_PARAMETERSDMR = "https://acmetopup.example/ReCharge/AndroidApi.asmx/RefundReportDateDMR?MobileNo=<mobile_number>&PinNo=<pinnumber>&StartDate=<stdt>&EndDate=<eddt>&Balance=DMR&ApiAuthKey=<imei>";
    public static final String DEBIT_URL_PARAMETERSDMR = "https://acmetopup.example/ReCharge/AndroidApi.asmx/MydownLinePaymentDMR?MobileNo=<mobile_number>&PinNo=<pinnumber>&Balance=DMR&ApiAuthKey=<imei>";
    /**
     * One of the few web-service templates with no ApiAuthKey, so it needs only <mob> and <pin>.
     */
    public static final String DeleteAccount_URL = "https://acmetopup.example/ReCharge/AndroidAPI.asmx/RemoveUserAccount?MobileNo=<mob>&PinNo=<pin>";
    /**
     * Keys for whether each kind of SMS is sent. They pair with the three message templates below.
     */
    public static final String OUTSTANDINGSMS_PREFERENCE = "outsms";
    public static final String PAYMENTSMS_PREFERENCE = "paysms";
    public static final String PURCHASESMS_PREFERENCE = "pursms";
    /**
     * <amnt> and <amt> are different tokens, and neither is a substring of the other, so replacing
     * one leaves the other intact whatever the order. In the outstanding form only <amnt> appears,
     * alongside <parent>.
     */
    public static final String OUTSTANDINGSMS_STRING = "Dear <child>, Your Oustanding Balance on Date <dt> is Rs.<amnt>. From <parent>";
    public static final String PAYMENTSMS_STRING = "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Payment of Rs.<amt>";
    public static final String PURCHASESMS_STRING = "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Purchase of Rs.<amt>";
    /**
     * Not final, so it can be reassigned at runtime and every later read in the process sees the
     * new value.
     */
    public static String DEFAULT_PIN = "1234";
    public static final String FOS_Statements = "https://acmetopup.example/ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>&Cmd=FosStatement&source=ANDROID";
    /**
     * Unlike FOS_Statements, the command itself is the <cmd> token, so one template serves every
     * report kind the server accepts over this page.
     */
    public static final String Reports = "https://acmetopup.example/ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>&Cmd=<cmd>&source=ANDROID";
    public static final String ReportsDMR = "https://acmetopup.example/ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>&Cmd=<cmd>&source=ANDROID&Balance=DMR";
    /**
     * Files a complaint about one of the account's transactions over the command page, as
     * FOS_Statements does. <rid> takes the transaction's recharge id and <rmk> the remark (both
     * percent-encoded); the reply is plain text to show as it is.
     */
    public static final String COMPLAINT_URL = "https://acmetopup.example/ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&RechargeId=<rid>&Remark=<rmk>&Cmd=Complaint&source=ANDROID";
    public static final String OUTSTANDINGBALANCE_URL = "https://acmetopup.example/Recharge/AndroidApi.asmx/OutstadingBalance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    /**
     * Ends with Cid=, so text appended to the string becomes the child id. GETCOMMBYCID_URL calls
     * the same endpoint with a <cid> token instead.
     */
    public static final String OUTSTANDINGDOWNLINE_URL = "https://acmetopup.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Cid=";
    /**
     * <pid> and <cid> in the two statement templates pick the account whose statement is
     * requested, within <sdt> to <edt>.
     */
    public static final String MYOUTSTANDINGSTATEMENT_URL = "https://acmetopup.example/Recharge/AndroidApi.asmx/GetMyOutstandingStatement?MobileNo=<mob>&PinNo=<pin>&Pid=<pid>&StartDate=<sdt>&EndDate=<edt>&ApiAuthKey=<imei>";
    public static final String OUTSTANDINGSTATEMENT_URL = "https://acmetopup.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingStatement?MobileNo=<mob>&PinNo=<pin>&Cid=<cid>&StartDate=<sdt>&EndDate=<edt>&ApiAuthKey=<imei>";

    public static final String OFFER_URL = "https://acmetopup.example/ReCharge/AndroidApi.asmx/OfferList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";

    public static final String BANKDETAIL_URL = "https://acmetopup.example/Recharge/AndroidApi.asmx/GetMyBankDetail?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    public static final String CREDITLIST_URLDMR = "https://acmetopup.example/ReCharge/AndroidApi.asmx/CreditListDMR?MobileNo=<mob>&PinNo=<pin>&Balance=DMR&ApiAuthKey=<imei>";
    public static final String DEBITLIST_URLDMR = "https://acmetopup.example/ReCharge/AndroidApi.asmx/DebitListDMR?MobileNo=<mob>&PinNo=<pin>&Balance=DMR&ApiAuthKey=<imei>";
    public static final String COMPLAINTLIST_URLDMR = "https://acmetopup.example/ReCharge/AndroidApi.asmx/UserwiseComplainDMR?MobileNo=<mob>&PinNo=<pin>&StartDate=&EndDate=&Balance=DMR&ApiAuthKey=<imei>";
    public static final String PAYREQLISTMY_PARAMETERSDMR = "https://acmetopup.example/ReCharge/AndroidApi.asmx/PaymentRequestListDMR?MobileNo=<mob>&PinNo=<pin>&Balance=DMR&ApiAuthKey=<imei>";
    public static final String PAYREQLIST_PARAMETERSDMR = "https://acmetopup.example/ReCharge/AndroidApi.asmx/ChiledPaymentRequestListDMR?MobileNo=<mob>&PinNo=<pin>&StartDate=<dt1>&EndDate=<dt2>&Balance=DMR&ApiAuthKey=<imei>";
    public static final String PAYPARTIALTFR_URL_PARAMETERSDMR = "https://acmetopup.example/Recharge/AndroidApi.asmx/PaymentRequestProcessNewDMR?MobileNo=<mob>&PinNo=<pin>&PaymentReqId=<pid>&ProcessStatus=<st>&RequestAmount=<ramt>&ApproveAmount=<appamt>&BalanceTransferAmount=<btamt>&CreatedBy=<cby>&Balance=DMR&ApiAuthKey=<imei>";
    /**
     * The DMR forms of PAYTRANSFER_URL, PAYREVERT_URL and COMPLAINT_URL: the command ends in DMR and
     * Balance=DMR follows source, as in ReportsDMR.
     */
    public static final String PAYTRANSFER_URLDMR = "https://acmetopup.example/ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&Cmd=PayTransferDMR&ChildMobileNo=<cmob>&Amount=<amnt>&Remark=<rmk>&source=ANDROID&Balance=DMR";
    public static final String PAYREVERT_URLDMR = "https://acmetopup.example/ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&Cmd=PayRevertDMR&ChildMobileNo=<cmob>&Amount=<amnt>&Remark=<rmk>&source=ANDROID&Balance=DMR";
    public static final String COMPLAINT_URLDMR = "https://acmetopup.example/ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&RechargeId=<rid>&Remark=<rmk>&Cmd=ComplaintDMR&source=ANDROID&Balance=DMR";

    /**
     * The three collection templates share their leading fields but differ in the tail. This one
     * sends AdvanceCommision, the transfer form swaps that for Flat, and the partial form sends
     * AdvCommission with Flat and PartialBalanceTransfer. The parameter names have to stay exactly
     * as the server spells them.
     */
    public static final String COLLECTION_URL = "https://acmetopup.example/ReCharge/AndroidApi.asmx/PaymentCollection?MobileNo=<mob>&PinNo=<pin>&ParentBankDetail=<pbnk>&ChildBankName=<cbnk>&ChildAccountNo=<cacc>&TransferId=<utr>&Paymenttype=<ptyp>&ChildId=<cid>&ChildUsername=<cnm>&AmountWithCommission=<advamt>&AdvanceCommision=<advcomm>&Amounts=<amt>&Remarks=<rmk>&ApiAuthKey=<imei>";
    public static final String COLLECTIONWITHTFR_URL = "https://acmetopup.example/ReCharge/AndroidApi.asmx/PaymentCollectionWithTransfer?MobileNo=<mob>&PinNo=<pin>&ParentBankDetail=<pbnk>&ChildBankName=<cbnk>&ChildAccountNo=<cacc>&TransferId=<utr>&Paymenttype=<ptyp>&ChildId=<cid>&ChildUsername=<cnm>&AmountWithCommission=<advamt>&Flat=<flt>&Amounts=<amt>&Remarks=<rmk>&ApiAuthKey=<imei>";
    public static final String COLLECTIONWITHTFRPARTIAL_URL = "https://acmetopup.example/Recharge/AndroidApi.asmx/PaymentCollectionWithPartialTransfer?MobileNo=<mob>&PinNo=<pin>&ParentBankDetail=<pbnk>&ChildBankName=<cbnk>&ChildAccountNo=<cacc>&TransferId=<utr>&Paymenttype=<ptyp>&ChildId=<cid>&ChildUsername=<cnm>&AmountWithCommission=<advamt>&AdvCommission=<advcomm>&Flat=<flt>&Amounts=<amt>&PartialBalanceTransfer=<prtamt>&Remarks=<rmk>&ApiAuthKey=<imei>";

    public static final String GETCOMMBYCID_URL = "https://acmetopup.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingList?MobileNo=<mob>&PinNo=<pin>&Cid=<cid>&ApiAuthKey=<imei>";
    public static final String GETCOMMBYCID_URLDMR = "https://acmetopup.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingListDMR?MobileNo=<mob>&PinNo=<pin>&Cid=<cid>&Balance=DMR&ApiAuthKey=<imei>";
    /**
     * Sets the advance commission for one child (<cid>). ADJUSTOUTSTANDING_URL and
     * ADDOUTSTANDING_URL use <cd> for CrDr, which picks the side of the entry.
     */
    public static final String EDITCOMMISSION_URL = "https://acmetopup.example/Recharge/AndroidApi.asmx/UpdateOutstandingCommission?MobileNo=<mob>&PinNo=<pin>&CId=<cid>&AdvanceCommision=<comm>&ApiAuthKey=<imei>";
    public static final String ADJUSTOUTSTANDING_URL = "https://acmetopup.example/Recharge/AndroidApi.asmx/OutstadingAdjustment?MobileNo=<mob>&PinNo=<pin>&ParentId=<pid>&ParentUsername=<pnm>&ChildId=<cid>&ChildUsername=<cnm>&Amount=<amt>&CrDr=<cd>&Remark=<rmk>&ApiAuthKey=<imei>";
    public static final String ADDOUTSTANDING_URL = "https://acmetopup.example/Recharge/AndroidApi.asmx/AddOutstanding?MobileNo=<mob>&PinNo=<pin>&RequestedMoNo=<rmo>&AdvanceCommision=<adcm>&Amount=<amt>&CrDr=<cd>&Remark=<rmk>&ApiAuthKey=<imei>";



    //dmr
    public static final String Banklist_URL = "https://acmetopup.example/Recharge/DMR242DMRTransfer.asmx/Banklist?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>";
    public static final String Validatebeneficiary_URL = "https://acmetopup.example/Recharge/DMR242DMRTransfer.asmx/Validatebeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&sndrMobileNo=<validation_mobileno>&BenName=<bnnm>&BenID=<bid>&BenAccountNo=<accno>&BenIFSC=<ifsc>&BankName=<bknm>&ApiAuthKey=<imei>";
    /**
     * <rid> takes the RechargeId of a transfer whose status is being checked.
     */
    public static final String StatusCheck_URL = "https://acmetopup.example/Recharge/DMR242DMRTransfer.asmx/StatusCheck?MobileNo=<mobile_number>&PinNo=<pinno>&RechargeId=<rid>&ApiAuthKey=<imei>";
    public static final String TransactionList_URL = "https://acmetopup.example/Recharge/DMR242DMRTransfer.asmx/TransactionList?MobileNo=<mobile_number>&PinNo=<pinno>&SenderMobileno=<validation_mobileno>&ApiAuthKey=<imei>";
    /**
     * Asks for the charge on a given <amnt> before a transfer is sent.
     */
    public static final String DMRCharges_URL = "https://acmetopup.example/Recharge/DMR242DMRTransfer.asmx/DMRCharges?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amnt>&ApiAuthKey=<imei>";


    /**
     * Has no trailing '/', so a relative image path appended to it must start with one.
     * OFFER_SUBMIT_URL likewise ends at the service file, so a method name must be appended after
     * a '/'.
     */
    public static final String OFFER_IMAGE_URL = "https://acmetopup.example/Recharge";
    public static final String OFFER_SUBMIT_URL = "https://acmetopup.example/ReCharge/AndroidApi.asmx";
    /**
     * Ends in '?', and RECHARGE_REQUEST_URL_PARAMETERS begins with Mob= and no '?', so
     * concatenating the two gives a complete query:
     * APIs.aspx?Mob=<mobile_number>&message=<message>&source=ANDROID.
     */
    public static final String RECHARGE_REQUEST_URL = "https://acmetopup.example/ReCharge/APIs.aspx?";
    public static final String DTH_HEAVYREFRESH_URL = "https://acmetopup.example/ReCharge/SubMFetchService.asmx/DTH_Heavy?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

    public static final String DTH_PAYMENT_REQUEST_URL = "https://acmetopup.example/ReCharge/APIAndroid.aspx";
    /**
     * Starts with '?', so it is meant to follow DTH_PAYMENT_REQUEST_URL, which ends at the page
     * name. The scheme form adds ServiceId between Cmd and source.
     */
    public static final String DTH_PAYMENT_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID";
    public static final String DTH_SCHEME_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=ANDROID";
    /**
     * Neither this field nor the next is final, so both can be reassigned at runtime for every
     * reader in the process.
     */
    public static String RECHARGE_REQUEST_MOBILENO = "1234567890";
    public static String RECHARGE_REQUEST_PIN = "1234";
    /**
     * <message> is a free-text command, so it must be percent-encoded before substitution or its
     * spaces would end the query value.
     */
    public static final String RECHARGE_REQUEST_URL_PARAMETERS = "Mob=<mobile_number>&message=<message>&source=ANDROID";

    /**
     * Some names occur more than once ("Vodafone", "Idea"), so a search that stops at the first
     * match always returns the earlier index. A new provider needs its name and its logo inserted
     * at the same position in both arrays.
     */
    public static String[] allProviderArray = {"AirtelDTH", "Vodafone", "Idea", "DishTV", "SunDirect","TataSky", "VideoconD2H","Vodafone", "Idea", "Airtel", "BSNL", "RelianceJio", "MTNL","BajajFinserv", "HomeCredit", "CapitalFinance", "RajkotTrafficPoliceChallan", "PGVCL","PaschimGujaratVijCompanyLtd","PaschimGujaratVijCompanyLimited", "MadhyaGujaratVijCompanyLimited", "DakshinGujaratVijCompanyLimited", "UttarGujaratVijCompanyLimited", "TorrentPower", "BSESRajdhaniPowerLimitedDelhi","BSESYamunaPowerLimitedDelhi","northdelhipowerlimited","SouthernPowerDistributionCompanyofTelanganaLimited","BrihanMumbaiElectricSupplyandTransportUndertaking","SouthernpowerDistributionCompanyLtdofAndhraPradesh","MadhyaPradeshMadhyaKshetraVidyutVitaranCompany","MSEDCLimited","NoidaPowerCompanyLimited","MadhyaPradeshPaschimKshetraVidyutVitaran","CalcuttaElectricitySupplyLtd","ChhattisgarhStateElectricityBoard","IndiaPowerCorporationLimited","BangaloreElectricitySupplyCompany","RAssamPowerDistributionCompanyLtd","AssamPowerDistributionCompanyLtd","BharatpurElectricityServicesLtd","BikanerElectricitySupplyLimited","ChamundeshwariElectricitySupplyCorpLtd","DamanandDiuElectricityDepartment","DakshinHaryanaBijliVitranNigam","DNHPowerDistributionCompanyLimited","EasternPowerDistributionCompanyofAndhraPradeshLimited","GulbargaElectricitySupplyCompanyLimited","HubliElectricitySupplyCompanyLtd","JamshedpurUtilitiesandServicesCompanyLimited","JaipurandAjmerViyutVitranNigam","JodhpurVidyutVitranNigamLtd","JharkhandBijliVitranNigamLimited","KotaElectricityDistributionLtd","MadhyaPradeshPoorvKshetraVidyutVitaranCompanyLimited-Jabalpur","MeghalayaPowerDistributionCorporationLtd","NorthBiharPowerDistributionCompanyLtd","ODISHADiscoms","PunjabStatePowerCorporationLtd","AdaniElectricityMumbaiLimited","RajasthanVidyutVitranNigamLimited","SouthBiharPowerDistributionCompanyLtd","SNDLNagpur","TripuraStateElectricityCorporationLtd","TamilNaduElectricityBoard","TPAjmerDistributionLtd","TataPowerMumbai","UttarHaryanaBijliVitranNigam","UttarakhandPowerCorporationLimited","UttarPradeshPowerCorpLtd-URBAN","UttarPradeshPowerCorpLtd-RURAL","WestBengalStateElectricity","ADANIGAS","MahanagarGasLimited","IndraprastGas","GujaratGascompanyLimited","HaryanaCitygas","SitiEnergyGas","BharatGas","TripuraNaturalGasCompanyLtd","SabarmatiGasLimited","UniqueCentralPipedGasesPvtLtd","VadodaraGasLimited","AavantikaGasLtd","LnTFinancialServices","HDFCBank-Fastag","BankOfBaroda-Fastag","CanaraBank-Fastag","ICICIBank-Fastag","IDBIBank-Fastag","IndusladBank-Fastag","EquitasBank-Fastag","KotakMahindraBank-Fastag","IDFCFIRSTBank-Fastag","IndianHighwaysManagementCompanyLtd-Fastag","PaulMerchants-Fastag","Paytm-Fastag","FedralBank-Fastag","AirtelPaymentBank-Fastag","CityUnionBank-Fastag","KVBBank-Fastag","PunjabNationalBank-Fastag","SouthIndianBank-Fastag","SBI-Fastag","AxisBank-Fastag","playcode","Vi"};
    // logo per entry of allProviderArray, same index
    public static Integer[] allProviderArrayImages = {R.drawable.airtel_dth, R.drawable.vi, R.drawable.vi, R.drawable.dishtv_dth, R.drawable.sun_dth, R.drawable.tatasky_dth, R.drawable.videocon_dth,R.drawable.vodafon_rgh ,R.drawable.idea_logo, R.drawable.airtel_rgh,R.drawable.bsnl_rgh, R.drawable.rel_jio, R.drawable.mtnl_logo,R.drawable.bajaj,R.drawable.homefirst,R.drawable.capitalfinance,R.drawable.trafficrajkot,R.drawable.paschimgujvij,R.drawable.paschimgujvij,R.drawable.paschimgujvij,R.drawable.madhyagujvij,R.drawable.dgvcl,R.drawable.uttargujvij,R.drawable.torrent,R.drawable.bsesrajdhani,R.drawable.bsesyamuna,R.drawable.ndpl,R.drawable.southernpower,R.drawable.bestele,R.drawable.southernpower,R.drawable.madhyaele,R.drawable.msedc, R.drawable.noida,R.drawable.madhyaele, R.drawable.cesce,R.drawable.chattis,R.drawable.indiapower,R.drawable.bescom,R.drawable.apdcl,R.drawable.apdcl, R.drawable.cesce, R.drawable.cesce,R.drawable.cesce,R.drawable.ddl,R.drawable.dhbvn,R.drawable.dnhpdcl, R.drawable.apepdcl, R.drawable.gescom,R.drawable.hescom, R.drawable.jamshedpur,R.drawable.avvnl,  R.drawable.jovvnl,R.drawable.jbvnl, R.drawable.kedl,R.drawable.madhyaele,R.drawable.megapower,R.drawable.northbihar,R.drawable.odisha,R.drawable.pspcl, R.drawable.adani, R.drawable.rajele,R.drawable.southernpower,R.drawable.sndl,R.drawable.tsecl,R.drawable.tneb,R.drawable.tpadl,R.drawable.tatapower,R.drawable.uhbvn,R.drawable.upcl,R.drawable.uppcl, R.drawable.uppcl,R.drawable.wbsedcl, R.drawable.adani,R.drawable.mgas,R.drawable.igl, R.drawable.ggas, R.drawable.hcg,R.drawable.sitigas, R.drawable.bharatgas,R.drawable.tngcl,R.drawable.sabarmatigas, R.drawable.ucpgl,R.drawable.vadogas, R.drawable.avantikagas,R.drawable.lnt,R.drawable.fthdfc,R.drawable.ftbob, R.drawable.fcanara, R.drawable.fticici,R.drawable.fidbi,R.drawable.ftindusind,R.drawable.ftequitas,R.drawable.ftkotak,R.drawable.ftidfc,R.drawable.ftindusind, R.drawable.fpaulmerch,R.drawable.ftpaytm,R.drawable.ftfedral,R.drawable.ftairtel, R.drawable.ftcityunion,R.drawable.ftkvb, R.drawable.ftpunjab,R.drawable.ftsouthib,R.drawable.ftsbi, R.drawable.ftaxis,R.drawable.gpay, R.drawable.vi};



    /**
     * Builds, shows and returns a modal spinner dialog. The caller owns it and must dismiss it,
     * since setCancelable(false) stops the back key and outside touches from closing it. The
     * context must be able to host a window, such as an Activity that is running, or show() fails,
     * and it must be called on the main thread like any other view work.
     */
    public static Dialog showDialogProgressBarNew(Context activity) {
        Dialog dialog = new Dialog(activity);
        // The title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // Makes the dialog's own frame transparent, so only the layout's content shows over the
        // screen.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialognew);
        // The layout must contain a ProgressBar with id spin_kit, otherwise findViewById returns
        // null and the next call throws.
        ProgressBar progressBar = dialog.findViewById(R.id.spin_kit);
        DoubleBounce doubleBounce = new DoubleBounce();
        // Replaces the bar's default indeterminate drawable with the SpinKit DoubleBounce
        // animation.
        progressBar.setIndeterminateDrawable(doubleBounce);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    // joins the non-empty entries with commas
    public static String arrayToString(String[] data) {
        // Null and empty entries are skipped. The first kept entry is written without a comma and
        // each later kept entry with one in front. Example: {"a", null, "b", ""} gives "a,b". An empty
        // array gives "", and a null array throws NullPointerException at data.length.
        StringBuilder sb = new StringBuilder();
        // Only null and exactly "" are skipped, so an entry that is only whitespace is kept. For
        // example {" ", "a"} gives " ,a".
        for (int i = 0; i < data.length; i++) {
            // Skipped entries add nothing, so the builder stays empty until the first kept entry.
            // This length check is therefore what decides whether a comma is needed.
            if (sb.length() == 0) {
                if (data[i] != null && !data[i].equals("")) {
                    sb.append(data[i]);
                }
            } else {
                if (data[i] != null && !data[i].equals("")) {
                    sb.append("," + data[i]);
                }
            }

        }
        return sb.toString();
    }

    /**
     * Returns the current local time as text of the form yyyy-MM-dd HH:mm:ss, with a 24-hour clock
     * and zero-padded fields.
     */
    public static String getCurrentDate() {
        // Calendar.getInstance uses the device's default time zone, so the text is local time with
        // no zone marker.
        Calendar mcurrentTime = Calendar.getInstance();
        // A new formatter is built on each call, so no SimpleDateFormat instance, which is not
        // safe to share between threads, is used by two callers at once. The pattern is applied in
        // the default locale, so the digits follow that locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(mcurrentTime.getTime());
    }

}
