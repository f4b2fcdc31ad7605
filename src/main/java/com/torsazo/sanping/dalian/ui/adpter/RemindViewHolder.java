/*
 * Caches one reminder row's views and its bound position for the shared click listener.
 */
package com.torsazo.sanping.dalian.ui.adpter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class RemindViewHolder 
{
		ImageView imageView;
		TextView tvChannel;
		TextView tvTime;
		TextView tvProgram;
		Button btnRmd;
		int index;
}
