/*
 * Holds one read-only shake result: five strings, a shake count, a money amount and a long
 * timestamp. All of them are set once through a constructor and read back through getters. There
 * are no setters, so changing a value means building a new instance.
 */
package com.evralix.sharearn.model;

public class ShakeLuckyBean2 {
    private String mLuckyName;
    private String mPrizeName;
    private String mLukcyHead;
    private String mImagePrize;
    private String mPrizeLink;
    private int mShakeNum;
    private int mPrizeMoney;
    private long mTimestamp;
    
    /**
     * Stores every argument as given, without null or range checks.
     */
    public ShakeLuckyBean2(String mLuckyName, String mPrizeName,
			String mLukcyHead, String mImagePrize, String mPrizeLink,
			int mShakeNum, int mPrizeMoney, long mTimestamp) {
		super();
		this.mLuckyName = mLuckyName;
		this.mPrizeName = mPrizeName;
		this.mLukcyHead = mLukcyHead;
		this.mImagePrize = mImagePrize;
		this.mPrizeLink = mPrizeLink;
		this.mShakeNum = mShakeNum;
		this.mPrizeMoney = mPrizeMoney;
		this.mTimestamp = mTimestamp;
	}

    /**
     * The shake page without a merchant: no prize link and no prize money.
     */
    public ShakeLuckyBean2(String mLuckyName, String mPrizeName,
			String mLukcyHead, String mImagePrize, int mShakeNum, long mTimestamp) {
		// Delegates to the full constructor with a null link and a money value of 0, so callers of
		// getmPrizeLink must handle null.
		this(mLuckyName, mPrizeName, mLukcyHead, mImagePrize, null, mShakeNum, 0, mTimestamp);
	}
    
	public String getmLuckyName() {
		return mLuckyName;
	}
	public String getmPrizeName() {
		return mPrizeName;
	}
	public String getmLukcyHead() {
		return mLukcyHead;
	}
	public int getmShakeNum() {
		return mShakeNum;
	}
	public long getmTimestamp() {
		return mTimestamp;
	}
	public String getmImagePrize() {
		return mImagePrize;
	}
	public String getmPrizeLink() {
		return mPrizeLink;
	}
	public int getmPrizeMoney() {
		return mPrizeMoney;
	}
    
}
