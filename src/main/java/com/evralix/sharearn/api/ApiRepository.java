/*
 * Builds the requests for the app's own server and for the coin and ad SDK. Server calls go
 * through ApiClient with a TypedCallback whose type argument picks the class the reply is parsed
 * into. SDK calls run on TaskRunner and return a jdeferred Promise that resolves with the result
 * or rejects with whatever the Callable throws. The device id from SEApplication and the user id
 * from UserInfo identify the caller. The page URLs are handed to web screens.
 */
package com.evralix.sharearn.api;

import android.net.Uri;

import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.api.bean.ExpressRecipient;
import com.evralix.sharearn.api.bean.TzAdRequest;
import com.evralix.sharearn.api.resp.ExchangeGoodListResp;
import com.evralix.sharearn.api.resp.GetExchangeRecordsResp;
import com.evralix.sharearn.api.resp.SubmitExchangeGoodsResp;
import com.evralix.sharearn.api.resp.TzAdBase;
import com.evralix.sharearn.api.resp.TzReportResult;
import com.evralix.sharearn.util.TaskRunner;
import com.evralix.sharearn.util.UserInfo;
import com.tmsdk.ManagerCreator;
import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.StyleAdEntity;
import com.tmsdk.module.coin.CoinManager;
import com.tmsdk.module.coin.CoinTaskType;
import org.jdeferred.Promise;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * Calls of the scratch-card version's server (goods store, coin orders, its own ads) and the
 * pages and tasks of the task tab. Replies reach a TypedCallback through ApiClient.
 */
public class ApiRepository {

    /**
     * The scratch-card version's server; each area's calls go to paths under it.
     */
    static final String BASE_URL = "http://se.appserver.example";

    /**
     * The interactive-ad page of the task tab's lottery entry.
     */
    public static final String KEFU_URL = "http://interaction.bayimob.com/gameHtml?appkey=YOUR_APP_KEY&adSpaceKey=YOUR_LOTTERY_SPACE_KEY";

    /**
     * The interactive-ad page of the task tab's golden-egg entry.
     */
    public static final String EGGS_URL = "https://i.fawulu.com/activities/?appKey=YOUR_APP_KEY&appEntrance=1&business=money";

    /**
     * The pages randomGameUrl picks from; each entry gets an equal share of picks.
     */
    private static final String[] GAME_URLS = {
            "http://interaction.bayimob.com/gameHtml?appkey=YOUR_APP_KEY&adSpaceKey=YOUR_AD_SPACE_KEY",
            "https://i.fawulu.com/activities/?appKey=YOUR_APP_KEY&appEntrance=2&business=money",
            "https://fun.diyring.cc/actlm/YOUR_ACTIVITY_KEY/YOUR_MEDIA_ID",
            "https://fun.diyring.cc/actlm/YOUR_FLYBIRD_ACTIVITY_KEY/YOUR_MEDIA_ID#home"
    };

    /**
     * This app's media id at the Coral ad service.
     */
    static final String CORAL_MID = "YOUR_CORAL_MID";

    /**
     * One of the interactive-ad game pages, picked at random.
     */
    public static String randomGameUrl() {
        // nextInt(length) returns 0 to length-1, so with four pages each index comes up about a
        // quarter of the time.
        return GAME_URLS[new Random().nextInt(GAME_URLS.length)];
    }

    /**
     * Asks the Coral ad service for one ad of a type (1 reward video, 3 download, 4 card, 18
     * native); code 200 brings it in data.
     */
    public static <T> void pullAdInfo(int adType, TypedCallback<TzAdBase<T>> callback) {
        // The callback must be a subclass that names the full type, as new
        // TypedCallback<TzAdBase<TzAdCard>>(){} for type 4. That lets Gson fill data as that class
        // instead of leaving it a generic map.
        ApiClient.post(BASE_URL + "/coral/ad/pull",
                new TzAdRequest(String.valueOf(adType), CORAL_MID,
                        UserInfo.getUserId()).buildPullParams(), callback);
    }

