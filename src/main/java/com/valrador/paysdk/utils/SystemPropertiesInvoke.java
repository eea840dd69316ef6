package com.valrador.paysdk.utils;

import java.lang.reflect.Method;

/**
 * 通过反射读取系统属性（android.os.SystemProperties 不是公开接口）
 */
public class SystemPropertiesInvoke {
	/**
	 * 读取属性 key，取不到或为空时返回 def
	 */
	public static String get(String key, String def) {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			String value = (String) get.invoke(null, key, def);
			return StringUtils.isEmpty(value) ? def : value;
		} catch (Exception e) {
			LogUtils.e("read system property " + key + " failed: " + e);
			return def;
		}
	}
}
