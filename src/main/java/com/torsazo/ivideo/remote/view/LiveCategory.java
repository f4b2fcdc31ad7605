/*
 * Horizontal scroll strip of category buttons: initView adds a preselected "all" button tagged -1,
 * then one button per category tagged 0, 1, 2 and so on, into the scroll view's first child. A
 * shared click listener forwards each click to the registered OnItemClickListener with the tag as
 * the position, and moves the highlight from the previously selected button to the clicked one.
 * lastSelectView holds that selection and is first set by addAll, so initView must run before any
 * click.
 */
package com.torsazo.ivideo.remote.view;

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
import com.torsazo.ivideo.remote.R;

import java.util.List;

public class LiveCategory extends HorizontalScrollView {
	private List<BeanLiveCategoryList> mBeanLiveCategoryLists;
	private Context mContext;
	/**
	 * Buttons wrap their text width and fill the strip's height.
	 */
	private int btn_width = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int btn_height = ViewGroup.LayoutParams.MATCH_PARENT;
	private AdapterView.OnItemClickListener onItemClickListener;
	private View lastSelectView;

	public LiveCategory(Context context) {
		super(context);
		this.mContext = context;
	}

	public LiveCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}


	public LiveCategory(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	private View.OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.d("BBBBBBBBBBBBBBBBBB_click",v.getTag()+"");

			// With no listener registered, clicks neither notify nor change the highlight.
			if(onItemClickListener == null) return;

			// 切换选中按钮的背景与文字颜色
			if(v!=lastSelectView){
				// Re-clicking the selected button is ignored; the parent is passed as null and the
				// id as 0, so the listener can rely only on the view and the position.
				onItemClickListener.onItemClick(null, v, (Integer) v.getTag(),0);
				v.setBackgroundResource(R.drawable.remote_class_selected);
				((Button) v).setTextColor(0xffc6a00b);
				// The previous button gets the unselected look back before the clicked one is
				// recorded as the selection.
				lastSelectView.setBackgroundResource(R.drawable.bg_live_category_btn);
				((Button) lastSelectView).setTextColor(Color.WHITE);
				lastSelectView = v;
			}
		}
	};

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		this.onItemClickListener = l;
	}

	public void initView(List<BeanLiveCategoryList> beanLiveCategoryLists) {
		mBeanLiveCategoryLists = beanLiveCategoryLists;
		// The scroll view's single child must be a ViewGroup; its existing children are not
		// removed, so each call appends another "all" button and set of categories.
		ViewGroup root = (ViewGroup) getChildAt(0);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(btn_width, btn_height);
		int i = 0;
		addAll(root);

		for (BeanLiveCategoryList b : mBeanLiveCategoryLists) {
			Button btn = new Button(mContext);
			btn.setText(b.getCategoryName());
			btn.setTextColor(Color.WHITE);
			btn.setBackgroundResource(R.drawable.bg_live_category_btn);
			// Because i starts at 0, each tag equals the category's index in
			// mBeanLiveCategoryLists.
			btn.setTag(i++);
			btn.setFocusable(true);
			btn.setClickable(true);
			btn.setOnClickListener(onClickListener);
			// One LayoutParams object is shared by all the category buttons, so every pass sets
			// the same 5-pixel left margin.
			mParams.setMargins(5, 0, 0, 0);
			root.addView(btn, mParams);
		}
	}
	
	// "全部"按钮，默认选中，tag为-1
	private void addAll(ViewGroup root) {
		Button btn = new Button(mContext);
		btn.setText(mContext.getString(R.string.all));
		btn.setTextColor(0xffc6a00b);
		btn.setTag(-1);
		btn.setFocusable(true);
		btn.setClickable(true);
		btn.setOnClickListener(onClickListener);
		btn.setBackgroundResource(R.drawable.remote_class_selected);
		// Starting with this button as the selection means the first click on a category moves the
		// highlight off "all".
		lastSelectView = btn;
		root.addView(btn, new LinearLayout.LayoutParams(btn_width,btn_height));
	}
}
