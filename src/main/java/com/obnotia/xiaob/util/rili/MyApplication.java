package com.obnotia.xiaob.util.rili;

import android.app.Application;

public class MyApplication extends Application {
	/**
	 * Both getters return this field, which this class never assigns.
	 */
	private static MyApplication application;
	
	public static MyApplication getApplication(){
		return application;}

	public static MyApplication getContext() {
		return application;
	}
}
