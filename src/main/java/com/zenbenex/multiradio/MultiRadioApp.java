/*
 * Builds the one Radio4neEngine and the Dagger component in onCreate and exposes them through a
 * static instance, so getInstance and both getters give null until the platform has run onCreate.
 */
package com.zenbenex.multiradio;

import android.app.Application;

public class MultiRadioApp extends Application {
	private static MultiRadioApp instance;
	private Radio4neEngine radio4neEngine;
	private AppComponent component;

	public static MultiRadioApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		radio4neEngine = new Radio4neEngine();
		component = DaggerAppComponent.create();
	}

	public Radio4neEngine getRadio4neEngine() {
		return radio4neEngine;
	}

	public AppComponent getComponent() {
		return component;
	}
}
