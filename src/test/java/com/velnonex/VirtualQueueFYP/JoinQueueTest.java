package com.velnonex.VirtualQueueFYP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velnonex.VirtualQueueFYP.DBHelper.DatabaseHelper;
import com.velnonex.VirtualQueueFYP.HomeFragments.InQueueFragment;
import com.velnonex.VirtualQueueFYP.HomeFragments.JoinQueueFragment;
import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;
import com.velnonex.VirtualQueueFYP.Objects.Queue;
import com.parse.ParseObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.Callable;

public class JoinQueueTest extends AppTestCase {

	private HomeActivity home;

	private HomeActivity openJoin(String first, String last) throws Exception {
		home = logIn(first, last);
		view(home, R.id.btnJoinQueue).performClick();
		waitForScreen(home, JoinQueueFragment.class);
		return home;
	}

	private ListAdapter waitForList(final int count) throws Exception {
		waitFor(count + " queues", new Callable<Boolean>() {
			public Boolean call() {
				ListView list = view(home, R.id.lstJoinQueues);
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
		return ((ListView) view(home, R.id.lstJoinQueues)).getAdapter();
	}

	/** Taps the list's row, confirms, and checks that the user is in that queue. */
	private void joinRow(int row, String queueId) throws Exception {
		shadowOf((ListView) view(home, R.id.lstJoinQueues)).performItemClick(row);
		confirm();
		waitForScreen(home, InQueueFragment.class);
		List<Object> members = stored("Queue", queueId).getList("UsersInQueue");
		assertEquals(AppParseUser.currentUser().getObjectId(), ((ParseObject) members.get(0)).getObjectId());
		assertEquals(queueId, AppParseUser.currentUser().getParseObject("InQueue").getObjectId());
		List<Queue> history = new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllQueues();
		assertEquals("joined", history.get(0).getType());
		waitForChannel(queueId);
	}

	@Test
	public void joinByNameListsMatchingActiveQueues() throws Exception {
		String word = "Zq" + Long.toString(System.nanoTime(), 36);
		String wanted = queueOf("Hal", "Kim", word + " Post Office", "");
		queueOf("Ivy", "Lo", word + " Pharmacy", "");
		String closed = queueOf("Jo", "Ma", word + " Post Closed", "");
		ParseObject closedQueue = stored("Queue", closed);
		closedQueue.put("Active", false);
		closedQueue.save();

		openJoin("Kay", "Ng");
		EditText filter = view(home, R.id.txtJoinFilter);
		filter.setText(word.substring(0, 3));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(null, ((ListView) view(home, R.id.lstJoinQueues)).getAdapter());
		filter.setText(word + " Post");
		ListAdapter found = waitForList(1);
		assertEquals(word + " Post Office", ((Queue) found.getItem(0)).getName());
		joinRow(0, wanted);
	}

	@Test
	public void joinByWifiListsQueuesOfNearbyHotspotsAndFilters() throws Exception {
		String cafe = "Cafe-" + System.nanoTime();
		String library = "Library-" + System.nanoTime();
		queueOf("Lu", "Ode", "Coffee Line", cafe);
		String books = queueOf("Mo", "Pike", "Book Returns", library);
		queueOf("Ned", "Quin", "Far Away", "Elsewhere-" + System.nanoTime());

		openJoin("Oz", "Rae");
		((FragmentTabHost) view(home, android.R.id.tabhost)).setCurrentTab(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		sendScanResults(cafe, library, "");
		waitForList(2);
		((EditText) view(home, R.id.txtJoinFilter)).setText("Library");
		ListAdapter filtered = waitForList(1);
		assertEquals("Book Returns", ((Queue) filtered.getItem(0)).getName());
		joinRow(0, books);
	}
}
