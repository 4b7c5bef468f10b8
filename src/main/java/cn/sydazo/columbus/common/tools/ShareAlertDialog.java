/*
 * Builds a share sheet anchored to the bottom of the screen, with two share icons and up to two
 * buttons. The calls must run in order: builder inflates the layout and creates the Dialog, then
 * the setters record text, listeners and flags. Finally show turns those flags into visibility and
 * backgrounds before displaying the dialog. Each setter returns this so the calls can be chained.
 */
package cn.sydazo.columbus.common.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sydazo.columbus.R;

public class ShareAlertDialog {

    private LinearLayout contentLayout;

    private Context context;
    /**
     * Kept only so builder can read the screen width.
     */
    private Display display;
    Dialog dialog;

    private Button negativeButton;
    private Button positiveButton;
    private ImageView imgLine;
    private ImageView wxShare;
    private ImageView wxpyqShare;

    SelectCallBack selectCallBack = null;

    /**
     * Set by the button setters and never cleared, so show applies whatever has been set up to
     * that point.
     */
    private boolean hasPositiveButton = false;
    private boolean hasNegativeButton = false;

    public interface SelectCallBack {
        void clickCallBack(int clickIndex);
    }

    public ShareAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called first: every setter and show dereference the views and dialog created here,
     * which are null until then. Both buttons and imgLine start hidden, and configureButtons
     * reveals them.
     */
    public ShareAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_share_alertdialog, null);
        // 获取自定义Dialog布局中的控件
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        negativeButton = (Button) view.findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);

        positiveButton = (Button) view.findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);
        imgLine = (ImageView) view.findViewById(R.id.img_line);
        imgLine.setVisibility(View.GONE);

        wxShare = (ImageView) view.findViewById(R.id.iv_wx);
        wxpyqShare = (ImageView) view.findViewById(R.id.iv_wxpyq);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 窗口靠左下显示
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置Window的X轴偏移量
        lp.x = 0;
        // 设置Window的Y轴偏移量
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // 设置窗口动画
        dialogWindow.setWindowAnimations(R.style.shareDialog);

        // Content width is set to the display's full width in pixels, so the sheet spans the
        // screen while its height follows its content.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
                display.getWidth(), LayoutParams.WRAP_CONTENT));

        return this;
    }

    public ShareAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ShareAlertDialog setPositiveButton(final String text,
                                              final View.OnClickListener listener) {
        // The flag, not this call, makes the button visible: configureButtons reads it at show
        // time to choose visibility and background.
        hasPositiveButton = true;
        // Only an empty string falls back to the default label; any other text, including
        // whitespace, is shown as given.
        if ("".equals(text)) {
            positiveButton.setText("确定");
        } else {
            positiveButton.setText(text);
        }
        positiveButton.setOnClickListener(new ShareDialogCallbackWrapper(this, listener));

        return this;
    }

    public ShareAlertDialog setNegativeButton(final String text,
                                              final View.OnClickListener listener) {
        hasNegativeButton = true;
        if ("".equals(text)) {
            negativeButton.setText("取消");
        } else {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new ShareDialogCallbackWrapperAlt(this, listener));

        return this;
    }

    public ShareAlertDialog setSelectCallBack(SelectCallBack selectCallBack) {
        this.selectCallBack = selectCallBack;
        return this;
    }

    /**
     * Exactly one of the four flag combinations applies. For example, if only
     * setNegativeButton("", l) was called, the last branch shows just the "取消" button with the
     * single selector. If both setters were called, both buttons show with left and right
     * backgrounds, plus imgLine.
     */
    private void configureButtons() {

        // 默认强制有个确定按钮
        if (!hasPositiveButton && !hasNegativeButton) {
            positiveButton.setText("确定");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
            // With no setter called there is still a "确定" button, wired to a
            // ShareDialogDismissListener for this dialog because there is no caller listener.
            positiveButton.setOnClickListener(new ShareDialogDismissListener(this));
        }

        // 两个按钮
        if (hasPositiveButton && hasNegativeButton) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton
                    .setBackgroundResource(R.drawable.alertdialog_right_selector);

            negativeButton.setVisibility(View.VISIBLE);
            negativeButton
                    .setBackgroundResource(R.drawable.alertdialog_left_selector);

            // imgLine is made visible only when both buttons are set.
            imgLine.setVisibility(View.VISIBLE);
        }

        // 只有确定按钮
        if (hasPositiveButton && !hasNegativeButton) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!hasPositiveButton && hasNegativeButton) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        // Both share icons get listeners on every configure, whatever buttons are set.
        wxShare.setOnClickListener(new ShareDialogFirstOptionListener(this));
        wxpyqShare.setOnClickListener(new ShareDialogSecondOptionListener(this));
    }

    public void show() {
        // Buttons are configured here rather than in the setters, so the order of the setter calls
        // doesn't matter. Calling show again re-runs this and replaces the icon listeners.
        configureButtons();
        dialog.show();
    }

}
