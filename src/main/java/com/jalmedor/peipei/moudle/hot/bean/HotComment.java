/*
 * Holds one comment on a work as strings. Only the praise count and the viewer's praise flag can
 * change after the object is built.
 */
package com.jalmedor.peipei.moudle.hot.bean;

/**
 * A comment on a work; ispraises is "1" when the viewer has praised it.
 */
public class HotComment {
    private String id;
    private String nickname;
    private String text;
    private String avatar;
    private String praises;
    private String ispraises;
    private String createtime;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getText() {
        return text;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPraises() {
        return praises;
    }

    /**
     * The count is text, so changing it means parsing and writing back: "4" plus one is stored as
     * "5".
     */
    public void setPraises(String praises) {
        this.praises = praises;
    }

    public String ispraises() {
        return ispraises;
    }

    /**
     * Setting the flag does not touch praises; keep the two in step.
     */
    public void setIspraises(String ispraises) {
        this.ispraises = ispraises;
    }

    public String getCreatetime() {
        return createtime;
    }
}
