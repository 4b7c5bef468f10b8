/*
 * Shows a full-screen loading overlay as a PopupWindow laid over the hosting Activity's content
 * view, with a background that fades in and an image that spins without end. Each show() first
 * closes any open overlay, then rebuilds the animations and views before displaying them, and
 * dismiss() stops both animations before closing the popup. The Context given to a constructor is
 * later cast to Activity, so it must be one.
 */
package cn.sydazo.columbus.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.sydazo.columbus.R;

public class LoadingImgDialog {
    private LayoutInflater inflater;
    /**
     * Drawable set as the background of the spinning view; the one-argument constructor uses
     * R.drawable.img_loading.
     */
    private int backgroundRes;
    private PopupWindow popupWindow;
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    private RotateAnimation rotateAnimation;
    private View loadingView;
    private RelativeLayout dialogLayout;
    private RelativeLayout backgroundLayout;
    private Context context;


    public LoadingImgDialog(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.backgroundRes = R.drawable.img_loading;
        this.context = context;
    }

    public LoadingImgDialog(Context context, int backgroundResss) {
        this.inflater = LayoutInflater.from(context);
        this.backgroundRes = backgroundResss;
        this.context = context;
    }

    private void initAnimations() {
        // The pivot is 0.5 of the view's own size on both axes, so the image turns about its
        // centre. With a 2000 ms duration, a repeat count of -1 (infinite) and a linear
        // interpolator, it spins at one steady turn every two seconds.
        rotateAnimation = new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        fadeInAnimation = new AlphaAnimation(0, 1);
        // Fill-after keeps the background at full alpha once the 200 ms fade ends, instead of
        // snapping back to transparent.
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setDuration(200);
        fadeInAnimation.setInterpolator(new LinearInterpolator());

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setDuration(100);
        fadeOutAnimation.setInterpolator(new LinearInterpolator());
        fadeOutAnimation.setAnimationListener(new LoadingFadeOutListener(this));
    }


    public boolean isShowing(){
        return popupWindow != null && popupWindow.isShowing();
    }

    public void show() {
        // Dismissing first means a second show() replaces an open overlay rather than stacking
        // another popup on top.
        dismiss();
        initAnimations();
        dialogLayout = (RelativeLayout) inflater.inflate(R.layout.view_loadingcolordialog, null);
        loadingView = dialogLayout.findViewById(R.id.loading_dialog);
        loadingView.setBackgroundResource(backgroundRes);
        backgroundLayout = (RelativeLayout) dialogLayout.findViewById(R.id.bgLayout);
        popupWindow = new PopupWindow(dialogLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Throws ClassCastException if context is not an Activity; the MATCH_PARENT popup is
        // centred over the content view, so it covers it.
        View panentView = ((Activity)context).getWindow().findViewById(android.R.id.content);
        popupWindow.showAtLocation(panentView, Gravity.CENTER, 0, 0);
        backgroundLayout.startAnimation(fadeInAnimation);
        loadingView.startAnimation(rotateAnimation);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // Clearing the animations halts the endless rotation before the popup goes away.
            backgroundLayout.clearAnimation();
            loadingView.clearAnimation();
            popupWindow.dismiss();
        }
    }

}
