/*
 * Handles the two buttons of the home activity's update popup. tv_no only closes the popup, and
 * tv_yes closes it and then calls downloadApk. Clicks on other view ids are ignored.
 */
package cn.sydazo.columbus.main.ui;

import android.view.View;

import cn.sydazo.columbus.R;

class AppHomePopupClickListener implements View.OnClickListener
{

    final AppHomeActivity activity;

    AppHomePopupClickListener( AppHomeActivity activity )
    {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {

        //如果有新版本的处理
        switch (v.getId()) {
            case R.id.tv_no: {
                activity.confirmPopup.closePopWindow();//关闭框出
                break;
            }

            case R.id.tv_yes: {
                activity.confirmPopup.closePopWindow();
                activity.downloadApk();   //下载更新
                break;
            }
        }
    }
}
