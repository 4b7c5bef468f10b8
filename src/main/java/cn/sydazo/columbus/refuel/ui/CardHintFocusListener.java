/*
 * Blanks an EditText's hint while the field is focused and restores it afterwards, using the
 * view's tag to hold the hint in between.
 */
package cn.sydazo.columbus.refuel.ui;

import android.view.View;
import android.widget.EditText;

class CardHintFocusListener implements View.OnFocusChangeListener{
    CardHintFocusListener(RefuelReservationActivity refuelReservationActivity) {
        this.reservationActivity=refuelReservationActivity;
    }

    final RefuelReservationActivity reservationActivity;

    // hides the hint while focused, keeping it in the tag to restore later
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        EditText editText = (EditText)view;
        // Restoring reads the tag written on focus gain, so the field must gain focus before it
        // loses it.
        if (!hasFocus)
            editText.setHint(editText.getTag().toString());
        else {
            editText.setTag(editText.getHint().toString());
            editText.setHint("");
        }
    }
}
