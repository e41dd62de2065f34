/*
 * A dialog that shows a download's percentage as a bar and a text, and that a touch outside does
 * not close. updateProgress can be called before the dialog is shown, because the value is stored
 * and then applied once onCreate has found the views.
 */
package com.evralix.sharearn.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evralix.sharearn.R;

/**
 * Shows the progress of a download in percent.
 */
public class DownloadDialog extends Dialog {

    private ProgressBar mProgressBar;
    private TextView mProgressText;
    /**
     * The last progress given, kept so that onCreate can show a value that arrived before the
     * views existed.
     */
    private int mProgress;

    public DownloadDialog(Context context) {
        super(context, R.style.AppDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dlg_download);
        mProgressBar = (ProgressBar) findViewById(R.id.download_progress);
        mProgressText = (TextView) findViewById(R.id.download_progress_text);
        updateProgress(mProgress);
    }

    public void updateProgress(int progress) {
        mProgress = progress;
        // The views exist only after onCreate, so an earlier call only records the value.
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
            mProgressText.setText(progress + "%");
        }
    }
}
