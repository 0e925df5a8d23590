/*
 * Drives the owner's Manage Queue screen and its live and details tabs. openLiveTabWithMember
 * makes a queue with one registered member, logs in as the owner and waits until the total reads
 * 1. The first test adds two people by name, checks their order in the Full List dialog, removes
 * one by spinner position and moves the line on with Next. The second test edits the name, message
 * and hotspot, then disbands the queue. The total text marks when each change has landed, so each
 * step waits on it.
 */
package com.velnonex.VirtualQueueFYP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnonex.VirtualQueueFYP.HomeFragments.ManageQueueFragment;
import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;
import com.parse.ParseObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

public class ManageQueueTest extends AppTestCase {

	private HomeActivity home;
	private String queueId;

	/** The owner's live tab, with one registered member in the queue. */
	private void openLiveTabWithMember() throws Exception {
		queueId = queueOf("Gus", "Hill", newName("Deli"), "");
		memberOf(queueId, "Ida", "Jones");
		home = logIn("Gus", "Hill");
		// This user already owns a queue, so Create Queue opens the manage screen rather than the
		// create form.
		view(home, R.id.btnCreateQueue).performClick();
		waitForScreen(home, ManageQueueFragment.class);
		waitForTotal("1");
	}

	private void waitForTotal(String total) throws Exception {
		waitForText(home, R.id.tvTotalInQueue, total);
	}

	private String text(int id) {
		return ((TextView) view(home, id)).getText().toString();
	}

	@Test
	public void liveTabAddsRemovesAndMovesOn() throws Exception {
		openLiveTabWithMember();
		assertEquals(username("Ida", "Jones"), text(R.id.tvFirstPerson));
		// With one person queued, the second slot reads "N/A".
		assertEquals("N/A", text(R.id.tvSecondPerson));

		((EditText) view(home, R.id.txtAddUser)).setText("Walk In");
		view(home, R.id.btnAddUser).performClick();
		// The total going from 1 to 2 shows that the add has finished.
		waitForTotal("2");
		assertEquals("Walk In", text(R.id.tvSecondPerson));
		((EditText) view(home, R.id.txtAddUser)).setText("Walk Out");
		view(home, R.id.btnAddUser).performClick();
		waitForTotal("3");
		assertEquals(3, stored("Queue", queueId).getList("UsersInQueue").size());

		// People added by name go behind those already queued, who keep their order.
		view(home, R.id.btnFullList).performClick();
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// Full List rows read "position: name", numbered from 1.
		assertEquals("1: " + username("Ida", "Jones"), list.getAdapter().getItem(0));
		assertEquals("2: Walk In", list.getAdapter().getItem(1));
		assertEquals("3: Walk Out", list.getAdapter().getItem(2));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		((Spinner) view(home, R.id.spinRemoveUser)).setSelection(1);
		view(home, R.id.btnRemoveUser).performClick();
		waitForTotal("2");
		assertEquals(username("Ida", "Jones"), text(R.id.tvFirstPerson));

		// Next takes the first person off, which leaves Walk Out alone both on screen and in the
		// stored list.
		view(home, R.id.btnNext).performClick();
		waitForTotal("1");
		assertEquals("Walk Out", text(R.id.tvFirstPerson));
		assertEquals(1, stored("Queue", queueId).getList("UsersInQueue").size());
	}

	@Test
	public void detailsTabUpdatesAndDisbands() throws Exception {
		openLiveTabWithMember();
		sendScanResults("Cafe WiFi");
		String newName = newName("Diner");
		((EditText) view(home, R.id.txtQueueName)).setText(newName);
		((EditText) view(home, R.id.txtQueueInfo)).setText("Open late");
		view(home, R.id.btnAssociateWifiHopstpot).performClick();
		ListView hotspots = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// The hotspot dialog lists the scanned hotspot first and "N/A" after it.
		assertEquals("N/A", hotspots.getAdapter().getItem(1));
		shadowOf(hotspots).performItemClick(0);
		assertEquals("Cafe WiFi", text(R.id.tvSelectedHotspot));
		view(home, R.id.btnUpdateQueue).performClick();
		// Waiting on AssociatedHotspot tells when the update has been saved; the name and message
		// are then read from the same stored row.
		waitFor("update", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "Cafe WiFi".equals(stored("Queue", queueId).getString("AssociatedHotspot"));
			}
		});
		ParseObject stored = stored("Queue", queueId);
		assertEquals(newName, stored.getString("QueueName"));
		assertEquals("Open late", stored.getString("Message"));

		view(home, R.id.btnDisbandQueue).performClick();
		confirm();
		// Disbanding keeps the Queue row but sets Active to false, and clears OwnedQueue on both
		// the cached user and the stored user.
		assertFalse(stored("Queue", queueId).getBoolean("Active"));
		assertFalse(AppParseUser.currentUser().has("OwnedQueue"));
		assertFalse(stored("_User", AppParseUser.currentUser().getObjectId()).has("OwnedQueue"));
	}
}
