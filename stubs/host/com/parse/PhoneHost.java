// STAND-IN for the parts of a phone that Robolectric leaves out, for the GCM stand-in: Google's
// services package (com.google.android.gsf) is installed, started services run (Robolectric only
// records them), REGISTER reaches GcmStandIn, and pushes are fetched and delivered.
// It lives in com.parse to tell the SDK, once GSF is there, to look at the device again.
package com.parse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.android.gsf.GcmStandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

public class PhoneHost {

	private final Application app;
	private final Map<String, ServiceController<? extends Service>> running = new HashMap<String, ServiceController<? extends Service>>();
	private String registrationId;
	private int startId;
	private int delivered;

	public PhoneHost(Application app) {
		this.app = app;
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		shadowOf(app.getPackageManager()).installPackage(gsf);
		ManifestInfo.setPushType(null);
		PushService.startServiceIfRequired(app);
	}

	/** The registration id that GCM gave the app, once it has asked. */
	public String getRegistrationId() {
		return registrationId;
	}

	/** Runs what the app started or stopped since the last call. */
	@SuppressWarnings("unchecked")
	public void pump() throws Exception {
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			if (GcmStandIn.REGISTER.equals(intent.getAction())) {
				registrationId = GcmStandIn.register(app);
			} else if (intent.getComponent() != null) {
				String name = intent.getComponent().getClassName();
				ServiceController<? extends Service> service = running.get(name);
				if (service == null) {
					service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
					running.put(name, service);
				}
				service.withIntent(intent).startCommand(0, ++startId);
			}
		}
		for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null;) {
			ServiceController<? extends Service> service = running.remove(intent.getComponent().getClassName());
			if (service != null) {
				service.destroy();
			}
		}
	}

	/** Delivers the pushes waiting for this phone, once it is registered, and runs the services. */
	public void deliverPushes() throws Exception {
		if (registrationId != null) {
			delivered += GcmStandIn.deliver(app, registrationId);
		}
		pump();
	}

	/** How many pushes this phone has been handed. */
	public int getDelivered() {
		return delivered;
	}
}
