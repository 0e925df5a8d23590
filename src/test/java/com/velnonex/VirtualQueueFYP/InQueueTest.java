/*
 * Drives the In Queue screen of HomeActivity under Robolectric, with a signed-in user who is
 * second in a two-person queue. openInQueueSecond builds that state and opens the screen.
 * removeFromQueueAndRefresh changes the stored queue through a separate model and then taps
 * refresh. assertLeft checks three things: the Join Queue screen, no InQueue on the current user,
 * and a newest local history row of type "Left". Every test calls openInQueueSecond first, because
 * it sets the shared home and queueId fields.
 */
package com.velnonex.VirtualQueueFYP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnonex.VirtualQueueFYP.DBHelper.DatabaseHelper;
import com.velnonex.VirtualQueueFYP.HomeFragments.InQueueFragment;
import com.velnonex.VirtualQueueFYP.HomeFragments.JoinQueueFragment;
import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;
import com.velnonex.VirtualQueueFYP.Objects.Queue;
import com.parse.ParseObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class InQueueTest extends AppTestCase {

	private HomeActivity home;
	private String queueId;

	/** A member second in line, on the In Queue screen. */
	private void openInQueueSecond() throws Exception {
		queueId = queueOf("Pat", "Sun", newName("Bank"), "");
		memberOf(queueId, "Quin", "Toe");
		// The user joins through the model before HomeActivity opens, so tapping Join Queue leads
		// to InQueueFragment instead of the join list.
		signIn("Ray", "Uhl").joinQueue(queueId);
		home = openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		view(home, R.id.btnJoinQueue).performClick();
		waitForScreen(home, InQueueFragment.class);
		// The member added by memberOf is first and this user is second; waiting for the text
		// gives the screen's load time to finish before anything is read.
		waitForPosition("2");
	}

	private void waitForPosition(String position) throws Exception {
		waitForText(home, R.id.tvQueuePosition, position);
	}

	/** Another device's change to the queue, then the refresh action. */
	private void removeFromQueueAndRefresh(int position) throws Exception {
		// A separate Queue model is loaded from the server, as another device would hold it, so
		// the open screen's own copy is left unchanged.
		Queue queue = new Queue();
		queue.setQueueId(queueId);
		queue.getUsersInQueueFromDB();
		// The index is zero-based: 0 removes the member ahead, so this user moves from 2 to 1; 1
		// removes this user.
		queue.removeUser(position);
		// The refresh item is clicked through its action view, which makes the screen read the
		// changed queue.
		shadowOf(home).getOptionsMenu().findItem(R.id.menu_refresh).getActionView().performClick();
	}

	private void assertLeft() throws Exception {
		waitForScreen(home, JoinQueueFragment.class);
		assertFalse(AppParseUser.currentUser().has("InQueue"));
		List<Queue> history = new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllQueues();
		// Leaving must be the newest history row, so the last index is read; the type is "Left"
		// with a capital L.
		assertEquals("Left", history.get(history.size() - 1).getType());
	}

	@Test
	public void showsPlaceAndLeaves() throws Exception {
		openInQueueSecond();
		// With two people queued, both the total and the progress bar read 2.
		assertEquals("2", ((TextView) view(home, R.id.tvTotalInQueue)).getText().toString());
		assertEquals(2, ((ProgressBar) view(home, R.id.progressBar)).getProgress());
		view(home, R.id.btnLeaveQueue).performClick();
		confirm();
		assertLeft();
		// Leaving takes out only this user, so UsersInQueue goes from 2 to 1.
		assertEquals(1, stored("Queue", queueId).getList("UsersInQueue").size());
		// The stored _User row must lose InQueue too, not only the cached current user.
		assertFalse(stored("_User", AppParseUser.currentUser().getObjectId()).has("InQueue"));
	}

	@Test
	public void movingUpToFirstNotifiesYouAreNext() throws Exception {
		openInQueueSecond();
		removeFromQueueAndRefresh(0);
		waitForPosition("1");
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first notification posted in the test application is taken as the "next" notice.
		Notification next = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("You are next in the queue.", shadowOf(next).getContentTitle().toString());
	}

	@Test
	public void beingRemovedTakesTheUserOut() throws Exception {
		openInQueueSecond();
		// Index 1 is this user, so the refresh finds them gone and must take them out as a leave.
		removeFromQueueAndRefresh(1);
		assertLeft();
	}

	@Test
	public void disbandedQueueTakesTheUserOut() throws Exception {
		openInQueueSecond();
		ParseObject queue = stored("Queue", queueId);
		// Setting Active to false on the stored row is how a disbanded queue looks; the refresh
		// must then treat the member as having left.
		queue.put("Active", false);
		queue.save();
		shadowOf(home).getOptionsMenu().findItem(R.id.menu_refresh).getActionView().performClick();
		assertLeft();
	}
}
