/*
 * Exit confirmation: the OK button finishes every screen registered with ActivityTaskManager, and
 * either button closes the dialog itself.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;

/**
 * 退出确认对话框：确定关闭所有界面，取消返回
 */
public class ExitDlgActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        findViewById(R.id.btnOk).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than OK, such as Cancel, skips this and just dismisses the dialog.
        if (v.getId() == R.id.btnOk) {
            ActivityTaskManager.getInstance().closeAllActivity();
        }
        finish();
    }
}
