package com.jalmedor.peipei.moudle.hot.bean;

/**
 * A work in a grid (hot list, a special's works, an upload's answer).
 */
public class Hot {
    /**
     * did names the work and mid its material. This one shape serves the hot list, a special's
     * works and an upload's answer.
     */
    private String did;
    private String mid;
    private String coverimg;
    private String title;
    private String nickname;

    public String getDid() {
        return did;
    }

    public String getMid() {
        return mid;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }
}
