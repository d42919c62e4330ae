package com.jalmedor.peipei;

/**
 * The extras JSON of a push: type "1".."3" messages, "4" a web page (url), "5" a special (dss).
 */
public class PushBean {
    /**
     * These are read-only: only getters expose them, and nothing in this class sets them.
     */
    private String type;
    private String url;
    private String dss;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getDss() {
        return dss;
    }
}
