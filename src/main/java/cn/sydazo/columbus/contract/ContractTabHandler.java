/*
 * Runs list and tab changes on the activity's thread: message 274 rebuilds the adapter and stops
 * loading, and messages 1 and 2 select the pending or the signed tab. A tab switch resets both
 * tabs' look, highlights the chosen tab, clears the list and restarts paging at 0 before loading
 * that tab's contracts.
 */
package cn.sydazo.columbus.contract;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import cn.sydazo.columbus.R;

class ContractTabHandler extends Handler {
    final ContractsActivity activity;

    ContractTabHandler(ContractsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 274://重置列表
                activity.setAdapter();
                activity.stopListLoading();
                break;

            case 1://待签合同
                activity.tabIndex = 1;
                activity.resetTabs();
                activity.pendingLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_item_left_white));
                activity.pendingText.setTextColor(Color.parseColor("#0f98d9"));

                // Clearing the list and paging before loadContracts keeps the new tab's results
                // from being appended to the old tab's rows at a later page.
                activity.contracts.clear();
                activity.pageIndex.set(0);
                activity.loadContracts(activity.tabIndex);
                break;
            case 2://已签合同
                activity.tabIndex = 2;
                activity.resetTabs();
                activity.doneLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_item_right_white));
                activity.doneText.setTextColor(Color.parseColor("#0f98d9"));
                activity.contracts.clear();
                activity.pageIndex.set(0);
                activity.loadContracts(activity.tabIndex);
                break;
        }
    }
}
