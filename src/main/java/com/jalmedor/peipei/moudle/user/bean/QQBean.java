/*
 * Holds strings read from the QQ SDK's JSON, with sign-in fields (token, expiry, openid) and
 * profile fields (nickname, gender, avatar URL) in one type. Fields absent from a reply stay null.
 */
package com.jalmedor.peipei.moudle.user.bean;

/**
 * QQ sign-in reply and QQ user info, read from the QQ SDK's JSON.
 */
public class QQBean {
    private String access_token;
    /**
     * Kept as text, so convert it to a number before any time arithmetic.
     */
    private String expires_in;
    private String openid;
    private String nickname;
    private String gender;
    private String figureurl;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getFigureurl() {
        return figureurl;
    }
}
