/*
 * Shows a message dialog with OK and Cancel buttons from the custom_alert_dialog_share layout, or
 * only OK after setSingleBtn. Button releases reach a CustomAlertDialogListener through one shared
 * touch listener, not click listeners. Outside touches and the back key are disabled and the
 * buttons do not dismiss it, so it closes only when code calls dismiss or cancel.
 */
package com.torsazo.ivideo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsazo.ivideo.R;

public class CustomAlertDialog extends Dialog {
    private TextView mTvMsg;
    private Button mBtnCancel;
    private Button mBtnOk;

    private String msg;
    private boolean isSingleBtn = false;

    /**
     * May stay null, in which case button releases do nothing.
     */
    private CustomAlertDialog.CustomAlertDialogListener onClickListener;

    public CustomAlertDialog(Context context, int theme, String msg) {
        super(context, theme);
        this.msg = msg;
    }

    public void setOnClickListener(CustomAlertDialog.CustomAlertDialogListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_dialog_share);
        mBtnOk = (Button) findViewById(R.id.btnOK);
        mBtnCancel = (Button) findViewById(R.id.btnCancel);
        mTvMsg = (TextView) findViewById(R.id.tvMessage);
        mTvMsg.setText(msg);

        // A single-button dialog (setSingleBtn before show) hides the cancel row.
        if (isSingleBtn) {
            findViewById(R.id.llCancel).setVisibility(View.GONE);
        }

        mBtnCancel.setOnTouchListener(listener);
        mBtnOk.setOnTouchListener(listener);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setSingleBtn() {
        isSingleBtn = true;
    }

    private View.OnTouchListener listener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_UP reaches the touched button even when the finger is released outside it, so
            // the callback fires only when the release lands inside the button.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && event.getX() >= 0 && event.getX() < v.getWidth()
                    && event.getY() >= 0 && event.getY() < v.getHeight()) {
                if (onClickListener != null) {
                    // Reference comparison picks which callback to fire, since both buttons share
                    // this listener.
                    if (v == mBtnOk) {
                        onClickListener.onOkClick();
                    } else if (v == mBtnCancel) {
                        onClickListener.onCancelClick();
                    }
                }
            }

            // Returning false leaves the event unconsumed, so the button still runs its normal
            // pressed-state handling.
            return false;
        }
    };

    /**
     * Each method fires once per release that lands inside the matching button.
     */
    public interface CustomAlertDialogListener {
        void onCancelClick();

        void onOkClick();
    }
}
