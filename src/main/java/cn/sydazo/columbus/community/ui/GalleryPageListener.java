/*
 * Keeps GalleryActivity's currentIndex equal to the page the ViewPager last selected, and ignores
 * the scroll callbacks.
 */
package cn.sydazo.columbus.community.ui;

import android.support.v4.view.ViewPager;

class GalleryPageListener implements ViewPager.OnPageChangeListener {

    final GalleryActivity activity;

    GalleryPageListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Stored as given, so the value is the zero-based page index.
        activity.currentIndex = arg0;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
