/*
 * Decodes the bitmap at path/name; BitmapFactory returns null when unreadable.
 */
package com.torsazo.ivideo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class Utils {
	public static Bitmap getBitmapFromPath(String path,String name){
		return BitmapFactory.decodeFile(path + File.separator + name);
	}
}
