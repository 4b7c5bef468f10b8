/*
 * Shows a centered tip popup with a text and one button over an activity, and dims the activity's
 * window to half opacity while it is open. The three-argument constructor builds a popup that
 * closes on outside touches. The five-argument constructor builds a focusable popup whose button
 * also posts what to the handler. Both dismiss listeners restore full opacity. setTip and
 * setLocation take effect on the next showPopupWindow.
 */
package cn.sydazo.columbus.common.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sydazo.columbus.R;

public class TipPopupWindow implements View.OnClickListener {

    private final int layoutId;
    private View contentView;
    private Button confirmButton;
    private TextView tipText;
    private String tip;
    /**
     * Built in the constructor, so the show and close methods can use it directly.
     */
    private PopupWindow popupWindow = null;
    private Handler handler;
    private int what;
    private Activity activity;
    private View anchorView;

    public TipPopupWindow(Activity context, View anchorView, String tip) {
        this.activity = context;
        this.layoutId = R.layout.pop_tip_layout;
        this.anchorView = anchorView;
        this.tip = tip;

        setupPopupWindow();
    }

    public TipPopupWindow(Activity context, View anchorView, String tip,
                          Handler handler, int what) {

        this.activity = context;
        this.layoutId = R.layout.pop_tip_layout;
        this.anchorView = anchorView;
        this.tip = tip;
        this.handler = handler;
        this.what = what;

        initConfirmPopupWindow();
    }

    private void setupPopupWindow() {

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        contentView = layoutInflater.inflate(layoutId, null);

        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);

        // Outside touches dismiss this variant, and its dismiss listener then undoes the dimming.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new TipPopupDismissListener(this));

        confirmButton = (Button) contentView.findViewById(R.id.tip_ibt);
        tipText = (TextView) contentView.findViewById(R.id.tv_tip_text);
        tipText.setText(tip);
        confirmButton.setOnClickListener(this);

    }

    /**
     * Public, and rebuilds the popup and its views on each call, replacing the ones built before.
     */
    public void initConfirmPopupWindow() {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        contentView = layoutInflater.inflate(layoutId, null);

        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow
                .setOnDismissListener(new ConfirmPopupDismissListener
                        (this));

        confirmButton = (Button) contentView.findViewById(R.id.tip_ibt);
        tipText = (TextView) contentView.findViewById(R.id
                .tv_tip_text);
        tipText.setText(tip);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Alpha 1 is set both here and by the dismiss listener, so the window ends up fully opaque
     * either way.
     */
    public void closePopWindow() {
        popupWindow.dismiss();
        setBackgroundAlpha(1f);
    }

    /**
     * Reapplies tip so a setTip between shows takes effect. With Gravity.CENTER and offsets 0, 0,
     * the popup is centered, and the anchor only supplies the window to attach to.
     */
    public void showPopupWindow() {
        tipText.setText(tip);

        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        setBackgroundAlpha(0.5f);
    }

    /**
     * Changes the alpha of the whole activity window, not the popup: 0.5 while shown and 1 after
     * closing.
     */
    final void setBackgroundAlpha(float backgroundAlpha) {
        WindowManager.LayoutParams layoutParams = activity
                .getWindow().getAttributes();
        layoutParams.alpha = backgroundAlpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_ibt:
                // Closes first, so the dimming is undone before the handler is sent the message.
                closePopWindow();
                if (handler != null) {
                    handler.sendEmptyMessage(what);
                }
                break;
        }
    }

    public Activity getContext() {
        return activity;
    }

    /**
     * Affects only later inflation and alpha changes; an existing popup keeps the views inflated
     * earlier.
     */
    public void setContext(Activity ctx) {
        this.activity = ctx;
    }

    /**
     * Used at the next showPopupWindow.
     */
    public void setLocation(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

}
