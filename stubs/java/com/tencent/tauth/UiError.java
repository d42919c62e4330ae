// Stand-in for the QQ connect SDK on this host.
package com.tencent.tauth;

/** A failed QQ call; the stand-in never fails. */
public class UiError {
}
