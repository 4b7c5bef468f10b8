package cn.sydazo.columbus.common.view;

/**
 * Keeps the picker's selected position on the builder.
 */
class SelectPositionListener implements PickerView.OnSelectListener {

	final ShipSelectDialog.ShipSelectBuilder builder;

	SelectPositionListener(ShipSelectDialog.ShipSelectBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onSelect(int selectIndex) {
		builder.selectPosition = selectIndex;
	}
}
