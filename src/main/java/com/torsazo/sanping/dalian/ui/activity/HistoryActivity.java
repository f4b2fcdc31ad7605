/*
 * Shows a plain screen with one line of text, built in code rather than from a layout, and
 * registers itself with ActivityTaskManager under its class name. It enters with the
 * left-in/right-out animations and leaves with the reverse pair when Back is pressed.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;

public class HistoryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
		LinearLayout mLinearLayout = new LinearLayout(this);
		mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		ActivityTaskManager.getInstance().putActivity(getClass().getName(), this);
		TextView mTextView = new TextView(this);
		mTextView.setText("hello world");
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLinearLayout.addView(mTextView, mLayoutParams);
		setContentView(mLinearLayout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first Back event is acted on, so auto-repeat events from a held key cannot
			// call finish again.
			if (event.getRepeatCount() == 0) {
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}

			break;
		}
		// Returns false for every key, including Back, so the event is reported as not consumed.
		return false;
	}
}
