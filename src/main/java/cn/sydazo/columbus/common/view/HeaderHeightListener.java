/*
 * One-shot layout listener that copies the header content's measured height into the list view's
 * headerRefreshHeight once layout has produced it.
 */
package cn.sydazo.columbus.common.view;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver
        .OnGlobalLayoutListener {

    final XListView listView;

    HeaderHeightListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.headerRefreshHeight = listView.headerContent
                .getHeight();
        // Removed after the first call, so later layout passes do not overwrite the stored height.
        listView.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
    }

}
