/*
 * Holds one banner's fields as read-only strings. category is text, so callers compare it with
 * strings such as "0", not with numbers.
 */
package com.jalmedor.peipei.moudle.dubbing.bean;

/**
 * A banner: category 0 web page (link), 1 material, 2 work, 3 special (id).
 */
public class AdBean {
    private String id;
    private String title;
    private String image;
    private String link;
    private String category;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getCategory() {
        return category;
    }
}
