/*
 * Builds and runs the add-ship form dialog. ShipAddDialogBuilder inflates the layout and wires
 * listener classes that call back into its package-private fields and methods. On a valid submit,
 * the entered ship is written into the caller's JSONObject. create must run before the other
 * builder methods, because it fills the view references and shipDialog. A valid submit hands
 * control to parentDialog, and back returns to the dialog given through setLastStep.
 */
package cn.sydazo.columbus.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.user.personal.model.ShipType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建Dialog
 */
public class ShipAddDialog extends Dialog {

    /**
     * Shared by every built dialog. It consumes back-key presses, so the form leaves only through
     * its own buttons or code.
     */
    static DialogInterface.OnKeyListener backKeyListener = new DialogKeyListener();

    public ShipAddDialog(Activity context) {
        super(context);
    }

    /**
     * Holds one form's views and entered values. The listener classes read and write its
     * package-private fields directly, so changing those fields affects them.
     */
    public static class ShipAddDialogBuilder {

        Activity activity;
        EditText shipTypeEdit;
        /**
         * Dialog shown again by the back button; while it is null, back does nothing.
         */
        Dialog lastStepDialog;
        /**
         * Dialog shown after a valid submit, and only when it is not already showing.
         */
        private Dialog parentDialog;
        /**
         * Caller-owned object that a valid submit fills in place; nothing is returned.
         */
        private JSONObject shipJson;
        private Button nextButton;
        private Button backButton;
        private Button qzButton;
        private Button hzButton;
        private EditText shipNameEdit;
        private EditText lengthEdit;
        private EditText widthEdit;
        private EditText weightEdit;
        /**
         * Set by create; before that it is null, which showDialog and dismissDialog check for.
         */
        Dialog shipDialog = null;

        private String shipName = null;
        private int tonnage = 0;
        /**
         * Ship type id picked from the type list; 0 means no type is picked and blocks submit.
         */
        int category = 0;
        /**
         * Cab position sent as cabtype. It starts at 1 and becomes 3 when the second cab button is
         * chosen.
         */
        private int cabType = 1;

        /**
         * Holds this builder so the filter can show its toast on the builder's activity.
         */
        private InputFilter floatFilter = new FloatInputFilter(this);

        public ShipAddDialogBuilder(
                Activity activity,
                Dialog parentDialog,
                JSONObject shipJson) {
            this.activity = activity;
            this.parentDialog = parentDialog;
            this.shipJson = shipJson;
        }

        /**
         * Inflates the add-ship layout into a new ShipSelectDialog styled with R.style.Dialog and
         * keeps it in shipDialog for the show and dismiss helpers.
         */
        public ShipSelectDialog create() {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 实例化自定义主题
            final ShipSelectDialog dialog = new ShipSelectDialog(activity,
                    R.style.Dialog);
            View layoutView = inflater.inflate(R.layout.layout_add_ship, null);
            qzButton = (Button) layoutView.findViewById(R.id.bt_qz);
            hzButton = (Button) layoutView.findViewById(R.id.bt_hz);
            nextButton = (Button) layoutView.findViewById(R.id.bt_next);
            backButton = (Button) layoutView.findViewById(R.id.bt_back);
            shipNameEdit = (EditText) layoutView.findViewById(R.id.et_shipName);
            shipTypeEdit = (EditText) layoutView.findViewById(R.id.et_stype);
            weightEdit = (EditText) layoutView.findViewById(R.id.et_weight);
            widthEdit = (EditText) layoutView.findViewById(R.id.et_width);
            lengthEdit = (EditText) layoutView.findViewById(R.id.et_length);

            // Only the tonnage field gets the float filter; length and width are checked at submit
            // time instead.
            weightEdit.setFilters(new InputFilter[]{floatFilter});

            // One click listener serves all four buttons by switching on the view id.
            AddShipButtonClickListener buttonListener = new
                    AddShipButtonClickListener(this);
            ShipTypeTouchListener touchListener = new
                    ShipTypeTouchListener(this);
            qzButton.setOnClickListener(buttonListener);
            hzButton.setOnClickListener(buttonListener);
            nextButton.setOnClickListener(buttonListener);
            backButton.setOnClickListener(buttonListener);
            shipTypeEdit.setOnTouchListener(touchListener);

            dialog.addContentView(layoutView, new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                            .LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layoutView);
            Window dialogWindow = dialog.getWindow();
            Display display = activity.getWindowManager().getDefaultDisplay();
            // 获取对话框当前的参数值
            WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
            // Sizes the window to 80% of the display in each dimension; for example, a 1920 by
            // 1080 display gives 1536 by 864.
            wlp.height = (int) (display.getHeight() * 0.8);
            // 高度设置为屏幕的0.8
            wlp.width = (int) (display.getWidth() * 0.8);
            // 宽度设置为屏幕的0.8
            dialogWindow.setAttributes(wlp);
            // With the back-key listener below, neither an outside tap nor back closes the form.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(backKeyListener);
            shipDialog = dialog;

            return dialog;
        }

