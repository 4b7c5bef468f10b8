/*
 * Opens ContractInfoActivity for one list row, passing the contract's id and title as the "cid"
 * and "title" extras and animating the switch with a slide transition.
 */
package cn.sydazo.columbus.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.sydazo.columbus.R;

class ContractDetailClickListener implements View.OnClickListener {
    final ContractListAdapter adapter;
    private final ContractEntity2 item;

    ContractDetailClickListener(ContractListAdapter adapter, ContractEntity2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, ContractInfoActivity.class);
        Bundle bd = new Bundle();
        bd.putInt("cid", item.getId());
        bd.putString("title", item.getTitle());
        intent.putExtras(bd);
        adapter.activity.startActivity(intent);
        // overridePendingTransition applies to the activity start just made, so it has to come
        // right after startActivity.
        adapter.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
