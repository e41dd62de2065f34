/*
 * Shows a fixed title and the installed app's version name, read from the package manager at
 * setup. Back closes the screen.
 */
package com.evralix.sharearn.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseActivity;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.page_title)
    TextView mTitle;
    @BindView(R.id.about_version)
    TextView mVersion;

    public static void start(Context context) {
        // With a null context nothing is started.
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title is set from code, not from the layout.
        mTitle.setText("关于我们");
        try {
            // Flags 0 ask for the basic package info, which already carries versionName.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            mVersion.setText(String.format("版本 %s", versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.page_back)
    public void pageBack() {
        onBackPressed();
    }
}
