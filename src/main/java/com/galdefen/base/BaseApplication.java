/*
 * Application subclass that runs once per process before any activity. It stores itself for static
 * access, starts the chat helper, configures the shared image loader and reads the package
 * versionCode into a static field. Other classes depend on this order: getApplication returns null
 * and version stays 0 until onCreate has run.
 */
package com.galdefen.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galdefen.base.util.ImageLoaderHelper;
import com.galdefen.business.chat.ChatHXSDKHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class BaseApplication extends Application {
	private static BaseApplication instance = null;
	/**
	 * Stays 0 if the package lookup fails, because the exception is only printed.
	 */
	public static int version = 0;
	public static ChatHXSDKHelper hxSDKHelper = new ChatHXSDKHelper();//new一个环信的lib类
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before onInit, so anything onInit calls can already use getApplication.
		instance = this;
		hxSDKHelper.onInit(instance);
		//异步加载图片组件  
		initImageLoader(getApplicationContext());
		try { 
		    PackageInfo packageInfo = getApplicationContext() 
		        .getPackageManager() 
		        .getPackageInfo(getPackageName(), 0); 
		    version = packageInfo.versionCode; 
		} catch (PackageManager.NameNotFoundException e) { 
		    e.printStackTrace(); 
		}
	}
	public static BaseApplication getApplication() {
		return instance;
	}
	
	/**
	 * Uses six threads and LIFO order, so the newest request loads first. The disc cache is
	 * unlimited and names its files by MD5, and only one memory copy of each image is kept
	 * whatever its size.
	 */
	private static void initImageLoader(Context context) {  
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)  
        .threadPriority(Thread.NORM_PRIORITY)  
        .denyCacheImageMultipleSizesInMemory()  
        .discCacheFileNameGenerator(new Md5FileNameGenerator())  
        .discCache(new UnlimitedDiscCache(ImageLoaderHelper.getImageloaderCacheDir())) // 自定义缓存路径  
        .tasksProcessingOrder(QueueProcessingType.LIFO)  
        .writeDebugLogs()  
        .threadPoolSize(6)  
        .build();  
        ImageLoader.getInstance().init(config);  
    }
}
