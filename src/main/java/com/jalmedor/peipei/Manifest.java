/*
 * Holds one custom permission name as a compile-time constant.
 */
package com.jalmedor.peipei;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.jalmedor.peipei.permission.JPUSH_MESSAGE";
  }
}
