package com.torsazo.sanping.dalian.widget;

import android.content.Context;

import com.torsazo.sanping.dalian.R;

/**
 * The shared com.torsazo.ivideo.widget.CustomAlertDialog (same constructor, listener and views:
 * tvMessage, btnOK, llCancel, btnCancel), shown in this app's own layout custom_alert_dialog.
 */
public class CustomAlertDialog extends com.torsazo.ivideo.widget.CustomAlertDialog {

    public CustomAlertDialog(Context context, int theme, String msg) {
        super(context, theme, msg);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.custom_alert_dialog);
    }
}
