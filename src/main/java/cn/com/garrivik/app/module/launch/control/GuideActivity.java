/*
 * Shows a three-page onboarding carousel that leads to the language selection screen.
 * initViewPager inflates the three page layouts once and keeps them in pages. A PagerAdapter adds
 * and removes those same views as the pager asks. A page-change listener redraws the three dots
 * and rings to mark the current page. On the last page it hides the indicators and shows the
 * action view, whose click hands off to LaunchLanguageActivity.
 */
package cn.com.garrivik.app.module.launch.control;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.language.config.StringModule;
import cn.yw.library.base.BaseActivity;

import java.util.ArrayList;

/**
 * 启动引导页
 */

public class GuideActivity extends BaseAppActivity {
    ViewPager viewPager;
    private ImageView iv_guide_dot1, iv_guide_dot2,iv_guide_dot3;
    private ImageView iv_guide_round1, iv_guide_round2,iv_guide_round3;
    private View tv_action;
    /**
     * Page views in display order; the adapter's count and positions come straight from this list,
     * while the page listener treats every position past 1 as the last page.
     */
    private ArrayList<View> pages;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.lauch_activity_guide;
    }

    @Override
    protected boolean handleTitleBar() {
        return false;
    }

    @Override
    protected boolean handleStatusBar() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View contentView) {
        this.viewPager = contentView.findViewById(R.id.view_pager);
        iv_guide_dot1 = contentView.findViewById(R.id.iv_guide_dot1);
        iv_guide_dot2 = contentView.findViewById(R.id.iv_guide_dot2);
        iv_guide_dot3= contentView.findViewById(R.id.iv_guide_dot3);
        iv_guide_round1 = contentView.findViewById(R.id.iv_guide_round1);
        iv_guide_round2 = contentView.findViewById(R.id.iv_guide_round2);
        iv_guide_round3 = contentView.findViewById(R.id.iv_guide_round3);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public StringModule setModule() {
        return null;
    }

    @Override
    public void loadNetData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected BaseActivity.TransitionMode getStartOverridePendingTransitionMode() {
        return BaseActivity.TransitionMode.NONE;
    }

    @Override
    protected void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // On API 28 and later, lets window content extend into the display cutout along the
            // short edges.
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setSwipeBackEnable(false);
        setEndTransitionMode(BaseActivity.TransitionMode.NONE);
        initViewPager();
    }

    private void initViewPager() {
        pages = new ArrayList<View>();
        // 引导页
        LayoutInflater mLi = getLayoutInflater();
        View view1 = mLi.inflate(R.layout.lauch_activity_guide_item1, null);
        View view2 = mLi.inflate(R.layout.lauch_activity_guide_item2, null);
        View view3 = mLi.inflate(R.layout.lauch_activity_guide_item3, null);

        // Looked up in the activity layout rather than in a page, so a single action view sits
        // over the pager; its click calls readyGoThenFinish with LaunchLanguageActivity.
        tv_action = findViewById(R.id.tv_action);
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGoThenFinish(LaunchLanguageActivity.class);
            }
        });


        pages.add(view1);
        pages.add(view2);
        pages.add(view3);
        // 设置适配器
        PagerAdapter adapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key object, so identity
                // comparison matches them.
                return view == object;
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Removes the stored view for that position, which is the same object the pager
                // passes; the view stays in pages and keeps its state for when the user swipes
                // back.
                container.removeView(pages.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Reuses the view inflated earlier instead of inflating it again.
                View v = pages.get(position);
                container.addView(v);
                return v;
            }
        };
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every dot is reset to unselected and every ring hidden first, so each branch
                // below only marks its own page.
                iv_guide_dot1.setImageResource(R.mipmap.ic_guide_dot_unselect);
                iv_guide_dot2.setImageResource(R.mipmap.ic_guide_dot_unselect);
                iv_guide_dot3.setImageResource(R.mipmap.ic_guide_dot_unselect);
                iv_guide_round1.setVisibility(View.INVISIBLE);
                iv_guide_round2.setVisibility(View.INVISIBLE);
                iv_guide_round3.setVisibility(View.INVISIBLE);
                // For example, moving to position 1 leaves dot 2 selected and ring 2 visible, with
                // all dots shown and the action view gone.
                if (position == 0) {
                    iv_guide_dot1.setImageResource(R.mipmap.ic_guide_dot_select);
                    iv_guide_round1.setVisibility(View.VISIBLE);

                    iv_guide_dot1.setVisibility(View.VISIBLE);
                    iv_guide_dot2.setVisibility(View.VISIBLE);
                    iv_guide_dot3.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                }else if (position == 1) {
                    iv_guide_dot2.setImageResource(R.mipmap.ic_guide_dot_select);
                    iv_guide_round2.setVisibility(View.VISIBLE);
                    iv_guide_dot1.setVisibility(View.VISIBLE);
                    iv_guide_dot2.setVisibility(View.VISIBLE);
                    iv_guide_dot3.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);

                } else {
                    // Any position past 1, here the third and last page, hides all dots and rings
                    // and shows the action view instead.
                    iv_guide_dot1.setVisibility(View.INVISIBLE);
                    iv_guide_dot2.setVisibility(View.INVISIBLE);
                    iv_guide_dot3.setVisibility(View.INVISIBLE);
                    tv_action.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The page listener is registered before the adapter is attached, so every later page
        // selection reaches it.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }
}
