package com.jalmedor.peipei.moudle.dubbing.bean;

import java.util.List;

/**
 * A material's details. material/info fills the counts and the collect flag (collect, total,
 * iscollect, mid, uid); material/extra fills the rest, with the uploader and the works dubbed on
 * it (list). Counts are text.
 */
public class DubbingDetail {
    /**
     * Each reply fills only its own fields, so one object holds one reply's half and the other
     * fields stay null.
     */
    private String mid;
    private String uid;
    /**
     * Counts and flags are text; parse them before any arithmetic.
     */
    private String collect;
    private String total;
    private String iscollect;
    private String title;
    private String keyword;
    private String lrc;
    private String filename;
    private String duration;
    private String status;
    private String avatar;
    private String nickname;
    private String isfollow;
    /**
     * Null when only material/info filled this object.
     */
    private List<DubbingWorks> list;

    public String getMid() {
        return mid;
    }

    public String getUid() {
        return uid;
    }

    public String getCollect() {
        return collect;
    }

    public String getTotal() {
        return total;
    }

    public String getIscollect() {
        return iscollect;
    }

    public String getTitle() {
        return title;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLrc() {
        return lrc;
    }

    public String getFilename() {
        return filename;
    }

    public String getDuration() {
        return duration;
    }

    public String getStatus() {
        return status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public List<DubbingWorks> getList() {
        return list;
    }
}
