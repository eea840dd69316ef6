package com.valrador.paysdk.utils;

import android.content.Context;

import com.valrador.paysdk.PayConnect;

import java.lang.reflect.Field;

/**
 * 按名字查找资源 id（SDK 不直接引用宿主应用的 R）。
 * 类型为空时按名字在 id、layout、string 等各类资源中查找。
 */
public class MResource {
	private static final String[] KINDS = { "id", "layout", "string", "drawable", "style", "anim", "color" };

	/**
	 * 在 PayConnect.getInstance 记下的应用包名的 R 中查找，找不到返回 0
	 */
	public static int getIdByName(String kind, String name) {
		String pkg = PayConnect.inPackageName;
		if (pkg == null && PayConnect.myActivity != null) {
			pkg = PayConnect.myActivity.getPackageName();
		}
		if (pkg == null) {
			LogUtils.e("MResource: no package for " + kind + "/" + name);
			return 0;
		}
		for (String k : kinds(kind)) {
			try {
				Class<?> r = Class.forName(pkg + ".R$" + k);
				Field f = r.getField(name);
				return f.getInt(null);
			} catch (ClassNotFoundException e) {
				// 没有这一类资源
			} catch (NoSuchFieldException e) {
				// 这一类里没有这个名字
			} catch (IllegalAccessException e) {
				LogUtils.e("MResource: " + e);
			}
		}
		LogUtils.e("MResource: no resource " + kind + "/" + name);
		return 0;
	}

	/**
	 * 在 context 所属应用的资源中查找，找不到返回 0
	 */
	public static int getIdByName(Context context, String kind, String name) {
		for (String k : kinds(kind)) {
			int id = context.getResources().getIdentifier(name, k, context.getPackageName());
			if (id != 0) {
				return id;
			}
		}
		LogUtils.e("MResource: no resource " + kind + "/" + name);
		return 0;
	}

	private static String[] kinds(String kind) {
		return StringUtils.isEmpty(kind) ? KINDS : new String[] { kind };
	}
}
