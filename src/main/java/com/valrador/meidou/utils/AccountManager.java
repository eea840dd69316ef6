/*
 * Keeps the signed-in account and the anonymous account as static objects parsed from JSON strings
 * stored in CameraPrefs under "account" and "anonymous". Each save, load or merge also writes that
 * object's token to TokenStore, so TokenStore holds the token of whichever account was written or
 * loaded last. The getters read from prefs at most once per process, guarded by the two loaded
 * flags. getCurrentAccount prefers the signed-in account and falls back to the anonymous one.
 */
package com.valrador.meidou.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.valrador.mdcommon.util.TokenStore;
import com.valrador.meidou.domain.Account;
import com.valrador.meidou.domain.AnonymousAccount;
import com.valrador.meidou.domain.BaseAccount;
import com.valrador.meidou.domain.UserInfo;

public class AccountManager {

	private static Account account = null;
	private static AnonymousAccount anonymousAccount = null;
	private static Gson gson = new Gson();
	/**
	 * Each flag is set before prefs are read, so a missing entry is not looked up again later;
	 * clearAccount leaves accountLoaded true, so later getAccount calls return null without
	 * re-reading.
	 */
	private static boolean accountLoaded = false;
	private static boolean anonymousAccountLoaded = false;
    public static UserInfo userInfo;

	/**
	 * The raw JSON is stored before parsing, so the pref holds the text exactly as given.
	 * accountLoaded is not set here, so if no load has run yet, the first getAccount re-parses the
	 * pref and replaces this object.
	 */
	public static Account saveAccount(Context context, String jsonString) {
		CameraPrefs.putString(context, "account", jsonString);
		account = gson.fromJson(jsonString, Account.class);
		TokenStore.saveToken(context, account.getToken());
		return account;
	}

	public static void loadAccount(Context context) {
		if (!accountLoaded) {
			accountLoaded = true;
			String jsonString = CameraPrefs.getString(context,"account");
			if (jsonString != null) {
				account = gson.fromJson(jsonString, Account.class);
				TokenStore.saveToken(context, account.getToken());
			}
		}
	}

	/**
	 * 用用户信息更新本地账户并保存
	 */
	public static void updateAccountInfo(Context context, UserInfo userinfo){
		// Reads the field directly rather than calling getAccount, so nothing is copied or saved
		// when the account has not been loaded or saved yet in this process.
		if (account != null) {
			account.setAvatarUrl(userinfo.getAvatarUrl());
			account.setNickName(userinfo.getNickName());
			account.setGender(userinfo.getGender());
			account.setSignature(userinfo.getSignature());
			account.setPhoneNumber(userinfo.getPhoneNumber());
			account.setFollowCount(userinfo.getFollowCount());
			account.setGiftFree(userinfo.getGiftFree());
			account.setIsPerformer(userinfo.isIsPerformer());
			account.setLevel(userinfo.getLevel());
			account.setMoney(userinfo.getMoney());
			account.setVerifiedMode(userinfo.getVerifiedMode());
			account.setVerifiedMessage(userinfo.getVerifiedMessage());
			persistAccount(context);
		}
	}

	public static AnonymousAccount saveAnonymousAccount(Context context,	String jsonString) {
		CameraPrefs.putString(context, "anonymous", jsonString);
		anonymousAccount = gson.fromJson(jsonString, AnonymousAccount.class);
		TokenStore.saveToken(context, anonymousAccount.getToken());
		return anonymousAccount;
	}

	public static void loadAnonymousAccount(Context context) {
		if (!anonymousAccountLoaded) {
			anonymousAccountLoaded = true;
			String jsonString = CameraPrefs.getString(context,"anonymous");
			if (jsonString != null) {
				anonymousAccount = gson.fromJson(jsonString,AnonymousAccount.class);
				TokenStore.saveToken(context, anonymousAccount.getToken());
			}
		}
	}

	/**
	 * Requires a non-null account; it serializes the current in-memory object, so setter changes
	 * reach the pref only when this runs.
	 */
	public static void persistAccount(Context context) {
		CameraPrefs.putString(context, "account",gson.toJson(account));
		TokenStore.saveToken(context, account.getToken());
	}

	public static void mergeLoginAccount(Context context,String jsonString) {
		// The response is parsed as an AnonymousAccount in both branches; a signed-in account
		// takes only its token and usersig.
		AnonymousAccount aa = gson.fromJson(jsonString, AnonymousAccount.class);
		if (isLoggedIn(context)) {
			account.setToken(aa.getToken());
			account.setUsersig(aa.getUsersig());
			CameraPrefs.putString(context, "account",	gson.toJson(account));
			TokenStore.saveToken(context, account.getToken());
		} else {
			CameraPrefs.putString(context, "anonymous",jsonString);
			anonymousAccount = aa;
			TokenStore.saveToken(context, anonymousAccount.getToken());
		}
	}

	/**
	 * Only the signed-in account is removed; the anonymous account and TokenStore are left as they
	 * are, so TokenStore keeps the old token until the next save or load.
	 */
	public static void clearAccount(Context context) {
		CameraPrefs.remove(context, "account");
		account = null;
	}

	public static boolean isLoggedIn(Context context) {
		return getAccount(context) != null;
	}

	public static Account getAccount(Context context) {
		loadAccount(context);
		return account;
	}

	public static AnonymousAccount getAnonymousAccount(Context context) {
		loadAnonymousAccount(context);
		return anonymousAccount;
	}

	/**
	 * Short-circuits, so the anonymous account is loaded only when no signed-in account exists;
	 * that load also writes the anonymous token to TokenStore.
	 */
	public static boolean hasAnyAccount(Context context) {
		return getAccount(context) != null || getAnonymousAccount(context) != null;
	}

	public static BaseAccount getCurrentAccount(Context context) {
		return isLoggedIn(context) ? getAccount(context)
				: getAnonymousAccount(context);
	}

}
