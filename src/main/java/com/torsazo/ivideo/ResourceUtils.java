/*
 * Serves skin images from files in a skin folder on disk, and prepares that folder by copying an
 * asset into it and extracting a zip archive into its default subfolder. One shared instance,
 * created by getInstance, holds the application context from LibAppApplication and the current
 * skin folder, which the constructor sets to PATH_SKIN/default/. Image lookups check an in-memory
 * map before decoding the file named by the skin folder plus the resource name, and
 * getDrawableResource builds on getImageResource. copyFile and unZip both work relative to
 * PATH_SKIN, so an archive copied there can then be extracted by unZip.
 */
package com.torsazo.ivideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.torsazo.ivideo.commom.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ResourceUtils {
	/**
	 * Single shared instance handed out by getInstance; null until the first call.
	 */
	private static ResourceUtils thiz = null;
	private Context mContext = null;
	private Map<String,Bitmap> mBitmap;
	private Map<String,Drawable> mDrawable;
	/**
	 * Folder prefix ending in a separator; resource names are appended directly, so "bg.png"
	 * resolves to PATH_SKIN/default/bg.png.
	 */
	private String mCurSkinPath = null;
	public ResourceUtils(){
		mContext = LibAppApplication.getInstance().getApplicationContext();
		mBitmap = new HashMap<String,Bitmap>();
		mDrawable = new HashMap<String,Drawable>();
		// The field is always null at this point in the constructor, so the default folder is
		// always the one set.
		if(mCurSkinPath == null){
			mCurSkinPath = CoreIvideoConfig.PATH_SKIN + File.separator + "default" + File.separator;
		}
	}
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static ResourceUtils getInstance(){
		if(thiz == null){
			thiz = new ResourceUtils();
		}
		return thiz;
	}
	
	/**
	 * Returns the stored drawable when the map has one under resourceName; otherwise wraps the
	 * bitmap from getImageResource in a new BitmapDrawable without putting it in the map.
	 */
	public Drawable getDrawableResource(String resourceName){
		Drawable drawable = null;
		Bitmap bp = null;
		if(mDrawable.containsKey(resourceName) == false){
			bp = getImageResource(resourceName);
			drawable = new BitmapDrawable(bp);
		}else{
			drawable = mDrawable.get(resourceName);
		}
		return drawable;
	}
	
	public Bitmap getImageResource(String resourceName){
		Bitmap bp = null;
		if(mBitmap.containsKey(resourceName) == false){
			// Decodes from disk whenever the name is not in the map; BitmapFactory.decodeFile
			// returns null when the file is missing or cannot be decoded.
			bp = BitmapFactory.decodeFile(mCurSkinPath + resourceName);
		}else{
			bp = mBitmap.get(resourceName);
		}
		return bp;
	}
	
	public void getColorResource(String colorName){
		
	}
	/**
	 * Copies the named asset into PATH_SKIN under the same name through an 8 KB buffer, returning
	 * true only when the whole copy ends without an exception; a missing asset or unwritable
	 * target returns false.
	 */
	public boolean copyFile(String fileName){
		InputStream inStream = null;
		OutputStream fs = null;
		try {
			String targetFilePath = CoreIvideoConfig.PATH_SKIN + File.separator + fileName;
            inStream = mContext.getResources().getAssets().open(fileName);  
            fs = new BufferedOutputStream(new FileOutputStream(targetFilePath));  
            int byteread = 0;  
            byte[] buffer = new byte[8192];  
            while ( (byteread = inStream.read(buffer)) != -1)  
            {  
                fs.write(buffer, 0, byteread);  
            }  
            // Closing here flushes the buffered output before success is reported; the finally
            // block closes both streams again through closeQuietly.
            inStream.close();  
            fs.close();
            return true;
		} catch (Exception e) {
            return false;
        } finally {
            FileUtil.closeQuietly(inStream);
            FileUtil.closeQuietly(fs);
        }

	}
	
	/**
	 * Extracts each entry of the archive PATH_SKIN/filePath into PATH_SKIN/default/; a failure on
	 * one entry is printed and extraction moves on to the next, while a failure opening or reading
	 * the archive ends the whole extraction.
	 */
	public void unZip(String filePath) {
		final int BUFFER = 4096;
		String savePath = CoreIvideoConfig.PATH_SKIN + File.separator + "default"
				+ File.separator;
		String zipFilePath = CoreIvideoConfig.PATH_SKIN + File.separator
				+ filePath;
		BufferedOutputStream dest = null;
		FileInputStream fis = null;
		ZipInputStream zis = null;
		try {
			fis = new FileInputStream(zipFilePath);
			zis = new ZipInputStream(
					new BufferedInputStream(fis));
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				try {
					int count;
					byte data[] = new byte[BUFFER];
					String strEntry = entry.getName();
					File entryFile = new File(savePath + strEntry);
					// skip entries that would be written outside the target directory
					String baseDir = new File(savePath).getCanonicalPath() + File.separator;
					// For example, an entry named ../x.png resolves to PATH_SKIN/x.png, which
					// lacks the default/ prefix and is skipped; the trailing separator on baseDir
					// also rejects a sibling folder such as default2.
					if (!entryFile.getCanonicalPath().startsWith(baseDir)) {
						continue;
					}
					if (entry.isDirectory()) {
						entryFile.mkdirs();
						continue;
					}

					// A file entry can arrive without an earlier directory entry, so its parent
					// folder is created on demand.
					File entryDir = new File(entryFile.getParent());
					if (!entryDir.exists()) {
						entryDir.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(entryFile);
					dest = new BufferedOutputStream(fos, BUFFER);
					while ((count = zis.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					FileUtil.closeQuietly(dest);
					// Cleared so the next entry's finally block does not close this stream a
					// second time.
					dest = null;
				}
			}
			zis.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtil.closeQuietly(zis);
			FileUtil.closeQuietly(fis);
		}
	}
}
