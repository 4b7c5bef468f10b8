/*
 * Fades in the fragment's title bar as the touched view scrolls, mapping the scroll distance since
 * the first move event to the title's alpha.
 */
package cn.sydazo.columbus.main.ui;

import android.view.MotionEvent;
import android.view.View;

//处理滑动的透明度
class ScrollAlphaTouchListener implements View.OnTouchListener {
    final AppHomeFragemnt fragment;
    /**
     * Only the first ACTION_MOVE records the starting scroll; nothing here sets this back to true.
     */
    boolean firstMove;
    private int startScrollY;
    private int currentScrollY;
    private int scrollDelta;

    ScrollAlphaTouchListener(AppHomeFragemnt fragmentV) {
        fragment = fragmentV;
        firstMove = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (firstMove) {
                    startScrollY = v.getScrollY();
                    firstMove = false;
                }
                currentScrollY = v.getScrollY();
                scrollDelta = currentScrollY - startScrollY;
                if (scrollDelta > 100) {
                    // Integer steps of 100 pixels past the first 100: a delta of 350 gives s = 2
                    // and alpha 0.2, while 150 gives s = 0 and alpha 0.
                    int s = (scrollDelta - 100) / 100;
                    fragment.titleLayout.setAlpha((float) (0.1 * s));
                } else {
                    fragment.titleLayout.setAlpha(0);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event to the view, so scrolling still happens.
        return false;
    }
}
