/*
 * Delivers a WeChat response to one of the app's entry activities: the response is written into a
 * Bundle, sent with MMessageActV2.send to the app's own package and the given class, and the
 * Intent that send started is read back and used to build that activity. The returned activity has
 * already gone through create, start and resume.
 */
package com.evralix.sharearn.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * For tests: WeChat (absent under the host) answering the app, the way its message channel does:
 * it opens the app's wxapi entry activity with the answer and the channel's checksum.
 */
public final class WechatAnswers {

    public static Activity send(BaseResp resp, Class<? extends Activity> entry) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The bundle carries this token key alongside the response, as messages on the channel do.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // Under Robolectric a started activity is only recorded, not launched, so the Intent is
        // read back here and the activity built by hand; this returns null if send started none.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(entry, intent).setup().get();
    }
}
