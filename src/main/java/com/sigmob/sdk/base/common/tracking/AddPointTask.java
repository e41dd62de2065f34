/*
 * Builds one tracking point from the caller's options, the SDK context, device info and an
 * optional ad unit, then stores it in the local database. The whole build runs under the owner's
 * write lock, taken at the start of run and released in finally, so tasks of one owner build their
 * points one at a time, each with its own sequence number. After the insert, and only when
 * WM_DEBUG is set, the callback calls owner.run and, from the count it returns, either calls run
 * again or requeues the owner's ADD_TASK.
 */
package com.sigmob.sdk.base.common.tracking;

import android.location.Location;
import android.text.TextUtils;
import android.util.Base64;

import com.sigmob.sdk.base.utils.UserAgentUtil;
import com.sigmob.sdk.base.common.PrivacyManager;
import com.sigmob.sdk.base.common.util.SdkContext;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.PointEntity;
import com.sigmob.sdk.base.models.sigdsp.pb.Ad;

import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import static com.sigmob.sdk.base.common.logging.SigmobLog.config;
import static com.sigmob.sdk.base.common.logging.SigmobLog.error;
import static com.sigmob.sdk.base.common.logging.SigmobLog.verbose;
import static com.sigmob.sdk.base.common.logging.SigmobLog.warning;

class AddPointTask implements Runnable {
    /**
     * Supplies the lock, sequence ids, session id, BATCH_READ_MAX, executor and ADD_TASK that run
     * relies on.
     */
    final TrackingHost owner;

    final Map options;
    final String category;
    final int adType;
    final ActionType action;
    final String placementId;
    final BaseAdUnit adUnit;

    /**
     * Nothing is checked here; action must be non-null because run dereferences it, and a null
     * action ends run in the Throwable catch with nothing recorded.
     */
    AddPointTask(TrackingHost owner, Map options, String category, ActionType action, String placementId, int adType, final BaseAdUnit adUnit) {
        this.owner = owner;
        this.options = options;
        this.category = category;
        this.action = action;
        this.placementId = placementId;
        this.adType = adType;
        this.adUnit = adUnit;
    }

