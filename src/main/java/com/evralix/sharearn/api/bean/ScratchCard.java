/*
 * Builds one scratch card. The constructor gives it a random UUID, stores the type, and fills the
 * cover amount, bonus, poster drawable and reward-video flag according to that type. Random types
 * draw from the shared stocks below with a class-wide generator seeded once at load, while fixed
 * types get preset values. Each field's Gson name equals its own name, so a card serializes with
 * all this state; toString prints a short summary.
 */
package com.evralix.sharearn.api.bean;

import com.google.gson.annotations.SerializedName;
import com.evralix.sharearn.R;

import java.io.Serializable;
import java.util.Random;
import java.util.UUID;

public class ScratchCard implements Serializable {
    /**
     * Type codes compared in the constructor; TYPE_99_PLUS matches no branch, so such a card keeps
     * a zero cover, a zero bonus and poster 0.
     */
    public static final int TYPE_LOGIN_3 = 250;

    public static final int TYPE_99_PLUS = 249;
    public static final int TYPE_FRESHER = 255;
    public static final int TYPE_FLYBIRD = 244;
    public static final int TYPE_KOUHONG = 243;

    public static final int TYPE_RANDOM = 245;
    public static final int TYPE_RANDOM_NOAD = 246;

    //随机到广告卡片
    public static final int TYPE_IAD_1 = 240;
    public static final int TYPE_IAD_2 = 241;

    /**
     * Cover amounts for random cards, 49 entries. The same random index selects the poster from
     * _cardPosterStock, so that array must be at least as long; with 52 posters, indices 49 to 51
     * are never drawn.
     */
    private static int[] _cashCoverStock = {2000, 200, 10000, 1000, 500, 2000, 10000, 200, 1000, 100000, 2000, 50000, 1000, 500, 6000, 2000, 20000, 100, 10000, 500, 200, 2000, 1000, 50000, 10000, 500, 100000, 1000, 10000, 500, 2000, 200, 100000, 1000, 500, 2000, 10000, 200, 1000, 10000, 2000, 50000, 1000, 500, 6000, 2000, 20000, 250000, 100000};
    private static int[] _cardPosterStock =
            {
                    R.drawable.card_poster_1,
                    R.drawable.card_poster_2,
                    R.drawable.card_poster_3,
                    R.drawable.card_poster_4,
                    R.drawable.card_poster_5,
                    R.drawable.card_poster_6,
                    R.drawable.card_poster_7,
                    R.drawable.card_poster_8,
                    R.drawable.card_poster_9,
                    R.drawable.card_poster_10,
                    R.drawable.card_poster_11,
                    R.drawable.card_poster_12,
                    R.drawable.card_poster_13,
                    R.drawable.card_poster_14,
                    R.drawable.card_poster_15,
                    R.drawable.card_poster_16,
                    R.drawable.card_poster_17,
                    R.drawable.card_poster_18,
                    R.drawable.card_poster_19,
                    R.drawable.card_poster_20,
                    R.drawable.card_poster_21,
                    R.drawable.card_poster_22,
                    R.drawable.card_poster_23,
                    R.drawable.card_poster_24,
                    R.drawable.card_poster_25,
                    R.drawable.card_poster_26,
                    R.drawable.card_poster_27,
                    R.drawable.card_poster_28,
                    R.drawable.card_poster_29,
                    R.drawable.card_poster_30,
                    R.drawable.card_poster_31,
                    R.drawable.card_poster_32,
                    R.drawable.card_poster_33,
                    R.drawable.card_poster_34,
                    R.drawable.card_poster_35,
                    R.drawable.card_poster_36,
                    R.drawable.card_poster_37,
                    R.drawable.card_poster_38,
                    R.drawable.card_poster_39,
                    R.drawable.card_poster_40,
                    R.drawable.card_poster_41,
                    R.drawable.card_poster_42,
                    R.drawable.card_poster_43,
                    R.drawable.card_poster_44,
                    R.drawable.card_poster_45,
                    R.drawable.card_poster_46,
                    R.drawable.card_poster_47,
                    R.drawable.card_poster_48,
                    R.drawable.card_poster_49,
                    R.drawable.card_poster_50,
                    R.drawable.card_poster_51,
                    R.drawable.card_poster_52
            };

