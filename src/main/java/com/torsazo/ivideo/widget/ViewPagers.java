/*
 * Keeps a horizontally scrollable row of text tabs, a sliding focus indicator and a
 * CustomViewPager in step, so the selected tab always matches the visible page. Nothing is
 * inflated here: init looks up child views by id, so the layout must already contain them, and the
 * style setters and prepareInit only take effect if they are called before init. Tab clicks and
 * page swipes both update focusIndex and lastFocusIndex and then call notifyPageChange. That
 * method informs the listener, recolors the two tabs, resizes and slides the indicator, and
 * scrolls the tab row. Colours and drawables come from SkinManager, and setSkin reapplies them
 * once init has run.
 */
package com.torsazo.ivideo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.ivideo.R;
import com.torsazo.ivideo.adapter.ViewPagesAdapter;
import com.torsazo.ivideo.datacore.SkinManager;

import java.util.List;

/**
 * 本View包含一个自定义的VIEWPAGER
 */
public class ViewPagers extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {
	
	private Context mContext;	
	
	private CustomViewPager mViewPager;
	private ImageView mIvLeft;
	private ImageView mIvRight;
	private ImageView mIvFocus;
	private LinearLayout mLlTab;
	private RelativeLayout mRlTab;
	private HorizontalScrollView mHorizontalScrollView;
	
	/**
	 * Kept from init so notifyPageChange can set the indicator width to match the current tab.
	 */
	private ViewGroup.LayoutParams mIvFocusParams;
	
	private List<String> tabTitles;
	private List<ViewPageItem> pages;
	private OnViewPagersChangeListener mViewPagersChangeListener;
	/**
	 * Colour and drawable resource ids, resolved through SkinManager each time they are applied.
	 */
	private int mTabFocusColor = R.color.share_color_title_txt_2, mTabDefaultColor = R.color.share_color_title_txt_1;
	private int mTabBg = R.drawable.live_bg_classification_a, mFocusBg = R.drawable.live_bg_classification_collected_c;
	private boolean isNeedFocusIcon = true, isNeedIvLeftAndRight = false;
	private boolean mInitialize = false;
	/**
	 * Guards initFocus so its pre-draw listener notifies only once, after the focused tab first
	 * has a width.
	 */
	private boolean isMeasured = false;
	/**
	 * Passed to the pager's setSlideable in init; nothing in this class changes it from true.
	 */
	private boolean slideable=true;
	
	/**
	 * Size given to every tab TextView in initTabTitles.
	 */
	private int btn_width = LayoutParams.WRAP_CONTENT, btn_height = LayoutParams.MATCH_PARENT;
	
	private int focusIndex = 0;
	/**
	 * The previous tab, so notifyPageChange can reset its colour and start the indicator animation
	 * from its left edge.
	 */
	private int lastFocusIndex = 0;
	
	public ViewPagers(Context context) {
		super(context);
		
	}
	
