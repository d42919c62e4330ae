/*
 * Turns raw numbers into display strings: a distance string into kilometres and a count into a
 * shortened form.
 */
package com.jalmedor.peipei.utils;

import java.text.DecimalFormat;

public class ComputationUtil {

    /**
     * Unparseable input counts as 0 and gives "0.00km". Below 1000000 two decimals are kept, e.g.
     * "2500" gives "2.50km"; from there on one is kept, e.g. "1500000" gives "1500.0km".
     */
    public static String getFormatDistance(String distance) {
        double dL = 0;
        try {
            dL = Double.valueOf(distance);
        } catch (NumberFormatException e) {
        }

        String s = "";
        if (dL < 1000000) {
            DecimalFormat df = new DecimalFormat("0.00");
            s = df.format(dL / 1000) + "km";
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            s = df.format(dL / 1000) + "km";
        }

        return s;
    }

    /**
     * Zero or a negative count gives "0", and 999 is shown as is. 1500 gives "1.50k", and 25000 is
     * divided by 10000 to give "2.50" plus the suffix.
     */
    public static String getFormatCommentNums(int nums) {
        String s = "";
        if (nums <= 0) {
            s = "0";
        } else if (nums > 0 && nums < 1000) {
            s = nums + "";
        } else if (nums < 10000) {
            DecimalFormat df = new DecimalFormat("0.00");
            s = df.format(nums / 1000d) + "k";
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            s = df.format(nums / 10000d) + "万";
        }

        return s;
    }

}
