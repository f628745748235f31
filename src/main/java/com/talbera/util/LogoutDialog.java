/*
 * Shows a centred confirmation dialog built from dialog_logout_layout and reports which of its two
 * buttons was pressed through DialogButtonListener. show sizes the window, wires both buttons and
 * sets the message text before it displays the dialog. Each button cancels the dialog first and
 * then calls its matching listener method.
 */
package com.talbera.util;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import io.dcloud.H5B731EF7.R;

public class LogoutDialog {
    public void show(Context context,final DialogButtonListener listener) {
        final Dialog dialog = new Dialog(context, R.style.ExitAppDialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = ActionBar.LayoutParams.WRAP_CONTENT;
        // The value from ScreenUtils.getScreenSize(context, true) is used as the screen width in
        // pixels.
        int screenWidth = ScreenUtils.getScreenSize(context, true);
        int horizontalDefaultMargin = context.getResources().getDimensionPixelOffset(R.dimen.standard_bigger_margin);
        // The width leaves the margin on both sides; for example, a 1080 px screen with a 48 px
        // margin gives 1080 - 96 = 984 px.
        lp.width = screenWidth - horizontalDefaultMargin * 2;
        window.setAttributes(lp);
        dialog.setContentView(R.layout.dialog_logout_layout);
        dialog.findViewById(R.id.dialog_logout_confirm_textView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is cancelled before onConfirm runs. A null listener makes this click
                // throw a NullPointerException.
                dialog.cancel();
                listener.onConfirm();
            }
        });
        dialog.findViewById(R.id.dialog_logout_cancel_textView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                listener.onCancel();
            }
        });
        TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_exit_content_textView);
        messageTextView.setText(R.string.active_overlay_content_str);
        // Touches outside the dialog do nothing, but the back key can still cancel it, and that
        // path calls neither listener method.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Callback for the two buttons; each click on a button calls only the one method that matches
     * it.
     */
    public interface DialogButtonListener {
        void onConfirm();
        void onCancel();
    }
}
