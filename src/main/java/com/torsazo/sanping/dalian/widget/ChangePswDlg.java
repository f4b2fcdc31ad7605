/*
 * A password-change dialog that reads the old password and the new one typed twice, checks them
 * locally, then sends a "changePassword" request through the DataManager singleton while a spinner
 * is shown. The dialog registers itself as the request's listener. Its result callbacks do not
 * touch views; they post MSG_SUCCESS or MSG_ERROR to handler. That handler hides the spinner and
 * shows a toast, and on success it also closes the dialog. The handler reads mpDialog, so the
 * spinner must be created in onClick before the request is sent.
 */
package com.torsazo.sanping.dalian.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DUniversalDataLoader;
import com.torsazo.ivideo.widget.SanpingToast;
import com.torsazo.sanping.dalian.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePswDlg extends Dialog implements View.OnClickListener, OnDataManagerListener{
	private final static int MSG_BASE = 0xA0000;
	private final static int MSG_SUCCESS = MSG_BASE + 0x1;
	private final static int MSG_ERROR = MSG_BASE + 0x2;

	private EditText mOldPsw;
	private EditText mNewPsw;
	private EditText mNewPsw2;
	private TextView mOk;
	private TextView mCancel;
	private Context mContext;
	/**
	 * Width of the screen or container in pixels, given by the caller; onCreate sizes the window
	 * from it.
	 */
	private int mWidthPixels;
	private ProgressDialog mpDialog;

	public ChangePswDlg(Context context, int theme, int widthPixels) {
		super(context, theme);
		mWidthPixels = widthPixels;
		mContext = context;
	}

	public ChangePswDlg(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, int widthPixels) {
		super(context, cancelable, cancelListener);
		mWidthPixels = widthPixels; 
		mContext = context;
	}

	public ChangePswDlg(Context context, int widthPixels) {
		super(context);
		mWidthPixels = widthPixels; 
		mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.changepsw);
		// Multiplication runs before integer division, so 1080 px gives 1080*39/40 = 1053 px wide.
		this.getWindow().setLayout(mWidthPixels * 39/40, LayoutParams.WRAP_CONTENT);
		mOldPsw = (EditText)this.findViewById(R.id.etDlgCPOldPsw);
		mNewPsw = (EditText)this.findViewById(R.id.etDlgCPNewPsw);
		mNewPsw2 = (EditText)this.findViewById(R.id.etDlgCPNewPsw2);
		mOk = (TextView)this.findViewById(R.id.tvDlgCPOK);
		mCancel = (TextView)this.findViewById(R.id.tvDlgCPCancel);
		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == mOk){
			String strOldPsw = mOldPsw.getText().toString();
			String strNewPsw = mNewPsw.getText().toString();
			String strNewPsw2 = mNewPsw2.getText().toString();
			// The empty check runs first, so a blank field gives the pswnull message even when the
			// two new entries also differ.
			if(0 == strOldPsw.length() || 0 == strNewPsw.length() || 0 == strNewPsw2.length()){
				String strMsg = mContext.getResources().getString(R.string.pswnull);
				ErrorDlg dialog = new ErrorDlg(mContext, R.style.mydialog, strMsg);
				dialog.show();
			}else if(!strNewPsw.equals(strNewPsw2)){
				String strMsg = mContext.getResources().getString(R.string.pswnotsame);
				ErrorDlg dialog = new ErrorDlg(mContext, R.style.mydialog, strMsg);
				dialog.show();
			}else if(strNewPsw.length() < 6 || strNewPsw.length() > 32){
				String strMsg = mContext.getResources().getString(R.string.pswlength);
				ErrorDlg dialog = new ErrorDlg(mContext, R.style.mydialog, strMsg);
				dialog.show();
			}else{
				// A new spinner is made on each valid submit and stored in mpDialog, where the
				// handler later cancels it.
				mpDialog = new ProgressDialog(mContext);
				mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				String strMsg = mContext.getResources().getString(R.string.fedprocess);
				mpDialog.setMessage(strMsg);
				mpDialog.setIndeterminate(false);
				mpDialog.setCancelable(true);
				mpDialog.show();
				JSONObject vars = new JSONObject();
				try {
					vars.put("oldPassword", strOldPsw);
					vars.put("newPassword", strNewPsw);
					// Passing this makes the dialog receive the outcome through
					// onDataSaveCompletion or onDataLoaderError below.
					DataManager.getInstance().setData(this, "changePassword", DUniversalDataLoader.class, vars);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else if(v == mCancel){
			this.cancel();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case MSG_SUCCESS:
				mpDialog.cancel();
				SanpingToast.show(mContext.getResources().getString(R.string.changepswOK));
				ChangePswDlg.this.cancel();
				break;
			case MSG_ERROR:
				mpDialog.cancel();
				SanpingToast.show(msg.obj.toString());
				break;
			}
		}
	};

	//////////////////////////////////////////////////////
	// DUniversalDataLoader Callback
	//////////////////////////////////////////////////////
	@Override
	public void onDataSaveCompletion(Class<?> loader, Object o) {
		// Loaders are matched by simple class name only; callbacks from any other loader are
		// ignored.
		if (loader.getSimpleName().equals(DUniversalDataLoader.class.getSimpleName())) {
			this.handler.sendEmptyMessage(MSG_SUCCESS);
		}
	}

	@Override
	public void onDataLoaderCannel(Class<?> loader, String taskId) {}

	@Override
	public void onDataLoaderError(Class<?> loader, String taskId, Integer errno, String errstr, String res) {
		if (loader.getSimpleName().equals(DUniversalDataLoader.class.getSimpleName())) {
			Message msg = this.handler.obtainMessage();
			msg.what = MSG_ERROR;
			// The toast shows res, the raw response text, not errstr.
			msg.obj = res;
			this.handler.sendMessage(msg);
		}
	}

}
