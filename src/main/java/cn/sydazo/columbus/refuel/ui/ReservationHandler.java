/*
 * Applies updates to the reservation screen's bank-card and time fields on the handler's thread,
 * keyed by message code. Codes 0 and 1 set the card field's prompt, 1234 shows the selected card
 * number and 123 applies a chosen time slot.
 */
package cn.sydazo.columbus.refuel.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

class ReservationHandler extends Handler {
    ReservationHandler(RefuelReservationActivity refuelReservationActivity) {
        this.reservationActivity = refuelReservationActivity;
    }

    final RefuelReservationActivity reservationActivity;

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1234:
                // With no selected card, 1234 leaves the field unchanged.
                if (reservationActivity.selectedBank != null) {
                    reservationActivity.bankNumView.setText(reservationActivity.selectedBank.getCard());
                }
                break;
            case 0:
                reservationActivity.bankNumView.setText("请添加银行卡");
                break;
            case 1:
                reservationActivity.bankNumView.setText("请选择银行卡号");
                break;
            case 123:
                // The sender puts the slot index under "position" in the message data, e.g. 2
                // selects oilTimes.get(2); a missing key reads as 0, the first slot.
                int position = message.getData().getInt("position");
                reservationActivity.selectedTime = reservationActivity.oilTimes.get(position);
                reservationActivity.oilTimeView.setText(reservationActivity.selectedTime.getName());
                reservationActivity.oilTimeView.setTextColor(Color.parseColor("#333333"));
        }
    }
}
