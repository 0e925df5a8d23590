/*
 * Checks HomeActivity after a login through the UI: the welcome text, the service start,
 * navigation by buttons and drawer, and drawer relabelling. It also covers hiding the keyboard and
 * opening a screen from the HomeActivityFragment extra.
 */
package com.velnonex.VirtualQueueFYP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonex.VirtualQueueFYP.HomeFragments.CreateQueueFragment;
import com.velnonex.VirtualQueueFYP.HomeFragments.HistoryFragment;
import com.velnonex.VirtualQueueFYP.HomeFragments.JoinQueueFragment;
import com.velnonex.VirtualQueueFYP.HomeFragments.ProfileFragment;
import com.velnonex.VirtualQueueFYP.HomeFragments.SettingsFragment;
import com.velnonex.VirtualQueueFYP.Services.VQPushService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTestCase {

	@Test
	public void buttonsAndDrawerLeadToEachScreen() throws Exception {
		HomeActivity home = logIn("Bo", "Day");
		assertEquals("Welcome " + username("Bo", "Day"), ((TextView) view(home, R.id.tvWelcome)).getText().toString());
		// The first service HomeActivity starts comes from onCreate and carries the type "Both".
		Intent service = shadowOf(home).getNextStartedService();
		assertEquals(VQPushService.class.getName(), service.getComponent().getClassName());
		assertEquals("Both", service.getStringExtra("Type"));

		view(home, R.id.btnJoinQueue).performClick();
		waitForScreen(home, JoinQueueFragment.class);
		ListView drawer = view(home, R.id.left_drawer);
		// Drawer position 0 returns home, whose Create button is clicked next.
		drawer.performItemClick(null, 0, 0);
		waitForScreen(home, com.velnonex.VirtualQueueFYP.HomeFragments.HomeFragment.class);
		// This new user owns no queue, and the test expects the Create form to show.
		view(home, R.id.btnCreateQueue).performClick();
		waitForScreen(home, CreateQueueFragment.class);
		Class<?>[] drawerScreens = {HistoryFragment.class, ProfileFragment.class, SettingsFragment.class};
		for (int i = 0; i < drawerScreens.length; i++) {
			// Positions 3, 4 and 5 match the HISTORY, PROFILE and SETTINGS constants.
			drawer.performItemClick(null, 3 + i, 3 + i);
			waitForScreen(home, drawerScreens[i]);
		}
	}

	@Test
	public void drawerLabelsFollowUpdateDrawer() throws Exception {
		HomeActivity home = logIn("Cy", "Fox");
		ListView drawer = view(home, R.id.left_drawer);
		home.updateDrawer("InQueue", "Bank");
		home.updateDrawer("ManageQueue", "Post");
		// Entries 1 and 2 are the JOIN and CREATE positions.
		assertEquals("In Queue: Bank", drawer.getAdapter().getItem(1));
		assertEquals("Manage Queue: Post", drawer.getAdapter().getItem(2));
		// The name "Join" resets entry 1 to its base label.
		home.updateDrawer("InQueue", "Join");
		assertEquals("Join Queue", drawer.getAdapter().getItem(1));
	}

	@Test
	public void closeSoftKeyboardHidesIt() throws Exception {
		HomeActivity home = logIn("Di", "Gray");
		InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown first so that hiding it can be observed.
		imm.showSoftInput(view(home, R.id.tvWelcome), 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		home.closeSoftKeyboard();
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void notificationExtraOpensThatScreen() throws Exception {
		// Signs in without the login screen, so no HomeActivity exists until the intent below
		// opens one.
		signIn("Ed", "Hume");
		Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
		fromNotification.putExtra("HomeActivityFragment", "ManageQueueFragment");
		HomeActivity home = openHome(fromNotification);
		// The extra selects the CREATE position; with no owned queue, the test expects the Create
		// form to end up showing.
		waitForScreen(home, CreateQueueFragment.class);
	}
}
