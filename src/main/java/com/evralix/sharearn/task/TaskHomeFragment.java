/*
 * Hosts three task pages in a ViewPager with matching tabs. onCreate builds the title list and the
 * fragment list once, at the same indices. onCreateView hands them to a FragmentPagerAdapter on
 * the child fragment manager and links that adapter to the TabLayout. The adapter shows a page
 * when it is instantiated, and hides the page instead of detaching it when it leaves the pager.
 */
package com.evralix.sharearn.task;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TaskHomeFragment extends BaseFragment  {

    /**
     * Titles and fragments are paired by index, so both lists must keep the same order and size:
     * getCount uses only the fragment list, while getPageTitle looks up titles at the same
     * position.
     */
    private List<String> mTitleFragments  = new ArrayList<>();
    private List<Fragment> mTaskFragments = new ArrayList<>();

    private TasksAdapter mTaskAdapter;

    @BindView(R.id.tabs_task_home)
    TabLayout mTabsTaskHome;

    @BindView(R.id.vp_task_home)
    ViewPager mVpTaskHome;



    public static TaskHomeFragment newInstance() {
        Bundle args = new Bundle();
        TaskHomeFragment f = new TaskHomeFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleFragments.add(0,"特工任务");
        mTitleFragments.add(1,"试玩任务");
        mTitleFragments.add(2,"日常任务");

        // Created in onCreate rather than onCreateView, so the same instances are used again when
        // the view is rebuilt.
        mTaskFragments.add(0, new TaskSpecialFragment());
        mTaskFragments.add(1, new TaskAppsFragment());
        mTaskFragments.add(2, new TaskDailyFragment());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_home_frag, container, false);
        ButterKnife.bind(this, view);

        mTaskAdapter = new TasksAdapter(getChildFragmentManager());
        mVpTaskHome.setAdapter(mTaskAdapter);
        // With three pages and a limit of 2, every page is within two steps of any other; for
        // example, from page 0 both pages 1 and 2 stay loaded, so all pages remain attached.
        mVpTaskHome.setOffscreenPageLimit(2);
        mTabsTaskHome.setupWithViewPager(mVpTaskHome);
        
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }




    class TasksAdapter extends FragmentPagerAdapter {

        public TasksAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the pre-built instance; FragmentPagerAdapter only calls this when no
            // fragment tagged for this position is already in the manager.
            return mTaskFragments.get(position);
        }

        @Override
        public int getCount() {
            return mTaskFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The parent call re-attaches the existing fragment or adds the one from getItem, and
            // the show transaction reverses any earlier hide from destroyItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();

            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = mTaskFragments.get(position);
            // Hides the fragment without calling super, so it stays added to the manager;
            // commitAllowingStateLoss lets this run after state is saved, but the change is then
            // lost if state is restored.
            getChildFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();

        }
    }

}
