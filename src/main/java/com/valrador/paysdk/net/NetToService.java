/*
 * Builds requests for two remote services and returns each raw response string unparsed. Payment
 * order, charge, record, wallet and user-key calls go to PayConnect.hosts, and login, registration
 * and verification-code calls go to PayConnect.UChosts. Order and charge creation send a JSON body
 * through HttpUtil.submitPostData, records and the payment list use query strings through sendGet,
 * wallet and key calls send form pairs through sendPost, and account calls send JSON through
 * sendPostUC. Every method is static and keeps no state, so each call reads the host fields of
 * PayConnect at the moment it runs.
 */
package com.valrador.paysdk.net;

import com.google.gson.Gson;
import com.valrador.paysdk.PayConnect;
import com.valrador.paysdk.utils.CommonUtils;
import com.valrador.paysdk.utils.LogUtils;
import com.valrador.paysdk.utils.MD5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Http请求服务器
 *
 */
public class NetToService {
    /**
     * 向sdk服务器提交支付请求.
     */
    public static String postPayRequest(int uid, String ctOrderID,
                                        String ctOrderName, String ctOrderBody, int amount,
                                        String currencyCode, String paymentID, String notifyUrl,
                                        String ctID, String appID) {
        // The empty initial value is always replaced by the JSON text below before use.
        String param = "";
        // Keys are put in alphabetical order, but HashMap iteration decides the key order in the
        // JSON, so the server must not rely on field order.
        Map<String, Object> map = new HashMap<String, Object>();
        // Integer values such as amount and uid go into the JSON as numbers, not quoted strings.
        map.put("amount", amount);
        map.put("appID", appID);
        map.put("ctID", ctID);
        map.put("ctOrderBody", ctOrderBody);
        map.put("ctOrderID", ctOrderID);
        map.put("ctOrderName", ctOrderName);
        map.put("currencyCode", currencyCode);
        map.put("notifyUrl", notifyUrl);
        map.put("paymentID", paymentID);
        map.put("uid", uid);
        // mapToJson already returns a String, so toString returns that same text.
        param = mapToJson(map).toString();
        LogUtils.d("提交支付请求数据:" + param);
        // The getsign() text is the whole query string after the question mark, and the JSON goes
        // in the request body.
        return HttpUtil.submitPostData(param,
                PayConnect.hosts + "ctpay/spendOrder/add?"
                        + PayConnect.getsign());
    }


    /**
     * Sends the same fields and uses the same endpoint as postPayRequest, adding only the integer
     * isScan under the key scanPay.
     */
    public static String post2DPayRequest(int uid, String ctOrderID,
                                          String ctOrderName, String ctOrderBody, int amount,
                                          String currencyCode, String paymentID, String notifyUrl,
                                          String ctID, String appID, int isScan) {
        String param = "";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("amount", amount);
        map.put("appID", appID);
        map.put("ctID", ctID);
        map.put("ctOrderBody", ctOrderBody);
        map.put("ctOrderID", ctOrderID);
        map.put("ctOrderName", ctOrderName);
        map.put("currencyCode", currencyCode);
        map.put("notifyUrl", notifyUrl);
        map.put("paymentID", paymentID);
        map.put("uid", uid);
        map.put("scanPay", isScan);
        param = mapToJson(map).toString();
        LogUtils.d("提交支付请求数据:" + param);
        return HttpUtil.submitPostData(param,
                PayConnect.hosts + "ctpay/spendOrder/add?"
                        + PayConnect.getsign());
    }

