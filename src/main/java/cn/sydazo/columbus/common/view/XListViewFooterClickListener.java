/*
 * Starts loading more rows through the XListView's startLoadMore when its footer is clicked.
 */
package cn.sydazo.columbus.common.view;

import android.view.View;

class XListViewFooterClickListener implements View
        .OnClickListener {

    final XListView listView;

    XListViewFooterClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }

}
