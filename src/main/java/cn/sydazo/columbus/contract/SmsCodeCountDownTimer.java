package cn.sydazo.columbus.contract;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.sydazo.columbus.R;

public class SmsCodeCountDownTimer extends CountDownTimer {

    private TextView textView;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public SmsCodeCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The button stays unclickable for the whole countdown and is re-enabled only in onFinish.
        textView.setClickable(false);
        // Integer seconds minus one: 59400 ms left gives 59 - 1, shown as 58.
        textView.setText(Math.max(0, millisUntilFinished / 1000 - 1) + "秒后重新发送");

        //设置不可点击时的背景
        textView.setBackgroundResource(R.drawable.btn_pre_shape);
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // Red covers characters 0 and 1, which are the whole number only when it has two digits.
        // "8秒" colours the digit and the unit.
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        textView.setText("获取验证码");
        textView.setClickable(true);
        //设置可点击的背景
        textView.setBackgroundResource(R.drawable.shape_button_org);
    }
}
