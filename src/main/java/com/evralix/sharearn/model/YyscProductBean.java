/*
 * Describes one product round (ids, name, image and detail URLs, a status and five portion counts)
 * and moves it across Android components as a Parcelable. The constructor sets the identity and
 * display fields, and setSellingInfor fills the portion counts afterwards. The parcel writes and
 * reads twelve values in one fixed order, so a copy keeps both groups.
 */
package com.evralix.sharearn.model;

import android.os.Parcel;
import android.os.Parcelable;

public class YyscProductBean implements Parcelable {
	private int mGoodsId;
	private String mGoodsName;
	private String mUrlImg;
	private String mUrlDetail;
	private int mGoodsRoundId;
	private int mRound;
	private int mStatus;
    private long mOpenTime;
	private String mLuckyCode;
	private int mPortionTotal;
	private int mPortionMinimal;
	private int mPortionDefault;
	private int mPortionStep;
	private int mPortionSold;
	
	/**
	 * Used by CREATOR, which assigns the private fields directly. Until then every field is 0 or
	 * null.
	 */
	public YyscProductBean() {
	}


	/**
	 * Sets only the identity and display fields. The portion counts stay 0 until setSellingInfor
	 * runs, so call it before parcelling if those counts matter.
	 */
	public YyscProductBean(int id, String mGoodsName, String mUrlImg,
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
	 * Replaces all five portion counts at once, as given. It does not check that sold stays within
	 * total or that the step is positive.
	 */
	public void setSellingInfor(int portion_total, int portion_minimal, int portion_default, 
			int portion_step, int portion_sold) {
		this.mPortionTotal = portion_total;
		this.mPortionMinimal = portion_minimal;
		this.mPortionDefault = portion_default;
		this.mPortionStep = portion_step;
		this.mPortionSold = portion_sold;
	}


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is one int, three strings, then eight ints. CREATOR must read the same types
		// in the same sequence, or values shift into the wrong fields.
		dest.writeInt(this.mGoodsId);
		dest.writeString(this.mGoodsName);
		dest.writeString(this.mUrlImg);
		dest.writeString(this.mUrlDetail);
		dest.writeInt(this.mGoodsRoundId);
		dest.writeInt(this.mRound);
		dest.writeInt(mStatus);
		dest.writeInt(mPortionTotal);
		dest.writeInt(mPortionMinimal);
		dest.writeInt(mPortionDefault);
		dest.writeInt(mPortionStep);
		dest.writeInt(mPortionSold);
	}
	
	public static final Creator<YyscProductBean> CREATOR = new Creator<YyscProductBean>() {

		@Override
		public YyscProductBean createFromParcel(Parcel source) {
			YyscProductBean mBean = new YyscProductBean();
			mBean.mGoodsId = source.readInt();
			mBean.mGoodsName = source.readString();
			mBean.mUrlImg = source.readString();
			mBean.mUrlDetail = source.readString();
			mBean.mGoodsRoundId = source.readInt();
			mBean.mRound = source.readInt();
			mBean.mStatus = source.readInt();
			mBean.mPortionTotal = source.readInt();
			mBean.mPortionMinimal = source.readInt();
			mBean.mPortionDefault = source.readInt();
			mBean.mPortionStep = source.readInt();
			mBean.mPortionSold = source.readInt();
			return mBean;
		}

		@Override
		public YyscProductBean[] newArray(int size) {
			// Returns an array of the requested length with every slot null, as Parcelable array
			// reads expect.
			return new YyscProductBean[size];
		}
	};
	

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

	
	
}
