/*
 * Turns the JSON text of server replies into the SDK's bean objects. It returns null when a reply
 * is empty or malformed, reports a nonzero rtn, or lacks any expected field. checkJson is the
 * gate: it accepts only a top-level object carrying an integer rtn equal to 0 and an errMsg, and
 * every parser calls it before reading the payload. Most parsers take the payload from the "data"
 * key as a string, parse it again as an object and copy named keys into a fresh bean; the user
 * parser reads "userInfo" instead, and the pay-type parser reads "data" as an array. getErrMsg and
 * getrtn read the rtn and errMsg pair to expose failure details, and every method is static with
 * no shared state.
 */
package com.valrador.paysdk.net;

import com.valrador.paysdk.bean.PayOrder;
import com.valrador.paysdk.bean.PayRecord;
import com.valrador.paysdk.bean.PayRecordList;
import com.valrador.paysdk.bean.PayTenpayReq;
import com.valrador.paysdk.bean.PayType;
import com.valrador.paysdk.bean.PayWallet;
import com.valrador.paysdk.bean.UCUser;
import com.valrador.paysdk.utils.LogUtils;
import com.valrador.paysdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回的json数据
 * 
 */
public class JsonAnalyze {
	/**
	 * 提取错误信息
	 * 
	 * @param string
	 * @return
	 */
	public static String getErrMsg(String string) {
		// Stays null on empty input and on any parse failure. Both rtn and errMsg must be present,
		// and rtn is read first, so a reply such as {"errMsg":"bad sign"} without rtn throws and
		// yields null even though a message exists. The log line uses the error wording whatever
		// rtn is, including 0.
		String errMsg = null;
		if (StringUtils.isEmpty(string)) {
			LogUtils.i("从服务获得json为空");
		} else {
			try {
				JSONObject json = new JSONObject(string);
				int rtn = json.getInt("rtn");
				errMsg = json.getString("errMsg");
				LogUtils.i("sdk获得json错误,错误码rtn:" + rtn + "。错误消息errMsg:"
						+ errMsg);
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtils.i("sdk获得json服务器异常");
			}
		}
		return errMsg;
	}

