package com.jalmedor.peipei.moudle.dubbing.bean;

/**
 * A material tag: its title, image and id.
 */
public class Tag {
    /**
     * tid identifies the tag; title and image are for display only.
     */
    private String tid;
    private String title;
    private String image;

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
