package com.jalmedor.peipei.moudle.hot.bean;

/**
 * One of the author's other works shown under a playing work.
 */
public class HotWorks {
    /**
     * Only id and cover: enough to draw a thumbnail and open the work.
     */
    private String did;
    private String coverimg;

    public String getDid() {
        return did;
    }

    public String getCoverimg() {
        return coverimg;
    }
}
