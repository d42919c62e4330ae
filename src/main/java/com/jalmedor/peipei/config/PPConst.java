/*
 * Holds fixed app constants: host strings, a monitor switch set to false, an assets folder name
 * and a source tag.
 */
package com.jalmedor.peipei.config;

public class PPConst {
    public static final String HOST_NAME = "http://www.app-host.example";
    public static final boolean IS_FROM_MONITOR = false;
    public static final String PP_KEY = "www.app-host.example";
    public static final String ASSETS_DEFAULT_AVATAR_FOLDER = "default_avatar";
    public static final String SOURCE_CHECK_LOGIN = "source_check_login";
}
