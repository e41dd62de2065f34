package com.evralix.sharearn.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evralix.sharearn.R;

/**
 * Shows the progress (0–100) of a file download. The owner closes it when the download ends.
 */
public class DownloadDialog extends Dialog {

    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private int mProgress = 0;

    public DownloadDialog(Context context) {
        super(context, R.style.AppDialog);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_task_download);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_download);
        mProgressText = (TextView) findViewById(R.id.tv_download_progress);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        lp.width = (int) (dm.widthPixels * 0.8);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        showProgress();
    }

    /**
     * Progress can arrive before the dialog is first shown; it is kept and drawn once the views
     * exist.
     */
    public void updateProgress(int progress) {
        mProgress = progress;
        if (mProgressBar != null) {
            showProgress();
        }
    }

    private void showProgress() {
        mProgressBar.setProgress(mProgress);
        mProgressText.setText("正在下载 " + mProgress + "%");
    }
}
