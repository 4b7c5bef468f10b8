/*
 * Ship choice listener for SupplyListFragment: it stores the tapped index in fragment.mode, closes
 * the dialog, and subscribes the order at index with the chosen ship's sid.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.DialogInterface;

class SupplySelectListener implements DialogInterface.OnClickListener {
    final SupplyListFragment fragment;
    private final int index;

    SupplySelectListener(SupplyListFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    public void onClick(DialogInterface dialog, int which) {
        //点击后赋值
        fragment.mode = which;
        dialog.dismiss();
        // Dialog buttons report negative which values, so the range check keeps them, and any
        // index past the end, out of shipList.
        if(fragment.mode>=0 && fragment.mode<fragment.shipList.size()) {
            String sid = fragment.shipList.get(fragment.mode).getSid();
            fragment.subscribeOrder(sid,index);
        }
    }
}
