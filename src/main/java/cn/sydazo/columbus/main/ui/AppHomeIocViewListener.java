/*
 * Listener for HomeIocView clicks on the home activity. onViewClick has an empty body, so those
 * clicks have no effect.
 */
package cn.sydazo.columbus.main.ui;

import cn.sydazo.columbus.main.view.HomeIocView;

class AppHomeIocViewListener implements HomeIocView.OnViewClickListener
{

    final AppHomeActivity activity;

    AppHomeIocViewListener(  AppHomeActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onViewClick(HomeIocView v) {

    }
}
