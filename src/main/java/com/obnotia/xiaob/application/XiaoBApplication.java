/*
 * Sets up the app and keeps state shared across it. onCreate stores the instance in a static
 * field, initialises Web, configures the singleton ImageLoader and the shared DisplayImageOptions,
 * and sets Umeng update options. Static helpers then hand out the instance, keep a registry of
 * activities that exit finishes before ending the process, and hold a ProgramsInfo list. The
 * instance and options stay null until onCreate has run.
 */
package com.obnotia.xiaob.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.bean.ProgramsInfo;
import com.obnotia.xiaob.web.util.Web;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XiaoBApplication extends Application {

	/**
	 * Assigned in onCreate; setApplication can replace it.
	 */
	private static XiaoBApplication application;
	
	/**
	 * Filled by addActivity and read by exit.
	 */
	private static List<Activity> list = new ArrayList<Activity>();
	/**
	 * Built in onCreate: load_false stands in while loading and on empty or failed URIs, with
	 * disk-only caching and a 300 ms fade.
	 */
	public static DisplayImageOptions options;
	
	@Override
	public void onCreate() {
		super.onCreate();

		application = this;
		Web.init(this);
		// ----------------------------图片缓存设置------------------------
		int memoryCacheSize;
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);  
	    int memClass = activityManager.getMemoryClass();
		// getMemoryClass gives megabytes, and half of it goes to the memory cache, e.g. 64 gives
		// 64*1024*1024/2 = 33554432 bytes.
		memoryCacheSize = (1024 * 1024 * memClass) / 2;


		// UnlimitedDiscCache imposes no size limit on this directory.
		File cacheDir = StorageUtils.getCacheDirectory(this);
		// 初始化ImageLoader.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.memoryCacheExtraOptions(480, 640)
		.threadPoolSize(3)// 线程池内加载的数量
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new LruMemoryCache(memoryCacheSize))
		.diskCache(new UnlimitedDiscCache(cacheDir))
		.imageDownloader(new BaseImageDownloader(this,5 * 1000, 30 * 1000))
		.writeDebugLogs()
		.build();
		// ImageLoader类的初始化.
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Must run before any ImageLoader display call. The config uses 3 threads at below-normal
		// priority, LIFO order so the newest requests load first, and 5 s connect and 30 s read
		// timeouts.
		imageLoader.init(config);
		// 设置默认加载的图片资源.
		options= new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load_false)
		.resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.load_false)
		.showImageOnFail(R.drawable.load_false).cacheInMemory(false)
		.cacheOnDisk(true).considerExifParams(false)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new FadeInBitmapDisplayer(300))
		.handler( new Handler())
		.build();
		// ---------------------------end 图片缓存设置------------------------
		//友盟更新设置
		UmengUpdateAgent.setUpdateCheckConfig(false);
		// Allows update checks over any network, not only Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);

	}

	public static void addActivity(Activity activity){
		// Each registered activity stays in the list until exit finishes it.
		list.add(activity);
	}
	
	/** 销毁Activity */
	public static void exit(Context cof) {
		// Finishes every registered activity and then calls System.exit(0), which ends the
		// process, so unregistered activities are killed without finish().
		for (Activity activity : list) {
			activity.finish();
		}
		System.exit(0);
	}
	/**
	 * 获取applicaion
	 */
	public static XiaoBApplication getContext(){
		// Returns the same instance as getApplication.
		return application;
	}
	
	public static XiaoBApplication getApplication() {
		return application;
	}
	
	public static void setApplication(XiaoBApplication application) {
		XiaoBApplication.application = application;
	}

	/**
	 * Stays null until setPrograms_list is called, and its one value is shared by the whole
	 * process.
	 */
	private static List<ProgramsInfo> programs_list = null;
	
	public static List<ProgramsInfo> getPrograms_list() {
		return programs_list;
	}
	
	public static void setPrograms_list(List<ProgramsInfo> programs_list) {
		XiaoBApplication.programs_list = programs_list;
	}
}
