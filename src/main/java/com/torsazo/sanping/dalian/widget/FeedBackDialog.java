/*
 * Collects a text suggestion and submits it with device details through DataManager, showing a
 * spinner while it waits. A click on the send text checks the input. The request is then sent at
 * once, unless no user info is cached and the user is not the free user; in that case user info is
 * requested first. Results come back through the OnDataManagerListener callbacks: loaded user info
 * triggers the send, a finished send closes the dialog, and either error stops the spinner and
 * shows the message.
 */
package com.torsazo.sanping.dalian.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DUniversalDataLoader;
import com.torsazo.ivideo.datacore.datastructure.DUserInfo;
import com.torsazo.ivideo.widget.SanpingToast;
import com.torsazo.sanping.dalian.AppApplication;
import com.torsazo.sanping.dalian.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackDialog  extends Dialog implements android.view.View.OnClickListener,OnDataManagerListener{

	private Context mContext;
	private ProgressDialog mpDialog;

	private int mWidthPixels = 0;
	private int mHeightPixels = 0;
	
	private EditText mFedback;
	private TextView mTvFedback;
	private String mStrFeed;
	private String mVersionCode;
	
	public FeedBackDialog(Context context,int width,int hight)
	{
		super(context);
		mContext = context;
		mWidthPixels = width;
		mHeightPixels = hight;
	}
	
	public FeedBackDialog(Context context, int theme,int width,int hight)
	{
		super(context, theme);
		mContext = context;
		mWidthPixels = width;
		mHeightPixels = hight;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fedback);
		// Width and height are fractions of the sizes given to the constructor: 1080 by 1920 gives
		// a 972 by 960 window.
		getWindow().setLayout(mWidthPixels*9/10, mHeightPixels/2);
		
		mTvFedback = (TextView)findViewById(R.id.tvFedBack);
		mFedback = (EditText)findViewById(R.id.edtFedBack);
		mTvFedback.setOnClickListener(this);
	}
	
    private String getVersionCode(Context ctx) 
    {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            // versionName is what gets returned. If the lookup fails, the last stored value is
            // returned, which is null before any lookup succeeds.
            mVersionCode = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) 
        {
            e.printStackTrace();
        }
        return mVersionCode;
    }

	public void onClick(View v) {
		if(v == mTvFedback)
		{
			mStrFeed = mFedback.getText().toString();
			if(mStrFeed != null)
			{
				mStrFeed = mStrFeed.trim();
			}
			// Blank input, including input that is whitespace only before trimming, shows a
			// message and sends nothing.
			if(StringUtil.isEmpty(mStrFeed))
			{
				SanpingToast.show(AppApplication.getInstance().getString(R.string.MSG_SYS_003));
				return;
			}
			
			// A new spinner is built for each send. The callbacks cancel whichever spinner is
			// current, so they rely on this running first.
			mpDialog = new ProgressDialog(mContext);
			mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			String strTitle = mContext.getResources().getString(R.string.logintitle);
			String strMsg = mContext.getResources().getString(R.string.fedprocess);
			mpDialog.setTitle(strTitle);
			mpDialog.setMessage(strMsg);
			mpDialog.setIndeterminate(false);
			mpDialog.setCancelable(true);
			mpDialog.show();
			if(DataManager.getInstance().getData(DUserInfo.class) == null)
			{
				// The free user has no user info, so a placeholder email is sent and no user info
				// load is tried.
				if ("freeuser".equals(DataManager.getInstance().getUniversalVars().getUser()))
				{
					JSONObject object = new JSONObject();
					try 
					{
						object.put("email","null@null");
						object.put("phone", "12345678");
						object.put("suggestion", mStrFeed);
						object.put("mode", android.os.Build.MODEL);
						object.put("appVersion", getVersionCode(mContext));
						object.put("sdkVersion",android.os.Build.VERSION.SDK_INT+"");
						object.put("manufacturer",android.os.Build.BRAND);
						DataManager.getInstance().setData(this, "feedback", DUniversalDataLoader.class, object);
					} catch (JSONException e) 
					{
						e.printStackTrace();
					}        
					return;
				}
				// The send is deferred: onDataSaveCompletion for DUserInfo builds and sends the
				// request once the user info arrives.
				DataManager.getInstance().setData(this, "userInfo", DUserInfo.class, null);
			}
			else
			{
			    String email = DataManager.getInstance().getData(DUserInfo.class).getBean().getEmail();
	            // An email with no '@' is replaced by a placeholder address.
	            if(email.indexOf('@') == -1)
	            {
	                email = "null@null";
	            }
				JSONObject object = new JSONObject();
				try 
				{
				    object.put("email",email);
					object.put("phone", "12345678");
					object.put("suggestion", mStrFeed);
					object.put("mode",android.os.Build.MODEL);
					object.put("appVersion", getVersionCode(mContext));
					object.put("sdkVersion",android.os.Build.VERSION.SDK_INT+"");
					object.put("manufacturer",android.os.Build.BRAND);
					DataManager.getInstance().setData(this, "feedback", DUniversalDataLoader.class, object);
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
		}
	}

	public void onDataSaveCompletion(Class<?> cls, Object obj) 
	{
		// Callbacks are matched by simple class name. The feedback request completes as
		// DUniversalDataLoader.
		if(cls.getSimpleName().equals(DUniversalDataLoader.class.getSimpleName()))
		{
			mpDialog.cancel();
			String msg = mContext.getResources().getString(R.string.fedok);
			Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
			cancel();
		}
		
		if(cls.getSimpleName().equals(DUserInfo.class.getSimpleName()))
		{
		    // This builds the same request as the cached-user branch in onClick, now that user
		    // info has loaded.
		    String email = DataManager.getInstance().getData(DUserInfo.class).getBean().getEmail();
		    if(email.indexOf('@') == -1)
		    {
		        email = "null@null";
		    }		    
			JSONObject object = new JSONObject();
			try 
			{
			    object.put("email",email);
				object.put("phone", "12345678");
				object.put("suggestion", mStrFeed);
				object.put("mode", android.os.Build.MODEL);
				object.put("appVersion", getVersionCode(mContext));
				object.put("sdkVersion",android.os.Build.VERSION.SDK_INT+"");
				object.put("manufacturer",android.os.Build.BRAND);
				DataManager.getInstance().setData(this, "feedback", DUniversalDataLoader.class, object);
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}        
		}
	}

	public void onDataLoaderCannel(Class<?> cls, String method) 
	{
	}

	public void onDataLoaderError(Class<?> cls, String method,Integer what,String status,String msg) 
	{
		// Either failure stops the spinner and shows the loader's message. The dialog stays open
		// with the typed text kept, so the send can be tried again.
		if(cls.getSimpleName().equals(DUniversalDataLoader.class.getSimpleName()))
		{
			mpDialog.cancel();
			Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
		}
		
		if(cls.getSimpleName().equals(DUserInfo.class.getSimpleName()))
		{
			mpDialog.cancel();
			Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
		}
		
	}
}
