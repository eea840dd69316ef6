package com.valrador.paysdk.pay.method.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝客户端返回的结果串，形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private static final Pattern KEY = Pattern.compile("(resultStatus|memo|result)=\\{");
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		Matcher m = KEY.matcher(rawResult);
		String key = null;
		int valueStart = 0;
		while (m.find()) {
			if (key != null) {
				put(key, rawResult.substring(valueStart, m.start()));
			}
			key = m.group(1);
			valueStart = m.end();
		}
		if (key != null) {
			put(key, rawResult.substring(valueStart));
		}
	}

	/** 去掉值末尾的 "}" 或 "};" */
	private void put(String key, String raw) {
		String value = raw.replaceFirst("\\};?$", "");
		if ("resultStatus".equals(key)) {
			resultStatus = value;
		} else if ("result".equals(key)) {
			result = value;
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
