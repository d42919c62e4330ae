/*
 * Holds one work in a list as strings. Most fields are read-only, but praises, ispraises and
 * pravicy have setters. Code that holds the item can change those three in place, and anything
 * displaying the same object sees the new values.
 */
package com.jalmedor.peipei.moudle.follow.bean;

/**
 * A work in a list of works (follows, related, an author's own); pravicy "0" is public.
 */
public class FollowWorks {
    private String did;
    private String uid;
    private String nickname;
    private String avatar;
    private String title;
    private String description;
    private String coverimg;
    private String filename;
    private String createtime;
    private String playcount;
    private String praises;
    private String ispraises;
    private String pravicy;

    public String getDid() {
        return did;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public String getFilename() {
        return filename;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getPlaycount() {
        return playcount;
    }

    public String getPraises() {
        return praises;
    }

    /**
     * praises is a count stored as text, so a change needs parsing and formatting back, e.g. "12"
     * becomes 13 and is stored as "13".
     */
    public void setPraises(String praises) {
        this.praises = praises;
    }

    public String getIspraises() {
        return ispraises;
    }

    /**
     * The flag and the count are separate fields, so setting one leaves the other unchanged;
     * update both together.
     */
    public void setIspraises(String ispraises) {
        this.ispraises = ispraises;
    }

    public String getPravicy() {
        return pravicy;
    }

    /**
     * Any value is stored as given; only "0" means public.
     */
    public void setPravicy(String pravicy) {
        this.pravicy = pravicy;
    }
}
