/*
 * Input filter that drops a typed chunk equal to exactly one space or one newline; longer chunks
 * such as a pasted "a b" pass through unchanged.
 */
package cn.sydazo.columbus.common.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

class NoSpaceInputFilter implements InputFilter {

    final RealNameDialog.RealNameDialogBuilder host;
    private boolean counted;

    NoSpaceInputFilter(
            final RealNameDialog.RealNameDialogBuilder host) {

        this.host = host;
        counted = false;
    }

    @Override
    public CharSequence filter(CharSequence source, int start,
                               int end, Spanned dest, int dstart, int dend) {

        if (source.toString().equals(" ") || source.toString().contentEquals("\n")) {
            // counted stops repeated rejections from stacking toasts. Typing space, space, then a
            // letter shows one toast; the letter resets the flag, so a later space shows a toast
            // again.
            if (!counted) {
                Toast.makeText(host.activity, "请输入正确信息", Toast.LENGTH_SHORT)
                        .show();
                counted = true;
            }
            return "";
        } else {
            counted = false;
        }
        return null;
    }
}
