package cn.sydazo.columbus.common.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.main.model.ModelCommon;

import java.util.List;

/**
 * Single-choice handler for the ship tag list. A click sets that item's state to 1 and every other
 * item's state to 0, records its id as sealedId, and swaps the builder's one-layout for the
 * two-layout.
 */
class ShipTagItemClickListener implements AdapterView.OnItemClickListener {

    final ShipTagTipDialog.Builder builder;
    private final List ships;
    private final BaseListAdapter adapter;

    ShipTagItemClickListener(
            final ShipTagTipDialog.Builder builder,
            final List ships,
            final BaseListAdapter adapter) {

        this.builder = builder;
        this.ships = ships;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        // A position at or past the list size skips selection but still refreshes the adapter.
        if (position < ships.size()) {

            // A negative shipId means no ship has been chosen yet. The click is refused with a
            // toast before any state changes, and the list is not refreshed.
            if (builder.shipId < 0) {
                Toast.makeText(builder.context, "请先选择您的船只", Toast
                        .LENGTH_SHORT).show();
                return;
            }

            // For example, clicking position 2 of a four-item list leaves the states 0, 0, 1, 0.
            for (int index = 0; index < ships.size(); index++) {
                ModelCommon item = (ModelCommon) ships.get(index);
                if (index == position) {
                    item.setState(1);
                    builder.sealedId = Integer.parseInt(item.getId());
                } else {
                    item.setState(0);
                }
            }
            builder.shipTwoLayout.setVisibility(View.VISIBLE);
            builder.shipOneLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }
}
