/*
 * Static text helpers: regex checks for phone and e-mail, an MD5 hex digest, and substitutes for
 * null text.
 */
package org.rentatra.framework.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * Text checks (phone, e-mail), MD5, and null-safe text.
 */
public class STextUtils {
    /**
     * A 1, then a digit from 3 to 9, then nine more digits, 11 in all; a number with a +86 prefix
     * or with 10 digits fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** A mainland mobile number: 11 digits starting with 13..19. */
    public static boolean checkPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** MD5 of the UTF-8 text as 32 lower-case hex digits. */
    public static String to32MD5(String text) {
        try {
            // A null text throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask gives 0..255 and %02x pads to two digits, so 10 becomes "0a" and the
                // result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static String getStrWithNoEmpty(String str) {
        return str == null ? "" : str;
    }

    /** null or "" reads as "0". */
    public static String getNumWithNoEmpty(String str) {
        return str == null || str.length() == 0 ? "0" : str;
    }
}
