/*
 * Shows an error message passed in at construction and closes when its close image is tapped.
 */
package com.torsazo.sanping.dalian.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.sanping.dalian.R;

public class ErrorDlg  extends Dialog implements android.view.View.OnClickListener{
    private String mErrorMsg;
    public ErrorDlg(Context context, String error)
    {
        super(context);
        // The message is held until onCreate, which puts it into the message text view once the
        // layout is inflated.
        mErrorMsg = error;
    }
        
    public ErrorDlg(Context context, int theme,String error)
    {
        super(context, theme);
        mErrorMsg = error;
    }

    public ErrorDlg(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener,String error)
    {
        super(context, cancelable, cancelListener);
        mErrorMsg = error;
    }   
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.errordlg);
        
        ImageView ivClose = (ImageView)findViewById(R.id.ivErrorDlgClose);
        ivClose.setOnClickListener(this);
        
        TextView tvMsg = (TextView)findViewById(R.id.tvErrorDlgMsg);
        tvMsg.setText(mErrorMsg);        
    }

    public void onClick(View v) 
    {
        // cancel, rather than dismiss, also runs any cancel listener given to the third
        // constructor.
        if(v.getId() == R.id.ivErrorDlgClose)
        {
            cancel();
        }  
    }   
}
