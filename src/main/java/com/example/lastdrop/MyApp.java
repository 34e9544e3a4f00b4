/*
 * Stores the Application in a static so code outside activities can reach a Context. On start it
 * sets up Universal Image Loader with memory and disk caching, and it drops the memory cache when
 * the system asks to trim. isConnected reports whether an active network is usable, and upTime
 * measures time since startime.
 */
package com.example.lastdrop;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApp extends Application {

	public static boolean firstload = true;

	public static long startime;
	private static Context app;

	@Override
	public void onCreate() {
		app = this;
		configureCache();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * Milliseconds elapsed since startime, e.g. 5000 if it was set five seconds earlier.
	 */
	public static long upTime() {
		return System.currentTimeMillis() - startime;
	}

	public static Context getApp() {
		// Null until onCreate has run.
		return app;
	}

	private void configureCache() {

		// RGB_565 takes 2 bytes per pixel instead of 4, which halves bitmap memory.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc().build();

		// 2 * 1024 * 1024 gives a 2 MB memory cache, and the disk cache holds at most 100 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCacheSize(2 * 1024 * 1024)
				.discCacheFileCount(100).defaultDisplayImageOptions(defaultOptions)
				.enableLogging().build();

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);

		ImageLoader imageLoader = ImageLoader.getInstance();
		// Decoded bitmaps are dropped at every trim level, while files on disk are kept.
		imageLoader.clearMemoryCache();
	}

	public static boolean isConnected() {

		ConnectivityManager conMgr = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
		// Returns true only when a network exists, is connected and is available.
		return networkInfo != null && networkInfo.isConnected() ? networkInfo
				.isAvailable() : false;
	}
}
