/*
 * Holds one user's view of a product round and has no parcel support. It carries the same
 * identity, open-result and portion fields as the product bean, plus the user's own codes and a
 * block of owner and delivery details. The constructor sets the identity fields. Separate setters
 * fill the open result, the user's codes, the portion counts, the owner data and the delivery
 * data, in any order. Each group keeps its defaults until its setter runs.
 */
package com.evralix.sharearn.model;

public class YyscUserOrderBean {
	private int mGoodsId;
	/**
	 * Most string fields start as empty strings rather than null, so their getters return ""
	 * before a setter runs. The exceptions are mUrlDetail, mOwnerProvince and mOwnerCity, which
	 * start null. The constructor or any setter can still store null over these defaults.
	 */
	private String mGoodsName = "";
	private String mUrlImg = "";
	private String mUrlDetail;
	private int mGoodsRoundId;
	private int mRound;
	private int mStatus;
    private long mOpenTime;
	private String mLuckyCode = "";
	private int mPortionTotal;
	private int mPortionMinimal;
	private int mPortionDefault;
	private int mPortionStep;
	private int mPortionSold;

 private  String mMyLuckyCodes = "";
 private String mOwnerOpenId = "";
 private String mOwnerName = "";
 private String mOwnerHead = "";
 private String mOwnerCodes = "";
 private int mOwnerPortion;
 private int mOwnerDeliveryStatus;
 private String mOwnerDeliveryName = "";
 private String mOwnerDeliveryMobile = "";
 private String  mOwnerDeliveryAddr = "";
 private String  mOwnerDeliveryComment = "";
 private int mOwnerGender;
 private  String mOwnerProvince;
 private  String mOwnerCity;
 
	public YyscUserOrderBean() {
	}


	/**
	 * Overwrites the empty defaults of the name and image URL with the arguments as given. Open,
	 * portion, owner and delivery data are set later by their own setters.
	 */
	public YyscUserOrderBean(int id, String mGoodsName, String mUrlImg,
			String mUrlDetail, int mGoodsRoundId, int mRound, int mStatus) {
		super();
		this.mGoodsId = id;
		this.mGoodsRoundId = mGoodsRoundId;
		this.mRound = mRound;
		this.mGoodsName = mGoodsName;
		this.mStatus = mStatus;
		this.mUrlImg = mUrlImg;
		this.mUrlDetail = mUrlDetail;
	}
	
	/**
	 * Sets the lucky code and open time together, replacing the "" and 0 defaults.
	 */
	public void setOpenInfor(String lucky_code, long open_time) {
		this.mLuckyCode = lucky_code;
		this.mOpenTime = open_time;
	}

	/**
	 * Stores the user's codes as one string, without parsing.
	 */
	public void setMyLuckyCodes(String luckycodes) {
		this.mMyLuckyCodes = luckycodes;
	}

	public String getmMyLuckyCodes() {
		return this.mMyLuckyCodes;
	}

	/**
	 * Performs the same five-count update as in the product bean, with no range checks.
	 */
	public void setSellingInfor(int portion_total, int portion_minimal, int portion_default, 
			int portion_step, int portion_sold) {
		this.mPortionTotal = portion_total;
		this.mPortionMinimal = portion_minimal;
		this.mPortionDefault = portion_default;
		this.mPortionStep = portion_step;
		this.mPortionSold = portion_sold;
	}

	/**
	 * Replaces all eight owner fields at once, including gender as an int, even if some arguments
	 * are null.
	 */
	public void setOwnerInfor(String owner_openid, String owner_name, int owner_gender, String owner_head, String owner_province, String owner_city, String owner_codes, int owner_portion) {
      this.mOwnerOpenId = owner_openid;
	  this.mOwnerName = owner_name;
	  this.mOwnerGender = owner_gender;
	  this.mOwnerHead = owner_head;
	  this.mOwnerProvince = owner_province;
	  this.mOwnerCity = owner_city;
	  this.mOwnerCodes = owner_codes;
	  this.mOwnerPortion = owner_portion;
	}
	
	/**
	 * Replaces the five delivery fields together. A null argument overrides the empty-string
	 * default.
	 */
	public void setOwnerDeliveryInfor(int delivery_status, String delivery_name, String delivery_mobile, String delivery_addr, String delivery_comment) {
      this.mOwnerDeliveryStatus = delivery_status;
      this.mOwnerDeliveryName = delivery_name;
      this.mOwnerDeliveryMobile = delivery_mobile;
      this.mOwnerDeliveryAddr = delivery_addr;
      this.mOwnerDeliveryComment = delivery_comment;
	}

	public int getmGoodsId() {
		return mGoodsId;
	}


	public String getmGoodsName() {
		return mGoodsName;
	}


	public String getmUrlImg() {
		return mUrlImg;
	}


	public String getmUrlDetail() {
		return mUrlDetail;
	}


	public int getmGoodsRoundId() {
		return mGoodsRoundId;
	}


	public int getmRound() {
		return mRound;
	}


	public int getmStatus() {
		return mStatus;
	}

	public long getmOpenTime() {
		return mOpenTime;
	}

	public String getmLuckyCode() {
		return mLuckyCode;
	}


	public int getmPortionTotal() {
		return mPortionTotal;
	}


	public int getmPortionMinimal() {
		return mPortionMinimal;
	}


	public int getmPortionDefault() {
		return mPortionDefault;
	}


	public int getmPortionStep() {
		return mPortionStep;
	}


	public int getmPortionSold() {
		return mPortionSold;
	}

	/**
	 * Owner getters return whatever setOwnerInfor stored, or the field defaults if it never ran.
	 */
	public String getmOwnerOpenId () {
		return this.mOwnerOpenId;
	}

	public String getmOwnerName () {
		return this.mOwnerName;
	}

	public String getmOwnerHead () {
		return this.mOwnerHead;
	}

	public String getmOwnerCodes () {
		return this.mOwnerCodes;
	}

	public int getmOwnerPortion () {
		return this.mOwnerPortion;
	}

	public int getmOwnerDeliveryStatus () {
		return this.mOwnerDeliveryStatus;
	}

	public String getmOwnerDeliveryName () {
		return this.mOwnerDeliveryName;
	}

	public String getmOwnerDeliveryMobile () {
		return this.mOwnerDeliveryMobile;
	}

	public String getmOwnerDeliveryAddr () {
		return this.mOwnerDeliveryAddr;
	}
	
	public String getmOwnerDeliveryComment () {
	   return this.mOwnerDeliveryComment;
	}

	public int getmOwnerGender () {
		return this.mOwnerGender;
	}

	public String getmOwnerProvince () {
		return this.mOwnerProvince;
	}

	public String getmOwnerCity () {
		return this.mOwnerCity;
	}
}
