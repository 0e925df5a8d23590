package com.velnonex.VirtualQueueFYP;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;

import com.parse.ParseReset;
import com.parse.PhoneHost;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against the local Parse Server (scripts/backend.sh start).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/** The phone's push parts, in the tests that use them. */
	protected static PhoneHost phone;

	/** Waits, running the main looper and the phone's pushes and services, until the condition holds. */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Gives up after 20 seconds, checking about every 20 ms.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs posted main-thread work first, so callbacks land before the condition is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (phone != null) {
				phone.deliverPushes();
			}
			if (condition.call()) {
				return;
			}
			// The deadline is asserted only after a failed check, so a condition that becomes true
			// at the last moment still passes.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/**
	 * Keyed by "First Last", so the same name logs into the same account within a test. The map is
	 * cleared after each test.
	 */
	private static final Map<String, String> accounts = new HashMap<String, String>();
	/**
	 * Six characters of a random UUID. With tag "3f9a1c", username("A", "B") is "A B3f9a1c".
	 */
	private static String tag = UUID.randomUUID().toString().substring(0, 6);

	/** Usernames are unique on the server, so each test's people carry its own tag. */
	protected static String username(String first, String last) {
		return first + " " + last + tag;
	}

	/** Sets the stand-in Facebook account of that name for the next login; new in each test. */
	protected static void useFacebookAccount(String first, String last) {
		String id = accounts.get(first + " " + last);
		if (id == null) {
			id = UUID.randomUUID().toString();
			accounts.put(first + " " + last, id);
		}
		// The token is derived from the id, so each account's token differs.
		System.setProperty("facebook.id", id);
		System.setProperty("facebook.token", "token-" + id);
		System.setProperty("facebook.firstName", first);
		System.setProperty("facebook.lastName", last + tag);
	}

	/** Logs in from the login screen, as a user does, and returns the HomeActivity it opens. */
	protected static HomeActivity logIn(String first, String last) throws Exception {
		useFacebookAccount(first, last);
		// setup() takes the activity through create, start and resume, so the login button exists.
		final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnLogin).performClick();
		waitFor("HomeActivity", new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent in place for getNextStartedActivity below.
				return shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		return openHome(shadowOf(main).getNextStartedActivity());
	}

	/** Signs a stand-in account in without the login screen; the user is named "First Last". */
	protected static AppParseUser signIn(String first, String last) throws Exception {
		useFacebookAccount(first, last);
		// One-element arrays let the callback write its results where the waiting code can read
		// them.
		final ParseUser[] user = new ParseUser[1];
		final ParseException[] error = new ParseException[1];
		ParseFacebookUtils.logIn(null, new LogInCallback() {
			public void done(ParseUser u, ParseException e) {
				user[0] = u;
				error[0] = e;
			}
		});
		waitFor("sign in", new Callable<Boolean>() {
			public Boolean call() throws ParseException {
				if (error[0] != null) {
					// Rethrowing ends the wait at once with the login error instead of running out
					// the 20 seconds.
					throw error[0];
				}
				return user[0] != null;
			}
		});
		// Renamed so the username carries this test's tag.
		user[0].setUsername(username(first, last));
		user[0].save();
		return AppParseUser.currentUser();
	}

	/** Another user's active queue, made through AppParseUser.createQueue; returns its id. */
	protected static String queueOf(String first, String last, String name, String hotspot) throws Exception {
		// Logs out afterwards, so call this before signing in or logging in the test's own user.
		String id = signIn(first, last).createQueue(name, hotspot, "Welcome", true, new Date(), new Date())
				.getQueueId();
		ParseUser.logOut();
		return id;
	}

	/** Another user who joins the queue through AppParseUser.joinQueue. */
	protected static String memberOf(String queueId, String first, String last) throws Exception {
		AppParseUser user = signIn(first, last);
		// Also logs out afterwards, so the test's own user must sign in after this.
		assertTrue(user.joinQueue(queueId));
		ParseUser.logOut();
		return user.getObjectId();
	}

	/** The last HomeActivity opened, to move it through its lifecycle. */
	protected static ActivityController<HomeActivity> homeController;

	protected static HomeActivity openHome(Intent intent) {
		homeController = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		// Drains the main looper so fragments committed in onCreate are in place before the
		// activity is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return homeController.get();
	}

	/** The hotspots that the host's next Wi-Fi scan finds, as the phone's would. */
	protected static void setScanResults(String... ssids) {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> results = new ArrayList<ScanResult>();
		for (String ssid : ssids) {
			// Only the SSID is filled in.
			ScanResult result = new ScanResult();
			result.SSID = ssid;
			results.add(result);
		}
		shadowOf(wifi).setScanResults(results);
	}

	/** A scan, made by the system, finds these hotspots. */
	protected static void sendScanResults(String... ssids) {
		setScanResults(ssids);
		// Receivers registered for scan results get this broadcast when the looper is idled below.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitForText(final Activity activity, final int id, final String text) throws Exception {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				View view = activity.findViewById(id);
				// A missing view counts as not yet. The view must be a TextView.
				return view != null && text.equals(((TextView) view).getText().toString());
			}
		});
	}

	/** The phone registers with the GCM stand-in; the server then knows its device token. */
	protected static void startPush() throws Exception {
		phone = new PhoneHost(RuntimeEnvironment.getApplication());
		waitFor("device token", new Callable<Boolean>() {
			public Boolean call() {
				ParseInstallation installation = ParseInstallation.getCurrentInstallation();
				// Waits until the token matches and the installation has no unsaved changes, so
				// the server has the token.
				return phone.getRegistrationId() != null
						&& phone.getRegistrationId().equals(installation.getString("deviceToken"))
						&& !installation.isDirty();
			}
		});
	}

	/** Subscribes, as the join and create screens do, and waits until the server has it. */
	protected static void subscribe(String queueId) throws Exception {
		// The channel is "ch" plus the queue id, so queue "abc123" uses channel "chabc123".
		ParsePush.subscribeInBackground("ch" + queueId);
		waitForChannel(queueId);
	}

	/**
	 * The installation's channels as the server stored them, null before its first save. The stored
	 * copy is read: a saved object is no longer dirty once its next save has begun.
	 */
	protected static List<String> storedChannels() throws ParseException {
		String id = ParseInstallation.getCurrentInstallation().getObjectId();
		// createWithoutData plus fetch reads the server's copy instead of the local installation.
		return id == null ? null : ParseObject.createWithoutData("_Installation", id).fetch().<String>getList("channels");
	}

	/** Waits until the installation's channels, as saved on the server, hold the queue's. */
	protected static void waitForChannel(String queueId) throws Exception {
		final String channel = "ch" + queueId;
		waitFor("channel " + channel, new Callable<Boolean>() {
			public Boolean call() throws ParseException {
				List<String> channels = storedChannels();
				return channels != null && channels.contains(channel);
			}
		});
	}

	/** Answers YES on the dialog that is showing. */
	protected static void confirm() {
		// Acts on the latest dialog, so call it only while the intended dialog is showing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Fragment screen(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	protected static void waitForScreen(final FragmentActivity activity, final Class<?> screen) throws Exception {
		waitFor(screen.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// isInstance is false while content_frame is empty.
				return screen.isInstance(screen(activity));
			}
		});
	}

	/**
	 * The cast is unchecked, so a wrong type fails with ClassCastException at the caller's
	 * assignment.
	 */
	protected static <T extends View> T view(Activity activity, int id) {
		@SuppressWarnings("unchecked")
		T view = (T) activity.findViewById(id);
		return view;
	}

	protected static String newName(String prefix) {
		return prefix + " " + UUID.randomUUID().toString().substring(0, 8);
	}

	@After
	public void resetParse() throws Exception {
		// The logout runs while Parse is still set up. ParseReset comes after it.
		phone = null;
		ParseUser.logOut();
		ParseReset.reset();
		accounts.clear();
		// A new tag per test keeps usernames from colliding with those of earlier tests on the
		// same server.
		tag = UUID.randomUUID().toString().substring(0, 6);
	}

	/** Reads the stored copy of an object, as another device would. */
	protected static ParseObject stored(String className, String objectId) throws Exception {
		// A synchronous server read by id. It throws ParseException with OBJECT_NOT_FOUND when the
		// object is gone.
		return com.parse.ParseQuery.getQuery(className).get(objectId);
	}
}