        /**
         * Highlights the chosen cab button and resets the other. A value other than 1 or 2 changes
         * neither the buttons nor cabType.
         */
        final void selectCabType(int type) {
            if (type == 1) {
                qzButton.setBackgroundDrawable(activity.getResources()
                        .getDrawable(R.drawable.shape_select_blue));
                qzButton.setTextColor(Color.parseColor("#ffffff"));
                hzButton.setBackgroundDrawable(activity.getResources()
                        .getDrawable(R.drawable.shape_select_white));
                hzButton.setTextColor(Color.parseColor("#333333"));
                cabType = 1;
            } else if (type == 2) {
                qzButton.setBackgroundDrawable(activity.getResources()
                        .getDrawable(R.drawable.shape_select_white));
                qzButton.setTextColor(Color.parseColor("#333333"));
                hzButton.setBackgroundDrawable(activity.getResources()
                        .getDrawable(R.drawable.shape_select_blue));
                hzButton.setTextColor(Color.parseColor("#ffffff"));
                // Button 2 maps to stored code 3, so selectCabType(2) leads to cabtype 3 in the
                // JSON.
                cabType = 3; // 后驾
            }
        }

        /**
         * Lists the cached ship types in an item dialog built from the same list that
         * ShipTypeClickListener reads, so item index equals list index. An empty list shows
         * nothing.
         */
        final void showShipTypeDialog() {
            List<ShipType> typeList = CommonConfigCache.getShipType(activity);
            // 判断缓存中是否有船只类别

            String[] items = new String[typeList.size()];
            if (typeList == null || typeList.size() == 0) {
                return;
            } else {
                for (int i = 0; i < typeList.size(); i++) {
                    items[i] = typeList.get(i).getType();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("选择船只类型").setItems(items,
                        new ShipTypeClickListener(this, typeList)).show();
            }
        }

        /**
         * Checks the fields in a fixed order and toasts only the first failure: name, integer
         * tonnage, type, cab, numeric length, numeric width.
         */
        final void submitShipInfo() {
            // 船舶名称
            shipName = shipNameEdit.getText().toString();

            // 吨位
            String weightStr = weightEdit.getText().toString();
            String widthStr = widthEdit.getText().toString();
            String lengthStr = lengthEdit.getText().toString();
            if (StringUtils.isEmpty(shipName)) {
                Toast.makeText(activity, "请输入船名", Toast
                        .LENGTH_SHORT).show();
            } else if (!StringUtils.isInteger(weightStr)) {
                Toast.makeText(activity, "请输入船只吨位",
                        Toast.LENGTH_SHORT).show();
            } else if (category == 0) {
                Toast.makeText(activity, "请选择船只类型",
                        Toast.LENGTH_SHORT).show();
            } else if (cabType == 0) {
                Toast.makeText(activity, "请选择驾驶舱位置",
                        Toast.LENGTH_SHORT).show();
            } else if (!StringUtils.isNumeric(lengthStr)) {
                Toast.makeText(activity, "船只长度必须为数字",
                        Toast.LENGTH_SHORT).show();
            } else if (!StringUtils.isNumeric(widthStr)) {
                Toast.makeText(activity, "船只宽度必须为数字",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Tonnage goes in as an int, for example "1200" becomes 1200, while width and
                // length are put as the typed strings.
                tonnage = Integer.parseInt(weightStr);
                try {
                    shipJson.put("no", shipName);
                    shipJson.put("category", category);
                    shipJson.put("tonnage", tonnage);
                    shipJson.put("cabtype", cabType);
                    shipJson.put("width", widthStr);
                    shipJson.put("length", lengthStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The handoff happens only when parentDialog exists and is hidden. Otherwise the
                // form stays open, although shipJson is already updated.
                if (parentDialog != null && !parentDialog.isShowing()) {
                    if (shipDialog != null && shipDialog.isShowing()) {
                        shipDialog.dismiss();
                    }
                    parentDialog.show();
                }
            }
        }

        /**
         * Must be called for the back button to do anything.
         */
        public void setLastStep(Dialog lastStepDialog) {
            this.lastStepDialog = lastStepDialog;
        }

        public void showDialog() {
            if (shipDialog != null) {
                shipDialog.show();
            }
        }

        public void dismissDialog() {
            if (shipDialog != null) {
                shipDialog.dismiss();
            }
        }

        /**
         * Returns null before create has run.
         */
        public Dialog getDialogSelf() {
            return shipDialog;
        }
    }
}