    /**
     * Sends the same fields and uses the same endpoint as postPayRequest, adding returnUrl and
     * showUrl.
     */
    public static String postPaypalPayRequest(int uid, String ctOrderID,
                                              String ctOrderName, String ctOrderBody, int amount,
                                              String currencyCode, String paymentID, String notifyUrl,
                                              String ctID, String appID, String returnUrl, String showUrl) {
        String param = "";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("amount", amount);
        map.put("appID", appID);
        map.put("ctID", ctID);
        map.put("ctOrderBody", ctOrderBody);
        map.put("ctOrderID", ctOrderID);
        map.put("ctOrderName", ctOrderName);
        map.put("currencyCode", currencyCode);
        map.put("notifyUrl", notifyUrl);
        map.put("paymentID", paymentID);
        map.put("uid", uid);
        map.put("returnUrl", returnUrl);
        map.put("showUrl", showUrl);
        param = mapToJson(map).toString();
        LogUtils.d("提交支付请求数据:" + param);
        return HttpUtil.submitPostData(param,
                PayConnect.hosts + "ctpay/spendOrder/add?"
                        + PayConnect.getsign());
    }

    /**
     * 充值
     */
    public static String postRechargeRequest(int uid, int amount,
                                             String currencyCode, String paymentID, String ctID, String appID) {
        // Unlike the order methods, this sends no order name, body or notify URL, logs nothing,
        // and targets the charge endpoint.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("amount", amount);
        map.put("appID", appID);
        map.put("ctID", ctID);
        map.put("currencyCode", currencyCode);
        map.put("paymentID", paymentID);
        return HttpUtil.submitPostData(mapToJson(map).toString(),
                PayConnect.hosts + "ctpay/charge/addCharge?"
                        + PayConnect.getsign());
    }

    /**
     * 获取所有充值记录
     */
    public static String getRechargeRecords(String uid, String currencyCode,
                                            String status, int page, int count) {
        // Every argument is joined into the URL as plain text, so a null status or currencyCode is
        // sent as the text null, and page and count appear as decimal numbers.
        String url = PayConnect.hosts + "ctpay/charge/getList?"
                + PayConnect.getsign() + "&uid=" + uid + "&currencyCode="
                + currencyCode + "&status=" + status + "&page=" + page
                + "&count=" + count;
        return HttpUtil.sendGet(url);
    }

    /**
     * 获取单个充值的记录
     */
    public static String getSingleRechargeRecord(String id, int uid) {
        // Here the getsign() text comes after the id and uid parameters, joined with an ampersand.
        return HttpUtil.sendGet(PayConnect.hosts + "ctpay/charge/get?" + "id="
                + id + "&uid=" + uid + "&" + PayConnect.getsign());
    }

    /**
     * 获取所有的余额支付的支付记录
     */
    public static String getPaymentRecords(String uid, String status, int page,
                                           int count) {
        // Takes uid as a String, while the single-record lookups take an int, so callers convert
        // it differently.
        return HttpUtil.sendGet(PayConnect.hosts
                + "ctpay/spendOrder/getList?uid=" + uid + "&status=" + status
                + "&page=" + page + "&count=" + count + "&"
                + PayConnect.getsign());
    }

    /**
     * Only the token goes into the query string, with no getsign() text appended.
     */
    public static String getPaypalResult(String paypalToken) {
        String rbStr = HttpUtil
                .sendGet(PayConnect.hosts
                        + "ctpay/paypal/expressCheckout?paypalToken=" + paypalToken);
        return rbStr;
    }

    /**
     * 获取单个的支付记录
     */
    public static String getSinglePaymentRecord(String id, int uid) {
        // Uses the same endpoint as the overload below, which leaves out uid.
        return HttpUtil.sendGet(PayConnect.hosts + "ctpay/spendOrder/get?id="
                + id + "&uid=" + uid + "&" + PayConnect.getsign());
    }

    /**
     * 未登录
     */
    public static String getSinglePaymentRecord(String id) {
        // Looks up a payment record by id alone, for a user who is not logged in.
        return HttpUtil.sendGet(PayConnect.hosts + "ctpay/spendOrder/get?id="
                + id + "&" + PayConnect.getsign());
    }

    /**
     * 获取所有支付方式信息
     *
     * @return 请求到的返回值json字符串
     */
    public static String getPayType() {
        // A GET with no parameters at all.
        return HttpUtil.sendGet(PayConnect.hosts + "ctpay/payment/getAll");
    }

