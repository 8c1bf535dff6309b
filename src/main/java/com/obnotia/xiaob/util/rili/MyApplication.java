/*
 * An Application subclass that publishes its own instance through a static field. Until onCreate
 * has run, both getters return null.
 */
package com.obnotia.xiaob.util.rili;

import android.app.Application;

public class MyApplication extends Application {
	/**
	 * Both getters return this field, which onCreate assigns.
	 */
	private static MyApplication application;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
	}
	
	public static MyApplication getApplication(){
		return application;}

	public static MyApplication getContext() {
		return application;
	}
}
