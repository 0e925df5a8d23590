/*
 * Configures the Parse SDK once per process. It reads the server URL from the manifest meta-data,
 * installs a network interceptor that sends requests aimed at PARSE_ADDRESS to that server
 * instead, registers AppParseUser, and then initialises Parse.
 */
package com.velnonex.VirtualQueueFYP;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;
import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.http.ParseHttpRequest;
import com.parse.http.ParseHttpResponse;
import com.parse.http.ParseNetworkInterceptor;

import java.io.IOException;

/**
 * Sets up Parse from the manifest's meta-data: application id, client key and the server URL,
 * which replaces the SDK's fixed address on every request.
 */
public class VirtualQueueApplication extends Application {

	private static final String PARSE_ADDRESS = "https://api.parse.com/1/";

	@Override
	public void onCreate() {
		super.onCreate();
		final String serverUrl = getServerUrl();
		Parse.addParseNetworkInterceptor(new ParseNetworkInterceptor() {
			@Override
			public ParseHttpResponse intercept(Chain chain) throws IOException {
				ParseHttpRequest request = chain.getRequest();
				String url = request.getUrl();
				// Only the prefix is swapped: PARSE_ADDRESS plus classes/Queue becomes serverUrl
				// plus classes/Queue. serverUrl must therefore end with the slash that
				// PARSE_ADDRESS ends with.
				if (url.startsWith(PARSE_ADDRESS)) {
					request = new ParseHttpRequest.Builder(request)
							.setUrl(serverUrl + url.substring(PARSE_ADDRESS.length())).build();
				}
				return chain.proceed(request);
			}
		});
		// The subclass and the interceptor are both set up before initialize, so the SDK uses them
		// from its first request.
		ParseObject.registerSubclass(AppParseUser.class);
		Parse.initialize(this);
	}

	private String getServerUrl() {
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData.getString("com.parse.SERVER_URL");
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
