/*
 * Static helpers used across the SDK: money conversion between yuan and fen, device and locale
 * lookups, random and order-id strings, manifest meta-data reads, text masking and a small
 * map-to-JSON writer, plus builders for standard and custom dialogs. The only state they share is
 * two static fields, the TelephonyManager and the quit dialog, and each call that sets one of them
 * overwrites it.
 */
package com.valrador.paysdk.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import com.valrador.paysdk.view.QuitDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 常用方法工具
 */
public class CommonUtils {
	static QuitDialog quitDilog;
	/**
	 * Multiplies by 100 with BigDecimal, so 12 becomes "1200"; a null amount throws
	 * NullPointerException on unboxing.
	 */
	public static String changeY2F(final Long amount) {
		return BigDecimal.valueOf(amount).multiply(new BigDecimal(100))
				.toString();
	}

	/**
	 * Accepts only an optional minus sign followed by digits, then divides by 100: "150" gives
	 * "1.5" and "-5" gives "-0.05". Any other text throws.
	 */
	public static String changeF2Y(final String amount) throws Exception {
		if (Pattern.matches(CURRENCY_FEN_REGEX, amount)) {
			return BigDecimal.valueOf(Long.valueOf(amount)).divide(new BigDecimal(100))
					.toString();
		} else {
			throw new Exception("金额格式有误");
		}
	}

	
	/**
	 * 以分为单位的金额格式
	 */
	public final static String CURRENCY_FEN_REGEX = "\\-?[0-9]+";

	/**
	 * 取IMEI
	 * 
	 * @param context
	 * @return
	 */
	public static String getImei(final Context context) {

		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 取IMSI
	 * 
	 * @param context
	 * @return
	 */
	public static String getImsi(final Context context) {

		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();

	}

	private static TelephonyManager tm;

	// 生成随机字符串
	public static String RandomString(final int length) // length表示生成字符串的长度
	{
		// Picks each character independently from 62 letters and digits; a length of 0 or less
		// returns an empty string.
		final Random random = new Random();
		final String base = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			final int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}

		return sb.toString();
	}

	/**
	 * 获取手机语言
	 * 
	 * @return
	 */
	public static String getLanguage() {
		// 获取手机国家
		final String strCountry = Locale.getDefault().getCountry();
		// 获取手机语言
		final String strLanguage = Locale.getDefault().getLanguage();
		// Joins language and country with an underscore, as in "zh_CN"; with no country the result
		// ends in "_".
		return strLanguage + "_" + strCountry;

	}

