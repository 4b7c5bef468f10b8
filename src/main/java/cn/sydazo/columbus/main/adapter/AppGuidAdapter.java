/*
 * Hands a ViewPager a fixed list of prebuilt page views and uses each view itself as the page key:
 * instantiateItem attaches the view to the container and destroyItem detaches it again.
 */
package cn.sydazo.columbus.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter of the guide screen: one ready-made page view per guide image.
 */
public class AppGuidAdapter extends PagerAdapter {

    private List<View> pageViews;

    public AppGuidAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pageViews.get(position);
        // The view must have no parent at this point; destroyItem removing it is what lets the
        // pager add the same view again when the page comes back.
        container.addView(page, 0);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
