package cn.sydazo.columbus.user.datepicker;

/**
 * Resizes SlideUpAndDownDate's day wheel to the month the year and month wheels stop on.
 */
class ActivityScrollListener implements WheelScrollListener {
	final SlideUpAndDownDate activity;

	ActivityScrollListener(SlideUpAndDownDate activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		activity.updateDayAdapter(activity.yearWheel.getCurrentItem() + 1970,
				activity.monthWheel.getCurrentItem() + 1);
	}
}
