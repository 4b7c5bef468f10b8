/*
 * Reacts to a tap on a card row in MyBankList in one of two ways. When isCheckMode is false, it
 * hands the tapped card's id and number back to the caller and closes the list. Otherwise it opens
 * UpdateBankActivity for that card with a slide animation.
 */
package cn.sydazo.columbus.bank.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.refuel.model.PersonBank;

class BankItemClickListener implements OnItemClickListener {
    final MyBankList bankList;

    BankItemClickListener(MyBankList bankList) {
        this.bankList = bankList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Ignores taps when the list is null or empty, or when the position lies past its end.
        if (bankList.bankList != null && bankList.bankList.size() >= 1 && position < bankList.bankList.size()) {
            if (!bankList.isCheckMode) {
                PersonBank selectedBank = bankList.bankList.get(position);
                Intent data = new Intent();
                data.putExtra("id", selectedBank.getId());
                data.putExtra("card", selectedBank.getCard());
                bankList.setResult(Activity.RESULT_OK, data);

                bankList.finish();
            } else {
                PersonBank selectedBank = bankList.bankList.get(position);
                Intent toUpdate = new Intent(bankList, UpdateBankActivity.class);
                toUpdate.putExtra("cardId", selectedBank.getId());
                toUpdate.putExtra("bankId", selectedBank.getBankid());
                // Request code 4646 is the same value that MyBankListHandler treats as a reload
                // message.
                bankList.startActivityForResult(toUpdate, 4646);
                bankList.overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            }
        }
    }
}
