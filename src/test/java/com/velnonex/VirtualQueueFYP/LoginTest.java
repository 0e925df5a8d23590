/*
 * Checks that a first login signs the user up on the server, with a username built from the first
 * and last name, and greets them by it. It also checks that a MainActivity built after that goes
 * straight on to another activity.
 */
package com.velnonex.VirtualQueueFYP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestCase {

	@Test
	public void firstLoginSignsUpAndLaterStartsGoStraightHome() throws Exception {
		HomeActivity home = logIn("Ann", "Lee");
		assertEquals(username("Ann", "Lee"), AppParseUser.currentUser().getUsername());
		assertEquals(username("Ann", "Lee"), stored("_User", AppParseUser.currentUser().getObjectId()).getString("username"));
		assertEquals("Welcome " + username("Ann", "Lee"), ((TextView) view(home, R.id.tvWelcome)).getText().toString());

		// setup alone, with no tap on Log in, must start a next activity; which activity it is
		// goes unchecked.
		Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(shadowOf(again).getNextStartedActivity());
	}
}
