/*
 * Holds one winner record read from the prize object of the config response: who won, the prize
 * name and images, the link, which shake it was, the amount and the time. Fields are set only in
 * the constructor and have only getters, so a record never changes once built.
 */
package com.evralix.sharearn.shake;

public class ShakeLuckyBean {
    private String mLuckyName;
    private String mPrizeName;
    private String mLukcyHead;
    private String mImagePrize;
    private String mPrizeLink;
    private int mShakeNum;
    /**
     * Hundredths of the shown amount: 250 displays as 2.50.
     */
    private int mPrizeMoney;
    /**
     * ShakeActivity formats this value as milliseconds since the epoch.
     */
    private long mTimestamp;

    public ShakeLuckyBean(String luckyName, String prizeName, String luckyHead,String imagePrize,
                          String prizeLink ,
                          int shakeNum, int prizeMoney, long timestamp) {
        this.mLuckyName = luckyName;
        this.mPrizeName = prizeName;
        this.mLukcyHead = luckyHead;
        this.mImagePrize=imagePrize;
        this.mPrizeLink = prizeLink;
        this.mShakeNum = shakeNum;
        this.mPrizeMoney = prizeMoney;
        this.mTimestamp = timestamp;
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

    public String getmImagePrize(){return mImagePrize;}

    public String getmPrizeLink(){return mPrizeLink;}

    public int getmPrizeMoney(){return mPrizeMoney;}
}
