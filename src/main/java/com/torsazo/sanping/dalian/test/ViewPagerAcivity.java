/*
 * Guide pager that loops through three images. It adds a copy page at each end and jumps from a
 * copy to the matching real page after a short delay. The pager holds pics.length + 2 views, and
 * the dots index only the real pages. setCurDot converts pager positions to dot indexes. Clicking
 * a dot, swiping, or the delayed jump all end in setCurView or setCurDot, which keep currentIndex
 * pointing at the one disabled dot.
 */
package com.torsazo.sanping.dalian.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torsazo.ivideo.commom.FileUtil;
import com.torsazo.sanping.dalian.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ViewPagerAcivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	private List<View> views;

	// 底部小点图片
	private ImageView[] dots;

	// 记录当前选中位置
	private int currentIndex;

	/**
	 * There are three real pages, so the pager positions are 0 (copy of the last), 1 to 3 (real
	 * pages) and 4 (copy of the first).
	 */
	private static final int[] pics =
	{ R.drawable.common_guide_1, R.drawable.common_guide_2, R.drawable.common_guide_3 };
	
	// Bitmap 对象
	private Bitmap bitmap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_pager);
		views = new ArrayList<View>();
		// 初始化引導頁视图列表
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ImageView iv = new ImageView(this);
		iv.setLayoutParams(mParams);
		// The page at position 0 is a copy of the last image.
		iv.setImageBitmap(getBitmap(pics[pics.length - 1]));
		views.add(iv);
		
		for(int i=0; i<pics.length; i++)
		{
			ImageView iv1 = new ImageView(this);
			iv1.setLayoutParams(mParams);
			iv1.setImageBitmap(getBitmap(pics[i]));
			views.add(iv1);
		}
		// The page after the real ones is a copy of the first image.
		ImageView iv1 = new ImageView(this);
		iv1.setLayoutParams(mParams);
		iv1.setImageBitmap(getBitmap(pics[0]));
		views.add(iv1);

		vp = (ViewPager) findViewById(R.id.viewpager);
		// 初始化Adapter
		vpAdapter = new ViewPagerAdapter(views);
		vp.setAdapter(vpAdapter);
		// 绑定回调
		vp.setOnPageChangeListener(this);
		initDots();
		// Position 1 is the first real page, so the pager starts past the leading copy.
		setCurView(1);
	}

	/**
	 * Stores the last position passed to onPageScrolled. -1 means no scroll has happened yet.
	 */
	private int lastValue = -1;
	/**
	 * 获取图片
	 */
	private Bitmap getBitmap(int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and has no alpha channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = getResources().openRawResource(resId);
		// Each call replaces the field, so it only refers to the most recently decoded image.
		bitmap = BitmapFactory.decodeStream(is, null, opt);
		FileUtil.closeQuietly(is);
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		// A dot's tag holds its pager position, which is the dot index plus 1.
		int position = (Integer) v.getTag();
		setCurView(position);
		setCurDot(position);
	}

	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

		dots = new ImageView[pics.length];
		for (int i = 0; i < pics.length; i++) {
			// Takes the first pics.length children of the layout as dots, so that layout must have
			// at least that many ImageView children.
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setOnClickListener(this);
			dots[i].setTag(i + 1);
		}
		currentIndex = 0;
		// A disabled dot marks the current page, and all the other dots stay enabled.
		dots[currentIndex].setEnabled(false);
	}

	/**
	 * 设置当前的引导页
	 */
	private void setCurView(int position) {
		vp.setCurrentItem(position,false);
		setCurDot(position);
	}

	/**
	 * 这只当前引导小点的选中
	 */
	private void setCurDot(int positon) {
		int temp;
		// Maps a pager position to a dot index. Copy page 0 maps to dot 2, copy page 4 maps to dot
		// 0, and position 3 maps to dot 2.
		if(positon == 0)
		{
			temp = pics.length-1;
		}
		else if(positon == (pics.length+1))
		{
			temp = 0;
		}
		else
		{
			temp = positon - 1;
		}
		dots[temp].setEnabled(false);
		// Re-enables the old dot only when the index actually changes, so the current dot stays
		// disabled.
		if (temp != currentIndex) {
			dots[currentIndex].setEnabled(true);
		}
		currentIndex = temp;
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		// The argument here is the scroll state, and 0 means the pager has come to rest.
		if(position == 0)
		{
			// The toast shows when scrolling stops and the last scrolled position was pics.length,
			// which is the last real page.
			if(lastValue == pics.length)
			{
				Toast.makeText(ViewPagerAcivity.this, "已经是最后一张了", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		lastValue = position;
	}

	@Override
	public void onPageSelected(final int position) {
		final int i = position;
		// 滑到首尾的副本页时，延时跳回对应的真实页
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Selecting position 0 jumps to real page 3, and selecting position 4 jumps to
				// real page 1. Both jumps run without animation.
				if(i == 0)
				{
					setCurView(pics.length);
				}
				else if(i == (pics.length+1))
				{
					setCurView(1);
				}
			}
		}, 500);
		// Updates the dot at once, so a copy page already shows the dot of the page it mirrors.
		setCurDot(position);
	}
}
