/*
 * A RelativeLayout with no added behavior; its two constructors let it be built in code or
 * inflated from XML.
 */
package com.torsazo.ivideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ViewPageItem extends RelativeLayout {
	public ViewPageItem(Context context) {
		super(context);
	}
	
	public ViewPageItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
