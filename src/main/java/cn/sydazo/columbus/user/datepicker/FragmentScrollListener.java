package cn.sydazo.columbus.user.datepicker;

/**
 * Resizes DateFragmentNew's day wheel to the month the year and month wheels stop on.
 */
class FragmentScrollListener implements WheelScrollListener {
	final DateFragmentNew fragment;

	FragmentScrollListener(DateFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		fragment.updateDayAdapter(fragment.yearWheel.getCurrentItem() + 1970,
				fragment.monthWheel.getCurrentItem() + 1);
	}
}
