/*
 * Checks the notifications the app shows after the QueuePush cloud function runs, with pushes
 * reaching the app through the phone field inherited from AppTestCase. queuePush calls the
 * function as the pushing user's phone would. deliverNext waits for a new push and gives the app
 * time to handle it. waitForNotification polls until the notification manager holds a given text.
 * An owner hears of changes pushed by others but not of their own. A member hears of a new place
 * and of removal. An open In Queue or Manage screen refreshes instead of notifying. Each test sets
 * home and queueId.
 */
package com.velnonex.VirtualQueueFYP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.velnonex.VirtualQueueFYP.DBHelper.DatabaseHelper;
import com.velnonex.VirtualQueueFYP.HomeFragments.InQueueFragment;
import com.velnonex.VirtualQueueFYP.HomeFragments.ManageQueueFragment;
import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;
import com.velnonex.VirtualQueueFYP.Objects.Queue;
import com.parse.ParseCloud;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class PushTest extends AppTestCase {

	private HomeActivity home;
	private String queueId;

	/** A QueuePush made on the server, as the pusher's phone makes it. */
	private void queuePush(String pusherId) throws Exception {
		// PusherId names the user whose change this is; the first test shows that an owner's own
		// id leads to no notification.
		Map<String, String> params = new HashMap<String, String>();
		params.put("QueueId", queueId);
		params.put("PusherId", pusherId);
		ParseCloud.callFunction("QueuePush", params);
	}

	private static List<Notification> notifications() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications();
	}

	/** Delivers pushes until a notification with that text shows. */
	private static Notification waitForNotification(final String text) throws Exception {
		// A one-element array lets the anonymous Callable hand the match back, since it can only
		// capture final locals.
		final Notification[] found = new Notification[1];
		waitFor("notification " + text, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Every notification is scanned on each poll; if several match, the last one is
				// kept.
				for (Notification n : notifications()) {
					if (text.equals(shadowOf(n).getContentText().toString())) {
						found[0] = n;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Waits for the next push and lets the app handle it. */
	private static void deliverNext() throws Exception {
		// Counting from the total at call time means only a push newer than this call ends the
		// wait.
		final int before = phone.getDelivered();
		waitFor("a push", new Callable<Boolean>() {
			public Boolean call() {
				return phone.getDelivered() > before;
			}
		});
		// Twenty rounds of main-looper idle, service pump and a 25 ms sleep (about 500 ms) give
		// the receiver and services a chance to post a notification, or to post none.
		for (int i = 0; i < 20; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			phone.pump();
			Thread.sleep(25);
		}
	}

	/** Another user, who makes QueuePushes on their own phone. */
	private static String otherUser() throws Exception {
		// Signs the other user up, keeps only their object id and logs out, so the next logIn acts
		// as a different user.
		String id = signIn("Xia", "Bell").getObjectId();
		com.parse.ParseUser.logOut();
		return id;
	}

	@Test
	public void ownerIsNotifiedOfAnotherUsersQueuePushWithTheSettingsDefaults() throws Exception {
		String otherId = otherUser();
		home = logIn("Wes", "Zane");
		// Light and vibration are on and sound is off; the update notification must carry exactly
		// these settings as its defaults.
		home.getSharedPreferences("MyPrefs", 0).edit().putBoolean("lightKey", true)
				.putBoolean("soundKey", false).putBoolean("vibrationKey", true).commit();
		startPush();
		String name = newName("Clinic");
		queueId = AppParseUser.currentUser().createQueue(name, "", "Sit down", true, new Date(), new Date())
				.getQueueId();
		// fetch loads the owned queue's fields into the current user's copy before any push is
		// handled.
		AppParseUser.currentUser().getParseObject("OwnedQueue").fetch();
		subscribe(queueId);

		queuePush(AppParseUser.currentUser().getObjectId());
		// The own push is still delivered, counted by deliverNext, yet it must leave no
		// notification.
		deliverNext();
		assertTrue(notifications().isEmpty());

		queuePush(otherId);
		Notification update = waitForNotification(name + " Update");
		assertEquals("Manage Queue Update", shadowOf(update).getContentTitle().toString());
		// DEFAULT_LIGHTS (4) | DEFAULT_VIBRATE (2) = 6, with DEFAULT_SOUND (1) absent, as the
		// settings chose.
		assertEquals(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE, update.defaults);
		// The PendingIntent's saved intent names the fragment HomeActivity should open when the
		// notification is tapped.
		Intent open = shadowOf(update.contentIntent).getSavedIntent();
		assertEquals("ManageQueueFragment", open.getStringExtra("HomeActivityFragment"));
	}

	/** A member second in line (after another member), with push running on their phone. */
	private String memberSecondInLine() throws Exception {
		// This id only serves as a PusherId other than the member's own; the queue itself is made
		// by queueOf for another account.
		String ownerId = otherUser();
		queueId = queueOf("Yul", "Cole", newName("Salon"), "");
		memberOf(queueId, "Zed", "Dunn");
		// The member joins through the model before HomeActivity opens and push starts.
		signIn("Abe", "Earl").joinQueue(queueId);
		home = openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		startPush();
		subscribe(queueId);
		return ownerId;
	}

	/** The owner's Next or Remove, made on their phone, then their QueuePush. */
	private void ownerRemoves(int position, String ownerId) throws Exception {
		Queue queue = new Queue();
		queue.setQueueId(queueId);
		queue.getUsersInQueueFromDB();
		// removeUser must report success; index 0 first removes the member ahead, and on a second
		// call removes this user.
		assertTrue(queue.removeUser(position));
		queuePush(ownerId);
	}

	@Test
	public void memberIsNotifiedOfTheirNewPlaceAndOfBeingRemoved() throws Exception {
		String ownerId = memberSecondInLine();
		String name = AppParseUser.currentUser().getParseObject("InQueue").getString("QueueName");
		ownerRemoves(0, ownerId);
		// After the first removal this user is first, and the text names the queue by its stored
		// QueueName.
		Notification next = waitForNotification("You are next in " + name);
		assertEquals("In Queue Update", shadowOf(next).getContentTitle().toString());
		assertEquals("InQueueFragment", shadowOf(next.contentIntent).getSavedIntent().getStringExtra("HomeActivityFragment"));

		ownerRemoves(0, ownerId);
		waitForNotification("You have been removed from " + name);
		// Removal also clears InQueue and, in time, removes "ch" plus the queue id from the stored
		// channels; a null list keeps the wait going.
		assertFalse(AppParseUser.currentUser().has("InQueue"));
		waitFor("unsubscribed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				List<String> channels = storedChannels();
				return channels != null && !channels.contains("ch" + queueId);
			}
		});
		List<Queue> history = new DatabaseHelper(home).getAllQueues();
		assertEquals("Left", history.get(history.size() - 1).getType());
	}

	@Test
	public void openInQueueScreenRefreshesInsteadOfNotifying() throws Exception {
		String ownerId = memberSecondInLine();
		// With InQueueFragment showing, the push must move the position to 1 and post no In Queue
		// Update.
		view(home, R.id.btnJoinQueue).performClick();
		waitForScreen(home, InQueueFragment.class);
		ownerRemoves(0, ownerId);
		waitForText(home, R.id.tvQueuePosition, "1");
		for (Notification n : notifications()) {
			assertFalse("In Queue Update".equals(shadowOf(n).getContentTitle().toString()));
		}
	}

	@Test
	public void openLiveManageScreenRefreshesInsteadOfNotifying() throws Exception {
		String otherId = otherUser();
		home = logIn("Bea", "Finn");
		startPush();
		// The push service stops and starts again, as when an account is deleted and another logs in.
		home.stopService(new Intent(home, com.velnonex.VirtualQueueFYP.Services.VQPushService.class));
		phone.pump();
		view(home, R.id.btnCreateQueue).performClick();
		waitForScreen(home, com.velnonex.VirtualQueueFYP.HomeFragments.CreateQueueFragment.class);
		((EditText) view(home, R.id.txtQueueName)).setText(newName("Garage"));
		((EditText) view(home, R.id.txtQueueInfo)).setText("Keys please");
		view(home, R.id.btnCreateQueue).performClick();
		waitForScreen(home, ManageQueueFragment.class);
		queueId = AppParseUser.currentUser().getParseObject("OwnedQueue").getObjectId();
		subscribe(queueId);
		Queue queue = new Queue();
		queue.setQueueId(queueId);
		// The new queue has no one yet, so an empty member list is set instead of loading from the
		// server.
		queue.setUserObjectsInQueue(new java.util.ArrayList<Object>());
		queue.addManualUser("Walk In");
		// A push from another user must make the open manage screen show 1, with no notification
		// posted.
		queuePush(otherId);
		waitForText(home, R.id.tvTotalInQueue, "1");
		assertTrue(notifications().isEmpty());

		// After a spell in the background the screen still follows the queue.
		homeController.pause().stop().start().resume();
		queue.addManualUser("Walk Out");
		queuePush(otherId);
		waitForText(home, R.id.tvTotalInQueue, "2");
	}
}
