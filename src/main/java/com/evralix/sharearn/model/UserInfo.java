/*
 * Holds one user's balance, vip value, name, two head-image URL strings and an open-id string in a
 * mutable bean. The paired getters and setters store values without checks. The ints start at 0
 * and the strings at null, and toString exposes every field for logging.
 */
package com.evralix.sharearn.model;

public class UserInfo {
	private int balance_nb;
	private int vip;
	private String user_name;
	// 高清头像
	private String url_head_h; 
	private String url_head;
	private String wx_open_id;
	
	public int getBalance_nb() {
		return balance_nb;
	}
	public void setBalance_nb(int balance_nb) {
		this.balance_nb = balance_nb;
	}
	public int getVip() {
		return vip;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUrl_head_h() {
		return url_head_h;
	}
	public void setUrl_head_h(String url_head_h) {
		this.url_head_h = url_head_h;
	}
	public String getUrl_head() {
		return url_head;
	}
	public void setUrl_head(String url_head) {
		this.url_head = url_head;
	}
	public String getWx_open_id() {
		return wx_open_id;
	}
	public void setWx_open_id(String wx_open_id) {
		this.wx_open_id = wx_open_id;
	}
	/**
	 * String fields are wrapped in quotes, so a null one shows as url_head='null' rather than
	 * being omitted.
	 */
	@Override
	public String toString() {
		return "UserInfo{" +
				"balance_nb=" + balance_nb +
				", vip=" + vip +
				", user_name='" + user_name + '\'' +
				", url_head_h='" + url_head_h + '\'' +
				", url_head='" + url_head + '\'' +
				", wx_open_id='" + wx_open_id + '\'' +
				'}';
	}
}
