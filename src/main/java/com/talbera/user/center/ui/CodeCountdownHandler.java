/*
 * Each message updates the owner's button with the seconds left and schedules the next message one
 * second later. stop cancels the pending messages, rewinds the counter and restores the button
 * through the Owner.
 */
package com.talbera.user.center.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.talbera.util.StringUtils;

import io.dcloud.H5B731EF7.R;

import java.lang.ref.WeakReference;

/**
 * 获取验证码按钮的 60 秒倒计时，通过弱引用持有页面
 */
class CodeCountdownHandler extends Handler {

    /** 带获取验证码按钮的页面 */
    interface Owner {
        TextView getCodeButton();

        void resetCodeButton();
    }

    /**
     * The button shows values from 60 down to 1; the message that finds 0 calls stop, about 60
     * seconds after the first message.
     */
    private int secondsLeft = 60;
    private final WeakReference<Owner> ownerRef;

    CodeCountdownHandler(Owner owner) {
        ownerRef = new WeakReference<>(owner);
    }

    void stop() {
        Owner owner = ownerRef.get();
        // Removing every pending message first keeps a queued tick from disabling the button again
        // after the reset.
        removeCallbacksAndMessages(null);
        secondsLeft = 60;
        if (owner != null) {
            owner.getCodeButton().setTag(true);
            owner.resetCodeButton();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Owner owner = ownerRef.get();
        // Once the page has been collected, the tick ends without scheduling another.
        if (owner == null) {
            return;
        }
        if (secondsLeft == 0) {
            stop();
        } else {
            TextView button = owner.getCodeButton();
            button.setTag(false);
            sendEmptyMessageDelayed(0, 1000);
            button.setText(StringUtils.formatString(button.getContext().getString(R.string.recapture_code_str),
                    String.valueOf(secondsLeft--)));
        }
    }
}
