/*
 * Loads bitmaps for ImageView widgets from a bounded in-memory map, from PNG files under the
 * external image directory, or from the network, decoding downsampled RGB_565 bitmaps to limit
 * memory. On a cache miss, the URL overload of loadBitmap runs a pool task that downloads with
 * loadWebBitmap and writes the file with saveImage. A Handler on the calling thread then re-reads
 * that file through loadLocalBitmap. The static map and the key ring in mCachePath are shared by
 * every caller. Each view's tag holds the URL or path last requested, and callbacks compare
 * against it before drawing.
 */
package com.torsazo.ivideo.commom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片获加载
 */
public class ImageLoader {

	// 图片缓存最大数
	private final static int MAX_CACHE_SIZE = 80;

	// 后缀
	private static final String SUFFIX_PNG = "png";

	// 限制并发线程数，避免同时下载过多的图片
	private static final int MAX_POOL_SIZE = 10;

	// 操作线程池
	private static ExecutorService pool = Executors
			.newFixedThreadPool(MAX_POOL_SIZE);

	// 当前图片操作位置
	private static int sIndex = 0;

	// 图片的本地的缓存
	public static Map<String, Bitmap> mImageCache = new HashMap<String, Bitmap>();

	// 防止加过多的缓存，使用求余的方式来记录路径
	public static String[] mCachePath = new String[MAX_CACHE_SIZE];

