/*
 * Writes the date picked in the calendar popup into the reservation activity: it is shown in the
 * date field and kept in selectedDate.
 */
package cn.sydazo.columbus.refuel.ui;

import android.graphics.Color;

import cn.sydazo.columbus.common.view.CalendarPopupWindow;

/**
 * Receives the picked refuelling date through the calendar popup's callback interface.
 */
class OilTypePickedListener implements CalendarPopupWindow.DateCallback {
    OilTypePickedListener(RefuelReservationActivity refuelReservationActivity) {
        this.reservationActivity = refuelReservationActivity;
    }

    final RefuelReservationActivity reservationActivity;

    @Override
    public void handle(String date) {
        reservationActivity.oilDateView.setText(date);
        reservationActivity.selectedDate = date;
        // The dark text colour marks the field as filled, as ReservationHandler does for the time
        // field.
        reservationActivity.oilDateView.setTextColor(Color.parseColor("#333333"));
    }
}
