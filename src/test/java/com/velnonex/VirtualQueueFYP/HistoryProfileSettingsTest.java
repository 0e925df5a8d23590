/*
 * Exercises the drawer's History, Profile and Settings screens and the account deletion started
 * from Settings. Each test checks what the screen shows and what it writes to the local database,
 * shared preferences or the server.
 */
package com.velnonex.VirtualQueueFYP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.velnonex.VirtualQueueFYP.DBHelper.DatabaseHelper;
import com.velnonex.VirtualQueueFYP.HomeFragments.HistoryFragment;
import com.velnonex.VirtualQueueFYP.HomeFragments.ProfileFragment;
import com.velnonex.VirtualQueueFYP.HomeFragments.SettingsFragment;
import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;
import com.velnonex.VirtualQueueFYP.Objects.Queue;
import com.velnonex.VirtualQueueFYP.Services.VQPushService;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;
import java.util.concurrent.Callable;

public class HistoryProfileSettingsTest extends AppTestCase {

	private HomeActivity home;

	/**
	 * Clicks the drawer entry at that position so that selectItem runs. Positions 3, 4 and 5 are
	 * History, Profile and Settings, and 0 is home.
	 */
	private void open(int drawerItem, Class<?> screen) throws Exception {
		((ListView) view(home, R.id.left_drawer)).performItemClick(null, drawerItem, drawerItem);
		waitForScreen(home, screen);
	}

	/**
	 * Writes one local history row; the name also serves as the queue id and as the base of the
	 * message.
	 */
	private static Queue addHistory(DatabaseHelper db, String name, String type, long time) {
		Queue queue = new Queue();
		queue.setQueueId(name);
		queue.setName(name);
		queue.setMessage("About " + name);
		queue.setType(type);
		queue.setStartTime(new Date(time));
		db.createQueue(queue);
		return queue;
	}

	@Test
	public void historyListsNewestFirstShowsDetailsAndDeletes() throws Exception {
		home = logIn("Sam", "Vine");
		DatabaseHelper db = new DatabaseHelper(home);
		// Rows are inserted as Older, Newest, Middle, unlike their start-time order. The list
		// order then shows that the screen sorts newest first.
		Queue older = addHistory(db, "Older", "joined", 1400000000000L);
		// Updating Older with an end time and an empty member list checks that an update keeps its
		// start time, which is asserted below.
		older.setUsersInQueue(new java.util.ArrayList<Object>());
		older.setEndTime(new Date());
		db.updateQueue(older);
		addHistory(db, "Newest", "created", 1500000000000L);
		// 12:00 GMT, on a phone set to French: times read back as stored.
		addHistory(db, "Middle", "Left", 1450008000000L);
		// The locale is switched only while the screen builds, then restored in finally so later
		// tests keep the default.
		java.util.Locale locale = java.util.Locale.getDefault();
		java.util.Locale.setDefault(java.util.Locale.FRANCE);
		try {
			open(3, HistoryFragment.class);
		} finally {
			java.util.Locale.setDefault(locale);
		}
		ListView list = view(home, R.id.lstHistoryQueues);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Newest", ((Queue) list.getAdapter().getItem(0)).getName());
		assertEquals("Middle", ((Queue) list.getAdapter().getItem(1)).getName());
		// Start times must read back to the exact millisecond even under the French locale.
		assertEquals(1450008000000L, ((Queue) list.getAdapter().getItem(1)).getStartTime().getTime());
		assertEquals("Older", ((Queue) list.getAdapter().getItem(2)).getName());
		assertEquals(1400000000000L, ((Queue) list.getAdapter().getItem(2)).getStartTime().getTime());
		// Row 0 is the "created" entry; its label shows that type as "Created".
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Created", ((TextView) row.findViewById(R.id.tvQueueDateJoined)).getText().toString());

		// Tapping a row opens a dialog titled with that queue's name.
		shadowOf(list).performItemClick(1);
		assertEquals("Middle", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		view(home, R.id.btnDeleteHistory).performClick();
		// Deletion needs the YES answer. After it, both the list and the table are empty.
		confirm();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, db.getQueueCount());
	}

