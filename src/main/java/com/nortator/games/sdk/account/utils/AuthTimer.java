/*
 * Counts down a minor's remaining play time and reminds the player every interval.
 */
package com.nortator.games.sdk.account.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.PlatformUtils;

/**
 * There is one shared instance, and at most one countdown runs at a time, because each start
 * cancels the previous timer.
 */
public class AuthTimer {
    private static final AuthTimer INSTANCE = new AuthTimer();
    private CountDownTimer timer;

    public static AuthTimer getInstance() {
        return INSTANCE;
    }

    /**
     * @param remindTime 提醒间隔(秒)
     * @param leftTime   剩余时长(秒)
     */
    public void startTimer(final long remindTime, final long leftTime) {
        // The work is posted to the main looper because CountDownTimer schedules its callbacks on
        // the looper of the thread that creates it, and the reminders show toasts.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (timer != null) {
                    timer.cancel();
                }
                // When remindTime is zero or less, the interval becomes the whole remaining time,
                // so there are no regular reminders in between. For example, remindTime 600 and
                // leftTime 3600 give a one-hour countdown ticking every 600000 ms.
                long interval = remindTime > 0 ? remindTime * 1000 : leftTime * 1000;
                timer = new CountDownTimer(leftTime * 1000, interval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Whole minutes left, rounded down, fill ${count}: for example, 1,740,000
                        // ms left gives 29.
                        PlatformUtils.showToast(PlatformSdk.getGameActivity(), ErrorResult.REMAIN_GAME_TIME.getMessage()
                                .replace("${count}", String.valueOf(millisUntilFinished / 60000)));
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends, the out-of-time message is shown on the game
                        // activity.
                        PlatformUtils.showToast(PlatformSdk.getGameActivity(), ErrorResult.NO_GAME_TIME.getMessage());
                    }
                }.start();
            }
        });
    }
}
