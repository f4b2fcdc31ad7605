/*
 * Shows a dialog with a grid of locations and reports the chosen one to a callback. onCreate reads
 * two parallel lists, names and codes matched by index, from DataManager's cached DLocation data.
 * It preselects the first entry, sizes the grid area to the number of entries and binds
 * LocationGridAdapter. Grid taps change the selected pair, and the adapter highlights it by code.
 * OK sends the pair to onCitySelectListener. Cancel and back both call onCityCancle and close the
 * dialog, so the listener must not be null.
 */
package com.torsazo.sanping.dalian.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.torsazo.ivideo.commom.UITool;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.datastructure.DLocation;
import com.torsazo.sanping.dalian.AppApplication;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.adpter.LocationGridAdapter;

import java.util.List;

public class SelectCity extends Dialog implements View.OnClickListener
{
    private int mWidthPixels;
    private TextView mTvOK;
    private TextView mTvCancel;
    private Context mContext;
    /**
     * The code and name remain at their initial values if the location list is empty, and OK then
     * reports those values.
     */
    private String mCode = "";
    private String mName = "";
    private List<String> mCodes = null;
    private List<String> mNames = null;
    private LocationGridAdapter mAdapter = null;
    private GridView mGridView;
    private onCitySelectListener mListener;
    
    public SelectCity(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener, int nWidthPixels,
            onCitySelectListener listener)
    {
        super(context, cancelable, cancelListener);
        mWidthPixels = nWidthPixels;
        mContext = context;
        mListener = listener;
    }
    
    public SelectCity(Context context, int theme, int nWidthPixels,
            onCitySelectListener listener)
    {
        super(context, theme);
        mWidthPixels = nWidthPixels;
        mContext = context;
        mListener = listener;
    }
    
    public SelectCity(Context context, int mWidthPixels,
            onCitySelectListener listener)
    {
        super(context);
        this.mWidthPixels = mWidthPixels;
        mContext = context;
        mListener = listener;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectcity);
        
        mTvOK = (TextView) findViewById(R.id.tvDlgSCOK);
        mTvCancel = (TextView) findViewById(R.id.tvDlgSCCancel);
        mTvOK.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mGridView = (GridView) findViewById(R.id.gridView1);
        mNames = DataManager.getInstance().getData(DLocation.class)
                .getLocations();
        mCodes = DataManager.getInstance().getData(DLocation.class)
                .getLocationKey();
        if (mNames != null && mNames.size() > 0)
        {
            // The names list is the one checked, but codes are read at the same indexes, so the
            // two lists must be the same length.
            mCode = mCodes.get(0);
            mName = mNames.get(0);
            
            // Rows are estimated as half the entry count, using integer division. With 10 entries
            // this gives (5 + 2) * 50 + 100 = 450 dp, and 11 entries give the same 450.
            int gridViewHeight = (mCodes.size() / 2 + 2) * 50 + 100;
            int height = UITool.dip2px(mContext, gridViewHeight);
            // The check is made in pixels after conversion. A grid taller than the screen is set
            // to 50 pixels less than the screen height.
            if (height > AppApplication.screenHeiht)
            {
                height = AppApplication.screenHeiht - 50;
            }
            findViewById(R.id.rl).setLayoutParams(new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        
        if (mAdapter == null)
        {
            mAdapter = new LocationGridAdapter(mContext, mCodes, mNames);
            mGridView.setAdapter(mAdapter);
        }
        
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3)
            {
                // The grid position indexes both lists directly, so adapter positions must follow
                // the same order as these lists.
                mCode = mCodes.get(arg2);
                mName = mNames.get(arg2);
                mAdapter.setSelectCode(mCode);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
    
    @Override
    public void onClick(View v)
    {
        if (v == mTvOK)
        {
            mListener.onCitySelect(mName, mCode);
            cancel();
        }
        else if (v == mTvCancel)
        {
            mListener.onCityCancle();
            cancel();
        }
        
    }
    
    /**
     * Callback interface: onCitySelect gets the selected name and code, and onCityCancle is called
     * when the dialog closes without a choice.
     */
    public interface onCitySelectListener
    {
        public void onCitySelect(String name, String code);
        
        public void onCityCancle();
    }
    
    @Override
    public void onBackPressed()
    {
        // The base call may already close the dialog. The listener is still notified, and cancel
        // is called again so the dialog also closes when it is not cancelable.
        super.onBackPressed();
        mListener.onCityCancle();
        cancel();
    }
}
