/*
 * Wraps Universal Image Loader to show remote images in ImageView widgets. Each method builds
 * DisplayImageOptions with placeholder drawables and RGB_565 decoding, then hands the URL to the
 * shared ImageLoader singleton, which must already be initialised. The base variant scales exactly
 * and caches only on disk. The round variants also cache in memory and draw with a corner radius.
 */
package com.galdefen.base.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galdefen.base.BaseApplication;
import com.galdefen.wisco.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoaderHelper {
	// 存储图片的缓存目录
	public static String cacheDir = "wisco" + File.separator + "imageCache";

	public static File getImageloaderCacheDir() {
		File imageLoaderCacheDir = null;
		imageLoaderCacheDir = StorageUtils.getOwnCacheDirectory(
				BaseApplication.getApplication(), cacheDir);
		return imageLoaderCacheDir;
	}

	/**
	 * 加载普通显示方式，使用默认loading,true是否缓存图片
	 * 
	 * @param url
	 * @param loadImg
	 */
	public static void displayBasePic(String url, ImageView loadImg) {
		// Passing 0 for every drawable makes the five-argument form fall back to all three
		// defaults.
		displayBasePic(url, loadImg, 0, 0, 0);
	}

	public static void displayBasePic(String url, ImageView loadImg,
			int failImgResId) {
		displayBasePic(url, loadImg, 0, 0, failImgResId);
	}

	/**
	 * Treats 0 as "not given", since 0 is never a valid resource id. For example, (url, view, 0,
	 * 0, R.drawable.x) keeps x for failures but uses the default loading and empty-URI images.
	 */
	public static void displayBasePic(String url, ImageView loadImg,
			int loadingImgResId, int emptyImgResId, int failImgResId) {
		 loadingImgResId=loadingImgResId==0?R.drawable.default_loading_bg:loadingImgResId;
		 emptyImgResId = emptyImgResId==0?R.drawable.base_default_img:emptyImgResId;
		 failImgResId = failImgResId==0?R.drawable.default_loading_failed_bg:failImgResId;

		DisplayImageOptions ops = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImgResId)
				.showImageForEmptyUri(emptyImgResId).showImageOnFail(failImgResId)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				// 设置图片的解码类型
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(url, loadImg, ops);
	}

	/**
	 * 
	 * @param url
	 * @param loadImg
	 * @param failDrawableid
	 * @param rounded_ridus
	 *            圆角弧度 px
	 */
	public static void displayRoundPic(String url, ImageView loadImg,
			int failDrawableid, int rounded_ridus) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.base_default_img)
				.showImageOnLoading(R.drawable.default_loading_bg)
				.showImageOnFail(failDrawableid).cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(rounded_ridus))// 设置为圆角，弧度为rounded_ridus
				.build();

		ImageLoader.getInstance().displayImage(url, loadImg, options);
	};
	/**
	 * 
	 * @param url
	 * @param loadImg
	 * @param emptyDrawableid
	 * @param failDrawableid
	 * @param rounded_ridus
	 *            圆角弧度 px
	 */
	public static void displayRoundPic(String url, ImageView loadImg,int emptyDrawableid,
			int failDrawableid, int rounded_ridus) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(emptyDrawableid)
				.showImageOnLoading(R.drawable.default_loading_bg)
				.showImageOnFail(failDrawableid).cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(rounded_ridus))// 设置为圆角，弧度为rounded_ridus
				.build();

		ImageLoader.getInstance().displayImage(url, loadImg, options);
	};
}
