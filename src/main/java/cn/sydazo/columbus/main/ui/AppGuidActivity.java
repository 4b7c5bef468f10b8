/*
 * Runs a guide made of a ViewPager of three image pages, where each tap advances one page until
 * the last, and a tap there opens UserInfoActivity and finishes the guide. onCreate inflates one
 * page per guide image and attaches the same click listener to every page root, which then decides
 * between advancing and leaving by reading the pager's current item.
 */
package cn.sydazo.columbus.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.main.adapter.AppGuidAdapter;
import cn.sydazo.columbus.user.personal.ui.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class AppGuidActivity extends Activity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private static String pageIndexKey = "pageIndex";
    private ViewPager viewPager;
    private AppGuidAdapter adapter;
    private List<View> pageViews;
    /**
     * This array and guideColors are indexed in parallel by page, so guideColors needs at least as
     * many entries as guideImages.
     */
    private int[] guideImages = new int[] {
            R.drawable.guid_1,
            R.drawable.guid_2,
            R.drawable.guid_3 };
    /**
     * Passed to UserInfoActivity under pageIndexKey; its value 3 equals the number of guide pages.
     */
    private static int lastPageIndex = 3;

    private String[] guideColors = new String[] {
            "#f0f0f0",
            "#f0f0f0",
            "#f0f0f0" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_guid_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        pageViews = new ArrayList<View>();
        for (int i = 0; i < guideImages.length; i++) {
            View pageView = LayoutInflater.from(this).inflate(
                    R.layout.app_guid_page, null);
            RelativeLayout rlParent = (RelativeLayout) pageView
                    .findViewById(R.id.rl_parent);
            ImageView imageView = (ImageView) pageView
                    .findViewById(R.id.iv_guid);
            imageView.setImageResource(guideImages[i]);
            rlParent.setBackgroundColor(Color.parseColor(guideColors[i]));
            pageViews.add(pageView);
            // Every page root shares this activity as listener, so onClick tells pages apart only
            // by the pager's current item, not by the clicked view.
            rlParent.setOnClickListener(this);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new AppGuidAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Out-of-range indexes are ignored; with three images, 0 to 2 move the pager while 3 or -1 do
     * nothing.
     */
    private void setCurrentPage(int index) {
        if (index < 0 || index >= guideImages.length)
            return;
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onClick(View v) {

        if (R.id.rl_parent == v.getId()) {
            //图片轮播到最后，跳转到信息完善页面
            if (viewPager.getCurrentItem() < guideImages.length - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            } else {
                //引导最后一页，跳转到个人信息页面
                Intent intent = new Intent(this, UserInfoActivity.class);
                intent.putExtra(pageIndexKey, lastPageIndex);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                // Finishing after the start means Back from the profile page does not return to
                // the guide.
                finish();
            }
        } else {
            // Any other clicked view must carry an Integer tag naming the target page; a missing
            // tag or a tag of another type makes the cast or unboxing throw.
            setCurrentPage((Integer) v.getTag());
        }
    }
}
