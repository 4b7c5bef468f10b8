/*
 * Runs a station search when the search field's search action or Enter key fires, and shows a
 * toast instead when the keyword is empty.
 */
package cn.sydazo.columbus.refuel.ui;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final RefuelActivity activity;

    SearchEditorActionListener(RefuelActivity refuelactivity) {
        super();
        activity = refuelactivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyword is updated on every editor action, including actions this listener then
        // ignores.
        activity.keyword = activity.keyEdit.getText().toString().trim();
        // 3 is EditorInfo.IME_ACTION_SEARCH and 66 is KeyEvent.KEYCODE_ENTER; event is null for
        // plain IME actions, hence the null check.
        if (actionId == 3 || event != null && event.getKeyCode() == 66) {
            if (activity.keyword == null || "".equals(activity.keyword)) {
                Toast.makeText(activity, "请输入关键字", Toast.LENGTH_SHORT).show();
            } else {
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService("input_method");
                imm.hideSoftInputFromWindow(activity.keyEdit.getWindowToken(), 0);
                activity.search();
            }
            // Returning true consumes the action, whether or not a search ran.
            return true;
        }
        return false;
    }
}
