/*
 * Shows the image from the "url_to_load" extra in full screen. When the "TagImg" extra equals
 * "NewTask", it also reveals a save button. The button writes the displayed bitmap to the gallery,
 * shows a toast, and closes the screen.
 */
package com.evralix.sharearn.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evralix.sharearn.R;
import com.evralix.sharearn.util.AndroidUtil;

public class ImageGeneralTaskActivity extends Activity{

    private Button btnSave;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String img_url =getIntent().getStringExtra("url_to_load");
        String tag_img = getIntent().getStringExtra("TagImg");
        setContentView(R.layout.layout_general_image_task);
        final ImageView img_full = (ImageView)findViewById(R.id.img_fullscreen);
        // The drawing cache is enabled so the click handler can take a bitmap of what the view
        // currently shows.
        img_full.setDrawingCacheEnabled(true);
        Glide.with(this)
                .load(img_url)
                .into(img_full);
        btnSave = (Button)findViewById(R.id.btn_save);
        // The button keeps its layout visibility unless the tag is exactly "NewTask"; a null tag
        // skips the check.
        if (tag_img != null) {
            if ("NewTask".equals(tag_img)) {
                btnSave.setVisibility(View.VISIBLE);
            }
        }
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bmap_pic = img_full.getDrawingCache();
                // If no bitmap is available, the click does nothing and shows no message.
                if (bmap_pic !=null ) {
                    AndroidUtil.saveImageToGallery2(ImageGeneralTaskActivity.this,bmap_pic);
                    Toast.makeText(ImageGeneralTaskActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                    ImageGeneralTaskActivity.this.finish();
                }
            }
        });

    }
}
