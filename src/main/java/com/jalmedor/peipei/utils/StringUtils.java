/*
 * Turns raw profile fields into display text. It splits a comma list into tags, supplies a
 * placeholder slogan, and maps numeric codes for relationship status and star sign to Chinese
 * labels. All methods are static and keep no state. The two code-mapping methods pass their input
 * through STextUtils and then parse the result with Integer.valueOf.
 */
package com.jalmedor.peipei.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.rentatra.framework.utils.STextUtils;

public class StringUtils {

	public static boolean isEmpty(String str){
		if(str == null || str.equals("")){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * StringTokenizer skips empty tokens and does not trim, so "a,,b" gives [a, b] and "a, b"
	 * gives [a, " b"]; a null argument makes the tokenizer constructor throw.
	 */
	public static List<String> getTagsFromString(String stringTags){
		List<String> tags = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(stringTags, ",");
		while(st.hasMoreTokens()){
			String token = st.nextToken();
			tags.add(token);
		}
		return tags;
	}
	
	public static String getSlogan(String slogan){
		String str  = STextUtils.getStrWithNoEmpty(slogan);
		// An empty cleaned slogan is replaced by a fixed placeholder sentence, so callers always
		// get text to show.
		if(str.equals("")){
			str = "这家伙很懒，什么也没留下=。=";
		}
		return str;
	}
	
	public static String getEmotion(String str){
		String emotion = "未填写";
		int value = Integer.valueOf(STextUtils.getNumWithNoEmpty(str));
		// Code 0 means single and 1 means not single; any other number keeps the not-filled-in
		// label set above.
		if(value == 0){
			emotion = "单身";
		}else if(value == 1){
			emotion = "非单身";
		}
		return emotion;
	}
	
	public static String getConstellation(String num){
		String constellation = "";
		switch (Integer.valueOf(STextUtils.getNumWithNoEmpty(num))) {
		case 1:
			constellation = "白羊座";
			break;
		case 2:
			constellation = "金牛座";
			break;
		case 3:
			constellation = "双子座";
			break;
		case 4:
			constellation = "巨蟹座";
			break;
		case 5:
			constellation = "狮子座";
			break;
		case 6:
			constellation = "处女座";
			break;
		case 7:
			constellation = "天秤座";
			break;
		case 8:
			constellation = "天蝎座";
			break;
		case 9:
			constellation = "射手座";
			break;
		case 10:
			constellation = "摩羯座";
			break;
		case 11:
			constellation = "水瓶座";
			break;
		case 12:
			constellation = "双鱼座";
			break;

		// Any number outside 1 to 12, including 0, shows the not-filled-in label.
		default:
			constellation = "未填写";
			break;
		}
		return constellation;
	}
	
}
