package com.jalmedor.peipei.moudle.dubbing.bean;

/**
 * A dubbing material as the material lists send it; zip and duration (whole seconds) come with
 * material/info.
 */
public class Dubbing {
    private String mid;
    private String title;
    private String coverimg;
    private String keyword;
    private String zip;
    /**
     * duration is whole seconds as text. zip and duration stay null in list replies and come only
     * with material/info.
     */
    private String duration;

    public String getMid() {
        return mid;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getZip() {
        return zip;
    }

    public String getDuration() {
        return duration;
    }
}