    /**
     * 请求用户钱包的信息
     */
    public static String getUserWallet(int uid) {
        // Form pairs carry only strings, so uid is turned into text by concatenating it with an
        // empty string.
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // 设置用户id
        nvps.add(new BasicNameValuePair("uid", uid + ""));
        return HttpUtil.sendPost(PayConnect.hosts
                + "ctpay/wallet/returnUserWallet", nvps);
    }

    /**
     * 获取某种货币的余额信息
     */
    public static String getUserWalletMsg(int uid, String currencyCode) {
        // Same form as getUserWallet plus currencyCode, sent to the per-currency account endpoint.
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // 设置用户id
        nvps.add(new BasicNameValuePair("uid", uid + ""));
        nvps.add(new BasicNameValuePair("currencyCode", currencyCode));
        return HttpUtil.sendPost(PayConnect.hosts
                + "ctpay/wallet/returnUserAccountByCurrencyCode", nvps);
    }

    /**
     * 余额支付
     */
    public static String walletPay(int uid, String password, String payOrderID) {
        // Sends the user id, the transformed password and the order id that identifies which
        // payment to settle.
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // 设置用户id
        nvps.add(new BasicNameValuePair("uid", uid + ""));
        // The password passes through CommonUtils.productPsd before it is sent, so the server
        // receives only that transformed value.
        nvps.add(new BasicNameValuePair("password", CommonUtils
                .productPsd(password)));
        nvps.add(new BasicNameValuePair("payOrderID", payOrderID));
        return HttpUtil.sendPost(PayConnect.hosts + "ctpay/wallet/pay", nvps);
    }

