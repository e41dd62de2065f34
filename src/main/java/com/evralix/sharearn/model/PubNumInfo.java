/*
 * Carries one account entry as a Serializable value: an id, a name, a summary, two URL strings and
 * three int reward amounts, each read and written through a matching getter and setter. Setters
 * store values as given, without checks. The ints start at 0 and the strings at null until they
 * are set.
 */
package com.evralix.sharearn.model;

import java.io.Serializable;

/**
 * @details 微信公众号
 */
public class PubNumInfo implements Serializable {
	/**
	 * The id is left out of toString below, so two entries that differ only by id print the same.
	 */
	private int id;
    private String name;
	private String summary;
	private String url_head;
	private String url_code;

	// 关注指定公号能获取到的奖励
	private int common_amount; // 普通公众号奖励
	private int gold_amount;  // 金牌公众号奖励
	private int diamond_amount; // 钻石公众号奖励
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getUrl_head() {
		return url_head;
	}

	public void setUrl_head(String url_head) {
		this.url_head = url_head;
	}

	public String getUrl_code() {
		return url_code;
	}

	public void setUrl_code(String url_code) {
		this.url_code = url_code;
	}

	public int getCommon_amount() {
		return common_amount;
	}

	public void setCommon_amount(int common_amount) {
		this.common_amount = common_amount;
	}

	public int getGold_amount() {
		return gold_amount;
	}

	public void setGold_amount(int gold_amount) {
		this.gold_amount = gold_amount;
	}

	public int getDiamond_amount() {
		return diamond_amount;
	}

	public void setDiamond_amount(int diamond_amount) {
		this.diamond_amount = diamond_amount;
	}

	/**
	 * Builds a debug string field by field. A null string prints as the word null inside the
	 * quotes, for example name='null'.
	 */
	@Override
	public String toString() {
		return "PubNumInfo{" +
				"name='" + name + '\'' +
				", summary='" + summary + '\'' +
				", url_head='" + url_head + '\'' +
				", url_code='" + url_code + '\'' +
				", common_amount=" + common_amount +
				", gold_amount=" + gold_amount +
				", diamond_amount=" + diamond_amount +
				'}';
	}
}
