/*
 * Holds four fields of a Weibo user profile reply as strings: id, screen name, avatar URL and
 * gender, keeping the reply's underscore names.
 */
package com.jalmedor.peipei.moudle.loginandregister.bean;

/**
 * Weibo users/show reply.
 */
public class SinaUserBean {
    private String id;
    private String screen_name;
    private String profile_image_url;
    private String gender;

    public String getId() {
        return id;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getGender() {
        return gender;
    }
}