	/**
	 * 显示模态输入对话框
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            提示
	 * @param title
	 *            对话框标题
	 * @param positiveDo
	 *            选 择
	 * @param negativeDo
	 *            取 消
	 * @param listener
	 *            监听函数
	 */
	public static void showInfoDialog(final Context context,
			final String message, final String title, final String positiveDo,
			final String negativeDo,
			final DialogInterface.OnClickListener listener) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// With no listener the positive button gets a no-op one, so either button just closes the
		// dialog.
		builder.setPositiveButton(positiveDo, listener == null ? new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
			}
		} : listener);
		builder.setNegativeButton(negativeDo, null);
		builder.show();
	}

	public static ProgressDialog createProgressDialog(final Context context,
			final String msg) {
		final ProgressDialog progDialog = new ProgressDialog(context);
		progDialog.setMessage(msg);
		progDialog.setCancelable(false);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		return progDialog;
	}

	/**
	 * 根据ID获取对应字符串
	 */
	public static String getStringByID(final Context con, final int id) {
		return con.getResources().getString(id);
	}

	@SuppressLint("SimpleDateFormat")
	public static String convert(final long millions) {
		final String dateStr = "yyyy-MM-dd HH:mm:ss";
		final SimpleDateFormat df = new SimpleDateFormat(dateStr);
		return df.format(new Date(millions));
	}

	/**
	 * Takes 10 characters of MMddHHmmss followed by the decimal text of a random int, which may
	 * carry a minus sign, and cuts the result to 15 characters. With the time text T, T +
	 * "-1234567890" gives T + "-1234".
	 */
	public static String getctOrderID() {
		final SimpleDateFormat df = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		final String month = df.format(new Date());
		final Random rand = new Random();
		final int num = rand.nextInt();
		String ctOrderID = month + num;
		ctOrderID = ctOrderID.substring(0, 15);
		return ctOrderID;
	}

	/**
	 * 产品密码生成规则
	 */
	public static String productPsd(final String imei) {
		// Keeps the first 27 characters of the MD5Util.MD5 result.
		String md5 = MD5Util.MD5(imei);

		md5 = md5.substring(0, 27);

		return md5;
	}

	/**
	 * 手机号码中间四位打码
	 * 
	 * @return
	 */
	public static String decodeTel(final String tel) {
		String strResult = null;
		// Replaces the characters at indices 3 to 6 with ****, so "12345678901" becomes
		// "123****8901". tel needs at least 7 characters or substring throws.
		final String start = tel.substring(3, 7);// 截取手机号码第4到7位
		strResult = tel.substring(0, 3) + "****" + tel.substring(7);
		return strResult;
	}

	/**
	 * 判断是否是BOX设备
	 * 
	 * @return
	 */
	public static boolean isBox() {
		final String temp = SystemPropertiesInvoke.get("ro.serialno", "未获得");
		LogUtils.d("isbox" + temp.charAt(1));
		// True only when the second character of ro.serialno, or of the fallback text, is 'B'.
		return "B".equals(temp.charAt(1) + "");
	}

	/**
	 * 判断是否全为数字
	 */
	public static boolean isEmail(String str) {

		// The pattern also matches the empty string, so "" returns true, as does "0123".
		return Pattern.matches("^[0-9]*$", str);

	}

	/** Whether the app is a debuggable build; only such a build pays in the test environment. */
	public static boolean isDebuggable(final Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * Reads a string from this package's manifest meta-data. Returns null when the package lookup
	 * fails, when there is no meta-data bundle or when the key is absent.
	 */
	public static String getMetaData(final Context context, final String key) {
		ApplicationInfo appInfo;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			final Bundle bundle = (appInfo != null) ? appInfo.metaData : null;
			return (bundle != null) ? bundle.getString(key) : null;
		} catch (final PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Same lookup as getMetaData but for ints. 0 stands for every failure, and Bundle.getInt also
	 * yields 0 for a missing key.
	 */
	public static int getMetaDataInt(final Context context, final String key) {
		ApplicationInfo appInfo;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			final Bundle bundle = (appInfo != null) ? appInfo.metaData : null;
			return (bundle != null) ? bundle.getInt(key) : 0;
		} catch (final PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
	
	
	/**
	 * 显示退出对话框(有标题)
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            对话框标题
	 * @param e
	 *            确定按钮监听函数
	 */
	public static void showQuitDialog(final Context context,final String title,final View.OnClickListener e) {

		// The dialog is kept in a static field. The cancel listener dismisses whatever that field
		// holds when it is clicked, which is the dialog from the latest call.
		quitDilog = new QuitDialog(context);
		quitDilog.setCanceledOnTouchOutside(false);
		quitDilog.getTv_dialog_tittle().setText(title);// 设置title

		quitDilog.setOnPositiveListener(e);
		quitDilog.setOnNegativeListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				quitDilog.dismiss();
				
			}
		});
		quitDilog.show();
		
	}
	
	
	/** Map转换成Json的字符串 */
	public static String simpleMapToJsonStr(final Map<String, String> map) {
		// A null or empty map gives the text null rather than {}.
		if ((map == null) || map.isEmpty()) {
			return "null";
		}
		String jsonStr = "{";
		for (final Object key : map.keySet()) {
			// Keys and values go in unescaped as quoted strings, so {a=1} gives {"a":"1"}; the
			// trailing comma is cut after the loop.
			jsonStr += "\"" + key + "\":\"" + map.get(key) + "\",";
		}
		jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
		jsonStr += "}";
		return jsonStr;
	}

	/**
	 * 对金额的处理，分转元
	 * 
	 * @param money
	 * @return
	 */
	public static String moneyFenToYuan(String money) {

		// Only non-empty text without a dot is changed, by putting a dot two places from the end:
		// "5" gives "0.05", "12" gives "0.12" and "1234" gives "12.34". Anything else is returned
		// as is.
		if (!StringUtils.isEmpty(money) && money.indexOf(".") <= -1) {
			if (money.length() == 1) {
				money = "0.0" + money;
			} else if (money.length() == 2) {
				money = "0." + money;
			} else {
				money = money.substring(0, money.length() - 2) + "." + money.substring(money.length() - 2);
			}
		}

		return money;
	}
	
	/**
	 * 对金额的处理，元转分(四舍五入)
	 * 
	 * @param money
	 * @return
	 */
	public static String moneyYuanToFenByRound(String money) {

		// Works digit by digit on the text and rounds on the third decimal only. "12" gives
		// "1200", "12.3" gives "1230", "12.345" gives "1235", and "12.995" carries into the yuan
		// to give "1300". Parts that are not digits make Integer.parseInt throw
		// NumberFormatException.
		if (!StringUtils.isEmpty(money)){
			int tem_yuan_integer_to_fen = 0;																	// 金额元的整数部分转为分的整数部分
			int tem_yuan_unit_to_fen = 0;																		// 金额元的小数点后第一位的数字
			int tem_yuan_ten_to_fen = 0;																		// 金额元的小数点后第二位的数字
			
			if(-1 == money.indexOf(".")){
				tem_yuan_integer_to_fen = Integer.parseInt(money) * 100;
				money = tem_yuan_integer_to_fen + "";
			}else{
				tem_yuan_integer_to_fen = Integer.parseInt(money.substring(0,money.indexOf(".")))*100;			
				String temYuan = money.substring(money.indexOf(".")+1);
				if(temYuan.length() == 1){
					tem_yuan_unit_to_fen = Integer.parseInt(temYuan)*10;
					money = (tem_yuan_integer_to_fen+tem_yuan_unit_to_fen)+"";
				}else{
					tem_yuan_unit_to_fen = Integer.parseInt(temYuan.substring(0,1));
					tem_yuan_ten_to_fen = Integer.parseInt(temYuan.substring(1,2));
					if(temYuan.length()<=2 || Integer.parseInt(temYuan.substring(2,3)) < 5){					
						
					}else{
						if(tem_yuan_ten_to_fen == 9){
							tem_yuan_ten_to_fen = 0;
							if(tem_yuan_unit_to_fen==9){
								tem_yuan_integer_to_fen += 100;
								tem_yuan_unit_to_fen = 0;
							}else{
								tem_yuan_unit_to_fen++;
							}
						}else{
							tem_yuan_ten_to_fen++;
						}						
					}
					if(0 == tem_yuan_unit_to_fen){
						money = (tem_yuan_integer_to_fen+tem_yuan_ten_to_fen)+"";
					}else{
						money = (tem_yuan_integer_to_fen + tem_yuan_unit_to_fen*10 + tem_yuan_ten_to_fen) + "";
					}
				}
			}			
		}	
		return money;
	}
}
