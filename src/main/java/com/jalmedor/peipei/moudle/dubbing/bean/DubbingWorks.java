package com.jalmedor.peipei.moudle.dubbing.bean;

/**
 * A work dubbed on a material, as listed under the material's details.
 */
public class DubbingWorks {
    /**
     * No setters: a listed work does not change here after parsing.
     */
    private String did;
    private String title;
    private String avatar;
    private String nickname;
    /**
     * praises is a count sent as text.
     */
    private String praises;

    public String getDid() {
        return did;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPraises() {
        return praises;
    }
}
