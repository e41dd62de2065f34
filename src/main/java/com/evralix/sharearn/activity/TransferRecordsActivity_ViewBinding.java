/*
 * Butter Knife binding for TransferRecordsActivity. It finds the back button, the page title and
 * the pull-to-refresh list, and sends back-button taps to onPageTitleBack. Unbind later drops
 * these references and the listener, and may run only once per binding.
 */
package com.evralix.sharearn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TransferRecordsActivity_ViewBinding implements Unbinder {
  private TransferRecordsActivity target;
  private View viewBtnPageLeft;

  @UiThread
  public TransferRecordsActivity_ViewBinding(TransferRecordsActivity target) {
    // With no explicit source, views are looked up under the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferRecordsActivity_ViewBinding(final TransferRecordsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_page_left, "field 'btnPageLeft' and method 'onPageTitleBack'");
    target.btnPageLeft = Utils.castView(view, R.id.btn_page_left, "field 'btnPageLeft'", ImageButton.class);
    viewBtnPageLeft = view;
    // The debouncing listener ignores a tap that comes while an earlier one is still being
    // handled, so a fast double tap calls onPageTitleBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageTitleBack();
      }
    });
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    target.ptrTransferRecords = Utils.findRequiredViewAsType(source, R.id.ptr_transfer_records, "field 'ptrTransferRecords'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferRecordsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPageLeft = null;
    target.tvPageTitle = null;
    target.ptrTransferRecords = null;

    // The listener refers to the activity, so it is detached here; viewBtnPageLeft is kept as a
    // field only for this step.
    viewBtnPageLeft.setOnClickListener(null);
    viewBtnPageLeft = null;
  }
}
