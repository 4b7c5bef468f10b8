/*
 * Hides the soft keyboard when the watched view loses focus, using the activity's input method
 * service and the view's window token. Gaining focus does nothing.
 */
package cn.sydazo.columbus.community.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FocusHideKeyboardListener implements View.OnFocusChangeListener {

    final SendMessageActivity activity;

    FocusHideKeyboardListener(SendMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
        }
    }
}
