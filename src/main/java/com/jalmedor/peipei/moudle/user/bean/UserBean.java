/*
 * Holds one user as strings. Every field has a getter and a setter, so the object can be built
 * empty and filled, or edited in place. Counts and flags are text too, so any arithmetic on them
 * needs parsing and formatting back.
 */
package com.jalmedor.peipei.moudle.user.bean;

/**
 * A user as the server sends it; uid "0" is the guest.
 */
public class UserBean {
    /**
     * Compare with equals, not ==, when checking for the guest value "0".
     */
    private String uid;
    private String nickname;
    private String mobile;
    private String gender;
    private String avatar;
    private String description;
    private String createtime;
    /**
     * follow, fans, material, dubbing and mcollect are counts as text; e.g. fans "9" plus one must
     * be stored as "10".
     */
    private String follow;
    private String fans;
    private String material;
    private String dubbing;
    private String mcollect;
    private String isfollow;

    public String getUid() {
        return uid;
    }

    /**
     * Changing uid alone clears nothing: setting the guest "0" leaves the previous nickname,
     * avatar and counts in place until they are set too.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getDubbing() {
        return dubbing;
    }

    public void setDubbing(String dubbing) {
        this.dubbing = dubbing;
    }

    public String getMcollect() {
        return mcollect;
    }

    public void setMcollect(String mcollect) {
        this.mcollect = mcollect;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }
}
