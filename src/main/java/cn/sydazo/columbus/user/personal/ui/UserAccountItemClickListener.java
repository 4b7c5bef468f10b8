/*
 * Opens AccountDetailActivity for a tapped account row, passing the UserAccount and passing
 * activity.listMode as type.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.user.personal.model.UserAccount;

class UserAccountItemClickListener implements AdapterView.OnItemClickListener {
    final UserAccountActivity activity;

    UserAccountItemClickListener(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one: position 3 opens accounts.get(2), and position 0 never
        // opens anything.
        if (position > 0 && activity.accounts.size() > 0) {
            UserAccount bean = activity.accounts.get(position - 1);
            Intent intent = new Intent(activity, AccountDetailActivity.class);
            intent.putExtra("account", bean);
            intent.putExtra("type", activity.listMode);
            activity.startActivity(intent);
        }
    }
}
