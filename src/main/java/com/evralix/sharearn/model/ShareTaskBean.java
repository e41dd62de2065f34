/*
 * Holds one share task (an id, five strings and two bonus counts) and lets Android pass it between
 * components as a Parcelable. writeToParcel writes the fields in a fixed order. CREATOR reads them
 * back in that same order into a bean made with the empty constructor, so the two lists must
 * change together.
 */
package com.evralix.sharearn.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareTaskBean implements Parcelable{
	
	private int mId;
	private String mTitle;
	private String mSummary;
	private String mThumb;
	private String mContent;
	private String mUrlEncoded;
	private int mBonus;
	private int mBonusComplete;
    
	/**
	 * Needed by CREATOR, which fills the private fields directly after construction.
	 */
	public ShareTaskBean() {
	}
	
	/**
	 * Maps url_tmp to mUrlEncoded and nb and nb_complete to the two bonus fields, storing each as
	 * given.
	 */
	public ShareTaskBean(int id, String title,String summary,
			String thumb, String content, String url_tmp, int nb, int nb_complete) {
		super();
		mId = id;
		mTitle = title;
		mSummary = summary;
		mThumb = thumb;
		mContent = content;
		mUrlEncoded = url_tmp;
		mBonus = nb;
		mBonusComplete = nb_complete;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel layout: an int, five strings, then two ints. Reordering it
		// without matching CREATOR swaps values between fields.
		dest.writeInt(mId);
		dest.writeString(this.mTitle);
		dest.writeString(this.mSummary);
		dest.writeString(this.mThumb);
		dest.writeString(this.mContent);
		dest.writeString(this.mUrlEncoded);
		dest.writeInt(this.mBonus);
		dest.writeInt(this.mBonusComplete);
	}
	
	public static final Creator<ShareTaskBean> CREATOR = new Creator<ShareTaskBean>() {
		@Override
		public ShareTaskBean createFromParcel(Parcel source) {
			ShareTaskBean mBean = new ShareTaskBean();
			mBean.mId = source.readInt();
			mBean.mTitle = source.readString();
			mBean.mSummary = source.readString();
			mBean.mThumb = source.readString();
			mBean.mContent = source.readString();
			mBean.mUrlEncoded = source.readString();
			mBean.mBonus = source.readInt();
			mBean.mBonusComplete = source.readInt();
			return mBean;
		}

		@Override
		public ShareTaskBean[] newArray(int size) {
			return new ShareTaskBean[size];
		}
	};
	
	public int getmId() {
		return mId;
	}

	public String getmTitle() {
		return mTitle;
	}

	public String getmSummary() {
		return mSummary;
	}

	public String getmThumb() {
		return mThumb;
	}

	public String getmContent() {
		return mContent;
	}

	public String getmUrlEncoded() {
		return mUrlEncoded;
	}

	public int getmBonus() {
		return mBonus;
	}

	public int getmBonusComplete() {
		return mBonusComplete;
	}
	
}
