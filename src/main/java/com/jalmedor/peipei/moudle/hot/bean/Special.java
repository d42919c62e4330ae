package com.jalmedor.peipei.moudle.hot.bean;

import java.util.List;

/**
 * A special: a titled set of works put together by a user; createtime in seconds.
 */
public class Special {
    /**
     * The special's works, in the same Hot shape the grids use.
     */
    private List<Hot> list;
    private String uid;
    private String nickname;
    private String avatar;
    private String title;
    private String desc;
    /**
     * createtime is seconds as text; multiply by 1000 for Java's millisecond times.
     */
    private String createtime;

    public List<Hot> getList() {
        return list;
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

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreatetime() {
        return createtime;
    }
}
