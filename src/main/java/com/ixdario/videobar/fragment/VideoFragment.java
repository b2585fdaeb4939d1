/*
 * A three-tab video screen that pairs a row of checkable tab labels with a swipeable pager of list
 * pages and a sliding indicator under the tabs. Tapping a tab logs an analytics event, checks that
 * tab and jumps the pager. Swiping the pager reports back through a page listener that updates the
 * checked tab and slides the indicator. Both paths share currentTab, and index i means the i-th
 * bound tab, analytics name and type code.
 */
package com.ixdario.videobar.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixdario.videobar.R;
import com.ixdario.videobar.util.AnalyticsUtil;
import com.ixdario.videobar.util.DeviceUtil;
import com.ixdario.videobar.view.SlideCustomViewPager;

import java.util.List;

public class VideoFragment extends LazyLoadFragment {

    /**
     * Indexed by tab position, so the order must match the bound tab list.
     */
    private static final String[] tabEvents = {
            "Show_video_china_tab",
            "Show_video_JK_tab",
            "Show_video_EA_tab"
    };

    @Bind(R.id.viewpager)
    SlideCustomViewPager mViewPager;
    @Bind(R.id.flag_layout)
    View mFlagLayout;
    @Bind(R.id.flag)
    View mFlagView;
    @Bind({R.id.video_cn, R.id.video_jk, R.id.video_ea})
    List<CheckedTextView> mTabViews;

    private boolean lazyLoaded;
    private int currentTab;
    private int flagWidth;

    public VideoFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.video_fragment, container, false);
    }

    @Override
    protected void init() {
        // The indicator width has to be set before the pager is attached, because scroll callbacks
        // multiply by flagWidth.
        initFlagView();
        initViewPager();
        onVisible();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (visible && visibleToUser && !lazyLoaded) {
            lazyLoaded = true;
        }
    }

    @OnClick({R.id.video_cn, R.id.video_jk, R.id.video_ea})
    public void onTabClick(View v) {
        switch (v.getId()) {
            case R.id.video_cn:
                selectTab(0);
                break;
            case R.id.video_jk:
                selectTab(1);
                break;
            case R.id.video_ea:
                selectTab(2);
                break;
        }
    }

    private void initViewPager() {
        mViewPager.setIsPagingEnabled(true);
        final String[] typeCodes = getResources().getStringArray(R.array.video_type_code);
        mViewPager.setAdapter(
                new FragmentStatePagerAdapter(getChildFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        // Each position gets a new list page built from the matching type code, so
                        // the string array needs at least three entries.
                        return VideoListFragment.newInstance(typeCodes[position]);
                    }

                    @Override
                    public int getCount() {
                        return 3;
                    }
                });

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateTabState(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                updateFlagOffset(position, positionOffset);
            }
        });
    }

    private void selectTab(int index) {
        AnalyticsUtil.trackEvent(getContext(), tabEvents[index]);
        updateTabState(index);
        // Passing false jumps without animation. The onPageSelected that follows calls
        // updateTabState again, which does nothing because currentTab already equals index.
        mViewPager.setCurrentItem(index, false);
    }

    final void updateTabState(int tab) {
        // currentTab starts at 0, so choosing the tab already shown changes nothing; otherwise the
        // old tab is unchecked before the new one is checked.
        if (tab != currentTab) {
            mTabViews.get(currentTab).setChecked(false);
            mTabViews.get(tab).setChecked(true);
            currentTab = tab;
        }
    }

    private void initFlagView() {
        ViewGroup.LayoutParams layoutParams = mFlagView.getLayoutParams();
        DisplayMetrics dm = DeviceUtil.getDisplayMetrics(getContext());
        // Integer division gives each tab a third of the screen: a width of 1080 pixels yields
        // 360, and so does 1081.
        layoutParams.width = dm.widthPixels / 3;
        flagWidth = layoutParams.width;
        mFlagView.setLayoutParams(layoutParams);
    }

    private void updateFlagOffset(int position, float positionOffset) {
        // Left padding shifts the indicator by tab widths. With flagWidth 360, position 1 and
        // offset 0.5 mid-swipe give a shift of 540 pixels, halfway from the second tab to the
        // third.
        mFlagLayout.setPadding((int) ((position + positionOffset) * flagWidth), 0, 0, 0);
    }
}