	public ViewPagers(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 设置是否显示左右按钮
	 */
	public void setNeedIvLeftAndRight(boolean isNeedIvLeftAndRight) {
		this.isNeedIvLeftAndRight = isNeedIvLeftAndRight;
	}
	
	/**
	 * tab选择改变事件
	 */
	public void setOnViewPagersChangeListener(OnViewPagersChangeListener listener) {
		mViewPagersChangeListener = listener;
	}
	
	/**
	 * Stores the listener, the starting tab and the two backgrounds; call it before init, since
	 * init reads them.
	 */
	public void prepareInit(OnViewPagersChangeListener listener, int fucusIndex, boolean isNeedFocusIcon, int tbg, int fbg) {
		this.mViewPagersChangeListener = listener;
		this.focusIndex = fucusIndex;
		this.isNeedFocusIcon = isNeedFocusIcon;
		this.mTabBg = tbg;
		this.mFocusBg = fbg;
	}
	
	/**
	 * 颜色
	 */
	public void setTabTextColor(int focusColor, int defaultColor) {
		this.mTabFocusColor = focusColor;
		this.mTabDefaultColor = defaultColor;
	}
	
	/**
	 * 隐藏标签
	 */
	public void hidenTabTitle() {
		// Has effect only after init has found mRlTab; initTabTitles makes the row visible again
		// whenever titles are given.
		if (mRlTab != null) {
			mRlTab.setVisibility(View.GONE);
		}
	}
	
	public void init(Context context, List<String> tabTitles, List<ViewPageItem> pages) {
		// The flag is cleared first, so every call runs the full setup and rebuilds the tabs and
		// the adapter; it becomes true only at the end, which setSkin checks.
		mInitialize = false;
		if (!mInitialize) {
			mContext = context;
			mIvLeft = (ImageView) findViewById(R.id.ivLeft);
			mIvRight = (ImageView) findViewById(R.id.ivRgiht);
			mLlTab = (LinearLayout) findViewById(R.id.llTab);
			mRlTab = (RelativeLayout) findViewById(R.id.rlTab);
			mIvFocus = (ImageView) findViewById(R.id.ivFocus);
			mViewPager = (CustomViewPager) findViewById(R.id.vPager);
			mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
			mIvFocus.setBackgroundDrawable(SkinManager.getManager().getContext().getResources().getDrawable(mFocusBg));
			
			mViewPager.setSlideable(slideable);
			
			mIvFocusParams = mIvFocus.getLayoutParams();
			
			//设置箭头按钮
			if (isNeedIvLeftAndRight) {
				mIvLeft.setVisibility(View.VISIBLE);
				mIvRight.setVisibility(View.VISIBLE);
			}
			
			//显示焦点指示
			if (isNeedFocusIcon) {
				mIvFocus.setVisibility(View.VISIBLE);
			}
			
			mRlTab.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(mTabBg));
			this.tabTitles = tabTitles;
			this.pages = pages;
			
			// Order matters, because initFocus reads the tab at focusIndex that initTabTitles
			// creates.
			initTabTitles();
			
			initPages();
			
			initFocus();
			
			mInitialize = true;
		}
		
	}
	
	/**
	 * 初始化标签名称
	 */
	private void initTabTitles() {
		if (tabTitles != null) {
			mLlTab.removeAllViews();
			// One params object is shared by all tabs, and its margins are set again on each pass.
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(btn_width, btn_height);
			mRlTab.setVisibility(View.VISIBLE);
			for (int i = 0; i < tabTitles.size(); i++) {
				TextView textView = new TextView(mContext);
				textView.setText(tabTitles.get(i));
				
				if (i == focusIndex) {
					textView.setTextColor(SkinManager.getManager().getContext().getResources().getColor(mTabFocusColor));
				}else {
					textView.setTextColor(SkinManager.getManager().getContext().getResources().getColor(mTabDefaultColor));
				}
				
				// The tag holds the tab's index, which onClick parses back.
				textView.setTag(i);
				textView.setOnClickListener(this);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(20, 0, 20, 0);
				mParams.setMargins(5, 0, 5, 0);
				mLlTab.addView(textView, mParams);
			}
		}
	}
	
	/**
	 * 初始化页面
	 */
	private void initPages() {
		ViewPagesAdapter adpPage = new ViewPagesAdapter(mContext);
		adpPage.setPage(pages);
		mViewPager.setAdapter(adpPage);
		mViewPager.setCurrentItem(focusIndex);
		mViewPager.setOnPageChangeListener(this);
	}
	
