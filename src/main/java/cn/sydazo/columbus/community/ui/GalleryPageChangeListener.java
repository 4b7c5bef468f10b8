/*
 * Stores the selected gallery page in CommunityGalleryActivity's static currentPage and uses the
 * page view's tag to decide about the loading dialog. A Boolean tag of false dismisses the dialog,
 * an Integer tag shows it, and any other tag leaves it as it is.
 */
package cn.sydazo.columbus.community.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.sydazo.columbus.common.utils.LoadingDialog;

class GalleryPageChangeListener implements ViewPager.OnPageChangeListener{

    final CommunityGalleryActivity activity;

    GalleryPageChangeListener(CommunityGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        CommunityGalleryActivity.currentPage = arg0;// 当切换图片时重新设置当前页
        View view = activity.views.get(arg0);
        // A Boolean tag of true also leaves the dialog unchanged.
        if (view.getTag() instanceof Boolean) {
            if (view.getTag() == null || !(Boolean) view.getTag()) {
                LoadingDialog.dissmissProgressDialog();
            }
        }
        if (view.getTag() instanceof Integer) {
            LoadingDialog.showProgressDialog(activity, "加载中...");
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
