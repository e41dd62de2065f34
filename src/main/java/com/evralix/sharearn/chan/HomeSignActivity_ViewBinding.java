/*
 * Wires HomeSignActivity to its layout. The constructor looks up each annotated view in the given
 * root and assigns it to the activity's fields. It also attaches click listeners that send the
 * back button to clickBack and the sign area to clickSign. unbind undoes this and may be called
 * only once, and the activity's view fields must not be used after it.
 */
package com.evralix.sharearn.chan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class HomeSignActivity_ViewBinding implements Unbinder {
  private HomeSignActivity target;

  private View view2131689606;

  private View view2131689640;

  @UiThread
  public HomeSignActivity_ViewBinding(HomeSignActivity target) {
    // With no root given, the window's decor view is searched, so the content layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeSignActivity_ViewBinding(final HomeSignActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has a different type, so
    // a layout change fails here rather than later as a null.
    target.mSplashAd = Utils.findRequiredViewAsType(source, R.id.splash_ad, "field 'mSplashAd'", ViewGroup.class);
    target.mOwnAd = Utils.findRequiredViewAsType(source, R.id.own_ad, "field 'mOwnAd'", ImageView.class);
    target.tvSignNum = Utils.findRequiredViewAsType(source, R.id.tv_sign_num, "field 'tvSignNum'", TextView.class);
    target.iv10 = Utils.findRequiredViewAsType(source, R.id.iv_10, "field 'iv10'", ImageView.class);
    target.iv20 = Utils.findRequiredViewAsType(source, R.id.iv_20, "field 'iv20'", ImageView.class);
    target.iv40 = Utils.findRequiredViewAsType(source, R.id.iv_40, "field 'iv40'", ImageView.class);
    target.iv80 = Utils.findRequiredViewAsType(source, R.id.iv_80, "field 'iv80'", ImageView.class);
    target.iv160 = Utils.findRequiredViewAsType(source, R.id.iv_160, "field 'iv160'", ImageView.class);
    target.iv320 = Utils.findRequiredViewAsType(source, R.id.iv_320, "field 'iv320'", ImageView.class);
    target.iv640 = Utils.findRequiredViewAsType(source, R.id.iv_640, "field 'iv640'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_page_back, "method 'clickBack'");
    view2131689606 = view;
    // The debouncing listener suppresses rapid repeat clicks before calling the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign, "method 'clickSign'");
    view2131689640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSign();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSignActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplashAd = null;
    target.mOwnAd = null;
    target.tvSignNum = null;
    target.iv10 = null;
    target.iv20 = null;
    target.iv40 = null;
    target.iv80 = null;
    target.iv160 = null;
    target.iv320 = null;
    target.iv640 = null;

    // The clicked views are kept only so their listeners, which hold the activity, can be removed
    // here.
    view2131689606.setOnClickListener(null);
    view2131689606 = null;
    view2131689640.setOnClickListener(null);
    view2131689640 = null;
  }
}
