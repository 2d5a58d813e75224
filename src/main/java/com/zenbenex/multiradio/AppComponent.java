/*
 * Dagger component whose inject call fills NotificationHelper's injected fields.
 */
package com.zenbenex.multiradio;

import com.zenbenex.multiradio.service.NotificationHelper;

import dagger.Component;

@Component
public interface AppComponent {
	void inject(NotificationHelper notificationHelper);
}
