package com.velnonex.VirtualQueueFYP;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.parse.ParseReset;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against the local Parse Server (scripts/backend.sh start).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/** Waits, running the main looper, until the condition holds. */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Sets a new stand-in Facebook account for the next login. */
	protected static void useFacebookAccount(String first, String last) {
		System.setProperty("facebook.id", UUID.randomUUID().toString());
		System.setProperty("facebook.token", "token-" + UUID.randomUUID());
		System.setProperty("facebook.firstName", first);
		System.setProperty("facebook.lastName", last);
	}

	/** Logs in from the login screen, as a user does, and returns the HomeActivity it opens. */
	protected static HomeActivity logIn(String first, String last) throws Exception {
		useFacebookAccount(first, last);
		final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnLogin).performClick();
		waitFor("HomeActivity", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		return openHome(shadowOf(main).getNextStartedActivity());
	}

	protected static HomeActivity openHome(Intent intent) {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return home.get();
	}

	protected static Fragment screen(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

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
		ParseUser.logOut();
		ParseReset.reset();
	}

	/** Reads the stored copy of an object, as another device would. */
	protected static ParseObject stored(String className, String objectId) throws Exception {
		return com.parse.ParseQuery.getQuery(className).get(objectId);
	}
}
