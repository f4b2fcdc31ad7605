package com.torsazo.ivideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The cover shown while the player is locked: it takes every touch, so nothing under it reacts.
 * A tap hides it and tells the IOnLockClick, which brings the controls back.
 */
public class LockRelativeLayout extends RelativeLayout {

	private IOnLockClick mLockClick;

	public LockRelativeLayout(Context context) {
		super(context);
		init();
	}

	public LockRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setClickable(true);
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setVisibility(View.GONE);
				if (mLockClick != null) {
					mLockClick.onClick();
				}
			}
		});
	}

	public void setLockClick(IOnLockClick lockClick) {
		mLockClick = lockClick;
	}

	public interface IOnLockClick {
		void onClick();
	}
}