	/**
	 * 验证返回的json，如果是正常结果，那么返回json对象，否则返回null
	 * 
	 * @param string
	 * @return
	 */
	public static JSONObject checkJson(String string) {
		// Returns the parsed object only when rtn is exactly 0. errMsg is read before rtn is
		// tested, so a success reply without errMsg, such as {"rtn":0,"data":{...}}, throws and
		// returns null, while {"rtn":0,"errMsg":"","data":{...}} passes. A nonzero rtn such as
		// 1001 is logged with its message and also returns null. The result alone cannot tell
		// these failures apart; getErrMsg and getrtn re-read the same text for that.
		JSONObject json = null;
		if (StringUtils.isEmpty(string)) {
			LogUtils.i("从服务获得json为空");
		} else {
			try {
				JSONObject j = new JSONObject(string);
				int rtn = j.getInt("rtn");
				String errMsg = j.getString("errMsg");
				if (rtn == 0) {
					json = j;
					LogUtils.d("从服务器获得到jeso并开始解析" + j);
				} else {
					LogUtils.i("sdk获得json错误,错误码rtn:" + rtn + "。错误消息errMsg:"
							+ errMsg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtils.i("sdk获得json服务器异常");
			}
		}
		return json;
	}

	/**
	 * 提取返回码rtn，解析失败时返回0
	 * 
	 * @param string
	 * @return
	 */
	public static int getrtn(String string) {
		// 0 is the fallback for empty or unparseable text, and it is also the value checkJson
		// treats as success, so a 0 from here does not prove that the reply succeeded.
		int rtn = 0;
		if (StringUtils.isEmpty(string)) {
			LogUtils.i("从服务获得json为空");
		} else {
			try {
				JSONObject json = new JSONObject(string);
				int code = json.getInt("rtn");
				String errMsg = json.getString("errMsg");
				LogUtils.i("sdk获得json错误,错误码rtn:" + code + "。错误消息errMsg:"
						+ errMsg);
				// rtn is assigned only after errMsg has been read, so {"rtn":5} without errMsg
				// throws first and the method returns 0, not 5.
				rtn = code;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtils.i("sdk获得json服务器异常");
			}
		}
		return rtn;
	}

	/**
	 * 
	 * @param string
	 * @return
	 */
	public static PayOrder getPayOrderali(String string) {
		// The order is created up front and replaced by null on any failure, so the result is
		// either a fully filled order or null, never a half-filled one. checkJson runs once as the
		// test and again to fetch the object, so the text is parsed twice.
		PayOrder payorder = new PayOrder();
		try {
			if (null != checkJson(string)) {
				// "data" is fetched as a string and parsed again, so it must hold JSON object
				// text. Every key read below must exist, and one missing key discards the whole
				// order through the catch.
				String data = checkJson(string).getString("data");
				JSONObject json = new JSONObject(data);
				payorder.setId(json.getString("id"));
				// uid, amount and status go through getInt and createTime through getLong, so
				// these values must convert to numbers or the order is dropped.
				payorder.setUid(json.getInt("uid"));
				payorder.setCtOrderID(json.getString("ctOrderID"));
				payorder.setCtOrderName(json.getString("ctOrderName"));
				payorder.setCtOrderBody(json.getString("ctOrderBody"));
				payorder.setAmount(json.getInt("amount"));
				payorder.setCurrencyCode(json.getString("currencyCode"));
				payorder.setPaymentID(json.getString("paymentID"));
				payorder.setCtID(json.getString("ctID"));
				payorder.setAppID(json.getString("appID"));
				payorder.setCreateTime(json.getLong("createTime"));
				payorder.setStatus(json.getInt("status"));
				// This key is the only one that differs from the later pay-order parsers; here the
				// order must carry alipayString.
				payorder.setAlipayString(json.getString("alipayString"));
			} else {
				payorder = null;
			}
		} catch (JSONException e) {
			payorder = null;
			LogUtils.i("sdk解析json异常");
			e.printStackTrace();
		}
		return payorder;
	}

	/**
	 * 
	 * @param string
	 * @return
	 */
	public static PayOrder getPayOrderali2d(String string) {
		// Same flow and all-or-nothing rule as getPayOrderali, except that the reply must carry
		// scanString in place of alipayString.
		PayOrder payorder = new PayOrder();
		try {
			if (null != checkJson(string)) {
				String data = checkJson(string).getString("data");
				JSONObject json = new JSONObject(data);
				payorder.setId(json.getString("id"));
				payorder.setUid(json.getInt("uid"));
				payorder.setCtOrderID(json.getString("ctOrderID"));
				payorder.setCtOrderName(json.getString("ctOrderName"));
				payorder.setCtOrderBody(json.getString("ctOrderBody"));
				payorder.setAmount(json.getInt("amount"));
				payorder.setCurrencyCode(json.getString("currencyCode"));
				payorder.setPaymentID(json.getString("paymentID"));
				payorder.setCtID(json.getString("ctID"));
				payorder.setAppID(json.getString("appID"));
				payorder.setCreateTime(json.getLong("createTime"));
				payorder.setStatus(json.getInt("status"));
				payorder.setScanString(json.getString("scanString"));
			} else {
				payorder = null;
			}
		} catch (JSONException e) {
			payorder = null;
			LogUtils.i("sdk解析json异常");
			e.printStackTrace();
		}
		return payorder;
	}

	/**
	 * 
	 * @param string
	 * @return
	 */
	public static PayOrder getPayOrdertn(String string) {
		// Same flow as getPayOrderali, with unionpayTn as the final required key.
		PayOrder payorder = new PayOrder();
		try {
			if (null != checkJson(string)) {
				String data = checkJson(string).getString("data");
				JSONObject json = new JSONObject(data);
				payorder.setId(json.getString("id"));
				payorder.setUid(json.getInt("uid"));
				payorder.setCtOrderID(json.getString("ctOrderID"));
				payorder.setCtOrderName(json.getString("ctOrderName"));
				payorder.setCtOrderBody(json.getString("ctOrderBody"));
				payorder.setAmount(json.getInt("amount"));
				payorder.setCurrencyCode(json.getString("currencyCode"));
				payorder.setPaymentID(json.getString("paymentID"));
				payorder.setCtID(json.getString("ctID"));
				payorder.setAppID(json.getString("appID"));
				payorder.setCreateTime(json.getLong("createTime"));
				payorder.setStatus(json.getInt("status"));
				payorder.setUnionpayTn(json.getString("unionpayTn"));
			} else {
				payorder = null;
			}
		} catch (JSONException e) {
			payorder = null;
			LogUtils.i("sdk解析json异常");
			e.printStackTrace();
		}
		return payorder;
	}

	/**
	 * 
	 * @param string
	 * @return
	 */
	public static PayOrder getPayOrderTen(String string) {
		// Reads the same common fields as the other order parsers, plus a nested payReq that is
		// itself read as a string and parsed a third time.
		PayOrder payorder = new PayOrder();
		try {
			if (null != checkJson(string)) {
				String data = checkJson(string).getString("data");
				JSONObject json = new JSONObject(data);
				payorder.setId(json.getString("id"));
				payorder.setUid(json.getInt("uid"));
				payorder.setCtOrderID(json.getString("ctOrderID"));
				payorder.setCtOrderName(json.getString("ctOrderName"));
				payorder.setCtOrderBody(json.getString("ctOrderBody"));
				payorder.setAmount(json.getInt("amount"));
				payorder.setCurrencyCode(json.getString("currencyCode"));
				payorder.setPaymentID(json.getString("paymentID"));
				payorder.setCtID(json.getString("ctID"));
				payorder.setAppID(json.getString("appID"));
				payorder.setCreateTime(json.getLong("createTime"));
				payorder.setStatus(json.getInt("status"));
				// All seven payReq keys are required. If sign is absent, for example, the
				// exception discards the whole order and not just the request, so setTenPayReq
				// runs only with a complete request.
				JSONObject payReqjson = new JSONObject(json
						.getString("payReq"));
				PayTenpayReq payTenpayReq = new PayTenpayReq();
				payTenpayReq.setAppId(payReqjson.getString("appId"));
				payTenpayReq.setPartnerId(payReqjson.getString("partnerId"));
				payTenpayReq.setPrepayId(payReqjson.getString("prepayId"));
				payTenpayReq.setNonceStr(payReqjson.getString("nonceStr"));
				payTenpayReq.setPackageValue(payReqjson
						.getString("packageValue"));
				payTenpayReq.setTimeStamp(payReqjson.getString("timeStamp"));
				payTenpayReq.setSign(payReqjson.getString("sign"));
				payorder.setTenPayReq(payTenpayReq);
			} else {
				payorder = null;
			}
		} catch (JSONException e) {
			payorder = null;
			LogUtils.i("sdk解析json异常");
			e.printStackTrace();
		}
		return payorder;
	}

	/**
	 * 
	 * @param string
	 * @return
	 */
	public static PayOrder getPayOrderTenScan(String string) {
		// Same flow as getPayOrderali, with tenString as the extra required key.
		PayOrder payorder = new PayOrder();
		try {
			if (null != checkJson(string)) {
				String data = checkJson(string).getString("data");
				JSONObject json = new JSONObject(data);
				payorder.setId(json.getString("id"));
				payorder.setUid(json.getInt("uid"));
				payorder.setCtOrderID(json.getString("ctOrderID"));
				payorder.setCtOrderName(json.getString("ctOrderName"));
				payorder.setCtOrderBody(json.getString("ctOrderBody"));
				payorder.setAmount(json.getInt("amount"));
				payorder.setCurrencyCode(json.getString("currencyCode"));
				payorder.setPaymentID(json.getString("paymentID"));
				payorder.setCtID(json.getString("ctID"));
				payorder.setAppID(json.getString("appID"));
				payorder.setCreateTime(json.getLong("createTime"));
				payorder.setStatus(json.getInt("status"));
				payorder.setTenString(json.getString("tenString"));
			} else {
				payorder = null;
			}
		} catch (JSONException e) {
			payorder = null;
			LogUtils.i("sdk解析json异常");
			e.printStackTrace();
		}
		return payorder;
	}

	/**
	 * 
	 * @param string
	 * @return
	 */
	public static PayOrder getPayOrderNowPay(String string) {
		// Same flow as getPayOrderali, with nowpayString as the extra required key.
		PayOrder payorder = new PayOrder();
		try {
			if (null != checkJson(string)) {
				String data = checkJson(string).getString("data");
				JSONObject json = new JSONObject(data);
				payorder.setId(json.getString("id"));
				payorder.setUid(json.getInt("uid"));
				payorder.setCtOrderID(json.getString("ctOrderID"));
				payorder.setCtOrderName(json.getString("ctOrderName"));
				payorder.setCtOrderBody(json.getString("ctOrderBody"));
				payorder.setAmount(json.getInt("amount"));
				payorder.setCurrencyCode(json.getString("currencyCode"));
				payorder.setPaymentID(json.getString("paymentID"));
				payorder.setCtID(json.getString("ctID"));
				payorder.setAppID(json.getString("appID"));
				payorder.setCreateTime(json.getLong("createTime"));
				payorder.setStatus(json.getInt("status"));
				payorder.setNowpayString(json.getString("nowpayString"));
			} else {
				payorder = null;
			}
		} catch (JSONException e) {
			payorder = null;
			LogUtils.i("sdk解析json异常");
			e.printStackTrace();
		}
		return payorder;
	}

	/**
	 * @param string
	 * @return
	 */
	public static PayOrder getRechargeOrderali(String string) {
		// Recharge replies do not read ctOrderID, ctOrderName or ctOrderBody, so those order
		// fields keep whatever a fresh PayOrder holds. realAmount is required as an extra integer
		// alongside amount.
		PayOrder payorder = new PayOrder();
		try {
			if (null != checkJson(string)) {
				String data = checkJson(string).getString("data");
				JSONObject json = new JSONObject(data);
				payorder.setId(json.getString("id"));
				payorder.setUid(json.getInt("uid"));
				payorder.setAmount(json.getInt("amount"));
				payorder.setCurrencyCode(json.getString("currencyCode"));
				payorder.setCtID(json.getString("ctID"));
				payorder.setAppID(json.getString("appID"));
				payorder.setCreateTime(json.getLong("createTime"));
				payorder.setStatus(json.getInt("status"));
				payorder.setPaymentID(json.getString("paymentID"));
				payorder.setAlipayString(json.getString("alipayString"));
				payorder.setRealAmount(json.getInt("realAmount"));
			} else {
				payorder = null;
			}
		} catch (JSONException e) {
			payorder = null;
			LogUtils.i("sdk解析json异常");
			e.printStackTrace();
		}
		return payorder;
	}
	
	/**
	 * 
	 * @param string
	 * @return
	 */
	public static PayOrder getRechargeOrdertn(String string) {
		// Same recharge layout as getRechargeOrderali, with unionpayTn in place of alipayString.
		PayOrder payorder = new PayOrder();
		try {
			if (null != checkJson(string)) {
				String data = checkJson(string).getString("data");
				JSONObject json = new JSONObject(data);
				payorder.setId(json.getString("id"));
				payorder.setUid(json.getInt("uid"));
				payorder.setAmount(json.getInt("amount"));
				payorder.setCurrencyCode(json.getString("currencyCode"));
				payorder.setCtID(json.getString("ctID"));
				payorder.setAppID(json.getString("appID"));
				payorder.setCreateTime(json.getLong("createTime"));
				payorder.setStatus(json.getInt("status"));
				payorder.setPaymentID(json.getString("paymentID"));
				payorder.setUnionpayTn(json.getString("unionpayTn"));
				payorder.setRealAmount(json.getInt("realAmount"));
			} else {
				payorder = null;
			}
		} catch (JSONException e) {
			payorder = null;
			LogUtils.i("sdk解析json异常");
			e.printStackTrace();
		}
		return payorder;
	}

	/**
	 * 
	 * @param string
	 * @return
	 */
	public static PayOrder getPayOrderPaypalPay(String string) {
		// Same flow as the pay-order parsers, with paypalString as the last required key.
		PayOrder payorder = new PayOrder();
		try {
			if (null != checkJson(string)) {
				String data = checkJson(string).getString("data");
				JSONObject json = new JSONObject(data);
				payorder.setId(json.getString("id"));
				payorder.setUid(json.getInt("uid"));
				payorder.setCtOrderID(json.getString("ctOrderID"));
				payorder.setCtOrderName(json.getString("ctOrderName"));
				payorder.setCtOrderBody(json.getString("ctOrderBody"));
				payorder.setAmount(json.getInt("amount"));
				payorder.setCurrencyCode(json.getString("currencyCode"));
				payorder.setPaymentID(json.getString("paymentID"));
				payorder.setCtID(json.getString("ctID"));
				payorder.setAppID(json.getString("appID"));
				payorder.setCreateTime(json.getLong("createTime"));
				payorder.setStatus(json.getInt("status"));
				payorder.setPaypalString(json.getString("paypalString"));
			} else {
				payorder = null;
			}
		} catch (JSONException e) {
			payorder = null;
			LogUtils.i("sdk解析json异常");
			e.printStackTrace();
		}
		return payorder;
	}

	/**
	 * 
	 * @param string
	 * @return
	 */
	public static PayOrder getPayOrderWallet(String string) {
		// Same flow as the pay-order parsers, with payOrderID as the last required key.
		PayOrder payorder = new PayOrder();
		try {
			if (null != checkJson(string)) {
				String data = checkJson(string).getString("data");
				JSONObject json = new JSONObject(data);
				payorder.setId(json.getString("id"));
				payorder.setUid(json.getInt("uid"));
				payorder.setCtOrderID(json.getString("ctOrderID"));
				payorder.setCtOrderName(json.getString("ctOrderName"));
				payorder.setCtOrderBody(json.getString("ctOrderBody"));
				payorder.setAmount(json.getInt("amount"));
				payorder.setCurrencyCode(json.getString("currencyCode"));
				payorder.setPaymentID(json.getString("paymentID"));
				payorder.setCtID(json.getString("ctID"));
				payorder.setAppID(json.getString("appID"));
				payorder.setCreateTime(json.getLong("createTime"));
				payorder.setStatus(json.getInt("status"));
				payorder.setPayOrderID(json.getString("payOrderID"));
			} else {
				payorder = null;
			}
		} catch (JSONException e) {
			payorder = null;
			LogUtils.i("sdk解析json异常");
			e.printStackTrace();
		}
		return payorder;
	}

	/**
	 * 返回paytype的列表
	 * @param string
	 * @return
	 */
	public static List<PayType> getPayType(String string) {
		// Empty input returns null rather than an empty list, while a successful reply with
		// "data": [] yields an empty list, so both outcomes must be handled.
		List<PayType> payTypes = null;
		if (!StringUtils.isEmpty(string)) {
			payTypes = new ArrayList<PayType>();
			PayType payType;
			try {
				// A rejected reply returns null straight from inside the try and discards the list
				// created above.
				JSONObject json = checkJson(string);
				if (json == null) {
					return null;
				}
				// Unlike the other parsers, this one reads "data" directly as an array instead of
				// as a string to parse again.
				JSONArray jsonarray = json.getJSONArray("data");
				for (int i = 0; i < jsonarray.length(); i++) {
					// Each element is cast to JSONObject, so the array is expected to hold
					// objects. The server key "name" is stored as the payment field.
					JSONObject jsonobj = (JSONObject) jsonarray.get(i);
					payType = new PayType();
					payType.setId(jsonobj.getString("id"));
					payType.setPayment(jsonobj.getString("name"));
					payTypes.add(payType);
				}
			} catch (JSONException e) {
				// A missing id or name in any element drops the entries already collected and
				// returns null.
				payTypes = null;
				LogUtils.i("sdk解析json异常");
				e.printStackTrace();
			}
		}
		return payTypes;
	}

	/**
	 * 获取uc用户信息
	 * userid 和 account
	 * 
	 * @param string
	 * @return
	 */
	public static UCUser getUcLoginData(String string) {
		// Reads the "userInfo" key rather than "data". Both userid and account must be present,
		// because the user is returned only after both are set.
		UCUser user = new UCUser();

		try {
			if (null != checkJson(string)) {
				String userInfo = checkJson(string).getString("userInfo");
				JSONObject json = new JSONObject(userInfo);
				user.setUserid(json.getString("userid"));
				user.setAccount(json.getString("account"));
			} else {
				user = null;
			}
		} catch (JSONException e) {
			user = null;
			LogUtils.i("sdk解析json异常");
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 获取钱包
	 * 
	 * @param string
	 * @return
	 */
	public static PayWallet getWallet(String string) {
		// The wallet payload needs id, uid, amount, currencyCode, createTime and status, and with
		// any one of them missing the wallet is null.
		PayWallet payWallet = new PayWallet();
		try {
			if (null != checkJson(string)) {
				String data = checkJson(string).getString("data");
				JSONObject json = new JSONObject(data);
				payWallet.setId(json.getString("id"));
				payWallet.setUid(json.getInt("uid"));
				payWallet.setAmount(json.getInt("amount"));
				payWallet.setCurrencyCode(json.getString("currencyCode"));
				payWallet.setCreateTime(json.getLong("createTime"));
				payWallet.setStatus(json.getInt("status"));
			} else {
				payWallet = null;
			}
		} catch (JSONException e) {
			payWallet = null;
			LogUtils.i("sdk解析json异常");
			e.printStackTrace();
		}
		return payWallet;
	}

	/**
	 * 查询支付订单记录
	 * 
	 * @param string
	 * @return
	 */
	public static PayRecordList searchPayRecords(String string) {
		// The paging reply nests twice. The top-level "data" string parses to an object holding
		// the paging counters, and that object has its own "data" array of records.
		PayRecordList payRecordList = new PayRecordList();
		try {
			if (null != checkJson(string)) {
				String data = checkJson(string).getString("data");
				JSONObject json = new JSONObject(data);

				// All nine paging keys are required, including the two booleans, and one missing
				// key makes the whole list null.
				payRecordList.setCurPage(json.getInt("curPage"));
				payRecordList.setCurCount(json.getInt("curCount"));
				payRecordList.setTotalPage(json.getInt("totalPage"));
				payRecordList.setTotalCount(json.getInt("totalCount"));
				payRecordList.setCountOfPage(json.getInt("countOfPage"));
				payRecordList.setFrom(json.getInt("from"));
				payRecordList.setTo(json.getInt("to"));
				payRecordList.setHasNext(json.getBoolean("hasNext"));
				payRecordList.setHasPrevious(json.getBoolean("hasPrevious"));

				JSONArray jsondataarray = json.getJSONArray("data");
				// The list is attached only after every record parses, so an empty record array
				// still gives a non-null list with zero records, while one bad record nulls
				// everything.
				List<PayRecord> payRecords = new ArrayList<PayRecord>();
				PayRecord payRecord;
				for (int i = 0; i < jsondataarray.length(); i++) {
					JSONObject jsondata = (JSONObject) jsondataarray.get(i);
					payRecord = new PayRecord();
					// List entries take ctID from the "ctID" key, whereas searchSinglePayRecord
					// fills the same field from "ctOrderID".
					payRecord.setCtID(jsondata.getString("ctID"));
					payRecord.setPaymentId(jsondata.getString("paymentID"));
					payRecord.setUid(jsondata.getInt("uid"));
					payRecord.setStatus(jsondata.getInt("status"));
					payRecord.setCreateTime(jsondata.getLong("createTime"));
					payRecord.setCurrencyCode(jsondata
							.getString("currencyCode"));
					payRecord.setAmount(jsondata.getInt("amount"));
					payRecord.setId(jsondata.getString("id"));
					payRecord.setAppID(jsondata.getString("appID"));
					payRecord.setCtOrderBody(jsondata.getString("ctOrderBody"));
					payRecord.setCtOrderName(jsondata.getString("ctOrderName"));
					payRecords.add(payRecord);
				}
				payRecordList.setData(payRecords);
			} else {
				payRecordList = null;
			}
		} catch (JSONException e) {
			payRecordList = null;
			LogUtils.i("sdk解析json异常");
			e.printStackTrace();
		}
		return payRecordList;

	}

	/**
	 * 查询充值订单记录
	 * 
	 * @param string
	 * @return
	 */
	public static PayRecordList searchRechargeRecords(String string) {
		// Uses the same two-level paging layout as searchPayRecords. Recharge records omit the
		// order name and body keys and require realAmount instead.
		PayRecordList payRecordList = new PayRecordList();
		try {
			if (null != checkJson(string)) {
				String data = checkJson(string).getString("data");
				JSONObject json = new JSONObject(data);

				payRecordList.setCurPage(json.getInt("curPage"));
				payRecordList.setCurCount(json.getInt("curCount"));
				payRecordList.setTotalPage(json.getInt("totalPage"));
				payRecordList.setTotalCount(json.getInt("totalCount"));
				payRecordList.setCountOfPage(json.getInt("countOfPage"));
				payRecordList.setFrom(json.getInt("from"));
				payRecordList.setTo(json.getInt("to"));
				payRecordList.setHasNext(json.getBoolean("hasNext"));
				payRecordList.setHasPrevious(json.getBoolean("hasPrevious"));

				JSONArray jsondataarray = json.getJSONArray("data");
				List<PayRecord> payRecords = new ArrayList<PayRecord>();
				PayRecord payRecord;
				for (int i = 0; i < jsondataarray.length(); i++) {
					JSONObject jsondata = (JSONObject) jsondataarray.get(i);
					payRecord = new PayRecord();
					payRecord.setId(jsondata.getString("id"));
					payRecord.setUid(jsondata.getInt("uid"));
					payRecord.setAmount(jsondata.getInt("amount"));
					payRecord.setCurrencyCode(jsondata
							.getString("currencyCode"));
					payRecord.setStatus(jsondata.getInt("status"));
					payRecord.setCreateTime(jsondata.getLong("createTime"));
					payRecord.setPaymentId(jsondata.getString("paymentID"));
					payRecord.setRealAmount(jsondata.getInt("realAmount"));
					payRecord.setAppID(jsondata.getString("appID"));
					payRecord.setCtID(jsondata.getString("ctID"));
					payRecords.add(payRecord);
				}
				payRecordList.setData(payRecords);
			} else {
				payRecordList = null;
			}
		} catch (JSONException e) {
			payRecordList = null;
			LogUtils.i("sdk解析json异常");
			e.printStackTrace();
		}
		return payRecordList;

	}

	/**
	 * 查询支付记录
	 * 
	 * @param string
	 * @return
	 */
	public static PayRecord searchSinglePayRecord(String string) {

		// Returns one record or null under the same all-or-nothing rule as the list parsers, and
		// reads no paging fields.
		PayRecord payRecord = new PayRecord();
		try {
			if (null != checkJson(string)) {
				String data = checkJson(string).getString("data");
				JSONObject json = new JSONObject(data);

				// In this reply the ctID field is filled from the "ctOrderID" key, not from
				// "ctID".
				payRecord.setCtID(json.getString("ctOrderID"));
				payRecord.setPaymentId(json.getString("paymentID"));
				payRecord.setUid(json.getInt("uid"));
				payRecord.setStatus(json.getInt("status"));
				payRecord.setCreateTime(json.getLong("createTime"));
				payRecord.setCurrencyCode(json.getString("currencyCode"));
				payRecord.setAmount(json.getInt("amount"));
				payRecord.setId(json.getString("id"));
				payRecord.setAppID(json.getString("appID"));
				payRecord.setCtOrderBody(json.getString("ctOrderBody"));
				payRecord.setCtOrderName(json.getString("ctOrderName"));

			} else {
				payRecord = null;
			}
		} catch (JSONException e) {
			payRecord = null;
			LogUtils.i("sdk解析json异常");
			e.printStackTrace();
		}
		return payRecord;

	}

	/**
	 * 查询充值订单记录
	 * 
	 * @param string
	 * @return
	 */
	public static PayRecord searchSingleRechargeRecord(String string) {

		// Recharge variant of the single-record parser: it reads "ctID" for ctID, requires
		// realAmount and has no order name or body keys.
		PayRecord payRecord = new PayRecord();
		try {
			if (null != checkJson(string)) {
				String data = checkJson(string).getString("data");
				JSONObject json = new JSONObject(data);

				payRecord.setCtID(json.getString("ctID"));
				payRecord.setId(json.getString("id"));
				payRecord.setUid(json.getInt("uid"));
				payRecord.setAmount(json.getInt("amount"));
				payRecord.setCurrencyCode(json.getString("currencyCode"));
				payRecord.setStatus(json.getInt("status"));
				payRecord.setCreateTime(json.getLong("createTime"));
				payRecord.setPaymentId(json.getString("paymentID"));
				payRecord.setRealAmount(json.getInt("realAmount"));
				payRecord.setAppID(json.getString("appID"));
				payRecord.setCtID(json.getString("ctID"));
			} else {
				payRecord = null;
			}
		} catch (JSONException e) {
			payRecord = null;
			LogUtils.i("sdk解析json异常");
			e.printStackTrace();
		}
		return payRecord;

	}

}
