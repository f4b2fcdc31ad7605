/*
 * Builds a horizontally scrolling row of category buttons and tracks which one is selected.
 * initView fills the scroll view's single child container, first with an "all" button from addAll
 * and then with one button per category bean. Every button shares onClickListener, which reports
 * the tapped button's position to the listener registered through setOnItemClickListener. It then
 * moves the highlight from the previous selection, held in lastSelectView, to the tapped button.
 * initView must run after the layout has supplied the child container.
 */
package com.torsazo.sanping.dalian.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.torsazo.ivideo.datacore.beans.BeanLiveCategoryList;
import com.torsazo.sanping.dalian.R;

import java.util.List;

public class LiveCategory extends HorizontalScrollView
{
    private Context mContext;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Kept so callers can map a reported position back to its category bean.
     */
    private List<BeanLiveCategoryList> mBeanLiveCategoryLists;
    private int btn_width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    private int btn_height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * The currently highlighted button; addAll sets it to the "all" button, and the click handler
     * replaces it.
     */
    private View lastSelectView;
    
    public List<BeanLiveCategoryList> getmBeanLiveCategoryLists()
    {
        return mBeanLiveCategoryLists;
    }
    
    public LiveCategory(Context context)
    {
        super(context);
        mContext = context;
    }
    
    public LiveCategory(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
    }
    
    public LiveCategory(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }
    
    /**
     * Tags are positions: with three categories the row holds four buttons tagged -1, 0, 1 and 2,
     * so tapping the third button reports position 1.
     */
    public void initView(List<BeanLiveCategoryList> beanLiveCategoryLists)
    {
        this.mBeanLiveCategoryLists = beanLiveCategoryLists;
        
        // HorizontalScrollView holds one child, and this code requires it to be a ViewGroup; the
        // buttons are added to it with LinearLayout params.
        ViewGroup root = (ViewGroup) this.getChildAt(0);
        
        // One params object is shared by every category button, and each gets the same 5-pixel
        // left margin.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(btn_width, btn_height);
        
        int index = 0;
        // The "all" button is added first so that it sits at the left, before the categories.
        addAll(root);
        for (BeanLiveCategoryList bean : mBeanLiveCategoryLists)
        {
            Button button = new Button(mContext);
            button.setText(bean.getCategoryName());
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.bg_live_category_btn);
            button.setTag(index++);
            button.setFocusable(true);
            button.setClickable(true);
            button.setOnClickListener(onClickListener);
            
            mParams.setMargins(5, 0, 0, 0);
            root.addView(button, mParams);
        }
    }
    
    /**
     * Creates the leading "all" button, tagged -1, and shows it as selected from the start.
     */
    private void addAll(ViewGroup root)
    {
        Button button = new Button(mContext);
        button.setText(mContext.getString(R.string.all));
        button.setTextColor(0xFFC6A00B);
        button.setTag(-1);
        button.setFocusable(true);
        button.setClickable(true);
        button.setOnClickListener(onClickListener);
        button.setBackgroundResource(R.drawable.bg_live_category_btn_focus);
        lastSelectView = button;
        
        root.addView(button, new LinearLayout.LayoutParams(btn_width, btn_height));
    }
    
    private View.OnClickListener onClickListener = new OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            Log.d("BBBBBBBBBBBBBBBBBB_click", "" + v.getTag());
            // Taps on the button that is already selected are ignored. When no listener is set,
            // the highlight does not move either.
            if (onItemClickListener != null && v != lastSelectView)
            {
                // The tag is turned back into an int and passed as the position. The AdapterView
                // argument is null because these buttons do not come from an adapter.
                onItemClickListener.onItemClick(null, v, Integer.valueOf(v.getTag().toString()), 0L);

                v.setBackgroundResource(R.drawable.bg_live_category_btn_focus);
                ((Button) v).setTextColor(0xFFC6A00B);
                
                lastSelectView.setBackgroundResource(R.drawable.bg_live_category_btn);
                ((Button) lastSelectView).setTextColor(Color.WHITE);
                
                lastSelectView = v;
            }
        }
    };
}
