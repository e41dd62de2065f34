/*
 * A dialog with photo, album and back buttons that reports the choice to its creator by sending a
 * Message to the Handler passed to the constructor, then dismisses itself. The message's what
 * field is CLICKPHOTO or CLICKALUMB. Its obj field is the numImg value supplied at construction,
 * so the receiver gets back the number it passed in. onCreate sizes the window from the screen
 * width.
 */
package com.evralix.sharearn.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.sharearn.R;

/**
 * 选择图片获取方式的dialog
 */
public class ImgSelectDialog extends Dialog{

    /**
     * Values of Message.what that the receiving Handler compares against; they must stay distinct
     * from any other what codes that Handler handles.
     */
    public static final int CLICKPHOTO = 74649;
    public static final int CLICKALUMB = 135715;
    /**
     * Set only by the three-argument constructor; the photo and album buttons send to it.
     */
    private Handler parentHandler;
    /**
     * Sent back as msg.obj, boxed to an Integer.
     */
    private int numImg;

    public ImgSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ImgSelectDialog(Context context) {
        super(context, R.style.AppDialog);
    }

    public ImgSelectDialog(Context context,Handler handler,int num) {
        super(context, R.style.AppDialog);
        parentHandler = handler;
        numImg = num;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_img_select);
        ButterKnife.bind(this);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());

        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        int width = metric.widthPixels;
        // The width is 90% of the screen and the height is two thirds of that width; for example,
        // 1080 px gives 972 x 648.
        layoutParams.width = 9 * width / 10;
        layoutParams.height = layoutParams.width * 2 / 3;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }


    @OnClick({R.id.btn_photo,R.id.btn_album,R.id.btn_back})
    public void clickBtn(View view){
        switch (view.getId()) {
            case R.id.btn_photo:
                // Message.obtain takes a message from the shared pool; after sendMessage the
                // Handler owns it and it must not be reused here.
                Message msg = Message.obtain();
                msg.what = CLICKPHOTO;
                msg.obj = numImg;
                parentHandler.sendMessage(msg);
                ImgSelectDialog.this.dismiss();
                break;
            case R.id.btn_album:
                Message msgal = Message.obtain();
                msgal.what= CLICKALUMB;
                msgal.obj = numImg;
                parentHandler.sendMessage(msgal);
                ImgSelectDialog.this.dismiss();
                break;
            case R.id.btn_back:
                ImgSelectDialog.this.dismiss();
                break;
        }
    }
}
