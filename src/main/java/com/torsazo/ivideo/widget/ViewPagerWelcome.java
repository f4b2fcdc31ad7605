/*
 * Shows a looping welcome banner made of a CustomViewPager inflated from a layout, a row of dot
 * indicators and a description line. initView builds a ViewPagerAdapter from the given welcome
 * list plus the advertisement data held by DataManager, adds one dot per real page and selects
 * page 1. Automatic advancing runs only through a Handler passed to setmHandler, which posts the
 * cycle runnable after DELAY_MILLIS, and the scroll callbacks pause and restart that timer.
 * mCurrentIndex is the shared page position that setCurrentView, cycle and the page callbacks all
 * move, and setCurrentDot maps it back to a dot.
 */
package com.torsazo.ivideo.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.ivideo.R;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanAdvertisementsInfos;
import com.torsazo.ivideo.datacore.beans.BeanWelcomeList;
import com.torsazo.ivideo.datacore.datastructure.DGetAdvertisementsInfos;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerWelcome extends RelativeLayout implements ViewPager.OnPageChangeListener {
	
	private CustomViewPager mViewPager;
	private List<BeanWelcomeList> mWelcomeList;
	private OnViewPagerWelcomeItemClick onViewPagerWelcomeItemClick;
	private LinearLayout mLlDot;
	/**
	 * One dot per real page, so its length is the adapter count minus the two padding pages; it
	 * stays null until initView sees a non-empty adapter, and setCurrentDot does nothing while it
	 * is null.
	 */
	private ImageView[] mDots;
	private List<BeanAdvertisementsInfos> mAdvertisementsInfos;
	private ViewPagerAdapter mViewPagerAdapter;
	private Context mContext;
	private TextView mTvDes;
	
	/**
	 * Not created here; without one, there is no auto-advance and no wrap-around jump, and
	 * onPageSelected does nothing at all.
	 */
	private Handler mHandler;
	
	public static final long DELAY_MILLIS = 5000;
	
	/**
	 * Set at the end of initView; until then setmHandler only stores the handler, and the timer is
	 * first started by initView itself.
	 */
	private boolean isInit = false;
	
	public ViewPagerWelcome(Context context) {
		super(context);
		initialize(context);
		
	}
	
	public ViewPagerWelcome(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	
	
	public void setOnItemClickListener(OnViewPagerWelcomeItemClick onItemClickListener)
	{
		this.onViewPagerWelcomeItemClick= onItemClickListener;
		if (mViewPagerAdapter != null) {
			mViewPagerAdapter.setOnItemClickListener(onViewPagerWelcomeItemClick);
		}
	}
	
	public TextView getmTvDes() {
		return mTvDes;
	}

	public void setmTvDes(TextView mTvDes) {
		this.mTvDes = mTvDes;
	}

	public Handler getmHandler() {
		return mHandler;
		
	}

	public void setmHandler(Handler mHandler) {
		// Cancel the old handler's pending cycle before replacing it, so the old handler does not
		// keep advancing the pager.
		if(this.mHandler != null && isInit)
		{
			this.mHandler.removeCallbacks(cycle) ;
		}
		
		this.mHandler = mHandler;
		
		if(this.mHandler != null && isInit)
		{
			// After init, a newly set handler restarts from the first real page with a full delay.
			setCurrentView(1, false);
			this.mHandler.removeCallbacks(cycle) ;
			this.mHandler.postDelayed(cycle, DELAY_MILLIS) ;
		}
		
	}

	/**
	 * Adapter position, starting at 1 because setCurrentDot treats position 0 as the padding copy
	 * of the last page.
	 */
	private int mCurrentIndex = 1;
	
	private void initialize(Context context) {
		mContext = context;
		// Inflated with no parent and then added as this layout's child below.
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_pager_welcome, null);
		mViewPager = (CustomViewPager)view.findViewById(R.id.viewpager);
		mLlDot = (LinearLayout)view.findViewById(R.id.llDot);
		mTvDes = (TextView)view.findViewById(R.id.welcomeDes);
		addView(view);
	}
	
	
	/**
	 * Each run pre-increments the shared index and scrolls smoothly; from the last real page N it
	 * moves to N+1, and onPageSelected's delayed check then jumps to 1. It does not re-post
	 * itself, because the next run is scheduled by onPageScrollStateChanged or onPageSelected.
	 */
	private Runnable cycle = new Runnable() {
		
		@Override
		public void run() {
			setCurrentView(++mCurrentIndex, true);
			
		}
	};
	
	

	@Override
	public void onPageScrollStateChanged(int position) {
		// Any scroll state change restarts the full delay, so the next automatic move comes
		// DELAY_MILLIS after motion stops.
		if(mHandler != null)
		{
			mHandler.removeCallbacks(cycle) ;
			mHandler.postDelayed(cycle, DELAY_MILLIS) ;
		}
	}

	@Override
	public void onPageScrolled(int size, float rate, int position) {
		
		// Cancel the cycle while the pager is moving so it cannot fire mid-scroll;
		// onPageScrollStateChanged posts it again.
		if(mHandler != null)
		{
			mHandler.removeCallbacks(cycle) ;
			
		}
	}

	@Override
	public void onPageSelected(final int position) {
		if(mHandler != null)
		{
			// Waits 500 ms so a smooth scroll onto a padding page can settle before the silent
			// jump. With 3 dots, position 0 jumps to 3 and position 4 jumps to 1.
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					if(position == 0) {
						setCurrentView(mDots.length, false);
					}else if(position == mDots.length + 1) {
						setCurrentView(1, false);
					}
					
				}
				//页面按1+N+1排列：延时后若仍停在首尾的补位页，则跳回对应的真实页面
			}, 500);
			

			if(mHandler != null)
			{
				mHandler.removeCallbacks(cycle) ;
				mHandler.postDelayed(cycle, DELAY_MILLIS) ;
			}
			// Syncs the shared index and the dot with the page that was landed on.
			setCurrentView(position, false);
		}
		
	}
	
	
	public void initView(List<BeanWelcomeList> welcomeList) {
		// Falls back to an empty list when DataManager has no advertisement data, so the adapter
		// always receives a non-null list.
		if(DataManager.getInstance().getData(DGetAdvertisementsInfos.class) != null)
		{
			mAdvertisementsInfos = DataManager.getInstance().getData(DGetAdvertisementsInfos.class).getAdvBean_1();
		}
		
		
		if(mAdvertisementsInfos == null)
		{
			mAdvertisementsInfos = new ArrayList<BeanAdvertisementsInfos>();
		}
	    	
		mWelcomeList = welcomeList;
		LinearLayout.LayoutParams mParams;
		mViewPagerAdapter = new ViewPagerAdapter(mContext, mWelcomeList, mAdvertisementsInfos);
		
		if (mViewPagerAdapter.getCount() > 0) {
			// The adapter count includes two padding pages, so 5 pages give 3 dots.
			mDots = new ImageView[mViewPagerAdapter.getCount() - 2];
			mParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < mDots.length; i++) {
				ImageView imageView = new ImageView(mContext);
				// One params object is shared by every dot, so each dot gets 15 px side margins.
				mParams.setMargins(15, 0, 15, 0);
				imageView.setLayoutParams(mParams);
				imageView.setImageResource(R.drawable.dot);
				mDots[i] = imageView;
				mDots[i].setEnabled(true);
				mLlDot.addView(imageView);
			}
		}
		mViewPagerAdapter.setOnItemClickListener(onViewPagerWelcomeItemClick);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		setCurrentView(1, false);
		
		if(mHandler != null)
		{
			mHandler.removeCallbacks(cycle) ;
			mHandler.postDelayed(cycle, DELAY_MILLIS) ;
		}
		isInit = true;
	}
	
	private void setCurrentDot(int position) {
		int actualPosition;
		if(mDots != null)
		{
			// With 3 dots, position 0 maps to dot 2, position 4 to dot 0 and position 2 to dot 1.
			if(position == 0) {
				actualPosition = mDots.length - 1;
			}else if(position == mDots.length + 1) {
				actualPosition = 0;
			}else {
				actualPosition = position - 1;
			}
			
			// Re-enable every dot, then disable only the current one to mark it.
			for(ImageView dot : mDots)
				dot.setEnabled(true);
			mDots[actualPosition].setEnabled(false); 
			// actualPosition + 1 turns the dot index back into the adapter position of that real
			// page.
			mTvDes.setText(mViewPagerAdapter.getDescription(actualPosition + 1));
		}
		
		
	}
	
	private void setCurrentView(int postion, boolean isSmooth)
	{
		mCurrentIndex = postion;
		
		mViewPager.setCurrentItem(mCurrentIndex, isSmooth);
		
		setCurrentDot(mCurrentIndex);
		
	}
	
	
	//提供监听点击的接口
	public interface OnViewPagerWelcomeItemClick {
		void onItemClickListener(String url);
		void onItemClickListenerAd(String string);
	}


}
