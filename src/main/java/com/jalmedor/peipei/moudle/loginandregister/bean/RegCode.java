/*
 * Data holder for the fields the user API returns for code requests. The password-reset screens
 * read mobile and forgetpwcode from the forgetpwcode reply, and avatar from the confirmresetcode
 * reply. Each field stays null until its setter is called.
 */
package com.jalmedor.peipei.moudle.loginandregister.bean;

public class RegCode {
	private String regcode;
	private String mobile;
	private String avatar;
	private String image;
	private String imageid;
	/**
	 * Filled from the server reply; the code screen compares the user's entry against this value.
	 */
	private String forgetpwcode;
	public String getImageid() {
		return imageid;
	}
	public void setImageid(String imageid) {
		this.imageid = imageid;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getForgetpwcode() {
		return forgetpwcode;
	}
	public void setForgetpwcode(String forgetpwcode) {
		this.forgetpwcode = forgetpwcode;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getRegcode() {
		return regcode;
	}
	public void setRegcode(String regcode) {
		this.regcode = regcode;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
}
