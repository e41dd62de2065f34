/*
 * Activity with two task tabs, daily first and special second, shown in a ViewPager whose adapter
 * reads the frags list. initWidget fills the list before setting the adapter, and the back button
 * finishes the activity.
 */
package com.evralix.sharearn.task;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TaskMainActivity extends BaseActivity {

    private List<Fragment> frags;

    @BindView(R.id.tabs_task_main)
    TabLayout mTabLayout;

    @BindView(R.id.vp_task_main)
    ViewPager mPager;

    @Override
    protected int getContentView() {
        return R.layout.act_task_main;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Must run before setAdapter, because getCount and getItem read frags, which is null until
        // this call.
        initDate();
        TaskMainAdapter videoHomeAdapter = new TaskMainAdapter(getSupportFragmentManager());
        mPager.setAdapter(videoHomeAdapter);
        // With two pages, a limit of 1 keeps both loaded at all times.
        mPager.setOffscreenPageLimit(1);
        mTabLayout.setupWithViewPager(mPager);
    }

    private void initDate() {
        frags = new ArrayList<>();
        frags.add(new TaskDailyFragment());
        frags.add(new TaskSpecialFragment());
    }


    @OnClick(R.id.btn_page_back)
    public void clickBack() {
        finish();
    }


    class TaskMainAdapter extends FragmentPagerAdapter {

        public TaskMainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return frags.get(position);
        }

        @Override
        public int getCount() {
            return frags.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles are fixed by position and must follow the order used in initDate; any
            // other position falls back to PagerAdapter's default, which is null.
            if (position == 0) {
                return "日常任务";
            } else if (position == 1) {
                return "特工任务";
            }

            return super.getPageTitle(position);
        }
    }


}
