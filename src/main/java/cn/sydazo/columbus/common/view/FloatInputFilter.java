/*
 * Input filter for the add-ship tonnage field that rejects each inserted chunk StringUtils.isFloat
 * does not accept.
 */
package cn.sydazo.columbus.common.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import cn.sydazo.columbus.common.tools.StringUtils;

class FloatInputFilter implements InputFilter{

    final ShipAddDialog.ShipAddDialogBuilder host;

    FloatInputFilter(ShipAddDialog.ShipAddDialogBuilder host) {
        this.host = host;
    }

    @Override
    public CharSequence filter(CharSequence source, int start,
                               int end, Spanned dest, int dstart, int dend) {

        // Returning an empty string drops the inserted text and shows a short toast on the
        // builder's activity. Returning null keeps the edit unchanged; only the new chunk is
        // checked, not the whole field.
        if (source != null && !StringUtils.isFloat(source
                .toString())) {
            Toast.makeText(host.activity, "请输入正确信息", Toast.LENGTH_SHORT)
                    .show();
            return "";

        }
        return null;
    }
}
