package com.jalmedor.peipei.moudle.setting.bean;

/**
 * A user's five push switches as the server sends them: "1" on, "0" off.
 */
public class PushType {
    /**
     * The flags are text, so compare them with "1" rather than treat them as booleans.
     */
    private String flag1;
    private String flag2;
    private String flag3;
    private String flag4;
    private String flag5;

    public String getFlag1() {
        return flag1;
    }

    public String getFlag2() {
        return flag2;
    }

    public String getFlag3() {
        return flag3;
    }

    public String getFlag4() {
        return flag4;
    }

    public String getFlag5() {
        return flag5;
    }
}
