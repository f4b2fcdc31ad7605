/*
 * Builds every pager page up front as an ImageView: welcome images in order, ad images inserted at
 * their requested index, then the sequence padded with a copy of the last page in front and of the
 * first page at the end. The ids list records each page as "w" or "a" plus an index into the
 * matching list, and the views, getCount and getDescription all follow it. Clicks report a welcome
 * item's id or an ad's target URL to the listener.
 */
package com.torsazo.ivideo.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torsazo.ivideo.commom.ImageLoader;
import com.torsazo.ivideo.datacore.beans.BeanAdvertisementsInfos;
import com.torsazo.ivideo.datacore.beans.BeanWelcomeList;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<BeanWelcomeList> mWelcomeList; //欢迎页图片数据
	private List<BeanAdvertisementsInfos> mAdvertisementsInfos; // 广告地址
	private Context mContext;
	private List<View> mViews; // 每个item界面
	private List<String> ids = new ArrayList<String>(); // 定义是广告页还是欢迎页
	/**
	 * Read at click time, so a listener set after construction still applies.
	 */
	private ViewPagerWelcome.OnViewPagerWelcomeItemClick itemOnClick;//点击事件

	public ViewPagerAdapter(Context context,  List<BeanWelcomeList> welcomeList, List<BeanAdvertisementsInfos> advertisementsInfos) {
		mContext = context;
		this.mWelcomeList = welcomeList;
		this.mAdvertisementsInfos = advertisementsInfos;
		if (mViews == null) {
			mViews = new ArrayList<View>();
		}
		init();
	}

	/**
	 * Views are built once in init and kept in mViews; removing one here only detaches it, and
	 * instantiateItem reattaches the same object.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mViews.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// Includes the two padding pages: three real entries give five.
		return ids.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mViews.get(position), 0);
		return mViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, and restoreState ignores what it receives.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	/**
	 * 初始化viewpager，给每一个item添加View
	 */
	private void init() {
		if (mWelcomeList != null) {
			for (int i = 0; i < mWelcomeList.size(); i++) {
				ids.add("w" + i);
			}
		}
		// mAdvertisementsInfos must not be null, unlike the welcome list, and every getIndex value
		// must parse as an integer.
		for (int i = 0; i < mAdvertisementsInfos.size(); i++) {
			int n = Integer.parseInt(mAdvertisementsInfos.get(i).getIndex());
			// An index past the current last position inserts before the last entry, not after it:
			// with [w0, a0, w1, w2] an ad with index 9 goes to position 3, giving [w0, a0, w1, a1,
			// w2]; into an empty list it goes first.
			if (n > getCount() - 1) {
				if (getCount() - 1 < 0) {
					ids.add(0, "a" + i);
				} else {
					ids.add(getCount() - 1, "a" + i);
				}
			} else {
				ids.add(n, "a" + i);
			}
		}

		if (ids.size() == 0)
			return;

		// Wrap-around padding: [A, B, C] becomes [C, A, B, C] and then [C, A, B, C, A]; a single
		// entry [A] becomes [A, A, A].
		ids.add(0, ids.get(ids.size() - 1));
		if (ids.size() == 1) {
			ids.add(ids.get(0));
		} else {
			ids.add(ids.get(1));
		}
		if (getCount() > 0) {
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			// One ImageView per padded entry, so each copied page gets its own view with the same
			// image and click target.
			for (int i = 0; i < ids.size(); i++) {
				ImageView iv = new ImageView(mContext);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setLayoutParams(mParams);
				iv.setFocusable(true);
				iv.setClickable(true);
				if (ids.get(i).startsWith("w")) {
					ImageLoader.loadBitmap(
                            iv,
							mWelcomeList.get(
									Integer.parseInt(ids.get(i).substring(1)))
									.getImageUrl(), -1, 0);
					iv.setFocusable(true);
					iv.setClickable(true);
					final String id = mWelcomeList
							.get(Integer.parseInt(ids.get(i).substring(1)))
							.getId();
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (itemOnClick != null) {
								itemOnClick.onItemClickListener(id);
							}
						}
					});
				} else {

					ImageLoader.loadBitmap(
                            iv,
							mAdvertisementsInfos.get(
									Integer.parseInt(ids.get(i).substring(1)))
									.getShowUrl(), -1, 0);
					final String id = mAdvertisementsInfos.get(
							Integer.parseInt(ids.get(i).substring(1)))
							.getTargetUrl();
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (itemOnClick != null) {
								itemOnClick.onItemClickListenerAd(id);
							}
						}
					});
				}
				mViews.add(iv);
			}
		}

	}

	/**
	 * 点击事件接口
	 * 
	 * @param onItemClickListener
	 */
	public void setOnItemClickListener(ViewPagerWelcome.OnViewPagerWelcomeItemClick onItemClickListener) 
	{
		this.itemOnClick = onItemClickListener;
	}

	/**
	 * 获取title
	 * 
	 * @param index
	 * @return
	 */
	public String getDescription(int index)
	{
		// index is a position in the padded list, so 0 describes the copy of the last real page;
		// welcome pages return their description and ad pages their title.
		return ids.get(index).startsWith("w") ? mWelcomeList.get(Integer.parseInt(ids.get(index).substring(1))).getDescription()
				: mAdvertisementsInfos.get(Integer.parseInt(ids.get(index).substring(1))).getTitle();
	}

	

}
