/*
 * Wraps a screen's content and, on each finger-down, hides the soft keyboard when the focused view
 * is an EditText and the touch lands outside its on-screen bounds. The check runs before the event
 * is passed on, so the touched child still receives it normally.
 */
package cn.sydazo.columbus.autohideime;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Frame that AutoHideIMEWrapper puts around a screen's content: a touch outside the focused text
 * field hides the soft keyboard.
 */
public class AutoHideIMEFrameLayout extends FrameLayout {

    public AutoHideIMEFrameLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focused = findFocus();
            // Only a focused EditText counts; with nothing focused findFocus gives null,
            // instanceof fails, and nothing happens.
            if (focused instanceof EditText && !isInside(focused, ev)) {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isInside(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        // Both sides are in screen coordinates (raw touch point, on-screen location), so parent
        // offsets don't matter; touches on the edges count as inside.
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }
}