    @Override
    public void run() {
        // Locked before the try, so the unlock in finally only runs once the lock is held.
        owner.lock.writeLock().lock();

        try {

            StringBuilder sb;

            if (this.options != null) {
                config("addPoint options " + this.options.toString());
            }

            // A missing category for SIGMOB_TRACKING is only logged; the point is still built
            // without one.
            if (this.category == null && this.action.equals(ActionType.SIGMOB_TRACKING)) {
                error("category is null");
            }

            // The point is dropped with a warning when the action is not GDPR_CONSENT and the GDPR
            // status is "2", or is "0" while PrivacyManager reports restricted; GDPR_CONSENT
            // points are recorded whatever the status.
            if (!(ActionType.GDPR_CONSENT == this.action || !(SdkContext.getGdprStatus().equals("2") || (SdkContext.getGdprStatus().equals("0") && PrivacyManager.getInstance().isRestricted())))) {

                warning("gdpr consent status is deceit " + this.action.getAcType() + " " + this.category);

            } else {

                PointEntity pointEntity = null;
                if (this.options != null) {
                    // fromMap may return null, so an empty PointEntity is the fallback.
                    pointEntity = PointEntity.fromMap(this.options);
                }

                if (pointEntity == null) {
                    pointEntity = new PointEntity();
                }

                pointEntity.setUser_id(SdkContext.getUserId());
                pointEntity.setAc_type(this.action.getAcType());

                // Taken while the write lock is held, so concurrent tasks of the same owner get
                // their ids one after another.
                pointEntity.setSeq_id(String.valueOf(owner.nextSeqId()));

                sb = new StringBuilder(String.format("seq_id %s ac_type %s ", pointEntity.getSeq_id(), pointEntity.getAc_type()));

                // Empty values leave whatever the options map already supplied.
                if (!TextUtils.isEmpty(this.placementId)) {
                    pointEntity.setPlacement_id(this.placementId);
                }

                if (!TextUtils.isEmpty(this.category)) {
                    pointEntity.setCategory(this.category);
                }

                // Device and ad fields are filled only for actions other than GDPR_CONSENT.
                if (!(ActionType.GDPR_CONSENT == this.action)) {
                    pointEntity.setUdid(SdkContext.getDeviceInfo().getUdid());
                    pointEntity.setGoogle_aid(SdkContext.getDeviceInfo().getGoogleAid());
                    pointEntity.setImei(SdkContext.getDeviceInfo().getImei());
                    pointEntity.setAndroid_id(SdkContext.getDeviceInfo().getUdid());
                    pointEntity.setUid(SdkContext.getDeviceInfo().getUid());
                    pointEntity.setOs(String.valueOf(2));
                    pointEntity.setScreendensity(String.valueOf(SdkContext.getDeviceInfo().getScreenDensity()));
                    pointEntity.setTime_zone(TimeZone.getDefault().getID());
                    // "5" marks a tablet, "4" any other device.
                    pointEntity.setDevice_type(SdkContext.getDeviceInfo().isTablet() ? "5" : "4");
                    pointEntity.setBrowser(UserAgentUtil.getUserAgent());
                    pointEntity.setClientpixel(String.format("%sx%s", SdkContext.getDeviceInfo().getDisplayMetrics().widthPixels, SdkContext.getDeviceInfo().getDisplayMetrics().heightPixels));
                    pointEntity.setClienttype(SdkContext.getClientType());
                    // Rotation maps to an angle as abs(rotation - 1) * 90: rotation 0 gives 90, 1
                    // gives 0, 3 gives 180.
                    pointEntity.setScreenangle(String.valueOf(Math.abs(SdkContext.getDeviceInfo().getRotation() - 1) * 90));
                    pointEntity.setCarrier(String.valueOf(SdkContext.getDeviceInfo().getCarrier()));
                    pointEntity.setCheight(String.valueOf(SdkContext.getDeviceInfo().getClientHeight()));
                    pointEntity.setCwidth(String.valueOf(SdkContext.getDeviceInfo().getClientWidth()));
                    pointEntity.setPkgname(SdkContext.getDeviceInfo().getPkgName());
                    pointEntity.setClientversion(SdkContext.getClientVersion());
                    pointEntity.setLine1(SdkContext.getDeviceInfo().getLine(0));
                    pointEntity.setLine2(SdkContext.getDeviceInfo().getLine(1));
                    pointEntity.setGameversion(SdkContext.getDeviceInfo().getGameVersion());
                    Location location = SdkContext.getDeviceInfo().getLocation();
                    if (location != null) {
                        pointEntity.setLat(String.valueOf(location.getLatitude()));
                        pointEntity.setLng(String.valueOf(location.getLongitude()));
                    }

                    // Formatted with two decimals in the default locale, so 0.5 becomes "0.50".
                    pointEntity.setBattery_level(String.format("%.2f", SdkContext.getDeviceInfo().getBatteryLevel()));
                    pointEntity.setBattery_state(String.valueOf(SdkContext.getDeviceInfo().getBatteryState()));
                    pointEntity.setBattery_save_enabled(String.valueOf(SdkContext.getDeviceInfo().isBatterySaveEnabled()));
                    pointEntity.setIsEmulator(SdkContext.getDeviceInfo().isEmulator());

                    /**
                     * wifi_id imei1 imei2
                     *
                     * **/

                    pointEntity.setImei1(SdkContext.getDeviceInfo().getImei(0));
                    pointEntity.setImei2(SdkContext.getDeviceInfo().getImei(1));
                    if (!TextUtils.isEmpty(SdkContext.getDeviceInfo().getWifiId())) {
                        // The wifi id is Base64 encoded without line breaks from its bytes in the
                        // platform default charset; an empty id leaves the field unset.
                        pointEntity.setWifi_id(Base64.encodeToString(SdkContext.getDeviceInfo().getWifiId().getBytes(), Base64.NO_WRAP));
                    }
                    pointEntity.setWifi_mac(SdkContext.getDeviceInfo().getWifiMac());

                    // The constructor's adType fills in only when the options gave none and it is
                    // positive; an ad unit overwrites it below.
                    if (TextUtils.isEmpty(pointEntity.getAdtype()) && this.adType > 0) {
                        pointEntity.setAdtype(String.valueOf(this.adType));
                    }

                    if (this.adUnit != null) {

                        Ad ad = this.adUnit.getAd();

                        pointEntity.setCampaign_id(this.adUnit.getCamp_id());

                        pointEntity.setCreative_id(this.adUnit.getCrid());
                        pointEntity.setRequest_id(this.adUnit.getRequest_id());

                        // The ad unit's slot id replaces any placementId set above.
                        pointEntity.setPlacement_id(this.adUnit.getadslot_id());
                        if (!TextUtils.isEmpty(this.adUnit.getAd().product_id)) {
                            pointEntity.setProduct_id(this.adUnit.getAd().product_id);
                        }
                        pointEntity.setPlay_mode(String.valueOf(this.adUnit.getMaterial().play_mode));
                        pointEntity.setCreative_type(String.valueOf(this.adUnit.getCreativeType()));

                        pointEntity.setPrice(ad.settlement_price_enc);

                        pointEntity.setAd_source_channel(this.adUnit.getAd_source_channel());

                        if (ad.options != null) {
                            pointEntity.setOptions(ad.options);
                        }

                        // A target URL from the options wins over the ad unit's landing page.
                        if (TextUtils.isEmpty(pointEntity.getTarget_url())) {
                            pointEntity.setTarget_url(this.adUnit.getLanding_page());
                        }

                        pointEntity.setAdtype(String.valueOf(this.adUnit.getAd_type()));

                        sb.append("crid ");
                        sb.append(this.adUnit.getCrid());

                        sb.append(" requestId ");
                        sb.append(this.adUnit.getRequest_id());

                    }

                }

                pointEntity.setSdkversion("2.12.0");

                // Network type is added for every recorded action, GDPR_CONSENT included, whenever
                // device info is present.
                if (SdkContext.getDeviceInfo() != null) {
                    pointEntity.setNetworktype(String.valueOf(SdkContext.getDeviceInfo().getNetworkType()));
                }

                // The session id and a millisecond timestamp are set last, after all device and ad
                // fields.
                pointEntity.setWmsession_id(owner.getSessionId());
                pointEntity.setTimestamp(String.valueOf(System.currentTimeMillis()));

                sb.append(" cate ");
                sb.append(pointEntity.getCategory());

                if (!TextUtils.isEmpty(this.placementId)) {
                    sb.append(" placementId ");
                    sb.append(this.placementId);
                }

                config("BPLog_debug " + sb.toString());

                // The callback does nothing unless WM_DEBUG is set.
                pointEntity.insertToDB(new DBHelper.DBQueryCallback() {
                    @Override
                    public void onResult(Object value) {
                        if (Constants.WM_DEBUG) {

                            int s = owner.run();
                            verbose("owner.run ->" + s);
                            // Counts from 1 to BATCH_READ_MAX - 2 lead to run being called again;
                            // exactly BATCH_READ_MAX - 1, or 0 and below, take neither branch. If
                            // BATCH_READ_MAX were 10, counts 1 to 8 rerun, 9 and 0 do nothing, and
                            // 10 or more requeue ADD_TASK.
                            if (s < (owner.BATCH_READ_MAX - 1) && s > 0) {
                                run();

                            } else if (s >= owner.BATCH_READ_MAX) {
                                // The write lock is released first if this thread holds it, so
                                // ADD_TASK can take it, then ADD_TASK is removed from the executor
                                // before being executed again to keep a single copy pending.
                                ReentrantReadWriteLock.WriteLock lock = owner.lock.writeLock();
                                if (lock.isHeldByCurrentThread()) {
                                    lock.unlock();
                                }
                                owner.SCHEDULE_EXECUTOR.remove(owner.ADD_TASK);
                                owner.SCHEDULE_EXECUTOR.execute(owner.ADD_TASK);
                            }

                        }
                    }
                });

            }


        } catch (Throwable T) {
            // Any failure is only printed; the point is lost and the lock is still released below.
            T.printStackTrace();
        } finally {
            owner.lock.writeLock().unlock();
        }

    }
}
