/*
 * Click listener bound to an AdvertiseDetailActivity whose onClick body is empty, so any view it
 * is attached to does nothing when clicked.
 */
package cn.sydazo.columbus.main.ui;

import android.view.View;

class AdvertiseDetailClickListener implements View.OnClickListener
{

    final AdvertiseDetailActivity activity;

    AdvertiseDetailClickListener( AdvertiseDetailActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
