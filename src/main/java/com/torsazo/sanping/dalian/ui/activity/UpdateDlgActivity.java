/*
 * Update prompt shown as its own activity. If the update bean's flag is "1", Cancel is hidden, and
 * leaving without pressing OK closes every activity tracked by ActivityTaskManager; otherwise
 * leaving sets the "updateFlag" cache entry in DataManager. OK opens the update progress activity.
 * onStop also calls finishSelf, so leaving the screen in any way is handled as a dismissal.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.datastructure.DUpdateInfo;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;

/**
 * 更新提示对话框
 */
public class UpdateDlgActivity extends Activity implements View.OnClickListener {

    /**
     * Set by OK before finish(). The onStop that follows then calls finishSelf, which takes the
     * cache branch instead of closing all activities.
     */
    private boolean clickOk = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatedlg);
        
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnOk).setOnClickListener(this);
        if("1".equals((DataManager.getInstance().getData(DUpdateInfo.class)).getBean().getFlag())){
            findViewById(R.id.btnCancel).setVisibility(View.INVISIBLE);
        }
    }
    

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancel) {
            finishSelf();
        } else if (v.getId() == R.id.btnOk) {
            clickOk = true;
            String mStrAction = "com.torsazo.sanping.dalian.dialog.DialogUpdateProgress";
            Intent it = new Intent(mStrAction);
            startActivity(it);
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        finishSelf();
    }
    private void finishSelf(){
        finish();
        // Can run twice, for example from a back press and then from onStop; the cache flag is
        // simply set again.
        if ("1".equals((DataManager.getInstance().getData(DUpdateInfo.class)).getBean().getFlag()) && !clickOk) {
            ActivityTaskManager.getInstance().closeAllActivity();
        }else{
            DataManager.getInstance().setCacheData("updateFlag", true);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        finishSelf();
    }
    
}
