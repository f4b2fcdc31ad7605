/*
 * A single callback reporting that a Bitmap for a URL was saved, with an ImageView passed as the
 * tag.
 */
package com.torsazo.ivideo.datacore.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface OnImageManagerListener {
	public void onImageSaveCompletion(String url,Bitmap bitmap,ImageView tag);
}