	@Test
	public void profileShowsUserAndPictureOnlyWhenThereIsOne() throws Exception {
		home = logIn("Tia", "Wu");
		open(4, ProfileFragment.class);
		// The username carries the test's tag, as login set it.
		assertEquals(username("Tia", "Wu"), ((TextView) view(home, R.id.tvProfileUsername)).getText().toString());
		assertEquals(AppParseUser.currentUser().getCreatedAt().toGMTString(),
				((TextView) view(home, R.id.tvProfileCreatedDate)).getText().toString());
		// A new user has no Picture, so the image is hidden.
		assertEquals(View.GONE, view(home, R.id.imgProfilePic).getVisibility());

		// A 4x4 PNG is saved as the user's Picture. Reopening the screen rebuilds it, and the
		// image must then be visible.
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		AppParseUser.currentUser().put("Picture", new ParseFile("profilePic.png", png.toByteArray()));
		AppParseUser.currentUser().save();
		open(4, ProfileFragment.class);
		assertEquals(View.VISIBLE, view(home, R.id.imgProfilePic).getVisibility());
	}

	@Test
	public void settingsSwitchesAreKeptInMyPrefs() throws Exception {
		home = logIn("Uma", "Xu");
		open(5, SettingsFragment.class);
		((Switch) view(home, R.id.switchSound)).setChecked(true);
		((Switch) view(home, R.id.switchEnableWifiPrompt)).setChecked(false);
		// Each default passed is the opposite of the expected value, so a check fails if the
		// switch wrote nothing.
		SharedPreferences prefs = home.getSharedPreferences("MyPrefs", 0);
		assertTrue(prefs.getBoolean("soundKey", false));
		assertFalse(prefs.getBoolean("enableWifiPromptKey", true));
		// Leaving and returning rebuilds Settings, so the switches must be restored from MyPrefs.
		open(0, com.velnonex.VirtualQueueFYP.HomeFragments.HomeFragment.class);
		open(5, SettingsFragment.class);
		assertTrue(((Switch) view(home, R.id.switchSound)).isChecked());
		assertFalse(((Switch) view(home, R.id.switchEnableWifiPrompt)).isChecked());
	}

	@Test
	public void deleteAccountClosesQueuesWipesHistoryAndReturnsToLogin() throws Exception {
		home = logIn("Vic", "Yates");
		final String userId = AppParseUser.currentUser().getObjectId();
		// A queue and a history row give the deletion something to close and something to wipe.
		final String queueId = AppParseUser.currentUser().createQueue("Vic's", "", "Soon", true, new Date(), new Date())
				.getQueueId();
		addHistory(new DatabaseHelper(home), "Vic's", "created", 1500000000000L);
		open(5, SettingsFragment.class);
		view(home, R.id.btnDeleteAccount).performClick();
		confirm();
		// Deletion ends by starting MainActivity. Its intent is polled because the work finishes
		// later.
		waitFor("login screen", new Callable<Boolean>() {
			public Boolean call() {
				Intent next = shadowOf(home).peekNextStartedActivity();
				return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
			}
		});
		assertNull(ParseUser.getCurrentUser());
		// The push service must be stopped along with the logout.
		assertEquals(VQPushService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
		assertEquals(0, new DatabaseHelper(home).getQueueCount());
		// The queue is closed on the server, so its stored copy is read until Active turns false.
		waitFor("queue closed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !stored("Queue", queueId).getBoolean("Active");
			}
		});
		// Fetching the deleted user must fail with OBJECT_NOT_FOUND; if it succeeds, the test
		// fails.
		try {
			ParseQuery.getQuery("_User").get(userId);
			throw new AssertionError("user still stored");
		} catch (ParseException e) {
			assertEquals(ParseException.OBJECT_NOT_FOUND, e.getCode());
		}
	}
}
