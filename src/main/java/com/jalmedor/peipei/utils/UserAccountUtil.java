/*
 * Keeps the current user in a static UserBean, where uid "0" marks a guest, and mirrors its fields
 * to SharePrefenceUitl storage. cacheUserInfo writes a bean to storage and then calls fillAccount,
 * which reads the fields back into the static account. destoryAccount resets the account to a
 * guest and clears storage. checkAuth tests the in-memory account, while getUserId and isLogin
 * read storage directly, so the two can disagree until fillAccount has run.
 */
package com.jalmedor.peipei.utils;

import android.content.Context;
import android.content.Intent;

import com.jalmedor.peipei.moudle.loginandregister.ui.LoginActivity;
import com.jalmedor.peipei.moudle.user.bean.UserBean;

public class UserAccountUtil {
	/**
	 * Shared by every caller in the process; it stays null until getAccount or a successful
	 * fillAccount creates it.
	 */
	private static UserBean account;


	/**
	 * Lazily creates a guest account, so callers never see null and a fresh process counts as
	 * logged out.
	 */
	public static UserBean getAccount() {
		if (account == null) {
			account = new UserBean();
			account.setUid("0");
		}
		return account;
	}
	public static void fillAccount(Context context) {
		SharePrefenceUitl sharePrefenceUitl = SharePrefenceUitl.getInstance(context);
		// A missing value reads as "" (SharePrefenceUitl.get), so a missing uid meets the guest test
		// below.
		String uid =  String.valueOf(sharePrefenceUitl.get("uid"));
		String nickname =  String.valueOf(sharePrefenceUitl.get("nickname"));
		String mobile =  String.valueOf(sharePrefenceUitl.get("mobile"));
		String gender =  String.valueOf(sharePrefenceUitl.get("gender"));
		String avatar =  String.valueOf(sharePrefenceUitl.get("avatar"));
		String description =  String.valueOf(sharePrefenceUitl.get("description"));
		String createtime =  String.valueOf(sharePrefenceUitl.get("createtime"));
		String follow =  String.valueOf(sharePrefenceUitl.get("follow"));
		String fans =  String.valueOf(sharePrefenceUitl.get("fans"));
		String material =  String.valueOf(sharePrefenceUitl.get("material"));
		String dubbing =  String.valueOf(sharePrefenceUitl.get("dubbing"));
		String mcollect =  String.valueOf(sharePrefenceUitl.get("mcollect"));
		// A stored uid of "0" or "" returns early, leaving the in-memory account as it was, which
		// is null or whatever user it held before.
		if (uid == null || "0".equals(uid) || "".equals(uid)) {
			return;
		} else {
			if (account == null) {
				account = new UserBean();
			}
			account.setUid(uid);
			account.setNickname(nickname);
			account.setMobile(mobile);
			account.setGender(gender);
			account.setAvatar(avatar);
			account.setDescription(description);
			account.setCreatetime(createtime);
			account.setFollow(follow);
			account.setFans(fans);
			account.setMaterial(material);
			account.setMcollect(mcollect);
			account.setDubbing(dubbing);
		}
	}
	/**
	 * Writes all twelve fields under fixed keys, and fillAccount must then reload them. If the
	 * bean's uid is "0" or empty, fillAccount returns early and the in-memory account keeps its
	 * previous values.
	 */
	public static void cacheUserInfo(Context context, UserBean userBean) {
		SharePrefenceUitl sharePrefenceUitl = SharePrefenceUitl.getInstance(context);
		String uid = userBean.getUid();
		String nickname = userBean.getNickname();
		String mobile = userBean.getMobile();
		String gender = userBean.getGender();
		String avatar = userBean.getAvatar();
		String description = userBean.getDescription();
		String createtime = userBean.getCreatetime();
		String follow = userBean.getFollow();
		String fans = userBean.getFans();
		String material = userBean.getMaterial();
		String dubbing = userBean.getDubbing();
		String mcollect = userBean.getMcollect();
		
		
		sharePrefenceUitl.save("uid", uid);
		sharePrefenceUitl.save("nickname", nickname);
		sharePrefenceUitl.save("mobile", mobile);
		sharePrefenceUitl.save("gender", gender);
		sharePrefenceUitl.save("avatar", avatar);
		sharePrefenceUitl.save("description", description);
		sharePrefenceUitl.save("createtime", createtime);
		sharePrefenceUitl.save("follow", follow);
		sharePrefenceUitl.save("fans", fans);
		sharePrefenceUitl.save("material", material);
		sharePrefenceUitl.save("dubbing", dubbing);
		sharePrefenceUitl.save("mcollect", mcollect);
		// 重新获取account保证account中的值和sp一致
		fillAccount(context);
	}


	/**
	 * Reads only the in-memory account, so after a restart it returns false until fillAccount or
	 * cacheUserInfo loads a stored uid.
	 */
	public static boolean checkAuth() {
		if ("0".equals(getAccount().getUid())) {
			return false;
		}
		return true;
	}

	/**
	 * 销毁账户数据 同时带回游客账户数据
	 * @param context
	 */
	public static void destoryAccount(Context context) {
		// A guest account is left alone, so storage is only cleared when a real uid was loaded in
		// memory.
		if (!getAccount().getUid().equals("0")) {
			account = new UserBean();
			account.setUid("0");
			SharePrefenceUitl prefenceUitl = SharePrefenceUitl
					.getInstance(context);
			prefenceUitl.clearUser();
		}
	}

	/**
	 * Reads storage rather than the cached account and reports both a missing value and an empty
	 * string as guest "0".
	 */
	public static String getUserId(Context context){
		SharePrefenceUitl sharePrefenceUitl = SharePrefenceUitl.getInstance(context);
		Object obj = sharePrefenceUitl.get("uid");
		String uid = "0";
		if (obj == null) {
			uid = "0";
		} else {
			uid = String.valueOf(obj);
			if("".equals(uid)){
				uid = "0";
			}
	    }
		return uid;
	}
	
	public static boolean isLogin(Context mContext) {
		String uid = getUserId(mContext);
		if (uid.equals("0")) {
			return false;
		}
		return true;
	}
	
	/**
	 * Tags the launch with source "source_check_login" so the login screen can tell it was opened
	 * by a login check.
	 */
	public static void jumpToLoginPage(Context mContext){
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		intent.putExtra("source", "source_check_login");
		mContext.startActivity(intent);
	}
}
