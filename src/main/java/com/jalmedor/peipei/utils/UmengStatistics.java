/*
 * Forwards page start and end plus resume and pause events to MobclickAgent for a named page. The
 * context is static, so each new instance replaces it for every instance.
 */
package com.jalmedor.peipei.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengStatistics {
	
     public static Context context;
	
	public UmengStatistics(Context mContext){
		this.context = mContext;
	}
	
	public void onResumeStatistics(String clazz){
		MobclickAgent.onPageStart(clazz);
		// onResume and onPause must be called in pairs from the same page for the time between
		// them to be counted.
		MobclickAgent.onResume(context); // 统计时长
	}
	
  public void onPauseStatistics(String clazz){
		MobclickAgent.onPageEnd(clazz);
	    MobclickAgent.onPause(context);
	}

}
