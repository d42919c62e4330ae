package com.jalmedor.peipei.moudle.message.bean;

/**
 * A message as message/alllist sends it: who (uid, nickname, avatar) did what (type) to the signed-in
 * user's work (did, coverimg_d, status_d, pravicy) or material (mid, coverimg_m, status_m); isread is
 * "0" or "1".
 */
public class Message {
    /**
     * No setters: marking a message read does not change this object.
     */
    private String id;
    private String uid;
    private String nickname;
    private String avatar;
    /**
     * A message concerns either a work (the _d fields and pravicy) or a material (the _m fields).
     */
    private String type;
    private String text;
    private String createtime;
    private String isread;
    private String did;
    private String coverimg_d;
    private String status_d;
    private String pravicy;
    private String mid;
    private String coverimg_m;
    private String status_m;

    public String getId() {
        return id;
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

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getIsread() {
        return isread;
    }

    public String getDid() {
        return did;
    }

    public String getCoverimg_d() {
        return coverimg_d;
    }

    public String getStatus_d() {
        return status_d;
    }

    public String getPravicy() {
        return pravicy;
    }

    public String getMid() {
        return mid;
    }

    public String getCoverimg_m() {
        return coverimg_m;
    }

    public String getStatus_m() {
        return status_m;
    }
}
