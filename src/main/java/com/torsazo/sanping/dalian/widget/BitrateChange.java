/*
 * A plain custom View that only passes each of its three constructors through to View; initView is
 * empty, so the view adds no drawing or state.
 */
package com.torsazo.sanping.dalian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BitrateChange extends View{

	public BitrateChange(Context context) {
		super(context);
	}
	
	public BitrateChange(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BitrateChange(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}
	
	public void initView(){
		
	}
}
