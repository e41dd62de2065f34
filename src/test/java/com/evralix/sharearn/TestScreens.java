/*
 * Helpers shared by the screen tests. They read the latest toast, tap with the main looper run on
 * both sides, lay out a RecyclerView until it has rows, open a home tab after a full launch
 * through AppStart, and read a TextView's text by id. Everything runs on the Robolectric main
 * looper, and every wait goes through Frames.until.
 */
package com.evralix.sharearn;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Frames;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the store and profile tests share: taps, list rows, texts and toasts.
 */
public final class TestScreens {

    /** The text of the latest toast shown, or null (ToastHelper changes the text of one Toast). */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // The toast's own text field is read first, because ToastHelper reuses one Toast and
        // changes its text. When that field is null, the shadow's recorded text is used instead.
        Object text = ReflectionHelpers.getField(toast, "mText");
        return text == null ? ShadowToast.getTextOfLatestToast() : text.toString();
    }

    /**
     * A tap. The looper runs first: ButterKnife's click listeners take no second tap until the
     * looper has run their re-enable task.
     */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        // Idling after the tap runs whatever the click posted, so the test sees the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView().findViewById(id));
    }

    /** Lays the list out until it shows rows. */
    public static RecyclerView waitForRows(View root, int id) throws InterruptedException {
        RecyclerView list = root.findViewById(id);
        // Each frame measures and lays the list out at exactly 1080×1920, because a RecyclerView
        // adds rows only in a layout pass. The wait ends once at least one child exists.
        Frames.until(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0;
        });
        return list;
    }

    public static RecyclerView waitForRows(Activity activity, int id) throws InterruptedException {
        return waitForRows(activity.getWindow().getDecorView(), id);
    }

    /**
     * Starts the app from its launcher (AppStart), selects the main screen's tab with this tag and
     * returns the fragment it shows.
     */
    public static <T extends Fragment> T openTab(String tag, Class<T> type) throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppStart.launch();
        TabLayout tabs = main.findViewById(R.id.home_tab);
        // Every tab whose tag matches is selected, so with duplicate tags the last one stays
        // selected. If no tab matches, the search below fails unless a fragment of that type is
        // already visible.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tag.equals(tabs.getTabAt(i).getTag())) {
                tabs.getTabAt(i).select();
            }
        }
        // Idling lets the selection's fragment change run before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + tag + " showing " + type.getSimpleName());
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not found.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
