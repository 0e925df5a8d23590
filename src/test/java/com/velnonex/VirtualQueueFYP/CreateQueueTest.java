/*
 * Drives the Create screen through its UI, then checks the stored queue, the push channel and the
 * local history row. It also checks the rule that decides when the create button shows.
 */
package com.velnonex.VirtualQueueFYP;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velnonex.VirtualQueueFYP.DBHelper.DatabaseHelper;
import com.velnonex.VirtualQueueFYP.HomeFragments.CreateQueueFragment;
import com.velnonex.VirtualQueueFYP.HomeFragments.ManageQueueFragment;
import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;
import com.velnonex.VirtualQueueFYP.Objects.Queue;
import com.parse.ParseObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class CreateQueueTest extends AppTestCase {

	@Test
	public void createOpensManageAndRecordsHistory() throws Exception {
		HomeActivity home = logIn("Eve", "Hart");
		// The home and create screens share this button id. This click hits the home screen's
		// button; the later one hits the form's button.
		view(home, R.id.btnCreateQueue).performClick();
		waitForScreen(home, CreateQueueFragment.class);
		// Before any scan has found a hotspot, the picker offers only "N/A".
		view(home, R.id.btnAssociateWifiHopstpot).performClick();
		ListView hotspots = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// A count of 1 is the lone "N/A" entry. Choosing it stores an empty AssociatedHotspot, as
		// checked below.
		assertEquals(1, hotspots.getAdapter().getCount());
		shadowOf(hotspots).performItemClick(0);
		String name = newName("Bakery");
		((EditText) view(home, R.id.txtQueueName)).setText(name);
		((EditText) view(home, R.id.txtQueueInfo)).setText("Fresh bread");
		view(home, R.id.btnCreateQueue).performClick();
		waitForScreen(home, ManageQueueFragment.class);
		// A newly created queue shows 0 people.
		waitForText(home, R.id.tvTotalInQueue, "0");

		// Creating sets the user's OwnedQueue pointer; its stored copy is read to see what the
		// server kept.
		ParseObject owned = AppParseUser.currentUser().getParseObject("OwnedQueue");
		final ParseObject stored = stored("Queue", owned.getObjectId());
		assertEquals(name, stored.getString("QueueName"));
		assertEquals("", stored.getString("AssociatedHotspot"));
		assertEquals(true, stored.getBoolean("Active"));
		// Creating also subscribes the installation to the channel "ch" plus the queue id.
		waitForChannel(stored.getObjectId());
		// History lives in the local database: creating writes one "created" row with the queue's
		// name.
		List<Queue> history = new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllQueues();
		assertEquals(1, history.size());
		assertEquals("created", history.get(0).getType());
		assertEquals(name, history.get(0).getName());
	}

	@Test
	public void createButtonShowsOnlyWithFourCharactersInBoth() throws Exception {
		HomeActivity home = logIn("Fay", "Ives");
		view(home, R.id.btnCreateQueue).performClick();
		waitForScreen(home, CreateQueueFragment.class);
		EditText name = view(home, R.id.txtQueueName);
		EditText info = view(home, R.id.txtQueueInfo);
		View create = view(home, R.id.btnCreateQueue);
		// Four characters in both fields show the button. Three in either field hide it, checked
		// with each field short in turn.
		name.setText("Abcd");
		info.setText("Abc");
		assertEquals(View.GONE, create.getVisibility());
		info.setText("Abcd");
		assertEquals(View.VISIBLE, create.getVisibility());
		name.setText("Abc");
		assertEquals(View.GONE, create.getVisibility());
	}
}
