/*
 * Declares an empty class with no fields or methods to call.
 */
package com.jalmedor.peipei.utils;

public class TextUtils {
}
