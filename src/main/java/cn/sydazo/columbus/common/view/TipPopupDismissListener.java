/*
 * Returns the activity window to full opacity whenever the tip popup closes, by any route.
 */
package cn.sydazo.columbus.common.view;

import android.widget.PopupWindow;

class TipPopupDismissListener implements PopupWindow.OnDismissListener {

    final TipPopupWindow popup;

    TipPopupDismissListener(TipPopupWindow window) {
        popup = window;
    }

    @Override
    public void onDismiss() {
        popup.setBackgroundAlpha(1f);
    }
}
