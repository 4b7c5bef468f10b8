/*
 * Reloads the home fragment from its pull-to-refresh ScrollView: each pull calls
 * fetchDefaultManifest on the fragment passed in at construction.
 */
package cn.sydazo.columbus.main.ui;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomeRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView>{
	HomeRefreshListener(AppHomeFragemnt fragment){
		this.fragment = fragment;
	}
	final AppHomeFragemnt fragment;

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		fragment.fetchDefaultManifest();
	}

}
