/*
 * Holds one work as the play screen needs it. It carries the ids of the work (did), its material
 * (mid) and author (uid), its text, media file and cover, and its praise and follow state. It also
 * has privacy, status and a list of the author's other works. All values are read-only strings.
 */
package com.jalmedor.peipei.moudle.hot.bean;

import java.util.List;

/**
 * A work as the play screen shows it, with the author's other works in list.
 */
public class HotDetail {
    private String did;
    private String mid;
    private String uid;
    private String title;
    private String nickname;
    private String avatar;
    private String filename;
    private String createtime;
    private String coverimg;
    private String description;
    private String praises;
    /**
     * praises is a count as text and ispraises a flag as text; unlike the list item types, neither
     * has a setter here.
     */
    private String ispraises;
    private String isfollow;
    private String pravicy;
    private String status;
    /**
     * Stays null unless the object's filler sets it, so check for null before iterating.
     */
    private List<HotWorks> list;

    public String getDid() {
        return did;
    }

    public String getMid() {
        return mid;
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFilename() {
        return filename;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public String getDescription() {
        return description;
    }

    public String getPraises() {
        return praises;
    }

    public String getIspraises() {
        return ispraises;
    }

    /**
     * The field is isfollow, but its getter is spelled getIsFollow with a capital F.
     */
    public String getIsFollow() {
        return isfollow;
    }

    public String getPravicy() {
        return pravicy;
    }

    public String getStatus() {
        return status;
    }

    public List<HotWorks> getList() {
        return list;
    }
}
