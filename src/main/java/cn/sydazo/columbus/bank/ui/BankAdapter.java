/*
 * Binds each saved card to a list row. The card number is always set; the bank name and logo are
 * set only when the owning MyBankList has a bank lookup map with an entry for the card's bank id.
 */
package cn.sydazo.columbus.bank.ui;

import android.content.Context;
import android.widget.ImageView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.refuel.model.BankModel;
import cn.sydazo.columbus.refuel.model.PersonBank;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class BankAdapter extends BaseListAdapter<PersonBank> {

    final MyBankList bankList;

    BankAdapter(MyBankList myBankList, Context context, List<PersonBank> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.bankList = myBankList;
    }

    @Override
    public void convert(ViewHolder helper, PersonBank item) {
        if (bankList.bankMap != null) {
            // The map is keyed by the bank id as a string, so bank id 3 is looked up under "3".
            BankModel bInfo = bankList.bankMap.get(String.valueOf(item.getBankid()));
            if (bInfo != null) {
                helper.setText(R.id.tv_name, bInfo.getName());
                ImageView logo = (ImageView) helper.getView(R.id.iv_log);
                // Image loading errors are swallowed, so the card number below is still set.
                try {
                    ImageLoader.getInstance()
                            .displayImage(bInfo.getUrl(), logo, bankList.imageOptions,
                                    bankList.imageListener);
                } catch (Exception e) {
                }
            }
        }
        helper.setText(R.id.tv_no, item.getCardno());
    }
}