    /**
     * Reports one phase of an ad (3 show … 11 install) with the statCtx the ad came with.
     */
    public static void reportAd(int adId, int phase, int[] statCtx, TypedCallback<TzReportResult> callback) {
        // The ad id and phase are sent as strings through TzAdRequest's report params, together
        // with the statCtx, the media id and the user id.
        ApiClient.post(BASE_URL + "/coral/ad/report",
                new TzAdRequest(String.valueOf(adId), String.valueOf(phase), CORAL_MID,
                        statCtx, UserInfo.getUserId()).buildReportParams(), callback);
    }

    /**
     * The goods of the gold store.
     */
    public static void getExchangeGoodList(TypedCallback<ExchangeGoodListResp> cb) {
        ApiClient.get(BASE_URL + "/store/goods", cb);
    }

    /**
     * Orders one good to the recipient, under this device. The gold is checked and deducted by
     * the caller.
     */
    public static void submitOrder(int goodId, ExpressRecipient recipient,
                                   TypedCallback<SubmitExchangeGoodsResp> cb) {
        // recipient must not be null, and callers can check isValid() first; a null field inside
        // it would only be sent as an empty value by ApiHttpClient.form.
        Map<String, String> params = new HashMap<>();
        params.put("device_id", SEApplication.getCompatDeviceId());
        params.put("good_id", String.valueOf(goodId));
        params.put("name", recipient.name);
        params.put("mobile", recipient.mobile);
        params.put("address", recipient.address);
        ApiClient.post(BASE_URL + "/store/order", params, cb);
    }

    /**
     * This device's orders, the newest first.
     */
    public static void fetchOrderList(TypedCallback<GetExchangeRecordsResp> cb) {
        // The id is pasted into the query string by hand, so Uri.encode percent-encodes it first.
        ApiClient.get(BASE_URL + "/store/orders?device_id="
                + Uri.encode(SEApplication.getCompatDeviceId()), cb);
    }

    /**
     * The TMSDK's ad for a position (102 sign, 103 app, 104 video, 105 game), loaded off the main
     * thread.
     */
    public static Promise<StyleAdEntity, Throwable, Void> loadStyleAd(final int adType) {
        // The Callable runs on TaskRunner's thread. A null ad is turned into an exception so the
        // Promise is rejected instead of resolving with null.
        return TaskRunner.getInstance().when(new Callable<StyleAdEntity>() {
            @Override
            public StyleAdEntity call() {
                StyleAdEntity ad = ManagerCreator.getManager(AdManager.class).getStyleAd(adType);
                if (ad == null) {
                    throw new IllegalStateException("no ad for position " + adType);
                }
                return ad;
            }
        });
    }

    /**
     * The TMSDK's coin task types with the day's open tasks.
     */
    public static Promise<List<CoinTaskType>, Throwable, Void> loadCoinTaskTypes() {
        return TaskRunner.getInstance().when(new Callable<List<CoinTaskType>>() {
            @Override
            public List<CoinTaskType> call() {
                // Any exception thrown by the SDK call rejects the Promise instead of reaching the
                // caller's thread.
                return ManagerCreator.getManager(CoinManager.class).getTaskTypes();
            }
        });
    }

    /**
     * Submits the first open task of a type: true when the TMSDK took it, false when the type has
     * none left today (or is not known).
     */
    public static Promise<Boolean, Throwable, Void> submitCoinTaskAsync(final CoinTaskType taskType) {
        return TaskRunner.getInstance().when(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // These guards make a null type, or one with no tasks, resolve to false instead of
                // throwing.
                if (taskType == null || taskType.coinTasks == null || taskType.coinTasks.isEmpty()) {
                    return false;
                }
                // Only the first task of the list is submitted; the Boolean is what submitTask
                // returns for it.
                return ManagerCreator.getManager(CoinManager.class).submitTask(taskType.coinTasks.get(0));
            }
        });
    }

}
