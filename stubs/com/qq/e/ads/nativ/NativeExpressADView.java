package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import stubads.AdPlaceholder;

/**
 * Stand-in for the GDT ad SDK's {@code NativeExpressADView}: a plain placeholder box. render()
 * reports onRenderSuccess, being put on screen onADExposure (once), a tap onADClicked.
 */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean exposed;

    NativeExpressADView(Context context, ADSize adSize, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        // The width is ignored, so the box always fills its parent's width, and a positive height
        // is used as pixels, while GDT's ADSize gives sizes in dp.
        addView(AdPlaceholder.box(context), new LayoutParams(LayoutParams.MATCH_PARENT,
                adSize.height > 0 ? adSize.height : LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    public void render() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(NativeExpressADView.this);
            }
        });
    }

    public void destroy() {
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed) {
            exposed = true;
            listener.onADExposure(this);
        }
    }
}