	/**
	 * 初始化焦点状态
	 */
	private void initFocus() {
		// Needs a tab at focusIndex; the listener waits until layout gives that tab a width, since
		// notifyPageChange sizes and places the indicator from tab geometry.
		ViewTreeObserver viewTreeObserver = mLlTab.getChildAt(focusIndex).getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			 public boolean onPreDraw() {
                if (!isMeasured && ((TextView)mLlTab.getChildAt(focusIndex)).getWidth() != 0) {
                   
                	notifyPageChange();
                	
                	isMeasured = true;
                }
                // Returning true lets every draw go ahead; the listener stays attached but does
                // nothing once isMeasured is set.
                return true;
            }
		});
	}
	
	
	private void notifyPageChange() {
		if (mViewPagersChangeListener != null) {
			mViewPagersChangeListener.onPageSelected(focusIndex);
		}
		
		TextView curTextView = (TextView) mLlTab.getChildAt(focusIndex);
		// On the first call lastFocusIndex is 0, so when focusIndex is also 0 the same tab is
		// reset and then recolored as focused.
		TextView lastTextView = (TextView) mLlTab.getChildAt(lastFocusIndex);
		lastTextView.setTextColor(SkinManager.getManager().getContext().getResources().getColor(mTabDefaultColor));
		curTextView.setTextColor(SkinManager.getManager().getContext().getResources().getColor(mTabFocusColor));
		mIvFocusParams.width = curTextView.getWidth();
		mIvFocus.setLayoutParams(mIvFocusParams);
		
		// Slides the indicator from the last tab's left edge to the current one's, for example
		// from 0 to 150 px over 300 ms, and fill-after holds it at the end position.
		Animation animationTrans = new TranslateAnimation(lastTextView.getLeft(), curTextView.getLeft(), 0, 0);  
		if (animationTrans != null) {
			animationTrans.setFillAfter(true);  
			animationTrans.setDuration(300);  
			mIvFocus.startAnimation(animationTrans);
		}
		animateToFocus();
	}
	
	private Runnable mFucosSelector;

	private void animateToFocus() {
		final TextView curTextView = (TextView) mLlTab.getChildAt(focusIndex);
		// Cancel any scroll that has not run yet, so rapid changes only center the latest tab.
		if(mFucosSelector != null)
        {
        	removeCallbacks(mFucosSelector);
        }
        
        mFucosSelector = new Runnable()
        {
            public void run()
            {
                // Uses this view's width, not the scroll view's: a tab at left 400 and 120 wide,
                // in a 720-wide view, gives 400 - 300 = 100.
                int scrollPos = curTextView.getLeft() - (getWidth() - curTextView.getWidth()) / 2;
                //将当前标签滚动到居中位置
                mHorizontalScrollView.smoothScrollTo(scrollPos, 0);
                mFucosSelector = null;
            }
        };
        // Posted rather than run directly, so a later call can still remove it before it runs.
        post(mFucosSelector);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {	
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int index) {
		// Skips the notify when the index already matches, which happens when onClick has set
		// focusIndex before setCurrentItem reports the same page.
		if (index != focusIndex) {
			lastFocusIndex = focusIndex;
			focusIndex = index;
			notifyPageChange();
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		int index = Integer.parseInt(v.getTag().toString());
		if (index != focusIndex) {
			lastFocusIndex = focusIndex;
			focusIndex = index;
			// focusIndex is updated before this call, so any onPageSelected it triggers sees no
			// change and notifyPageChange runs only once.
			mViewPager.setCurrentItem(focusIndex);
			notifyPageChange();
		}
	}
	
	public interface OnViewPagersChangeListener {
		void onPageSelected(int index);
	}

	
	public void setSkin() {
		// Before init the views are not yet known, so nothing is changed.
		if (mInitialize) {
			mRlTab.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(mTabBg));
			mIvFocus.setBackgroundDrawable(SkinManager.getManager().getContext().getResources().getDrawable(mFocusBg));
			if (mLlTab != null) {
				for (int i = 0; i < mLlTab.getChildCount(); i++) {
					TextView textView = (TextView) mLlTab.getChildAt(i);
					if (i == focusIndex) {
						textView.setTextColor(SkinManager.getManager().getContext().getResources().getColor(mTabFocusColor));
					}else {
						textView.setTextColor(SkinManager.getManager().getContext().getResources().getColor(mTabDefaultColor));
					}
				}
			}
		}
	}
	
}
