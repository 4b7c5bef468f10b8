package cn.sydazo.columbus.common.view;

/**
 * A runnable that will ask a {@link CalendarPickerView} to scroll its view such that the
 * selected item is visible.
 */
class ScrollToPositionRunnable implements Runnable {
	final CalendarPickerView pickerView;
	private final int position;
	private final boolean smoothScroll;

	ScrollToPositionRunnable(CalendarPickerView pickerView, int position, boolean smoothScroll) {
		this.pickerView=pickerView;
		this.position = position;
		this.smoothScroll = smoothScroll;
	}

	@Override
	public void run() {
		Logger.d("Scrolling to position %d", position);
		// The smooth path animates; otherwise setSelection jumps at once.
		if (smoothScroll) {
			pickerView.smoothScrollToPosition(position);
		} else { pickerView.setSelection(position);
		}
	}
}
