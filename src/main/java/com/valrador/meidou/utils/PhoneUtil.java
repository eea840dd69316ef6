package com.valrador.meidou.utils;

import java.util.regex.Pattern;

/**
 * Form checks for the phone number and password fields, the display form of a phone number, and
 * the length of nicknames and signatures as the input limits count it.
 */
public class PhoneUtil {
	/**
	 * A mainland mobile number: 11 digits starting with 13x to 19x.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * 6 to 20 digits, letters or common (printable ASCII) characters, no spaces.
	 */
	private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,20}$");

	public static boolean isValidPhoneNumber(String phoneNumber) {
		return phoneNumber != null && PHONE.matcher(phoneNumber).matches();
	}

	public static boolean isValidPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	/**
	 * 13800000001 shows as "138 0000 0001"; any other form is returned as it is.
	 */
	public static String formatPhoneNumber(String phoneNumber) {
		if (!isValidPhoneNumber(phoneNumber)) {
			return phoneNumber;
		}
		return phoneNumber.substring(0, 3) + " " + phoneNumber.substring(3, 7) + " " + phoneNumber.substring(7);
	}

	/**
	 * A Chinese (or any non-ASCII) character counts 1, an ASCII character half, rounded: "美豆" is 2,
	 * "abc" is 2.
	 */
	public static long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int ch = c.charAt(i);
			if (ch > 0 && ch < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	/**
	 * The same count as calculateLength, so the trimming limit and the counter agree.
	 */
	public static int getStringLength(String s) {
		return (int) calculateLength(s);
	}
}
