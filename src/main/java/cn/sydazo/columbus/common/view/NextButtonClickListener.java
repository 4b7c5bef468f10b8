/*
 * Passes clicks on the real-name dialog's next button to the builder's submit. Clicks on any other
 * view id are ignored.
 */
package cn.sydazo.columbus.common.view;

import android.view.View;

import cn.sydazo.columbus.R;

class NextButtonClickListener implements View.OnClickListener {

    final RealNameDialog.RealNameDialogBuilder host;

    NextButtonClickListener(final RealNameDialog.RealNameDialogBuilder host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                host.submit();
                break;
        }
    }
}
