/*
 * Shows a registration form in a dialog and sends a "register" request when the input passes its
 * checks. onClick validates the fields in a fixed order and stops at the first failure, with a
 * toast. It then shows a progress dialog and submits the fields through DataManager, with this
 * dialog as the callback. When the data manager reports completion, the dialog fills in the
 * hosting login screen's fields. On an error it closes the progress dialog and may show the
 * message.
 */
package com.torsazo.sanping.dalian.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DUniversalDataLoader;
import com.torsazo.ivideo.widget.SanpingToast;
import com.torsazo.sanping.dalian.AppApplication;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.core.InputValidation;
import com.torsazo.sanping.dalian.ui.activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDialog extends Dialog implements android.view.View.OnClickListener, OnDataManagerListener
{
    private int mWidthPixels;
    Context mContext;
    private ProgressDialog mpDialog;
    /**
     * Stores the name entered at submit time so the completion callback can copy it into the login
     * screen.
     */
    private String mUserName="";
    
    public RegisterDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener, int nWidthPixels)
    {
        super(context, cancelable, cancelListener);
        mWidthPixels = nWidthPixels;
        mContext = context;
    }
    
    public RegisterDialog(Context context, int theme, int nWidthPixels)
    {
        super(context, theme);
        mWidthPixels = nWidthPixels;
        mContext = context;
    }
    
    public RegisterDialog(Context context, int mWidthPixels)
    {
        super(context);
        this.mWidthPixels = mWidthPixels;
        mContext = context;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regdialog);
        // The width is 39/40 of the pixel width passed in: for 800 pixels, the window is 780 wide
        // and wraps its content in height.
        getWindow().setLayout(mWidthPixels * 39 / 40, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        
        TextView tvOK = (TextView) findViewById(R.id.tvDlgOK);
        tvOK.setOnClickListener(this);
        TextView tvClose = (TextView) findViewById(R.id.tvDlgCancel);
        tvClose.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.tvDlgOK)
        {
            EditText username = (EditText) findViewById(R.id.etDlgUserName);
            EditText email = (EditText) findViewById(R.id.etDlgEmail);
            EditText psw = (EditText) findViewById(R.id.etDlgPasswd);
            EditText psw2 = (EditText) findViewById(R.id.etDlgPasswd2);
            CheckBox cb = (CheckBox) findViewById(R.id.chkboxDlg);
            
            String strUserName = username.getText().toString();
            String streEmail = email.getText().toString();
            String strPsw = psw.getText().toString();
            String strPsw2 = psw2.getText().toString();
            // Saved before validation runs, so it holds whatever was typed, even if a check fails.
            mUserName = strUserName;
            if (StringUtil.isEmpty(strUserName))
            {
                String strMsg = mContext.getResources().getString(R.string.usernull);
                SanpingToast.show(strMsg);
                return;
            }
            // A user name of 4 to 32 characters, inclusive, is accepted.
            if (strUserName.length() < 4 || strUserName.length() > 32)
            {
                
                String strMsg = mContext.getResources().getString(R.string.username_length);
                
                SanpingToast.show(strMsg);
                
                return;
                
            }
            
            if (StringUtil.isEmpty(streEmail))
            {
                String strMsg = mContext.getResources().getString(R.string.emailerror);
                SanpingToast.show(strMsg);
                return;
            }
            else
            { 
                if (!InputValidation.isEmail(streEmail.toString())) 
                {
                    SanpingToast.show(mContext.getResources().getString(R.string.email_error));
                    return;
                }  
            }
            
            if (StringUtil.isEmpty(strPsw) || StringUtil.isEmpty(strPsw2))
            {
                String strMsg = mContext.getResources().getString(R.string.pswnull);
                SanpingToast.show(strMsg);
                return;
            }
            // Only the first password is length-checked (6 to 32 characters). The second password
            // is only compared to it, and only once the checkbox is ticked.
            if (strPsw.length() < 6 || strPsw.length() > 32)
            {
                String strMsg = mContext.getResources().getString(R.string.pswlength);
                SanpingToast.show(strMsg);
                return;
            }
            boolean check = cb.isChecked();
            // When the checkbox is not ticked, the tap ends here without a message, and no request
            // is sent.
            if (check)
            {
                if (!strPsw.equals(strPsw2))
                {
                    String strMsg = mContext.getResources().getString(R.string.pswnotsame);
                    SanpingToast.show(strMsg);
                    return;
                }
                // Created only on this path, so the callbacks that dismiss it depend on a request
                // having been sent from here.
                mpDialog = new ProgressDialog(mContext);
                mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                String strTitle = mContext.getResources().getString(R.string.logintitle);
                String strMsg = mContext.getResources().getString(R.string.regMsg);
                mpDialog.setTitle(strTitle);
                mpDialog.setMessage(strMsg);
                mpDialog.setIndeterminate(false);
                mpDialog.setCancelable(true);
                mpDialog.show();
                
                JSONObject vars = new JSONObject();
                try
                {
                    vars.put("user", strUserName);
                    vars.put("password", strPsw);
                    vars.put("phoneNumber", "12345678");
                    vars.put("email", streEmail);
                    vars.put("cardNumber", "12345678");
                    vars.put("cardPassword", "12345678");
                    // The result arrives asynchronously through onDataSaveCompletion or
                    // onDataLoaderError on this dialog.
                    DataManager.getInstance().setData(this,
                            "register",
                            DUniversalDataLoader.class, vars);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                
            }
            
        }
        else if (v.getId() == R.id.tvDlgCancel)
        {
            cancel();
        }
    }
    
    @Override
    public void onDataSaveCompletion(Class<?> klass, Object arg1)
    {
        // Callbacks are matched by the simple name of the loader class, so only
        // DUniversalDataLoader results are handled.
        if (klass.getSimpleName().equals(
                DUniversalDataLoader.class.getSimpleName()))
        {
            mpDialog.cancel();
            String msg = mContext.getResources().getString(R.string.regok);
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            ((EditText) ((LoginActivity) mContext).findViewById(R.id.edtName)).setText(mUserName);
            ((EditText) ((LoginActivity) mContext).findViewById(R.id.edtPsw)).setText("");
            ((EditText) ((LoginActivity) mContext).findViewById(R.id.edtPsw)).requestFocus();
            cancel();
        }
        
    }
    
    @Override
    public void onDataLoaderError(Class<?> klass, String arg1, Integer arg2,
            String arg3, String msg)
    {
        if (klass.getSimpleName().equals(
                DUniversalDataLoader.class.getSimpleName()))
        {
            mpDialog.cancel();
            // The server message is shown only when the application's Wi-Fi check returns true.
            // Otherwise the failure is silent, apart from closing the progress dialog.
            if(AppApplication.getInstance().checkWifiStatus())
            {
                SanpingToast.postShow(msg);
            }
        }
    }
    
    @Override
    public void onDataLoaderCannel(Class<?> klass, String arg1)
    {
        
    }
    
}
