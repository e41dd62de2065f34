/*
 * Builds the earnings screen: a row of scrollable header tabs and a ViewPager with one content
 * page per task category, both built from the same MyConfig category list, so tab i and page i
 * refer to the same category. Tab clicks and page swipes meet in the selection methods, which
 * recolor the headers, scroll the strip and move the pager. onResume refreshes today's earned
 * amount and the visibility of the fresher gift button from MyConfig. The fresher gift button
 * posts a Volley request, and its callback shows a bonus dialog or a toast depending on the
 * server's result code.
 */
package com.evralix.sharearn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.evralix.sharearn.MyConfig;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.base.GeneralWebViewActivity;
import com.evralix.sharearn.dialog.BonusDialog;
import com.evralix.sharearn.model.TaskCategory;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.L;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.SharearnRequestUtils;
import com.evralix.sharearn.widget.SmoothScrollLinearLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EarningMainFragment extends Fragment implements View.OnClickListener {

    /**
     * Tag passed to the L logger by every log call in this class.
     */
    private static final String TAG = "[SE-EarnFrag]";

    private TextView tvBroadcast;
    private TextView tvEarnToday;

    private HorizontalScrollView hsvHeader;
    private SmoothScrollLinearLayout llHeader;
    private ViewPager vpContentFrags;

    private ViewGroup vgBlockInfo;
    private ImageButton btnUpdown;
    private TextView helpLink;

    private ImageButton btnFresher;

    /**
     * Screen metrics. They are set in initHeaderTabs and later used by selectTabByIndex, so tabs
     * must be built before any tab is selected.
     */
    private DisplayMetrics dm;

    /**
     * Page fragments in category order. It is filled in onCreateView, cleared in onDestroyView,
     * and read directly by MyPageAdapter.
     */
    private List<EarningContentFragment> mContentFrags = new ArrayList<>();
    private MyPageAdapter mAdapterContentFrags;
    private BonusDialog bonusDialog;
    /**
     * Two fixed decimals with at least one integer digit, so an amount of 5 divided by 100 prints
     * as 0.05.
     */
    private DecimalFormat df = new DecimalFormat("##0.00");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView ...");
        View view = inflater.inflate(R.layout.layout_fragment_earning, container, false);

        tvBroadcast = (TextView)view.findViewById(R.id.tv_broadcast);
        // The config value is divided by 100 before formatting, so a stored 1234 shows as 12.34.
        tvBroadcast.setText( "今日可赚取金额¥" + df.format(MyConfig.getInstance().sharearn_total_today / 100f) + "元");
        tvEarnToday = (TextView) view.findViewById(R.id.tv_earning_today);
        hsvHeader = (HorizontalScrollView) view.findViewById(R.id.hsv_header_earning);
        llHeader = (SmoothScrollLinearLayout)view.findViewById(R.id.ll_header_earning);
        vpContentFrags = (ViewPager)view.findViewById(R.id.vp_content_earning);

        vgBlockInfo = (ViewGroup) view.findViewById(R.id.ll_block_info);
        btnUpdown = (ImageButton) view.findViewById(R.id.btn_updown);
        btnUpdown.setOnClickListener(this);
        helpLink = (TextView) view.findViewById(R.id.tv_help_link);
        helpLink.setOnClickListener(this);

        btnFresher = (ImageButton)view.findViewById(R.id.btn_lm_fresher);
        btnFresher.setOnClickListener(this);

        // Order matters: initHeaderTabs sets dm, which selectTabByIndex needs to compute scroll
        // offsets.
        initHeaderTabs();
        initContentFragments();
        selectTabByIndex(0);

        mAdapterContentFrags = new MyPageAdapter(getChildFragmentManager(), mContentFrags);
        vpContentFrags.setAdapter(mAdapterContentFrags);
        vpContentFrags.addOnPageChangeListener(new MyPageChangeListener());
        mAdapterContentFrags.notifyDataSetChanged();

        return view;
    }

    @Override
    public void onResume() {
        L.i(TAG, "onResume ...");
        L.i(TAG, "contentFrags size:" + mContentFrags.size());
        super.onResume();
        // Each resume goes back to the first tab and re-reads the earnings values, which other
        // screens may have changed.
        selectTabByIndex(0);

        String strEarnToday = "今日已赚¥" + df.format(MyConfig.getInstance().user_income_today / 100f) + "元";
        SpannableString spanText = new SpannableString(strEarnToday);
        // Both spans end at length-1, so the trailing currency character keeps the default style.
        // For an income of 1234 the text has 11 characters: the size span covers indexes 0 to 9,
        // and the color span covers 4 to 9, the symbol plus the digits 12.34.
        spanText.setSpan(new AbsoluteSizeSpan(20, true), 0, strEarnToday.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_pressed)),
                4, strEarnToday.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvEarnToday.setText(spanText);
        // hide the fresher gift button once its status reaches 2 or more
        if (MyConfig.getInstance().user_status_news_hb >= 2) {
            btnFresher.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(TAG, "onDestroyView...");
        // The list is emptied so that the next onCreateView does not add a second set of pages on
        // top of the old ones.
        mContentFrags.clear();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy...");
    }

    @Override
    public void onClick(View v) {
        // The header tabs and the help link are both TextViews, so the help link's id is checked
        // first; any other TextView is treated as a tab and matched by its text.
        if (v instanceof TextView) {
            if (v.getId() == R.id.tv_help_link) {
                Intent intentHelp = new Intent(getContext(), GeneralWebViewActivity.class);
                intentHelp.putExtra("EXTRA_URL", "http://help.example/file/qianbao/help-qb.html");
                startActivity(intentHelp);
            } else {
                String currentTab = ((TextView) v).getText().toString();
                selectTabByName(currentTab);
            }
        } else {
            switch (v.getId()) {
                case R.id.tv_help_link:
                    Intent intentHelp = new Intent(getContext(), GeneralWebViewActivity.class);
                    intentHelp.putExtra("EXTRA_URL", "http://help.example/file/qianbao/help-qb.html");
                    startActivity(intentHelp);
                    break;
                case R.id.btn_updown:
                    toggleBlockInfo();
                    break;
                case R.id.btn_lm_fresher:
                    // Status 0 only shows a hint toast; any other status that still shows the
                    // button sends the gift request.
                    if (MyConfig.getInstance().user_status_news_hb == 0) {
                        Toast.makeText(getContext(), "推荐好友阅读1条新闻即可领取", Toast.LENGTH_SHORT).show();
                    } else {
                        getFresherGift();
                    }

                    break;
                default:
                    break;
            }
        }

    }

    private Animation getArrowDownAnimation() {
        float fromY = vgBlockInfo.getY();
        float toY = fromY + vgBlockInfo.getHeight();
        L.i(TAG, "move from y:" + fromY +" to y:" + toY);
        // The animation moves only vertically, by fixed offsets, over 1000 ms. The fromY and toY
        // values computed above are used only for the log line.
        Animation anim = new TranslateAnimation(0, 0, -110, 160);
        anim.setDuration(1000);
        return anim;
    }

    /**
     * The arrow image follows the panel's state: an up arrow while the info block is visible, a
     * down arrow while it is gone.
     */
    private void toggleBlockInfo() {
        if (vgBlockInfo.getVisibility() == View.GONE) {
            vgBlockInfo.setVisibility(View.VISIBLE);
            btnUpdown.setImageResource(R.mipmap.img_arrow_up);
        } else {
            vgBlockInfo.setVisibility(View.GONE);
            btnUpdown.setImageResource(R.mipmap.img_arrow_down);
        }
    }

    /**
     * Highlights the tab at index, resets every other tab's color, then scrolls the header strip
     * and switches the pager to the matching page.
     */
    private void selectTabByIndex(int index) {
        for (int i = 0; i < llHeader.getChildCount(); i++) {
            View viewHeader = llHeader.getChildAt(i);
            TextView tvItem = (TextView) viewHeader.findViewById(R.id.tv_head_item);
            if (i == index) {
                tvItem.setTextColor(getResources().getColor(R.color.tab_selected));
            } else {
                tvItem.setTextColor(getResources().getColor(R.color.tab_default));
            }
        }
        // Each tab is a fifth of the screen wide, so five fit on screen. On a 1080 px screen each
        // tab is 216 px, and index 6 scrolls by 216 × 2 = 432 px. smoothScrollBy is relative, so
        // the offset is added to the current scroll position.
        if (index > 4) {
            hsvHeader.smoothScrollBy(dm.widthPixels / 5 * (index - 4), 0);
        } else {
            hsvHeader.smoothScrollBy(0, 0);
        }
        vpContentFrags.setCurrentItem(index);
    }

    /**
     * Matches tabs by their visible text. If two categories share a name, both are highlighted and
     * the pager ends on the later one.
     */
    private void selectTabByName(String name){
        for (int i = 0; i < llHeader.getChildCount(); i++) {
            View viewHeader = llHeader.getChildAt(i);
            TextView tvItem = (TextView) viewHeader.findViewById(R.id.tv_head_item);
            if (name.equals(tvItem.getText().toString())) {
                tvItem.setTextColor(getResources().getColor(R.color.tab_selected));
                vpContentFrags.setCurrentItem(i);
            } else {
                tvItem.setTextColor(getResources().getColor(R.color.tab_default));
            }
        }
    }

    private void initHeaderTabs() {
        L.i(TAG, "initHeaderTabs");
        dm = getResources().getDisplayMetrics();

        for (TaskCategory itemCategory : MyConfig.getInstance().getTaskCategories()) {
            // Each category adds one header item. Its width is a fifth of the screen width,
            // whatever the text length.
            View viewItem = LayoutInflater.from(getActivity().getBaseContext()).inflate(R.layout.layout_item_earning_head, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.width = dm.widthPixels / 5;
            viewItem.setLayoutParams(params);

            TextView tvHeadItem = (TextView) viewItem.findViewById(R.id.tv_head_item);
            // The category id is stored as the tag, but onClick picks tabs by their text, not by
            // this tag.
            tvHeadItem.setTag(itemCategory.getmId());
            tvHeadItem.setText(itemCategory.getmName());
            tvHeadItem.setOnClickListener(this);

            llHeader.addView(viewItem);
        }
    }

    private void initContentFragments() {
        L.i(TAG, "initContentFragments");

        for (TaskCategory itemCategory : MyConfig.getInstance().getTaskCategories()) {
            // Pages are added in the same order as the header tabs, so the index of a page matches
            // the index of its tab.
            mContentFrags.add(EarningContentFragment.newInstance(itemCategory.getmId()));
        }

    }

    /**
     * Reads the outer mContentFrags field directly, so a page count of zero after onDestroyView
     * means no page is asked for.
     */
    private class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm, List<EarningContentFragment> fragmentList) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is only called for positions below getCount, so the null branch applies only
            // when the list is empty.
            return mContentFrags == null || mContentFrags.size() == 0 ? null : mContentFrags.get(position);
        }

        @Override
        public int getCount() {
            return mContentFrags == null ? 0 : mContentFrags.size();
        }

    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swiping keeps the header in sync by reusing the same path as a programmatic tab
            // selection.
            selectTabByIndex(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void showFresherBonus() {
        // The dialog is created once with fixed content and reused on later calls.
        if (bonusDialog == null) {
            bonusDialog = new BonusDialog(getContext());
            bonusDialog.updateContent(2000, "首次登录奖励", "", false);
        }
        bonusDialog.show();
    }

    private void getFresherGift() {
        // The stored open id defaults to an empty string when none has been saved; the request
        // params are built from it.
        final String strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString("user_wechat_open_id", "");
        Map<String, String> reqParams = SharearnRequestUtils.getFresherGiftParams(strOpenId);

        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, "http://news.example/news.jsp", reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        L.i(TAG, "onResponse" + jsonObj.toString());
                        // The response can arrive after the fragment is detached, and getContext
                        // and the views would then be unusable, so the callback returns early.
                        if (!isAdded()) {
                            return;
                        }
                        int error = JSONUtil.getInt(jsonObj, "result");
                        // Result codes: 0 grants the gift and hides the button, 1 is ignored, 2
                        // shows a hint toast. Any other value does nothing.
                        switch (error) {
                            case 0:
                                // success and got gift.
                                showFresherBonus();
                                btnFresher.setVisibility(View.GONE);
                                break;
                            case 1:
                                // failed but no need show dialog.
                                break;
                            case 2:
                                // reject
                                Toast.makeText(getContext(), "推荐好友阅读一条新闻即可领取", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(TAG, "onErrorResponse" + volleyError.toString());
                // Like the success path, a toast is shown only while the fragment is still
                // attached. A timeout gets its own message; every other Volley error shares a
                // server-error message.
                if (isAdded()) {
                    if (volleyError instanceof TimeoutError) {
                        Toast.makeText(getContext(), getString(R.string.error_network_timeout), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(getContext(), getString(R.string.error_network_server_error), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });
        // The request is queued on the application-wide Volley queue with an empty tag.
        SharearnApplication.getInstance().addToRequestQueue(objRequest, "");
    }

}
