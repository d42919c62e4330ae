package com.jalmedor.peipei.moudle.user.bean;

/**
 * A user's dubbing as a user's list shows it: cover image and description.
 */
public class Dubbing {
    /**
     * Only cover and description. The Dubbing in dubbing.bean is a material, not this.
     */
    private String coverimg;
    private String description;

    public String getCoverimg() {
        return coverimg;
    }

    public String getDescription() {
        return description;
    }
}
