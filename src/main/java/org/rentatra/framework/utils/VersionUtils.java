/*
 * Compares dotted numeric version strings, reads the running package's version name and code, and
 * decides whether a guide tied to a preference key should show. isNew pads both strings to the
 * same number of integer parts through fix and compares them part by part from the left. needGuide
 * passes the version code stored in default shared preferences and the current one to isNew.
 * Whenever it returns true, it writes the current code back.
 */
package org.rentatra.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class VersionUtils {
    /**
     * if newVersionCode > oldVersionCode, true.<br>
     * if newVersionCode == oldVersionCode, false<br>
     * if newVersionCode < oldVersionCode, false<br>
     *
     * @param oldVersionCode
     * @param newVersionCode
     * @return
     */
    public static boolean isNew(String oldVersionCode, String newVersionCode) {
        boolean result = false;
        // Equal strings return false without parsing. Otherwise every part must parse as an int,
        // so an empty or non-numeric part, as in "1..2", makes Integer.valueOf throw
        // NumberFormatException.
        if (!oldVersionCode.equals(newVersionCode)) {
            String[] oldC = oldVersionCode.split("\\.");
            String[] newC = newVersionCode.split("\\.");
            int num;
            // The longer part count is used so that fix pads the shorter version with zeros. For
            // example, old "1.2" and new "1.2.1" become [1,2,0] and [1,2,1], and the third part
            // makes the result true.
            if (newC.length > oldC.length)
                num = newC.length;
            else
                num = oldC.length;
            int[] oldI = fix(oldC, num);
            int[] newI = fix(newC, num);

            // The first differing part decides. If every part matches after padding, as with "1.0"
            // against "1", result stays false.
            for (int i = 0; i < num; i++) {
                if (newI[i] > oldI[i]) {
                    result = true;
                    break;
                } else if (newI[i] < oldI[i]) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Parses each part into an array of length num. Slots past oriS.length keep the int default 0,
     * which is the padding isNew relies on. num must be at least oriS.length or the loop runs past
     * the array.
     */
    private static int[] fix(String[] oriS, int num) {
        int[] newS = new int[num];
        for (int i = 0; i < oriS.length; i++) {
            newS[i] = Integer.valueOf(oriS[i]);
        }
        return newS;
    }

    /**
     * 得到版本号
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Stays empty when the package lookup throws NameNotFoundException.
        String str = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            str = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 得到版本号
     *
     * @param context
     * @param showBuild
     * @return
     */
    public static String getVersionName(Context context, boolean showBuild) {
        String str = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            // For example, versionName 1.2 and versionCode 5 give "Version: 1.2  Build:5" when
            // showBuild is true.
            if (showBuild)
                str = "Version: " + packageInfo.versionName + "  Build:" + packageInfo.versionCode;
            else
                str = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 有的时候需要做一些软件升级之后的特定引导。<br>
     * 用此方法检测，是否在一定的版本区间内<br>
     * <p/>
     * 此方法一般在Activity 或者 Fragment 的onCreate()方法内使用
     *
     * @param context Activity
     * @define 自定义的key
     */
    public static boolean needGuide(Context context, String key, boolean once) {
        boolean result = false;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        PackageManager packageManager = context.getPackageManager();
        // Kept if the lookup fails, and still counts as newer than the default stored "0".
        String current = "1";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            current = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // version_code holds the code written by the last call that returned true. On first run
        // the default "0" makes isNew true for any current code above 0.
        String lastVersion = pref.getString("version_code", "0");
        //当用户主动清除这个开关时，无论版本是否大此升级
        if (isNew(lastVersion, current) || pref.getBoolean(key, true)) {
            pref.edit().putString("version_code", current).commit();
            // Only this branch writes the key false. With once false and no earlier false flag,
            // the method returns true on every call.
            if (once) {
                //once,表示在当前版本区间内只出现一次
                pref.edit().putBoolean(key, false).commit();
            }
            result = true;
        }
        return result;
    }

    /**
     * 清除某个版本的引导
     *
     * @param context
     * @param key
     */
    public static void cleanGuide(Context context, String key) {
        // Once the key is removed, needGuide reads its default true, so the guide shows again on
        // the next call.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().remove(key).commit();
    }
}