	/**
	 * 将网络图片加载到指定的ImageView,对应内存，如果我们不是因为图片分辨率过大而内存溢出的话，
	 * 那么我们就需要根据图片的尺寸和设备的展示区域的尺寸来调整图片的加载，然后把他压缩到与ImageView匹配为准对网络图片进行加载
	 * 
	 * @param imageView
	 *            图片展示的控件
	 * @param imageUrl
	 *            图片url
	 * @param width
	 *            图片的宽(包括压缩比例)注：-1为原图
	 * @param height
	 *            图片的高(包括压缩比例)注：-1为原图
	 * @return void
	 */
	@SuppressLint("HandlerLeak")
	public static void loadBitmap(final ImageView imageView, final String imageUrl,
			final int width, final int height) {
		// 判断传入的参数是否为空
		if (StringUtil.isEmpty(imageUrl))
			return;
		// The tag is set before any lookup so the later checks can tell whether this view has
		// since been asked for a different image.
		imageView.setTag(imageUrl);
		Bitmap b = loadLocalBitmap(imageUrl, width, height);
		if (b != null) {
			// 判断图片url是否和控件的url一致，防止异步加载是把错误的图片显示到view上
			if (imageUrl.equals(imageView.getTag().toString())) {
				imageView.setImageBitmap(b);
			}
			return;
		}
		// new Handler() binds to the Looper of the thread calling loadBitmap, so handleMessage
		// runs there. The constructor throws on a thread without a Looper.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 判断图片url是否和控件的url一致，防止异步加载是把错误的图片显示到view上
				if (imageUrl.equals(imageView.getTag().toString())) {
					// The message carries no bitmap; this re-reads the file saveImage wrote, which
					// also caches the downsampled result. After a failed download nothing is found
					// and the view is left unchanged.
					Bitmap b = loadLocalBitmap(imageUrl, width, height);
					if (b != null)
						imageView.setImageBitmap(b);
				}
			}
		};
		// 解决未下载完毕的任务，线程池中的堵塞进行ui更新
		pool.execute(new Runnable() {
			public void run() {
				try {
					// After this pause, a request whose view was re-tagged in the meantime is
					// dropped by the check below without downloading.
					Thread.sleep(200);
				} catch (Exception e) {
				}
				// 判断图片url是否和控件的url一致，防止异步加载是把错误的图片显示到view上
				if (imageUrl.equals(imageView.getTag().toString())) {
					Message message = Message.obtain();
					Bitmap bm = loadWebBitmap(imageUrl, width, height);
					if (bm != null) {
						// The full-size download is only written to disk and then recycled. The
						// view gets the smaller copy decoded from the file.
						saveImage(bm, imageUrl);
						bm.recycle();
					}
					handler.sendMessage(message);// 告诉主线程执行任务
				}
			}
		});
	}

	/**
	 * 加载本地图片指定大小，大于指定大小的图片，将被压缩
	 * 
	 * @param path
	 *            图片存储的本地地址
	 * @param maxSize
	 *            图片最大像素数，超过的图片将被压缩
	 * @return void
	 */
	@SuppressLint("HandlerLeak")
	public static void loadBitmap(final ImageView imageView, final String path,
			final int maxSize) {
		if (StringUtil.isEmpty(path))
			return;
		// This overload never downloads: it tries the memory map, then decodes the file at path in
		// the pool and passes the bitmap to the handler in message.obj.
		imageView.setTag(path);
		Bitmap b = null;
		if (mImageCache.get(path) != null) {
			b = mImageCache.get(path);
		}
		if (b != null) {
			imageView.setImageBitmap(b);
			return;
		}
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (path.equals(imageView.getTag().toString())) {
					if (msg.obj != null) {
						Bitmap bm = (Bitmap) msg.obj;
						if (bm != null) {
							// Caching happens here on the handler's thread, not in the pool task,
							// and only while the view still shows this path.
							putCache(path, bm);
						}
						imageView.setImageBitmap(bm);
					}
				}
			}
		};
		pool.execute(new Runnable() {
			public void run() {
				try {
					Thread.sleep(200);
				} catch (Exception e) {
				}
				if (path.equals(imageView.getTag().toString())) {
					Message message = Message.obtain();
					Bitmap bm = loadLocalBitmap(path, maxSize);
					message.obj = bm;
					handler.sendMessage(message);// 告诉主线程执行任务
				}
			}
		});
	}

	/**
	 * 从缓存或本地存储加载网络图片对应的图片
	 * 
	 * @param imageUrl
	 *            图片url
	 * @param width
	 *            -1：按较大像素数加载，否则按较小像素数加载
	 * @param height
	 *            图片的高
	 * @return Bitmap
	 */
	public static Bitmap loadLocalBitmap(String imageUrl, int width, int height) {
		Bitmap b = null;
		if (mImageCache.get(imageUrl) != null) {
			b = mImageCache.get(imageUrl);
		}
		if (b != null) {
			return b;
		} else {
			// 本地加载
			String path = getLocalImagePath(imageUrl);
			if (StringUtil.isEmpty(path)
					|| !new File(path).exists())
				return null;
			// Only width selects the limit and height is not read. A width of -1 allows 1440*360 =
			// 518400 pixels; any other value allows 200*200 = 40000.
			if (width == -1) {
				b = loadLocalBitmap(path, 1440 * 360);
			} else {
				b = loadLocalBitmap(path, 200 * 200);
			}

			if (b != null) {
				putCache(imageUrl, b);
			}
			return b;
		}
	}

	/**
	 * 加载本地图片指定大小，大于指定大小的图片，将被压缩
	 * 
	 * @param path
	 *            图片存储的本地路径
	 * @param size
	 *            最大像素数，超过则做压缩处理
	 * @return Bitmap 请注意 此方法对于图片的要求，文件夹下的文件都需是图片，否则null
	 */
	public static Bitmap loadLocalBitmap(String path, int size) {
		if (StringUtil.isEmpty(path))
			return null;
		Bitmap bFile = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first decode only fills outWidth and outHeight without allocating pixels, which
		// computeSampleSize needs. For a 2000x1500 file with size 40000 the sample size becomes
		// 16, so each side is decoded at one sixteenth.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = computeSampleSize(opts, -1, size);
		opts.inJustDecodeBounds = false;
		// RGB_565 stores 2 bytes per pixel instead of 4 and drops transparency.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		bFile = BitmapFactory.decodeFile(path, opts);
		return bFile;
	}

	/**
	 * 加载网络图片
	 * 
	 * @param imageUrl
	 *            网络路径
	 * @param width
	 *            显示宽度 -1：原图
	 * @param height
	 *            显示高度 -1：原图
	 * @return Bitmap
	 */
	public static Bitmap loadWebBitmap(String imageUrl, int width, int height) {
		Bitmap b = null;
		InputStream is = null;
		try {
			if (StringUtil.isEmpty(imageUrl))
				return b;
			// Uri.encode keeps ':', '/', '=', '?' and '&' as they are so the URL structure
			// survives, while other characters are percent-encoded.
			URL url = new URL(Uri.encode(imageUrl, ":/=?&"));
			URLConnection conn = url.openConnection();
			is = conn.getInputStream();
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true;

			BitmapFactory.decodeStream(is, null, op);
			// The bounds-only decode consumes the stream, so it is closed here and a second
			// connection opens below for the real decode. Each image therefore costs two requests.
			is.close();
			int hRatio = 1;
			int vRatio = 1;
			if (width != 0 && height != 0) {
				if (op.outWidth > width) {
					hRatio = op.outWidth / width;
				}
				if (op.outHeight > height && hRatio < (op.outHeight / height)) {
					vRatio = op.outHeight / height;
				}
			}
			int ratio = Math.max(hRatio, vRatio);
			ratio++;
			// 实际按原图解码，不做缩放
			ratio = 1;
			conn = url.openConnection();
			is = conn.getInputStream();
			op.inJustDecodeBounds = false;
			op.inSampleSize = ratio;

			op.inPreferredConfig = Bitmap.Config.RGB_565;
			op.inPurgeable = true;
			op.inInputShareable = true;
			b = BitmapFactory.decodeStream(is, null, op);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes whichever stream is open last. A malformed URL or I/O error has already been
			// printed, and null is returned.
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return b;
	}

	/**
	 * 获取图片本地存储路径
	 * 
	 * @param imageUrl
	 * @return String
	 */
	public static String getLocalImagePath(String imageUrl) {
		if (StringUtil.isEmpty(imageUrl))
			return null;
		// getSdcardPath also creates the directory. The result is null when storage is unmounted
		// or hashing fails, so callers skip both reading and saving.
		String tDir = FileUtil.getSdcardPath(FileUtil.IMAGE_PATH);
		if (StringUtil.isEmpty(tDir))
			return null;
		String fileName = FileUtil.getFileName(imageUrl);
		if (StringUtil.isEmpty(fileName))
			return null;
		return new StringBuilder(String.valueOf(tDir)).append(File.separator)
				.append(fileName).toString();
	}

	// 保存(已经由一个线程在做图片下载操作)
	private static void saveImage(Bitmap bitmap, String imageUrl) {
		String path = getLocalImagePath(imageUrl);
		if (StringUtil.isEmpty(path))
			return;
		FileOutputStream fos = null;
		try {
			File file = new File(path);
			fos = new FileOutputStream(file);
			// PNG is lossless and ignores the quality value. Re-downloading the same URL
			// overwrites the same file.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 图片翻转
	 * 
	 * @param b
	 *            原图片
	 * @param degrees
	 *            翻转角度 旋转角度取值范围为0-360
	 * @return Bitmap
	 */
	public static Bitmap rotate(Bitmap b, int degrees) {
		// A zero angle or null bitmap returns the argument as is.
		if (degrees != 0 && b != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) b.getWidth() / 2,
					(float) b.getHeight() / 2);
			try {
				Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
						b.getHeight(), m, true);
				// createBitmap can return the source itself, so the source is recycled only when a
				// distinct bitmap came back. On OutOfMemoryError the original is returned
				// unrotated.
				if (b != b2) {
					b.recycle();
					b = b2;
				}
			} catch (OutOfMemoryError ex) {
			}
		}
		return b;
	}

	// 缓存图片
	private static void putCache(String key, Bitmap bm) {
		// The slot at sIndex holds the key stored 80 puts earlier. Removing it first keeps the map
		// at 80 entries or fewer: after 80 puts sIndex wraps to 0, and the 81st put evicts the
		// first key.
		String temp = mCachePath[sIndex % MAX_CACHE_SIZE];
		if (!StringUtil.isEmpty(temp)) {
			mImageCache.remove(temp);
		}
		mImageCache.put(key, bm);
		// sIndex is always wrapped into 0..79 on the next line, so it indexes the array directly.
		mCachePath[sIndex] = key;
		sIndex = (sIndex + 1) % MAX_CACHE_SIZE;
	}

	/**
	 * 计算图片的适配size
	 * 
	 * @param options
	 *            图片的原始参数
	 * @param minSideLength
	 *            图片最小边(非等比例压缩，此参数设置无效)
	 * @param maxNumOfPixels
	 *            图片总像素范围(此参数不设置，将按原图片大小缩放)，注意：不是图片大小。800*600=480000
	 * @return 压缩图片的SIZE
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);
		int roundedSize;
		// Small factors round up to a power of two, so 3 becomes 4 and 5 becomes 8. Larger ones
		// round up to a multiple of 8, so 9 becomes 16 and 17 becomes 24.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	// 计算图片的最终压缩尺寸大小
	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// 获取一般图片的SIZE
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		// lowerBound is the smallest factor keeping w*h/factor² within maxNumOfPixels. For
		// 2000x1500 and 40000 that is ceil(sqrt(75)) = 9. upperBound comes from minSideLength, or
		// is 128 when minSideLength is -1.
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));
		// When the side limit would allow less shrinking than the pixel limit needs, the pixel
		// limit wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * 读取本地资源图片 注意：不用系统的BitmapFactory.decodeResource来获取资源图片是为了判断如果图片大于1M，进行压缩
	 * 避免在一些做了分辨率适配的机器上引用Resource出现OOM
	 * 
	 * @param context
	 *            应用程序对象
	 * @param resId
	 *            图片资源id
	 * @return Bitmap
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			// The resource stream is closed in finally even when decoding throws.
			FileUtil.closeQuietly(is);
		}
	}
}