    private static int[] _iadPosterStock =
            {
                    R.drawable.iad_poster_1,
                    R.drawable.iad_poster_2,
                    R.drawable.iad_poster_3
            };

    @SerializedName("_id")
    public String _id = "";

    @SerializedName("_type")
    public int _type = TYPE_RANDOM;

    @SerializedName("_bonus")
    public int _bonus = 0;

    @SerializedName("_bonusCover")
    public int _bonusCover = 0;

    /**
     * Only TYPE_RANDOM can set this flag, with a chance of one in three.
     */
    @SerializedName("_rewardVideo")
    public boolean _rewardVideo = false;

    @SerializedName("_cardPoster")
    public int _cardPoster;

    /**
     * Shared by every card and seeded once, when the class loads.
     */
    static Random random = new Random(System.currentTimeMillis());

    public ScratchCard(int type) {
        this._id = UUID.randomUUID().toString();
        this._type = type;

        if (_type == TYPE_RANDOM) {
            // One index serves both arrays, which keeps a cover amount paired with its poster; for
            // example, index 9 gives 100000 with card_poster_10.
            int randIdx = random.nextInt(_cashCoverStock.length);
            _bonusCover = _cashCoverStock[randIdx];
            _cardPoster = _cardPosterStock[randIdx];

            // nextInt(3) yields 0, 1 or 2, so the flag is set one time in three.
            if (random.nextInt(3) == 1) {
                _rewardVideo = true;
            }
        } else if (_type == TYPE_RANDOM_NOAD) {
            // Same draw as TYPE_RANDOM, but the reward-video flag stays false.
            int randIdx = random.nextInt(_cashCoverStock.length);
            _bonusCover = _cashCoverStock[randIdx];
            _cardPoster = _cardPosterStock[randIdx];
        } else if (_type == TYPE_FRESHER) {
            // Fixed card with cover 500 and bonus 188, the only branch that sets _bonus; it uses
            // the poster at index 1.
            _bonusCover = 500;
            _bonus = 188;
            _cardPoster = _cardPosterStock[1];
        } else if (_type == TYPE_KOUHONG) {
            // This type and the ones below set only a poster, so cover and bonus stay 0.
            _cardPoster = R.drawable.iad_kouhong;
        } else if (_type == TYPE_IAD_1) {
            _cardPoster = R.drawable.iad_poster_1;
        } else if (_type == TYPE_IAD_2) {
            _cardPoster = R.drawable.iad_poster_2;
        } else if (_type == TYPE_LOGIN_3) {
            // Fixed cover of 250000, the largest amount in the stock, with the poster at index 2.
            _bonusCover = 250000;
            _cardPoster = _cardPosterStock[2];
        } else if (_type == TYPE_FLYBIRD) {
            _cardPoster = R.drawable.iad_flyknife;
        }
    }

    /**
     * Zero for every type except TYPE_FRESHER, unless the public field is changed directly.
     */
    public int getBonus() {
        return _bonus;
    }

    public int getBonusCover() {
        return _bonusCover;
    }

    public String getId() {
        return _id;
    }

    public int getPoster() {
        return _cardPoster;
    }

    public int getType() {
        return _type;
    }

    public boolean isRewardVideo() {
        return _rewardVideo;
    }

    @Override
    public String toString() {
        // A fresher card prints |500|188|no-reward; the id and type are not included.
        return new StringBuffer()
                .append("|")
                .append(this._bonusCover)
                .append("|")
                .append(this._bonus)
                .append("|")
                .append(this._rewardVideo ? "reward" : "no-reward")
                .toString();
    }
}
