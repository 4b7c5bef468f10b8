/*
 * Must be set as the fade-out animation's listener: onAnimationEnd dismisses the dialog, so it
 * stays shown until the fade finishes, while start and repeat do nothing.
 */
package cn.sydazo.columbus.common.view;

import android.view.animation.Animation;

/**
 * Closes the loading overlay once its fade-out has run.
 */
class LoadingFadeOutListener implements Animation.AnimationListener {

	final LoadingImgDialog dialog;

	LoadingFadeOutListener(LoadingImgDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		dialog.dismiss();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
