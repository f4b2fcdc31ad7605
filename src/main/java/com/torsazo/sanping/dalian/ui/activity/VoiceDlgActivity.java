/*
 * Runs speech recognition as soon as it is created, stores a non-empty list of matches under the
 * cache key "searchKey" in DataManager, and finishes on any result for its own request code.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import com.torsazo.ivideo.commom.VoiceUtil;
import com.torsazo.ivideo.datacore.DataManager;

import java.util.ArrayList;

/**
 * 语音输入对话框：启动语音识别，识别结果存入缓存"searchKey"后关闭，
 * 由打开它的界面(搜索、遥控器语音模式)在onResume中取用
 */
public class VoiceDlgActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so a recreated dialog (for example after rotation) does not
        // start a second recognition.
        if (savedInstanceState == null) {
            VoiceUtil.startVoiceRecognition(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored and the dialog stays open.
        if (requestCode != VoiceUtil.VOICE_RECOGNITION_REQUEST_CODE) {
            return;
        }
        // A cancelled recognition or a missing intent writes nothing to the cache.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The readers use the first entry, so an empty result leaves nothing behind.
            if (matches != null && matches.size() > 0) {
                DataManager.getInstance().setCacheData("searchKey", matches);
            }
        }
        finish();
    }
}
