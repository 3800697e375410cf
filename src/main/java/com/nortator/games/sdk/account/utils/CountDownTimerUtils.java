/*
 * Turns a Button into a resend-verification-code countdown: while the timer runs, each tick keeps
 * the button unclickable, swaps its background and shows the seconds left. onFinish restores the
 * original text, background and clickability. The caller must call start().
 */
package com.nortator.games.sdk.account.utils;

import android.os.CountDownTimer;
import android.widget.Button;

import com.nortator.games.sdk.core.utils.ResourcesUtil;

//继承CountDownTimer 防止重复点击
public class CountDownTimerUtils extends CountDownTimer {

    private Button mButton;

    /**
     * @param button           The view is displayed
     * @param millisInFuture    The Total time of the countdown in milliseconds 总时间
     * @param countDownInterval Tick interval in milliseconds 间隔时间
     */
    public CountDownTimerUtils(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Clickability and background are set again on every tick, because nothing is changed
        // before the first tick.
        mButton.setClickable(false);
        mButton.setBackgroundResource(ResourcesUtil.getDrawable("dl_sdk_acc_enabled_button"));
        // Integer division rounds down, so 59 999 ms left shows as "59s".
        mButton.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
    }

    @Override
    public void onFinish() {
        // Restores the initial label and background so the user can request a new code.
        mButton.setText("获取验证码");
        mButton.setBackgroundResource(ResourcesUtil.getDrawable("dl_sdk_acc_button_get_verify_code"));
        mButton.setClickable(true);
    }
}