    /**
     * Sets a user key by sending the uid and the password transformed by productPsd.
     */
    public static String addUserKey(int userUid, String psw) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // 设置用户id
        nvps.add(new BasicNameValuePair("uid", userUid + ""));
        nvps.add(new BasicNameValuePair("password", CommonUtils
                .productPsd(psw)));
        return HttpUtil.sendPost(PayConnect.hosts + "ctpay/userkey/addUserKey",
                nvps);
    }

    /**
     * Sends only the uid and returns whatever the ifKey endpoint reports.
     */
    public static String hasKey(int userUid) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // 设置用户id
        nvps.add(new BasicNameValuePair("uid", userUid + ""));
        return HttpUtil.sendPost(PayConnect.hosts + "ctpay/userkey/ifKey",
                nvps);
    }

    /**
     * Uses the same productPsd transform as addUserKey, so a matching password gives the same
     * value on both calls.
     */
    public static String verifyUserKey(int userUid, String psw) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // 设置用户id
        nvps.add(new BasicNameValuePair("uid", userUid + ""));
        nvps.add(new BasicNameValuePair("password", CommonUtils
                .productPsd(psw)));
        return HttpUtil.sendPost(PayConnect.hosts + "ctpay/userkey/verifyUserKey",
                nvps);
    }

    /**
     * Both old and new passwords go through productPsd, matching the form used by addUserKey and
     * verifyUserKey.
     */
    public static String updateNewUserKey(int userUid, String oldKey, String newKey) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // 设置用户id
        nvps.add(new BasicNameValuePair("uid", userUid + ""));
        nvps.add(new BasicNameValuePair("oldPassword", CommonUtils
                .productPsd(oldKey)));
        nvps.add(new BasicNameValuePair("newPassword", CommonUtils
                .productPsd(newKey)));
        return HttpUtil.sendPost(PayConnect.hosts + "ctpay/userkey/updateNewUserKey",
                nvps);
    }

    /**
     * Account calls build a String-typed map and send JSON to the path under UChosts through
     * sendPostUC, not through submitPostData.
     */
    public static String ucLogin(String account, String password) {
        Map<String, String> map = new HashMap<String, String>();

        map.put("account", account);
        // The account service gets the MD5Util digest of the password, not the productPsd form
        // used by the wallet key calls.
        map.put("password", MD5Util.MD5(password));
        String paramData = mapToJson(map).toString();

        return HttpUtil.sendPostUC(PayConnect.UChosts + "/v1.5/login", paramData);
    }

    /**
     * Registration hashes the password the same way as ucLogin, so the digests stored and compared
     * match.
     */
    public static String ucRegist(String account, String password, String verifycode) {
        Map<String, String> map = new HashMap<String, String>();

        map.put("account", account);
        map.put("password", MD5Util.MD5(password));
        map.put("verifycode", verifycode);
        // useridtype is always the fixed string 2, sent as a JSON string.
        map.put("useridtype", "2");
        String paramData = mapToJson(map).toString();

        return HttpUtil.sendPostUC(PayConnect.UChosts + "/v1.5/register", paramData);
    }

    /**
     * Nothing here is hashed, since only the phone number and country code are sent.
     */
    public static String sendVerifyCode(String phonenumber, String countrycode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phonenumber", phonenumber);
        map.put("countrycode", countrycode);
        String paramData = mapToJson(map).toString();

        return HttpUtil.sendPostUC(PayConnect.UChosts + "/v1.5/sendVerifyCode", paramData);
    }

    /**
     * The map is Object-typed, so findType goes out as the JSON number 2 while the phone number
     * goes under the key account.
     */
    public static String findpasswordVerifyCode(String phonenumber, String countrycode) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("account", phonenumber);
        map.put("findType", 2);
        map.put("countrycode", countrycode);
        String paramData = mapToJson(map).toString();

        return HttpUtil.sendPostUC(PayConnect.UChosts + "/v1.5/findpassword", paramData);
    }

    /**
     * The key is phoneNumber here but phonenumber in sendVerifyCode, and each must match what its
     * endpoint expects.
     */
    public static String updatePwd(String phoneNumber, String verifycode, String password) {
        Map<String, String> map = new HashMap<String, String>();

        map.put("phoneNumber", phoneNumber);
        map.put("verifycode", verifycode);
        map.put("password", MD5Util.MD5(password));
        String paramData = mapToJson(map).toString();

        return HttpUtil.sendPostUC(PayConnect.UChosts + "/v1.5/updatePwd", paramData);
    }

    /**
     * Sends the same fields and uses the same endpoint as postPayRequest, adding payScene under
     * the key payChannelType.
     */
    public static String postNowPayRequest(int uid, String ctOrderID,
                                           String ctOrderName, String ctOrderBody, int amount,
                                           String currencyCode, String paymentID, String notifyUrl,
                                           String ctID, String appID, String payScene) {
        String param = "";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("amount", amount);
        map.put("appID", appID);
        map.put("ctID", ctID);
        map.put("ctOrderBody", ctOrderBody);
        map.put("ctOrderID", ctOrderID);
        map.put("ctOrderName", ctOrderName);
        map.put("currencyCode", currencyCode);
        map.put("notifyUrl", notifyUrl);
        map.put("paymentID", paymentID);
        map.put("uid", uid);
        map.put("payChannelType", payScene);
        param = mapToJson(map).toString();
        LogUtils.d("提交支付请求数据:" + param);
        return HttpUtil.submitPostData(param,
                PayConnect.hosts + "ctpay/spendOrder/add?"
                        + PayConnect.getsign());
    }

    /**
     * Posts a fixed uid and currency code to the wallet endpoint that getUserWallet uses and
     * returns the reply.
     */
    public static String test() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("uid", "123456"));
        nvps.add(new BasicNameValuePair("currencyCode", "CNY"));
        return HttpUtil.sendPost(PayConnect.hosts + "ctpay/wallet/returnUserWallet", nvps);
    }

    /**
     * 把map转换为json字符串 .
     *
     * @param map 要转换的map
     * @return map字符串
     */
    public static <T> String mapToJson(Map<String, T> map) {
        // The generic parameter lets this accept both the String-valued and the Object-valued maps
        // built above, and a new Gson is created on each call.
        Gson gson = new Gson();
        return gson.toJson(map);
    }
}
