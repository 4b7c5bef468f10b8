/*
 * Returns the host activity's window to full opacity when the confirm-style popup closes, which
 * undoes the dimming applied when it was shown.
 */
package cn.sydazo.columbus.common.view;

import android.widget.PopupWindow;

class ConfirmPopupDismissListener implements PopupWindow.OnDismissListener {

    final TipPopupWindow popup;

    ConfirmPopupDismissListener(final TipPopupWindow window) {
        popup = window;
    }

    @Override
    public void onDismiss() {
        popup.setBackgroundAlpha(1f);
    }
}
