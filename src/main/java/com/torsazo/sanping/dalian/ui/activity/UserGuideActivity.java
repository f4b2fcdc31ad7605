/*
 * Runs a four-page picture guide in a ViewPager, with one indicator dot per page. onCreate decodes
 * each drawable into a bitmap through ImageLoader. initView then wraps each bitmap in a full-size
 * ImageView, builds the dots and attaches the adapter. setCurrentDot records the selected page in
 * selectIndex, which the scroll-state listener reads to close the guide when the user drags past
 * the last page; tapping the last page also closes it.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torsazo.ivideo.commom.ImageLoader;
import com.torsazo.sanping.dalian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户手册，显示4张图片
 */
public class UserGuideActivity extends Activity {
	private ViewPager myViewPager;
	private Activity mContext;
	private List<View> mListViews;
	private ImageView[] mDots;

	private LinearLayout mLlDot;//存放圆点的布局
	private Bitmap[] mBtmList;
	private MyPagerAdapter myAdapter;
	// 图片的id
	private int[] mListIds = { R.drawable.common_guide_1,
			R.drawable.common_guide_2, R.drawable.common_guide_3,
			R.drawable.common_guide_4 };
	private int selectIndex = 0;
	private boolean inFinish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
		setContentView(R.layout.user_guide);
		mContext = this;
		// One bitmap per entry of mListIds, in the same order, so pages, bitmaps and dots all
		// share the index positions 0 through 3.
		mBtmList = new Bitmap[mListIds.length];
		for (int i = 0; i < mBtmList.length; i++) {
			mBtmList[i] = ImageLoader.readBitMap(this, mListIds[i]);
		}
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	private void initView() {
		mLlDot = (LinearLayout) findViewById(R.id.llDot);
		mListViews = new ArrayList<View>();
		mDots = new ImageView[mListIds.length];
		// 设置点的高和宽
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < mListIds.length; i++) {
			// 循环设置图片
			ImageView iv1 = new ImageView(this);
			iv1.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			iv1.setImageBitmap(mBtmList[i]);
			iv1.setScaleType(ImageView.ScaleType.FIT_XY);
			mListViews.add(iv1);
			

			// 设置圆点
			ImageView imageView = new ImageView(this);
			// One LayoutParams instance is shared by all the dots, and each dot gets a 15-pixel
			// margin on its left and right.
			mParams.setMargins(15, 0, 15, 0);
			imageView.setLayoutParams(mParams);
			imageView.setImageResource(R.drawable.dot);
			mDots[i] = imageView;
			mDots[i].setEnabled(true);
			mLlDot.addView(imageView);
		}

		myAdapter = new MyPagerAdapter();
		// 设置viewpager
		myViewPager = (ViewPager) findViewById(R.id.vpGuide);
		myViewPager.setAdapter(myAdapter);
		// Marks page 0 by disabling its dot. This must come after the loop, because setCurrentDot
		// iterates over the filled mDots array.
		setCurrentDot(0);
		// 最后一页点击关闭
		mListViews.get(mListIds.length - 1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		myViewPager.setCurrentItem(0);
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				setCurrentDot(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// ViewPager reports 0 for idle, 1 for dragging and 2 for settling. A drag that
				// starts on the last page sets inFinish, and a settling phase clears it. If the
				// pager goes from dragging straight to idle while still on the last page, the
				// activity finishes.
				switch (arg0) {
				case 0:
					if (inFinish) {
						if (selectIndex == mListIds.length - 1) {
							mContext.finish();
							break;
						}
					}
					inFinish = false;
					break;
				case 1:
					if (selectIndex == mListIds.length - 1) {
						inFinish = true;
					} else {
						inFinish = false;
					}
					break;
				case 2:
					inFinish = false;
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Enables every dot and then disables the one at position, so exactly one dot is disabled at a
	 * time. position must be 0 to 3, or the array access throws.
	 */
	private void setCurrentDot(int position) {
		selectIndex = position;
		for (ImageView dot : mDots) {
			dot.setEnabled(true);
		}
		mDots[position].setEnabled(false);
	}

	/**
	 * 填充ViewPager的数据适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * Pages are built once in mListViews and never recreated. instantiateItem adds the stored
		 * view at child index 0 and returns that view as the page key, isViewFromObject compares
		 * by identity, and destroyItem only detaches the view.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved, and restoreState ignores what it is
			// given.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
}
