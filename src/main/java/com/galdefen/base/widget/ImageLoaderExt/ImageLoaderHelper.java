package com.galdefen.base.widget.ImageLoaderExt;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.galdefen.base.BaseApplication;
import com.galdefen.base.util.StringUtil;
import com.galdefen.wisco.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoaderHelper {

	/**
	 * Shortcut that uses base_default_img as the fallback drawable.
	 */
	public static void displayImage(String uri, ImageView imageAware,
			DisplayImageOptions options) {
		displayImage(uri, imageAware, options, R.drawable.base_default_img);
	}

	public static void displayImage(final String uri, final ImageView imageAware,
			final DisplayImageOptions options, final int drawableId) {
		if (StringUtil.isEmpty(uri)) {
			ImageLoader.getInstance().displayImage("drawable://" + drawableId,
					imageAware, options);
		} else {
			ImageLoader.getInstance().displayImage(uri, imageAware, options,
					new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							ImageLoader.getInstance().displayImage("drawable://" + drawableId,
									imageAware, options);	
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
		}
	}

	/**
	 * Only the scale type varies; RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888,
	 * halving memory per cached bitmap.
	 */
	public static DisplayImageOptions getImageScaleTypeImageOptions(
			ImageScaleType imageScaleType) {
		DisplayImageOptions defaultImageOptionsconfig = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.base_default_img)
				.showImageOnFail(R.drawable.base_default_img).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(imageScaleType).build();
		return defaultImageOptionsconfig;
	}

	/**
	 * Corners are rounded by RoundedBitmapDisplayer with rounded as the radius; placeholder for
	 * empty or failed loads is base_default_img.
	 */
	public static DisplayImageOptions getRoundedImageOptions(int rounded) {
		DisplayImageOptions defaultRoundedconfig = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.base_default_img)
				.showImageOnFail(R.drawable.base_default_img).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(rounded)).build();
		return defaultRoundedconfig;
	}

	/**
	 * Same as the overload above, but the caller chooses the placeholder drawable for empty and
	 * failed loads.
	 */
	public static DisplayImageOptions getRoundedImageOptions(int rounded,
			int defaultDrawable) {
		DisplayImageOptions defaultRoundedconfig = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(defaultDrawable)
				.showImageOnFail(defaultDrawable).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(rounded)).build();
		return defaultRoundedconfig;
	}

	/**
	 * Uses base_user_icon as the placeholder and draws through CircleBitmapDisplayer.
	 */
	public static DisplayImageOptions getCircleImageOptions() {
		DisplayImageOptions circleconfig = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.base_user_icon)
				.showImageOnFail(R.drawable.base_user_icon).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new CircleBitmapDisplayer()).build();
		return circleconfig;
	}

	/**
	 * Relative path, giving "dive/cache" where the separator is "/". It is public and non-final,
	 * so changing it moves the folder used by every method below.
	 */
	public static String cacheDir = "dive" + File.separator + "cache";

	/**
	 * Resolves the relative path with StorageUtils.getOwnCacheDirectory against the application
	 * context, while the methods below join it to getExternalStorageDirectory themselves.
	 */
	public static File getImageloaderCacheDir() {
		File cacheDir = StorageUtils
				.getOwnCacheDirectory(BaseApplication.getApplication(), ImageLoaderHelper.cacheDir);
		return cacheDir;
	}

	/**
	 * listener must be non-null; it is called on the main thread once the background work ends.
	 */
	public static void clearImageloaderCache(
			final ImageloaderClearListener listener) {
		AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... arg0) {
				Boolean result = false;
				// true only means storage was mounted: a missing folder or a file that fails to
				// delete still yields true.
				if (Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					String cacheDir = Environment.getExternalStorageDirectory()
							+ File.separator + ImageLoaderHelper.cacheDir;
					File file = new File(cacheDir);
					if (file.exists() && file.isDirectory()) {
						String[] templist = file.list();
						File temp = null;
						for (int i = 0; i < templist.length; i++) {
							temp = new File(cacheDir + File.separator
									+ templist[i]);
							// Only plain files are deleted; subfolders and their contents stay.
							if (temp.isFile()) {
								temp.delete();
							}
						}
					}
					result = true;
				} else {
					result = false;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				listener.onClearComplete(result);
			}

		};
		// AsyncTask.execute has to be invoked from the main thread.
		asyncTask.execute();
	}

	public static interface ImageloaderClearListener {
		public void onClearComplete(boolean success);
	}

	/**
	 * true only when the named file exists and has nonzero length. When the folder is missing it
	 * is created and false is returned; mkdir creates just the last path level, so it needs "dive"
	 * to exist already.
	 */
	public static boolean checkImgExist(String hash) {
		boolean result = false;
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {

			String cacheDir = Environment.getExternalStorageDirectory()
					+ File.separator + ImageLoaderHelper.cacheDir;
			File fileDir = new File(cacheDir);
			if (!fileDir.exists()) {
				fileDir.mkdir();
			} else {
				File imgFile = new File(cacheDir, hash);
				if (imgFile.exists() && imgFile.length() > 0) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Builds the path without checking that the file exists; returns "" when storage is not
	 * mounted.
	 */
	public static String getImgpath(String hash) {
		String path = "";
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {

			String cacheDir = Environment.getExternalStorageDirectory()
					+ File.separator + ImageLoaderHelper.cacheDir;
			File imgFile = new File(cacheDir, hash);
			path = imgFile.getPath();
		}
		return path;
	}
}
