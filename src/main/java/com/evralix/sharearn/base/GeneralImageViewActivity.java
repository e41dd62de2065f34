/*
 * Full-screen image page: it loads the image URL passed as an extra with Glide and can save what
 * is shown to the gallery. Unlike the WebView pages, it sets its layout and binds views itself in
 * onCreate. The save action reads the ImageView's drawing cache, which is why that cache is
 * switched on before the image loads.
 */
package com.evralix.sharearn.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evralix.sharearn.R;
import com.evralix.sharearn.util.AndroidUtil;

/**
 * Description:  通用显示图片（保存）
 * --------------
 */

public class GeneralImageViewActivity extends BaseActivity {


    public static void enter(Context context, String imageUrl) {
        if (context != null) {
            Intent intent = new Intent(context, GeneralImageViewActivity.class);
            // REORDER_TO_FRONT brings an existing instance of this page forward instead of
            // stacking a new one; NEW_TASK allows a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url_to_load", imageUrl);
            context.startActivity(intent);
        }
    }


    @BindView(R.id.image)
    ImageView mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String imgUrl = getIntent().getStringExtra("url_to_load");

        setContentView(R.layout.act_general_image);
        ButterKnife.bind(this);
        // Without this, getDrawingCache in saveToGallery would not give back a bitmap of the shown
        // image.
        mImage.setDrawingCacheEnabled(true);
        Glide.with(this)
                .load(imgUrl)
                .into(mImage).onStart();
    }

    @OnClick(R.id.save_image)
    public void saveToGallery() {
        // Takes the view as it is currently drawn, including any scaling, rather than the original
        // downloaded file.
        Bitmap image = mImage.getDrawingCache();
        AndroidUtil.saveToGallery(this, image);
        // Shows the toast and closes the page right after passing the bitmap to
        // AndroidUtil.saveToGallery.
        UIToastUtil.toast(this, "保存成功");
        finish();
    }
}
