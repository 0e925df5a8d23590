/*
 * Drives the Join Queue screen: searching by name, listing the queues of scanned Wi-Fi hotspots,
 * and joining through the confirm dialog. openJoin logs in and opens the screen. waitForList polls
 * until the list's adapter holds exactly the wanted count. confirmJoined checks the join on the
 * server, on the current user, in the local history and in the push channel. Names and hotspots
 * carry System.nanoTime, so a search or scan matches only the queues made in that test. The last
 * test has no check after its steps; it passes when replies that land after each screen is left
 * raise no exception.
 */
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

	/**
	 * A null adapter means no list has been set yet, so it counts as not done. The count must
	 * match exactly, so a list of 3 keeps the wait going when 1 is wanted.
	 */
	private ListAdapter waitForList(final int count) throws Exception {
		waitFor(count + " queues", new Callable<Boolean>() {
			public Boolean call() {
				ListView list = view(home, R.id.lstJoinQueues);
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
		return ((ListView) view(home, R.id.lstJoinQueues)).getAdapter();
	}

	private void tapRow(int row) {
		shadowOf((ListView) view(home, R.id.lstJoinQueues)).performItemClick(row);
	}

	/** Confirms the join dialog and checks that the user is in that queue. */
	private void confirmJoined(String queueId) throws Exception {
		confirm();
		waitForScreen(home, InQueueFragment.class);
		List<Object> members = stored("Queue", queueId).getList("UsersInQueue");
		// Neither queue joined in these tests has members before, so the joiner must be at index
		// 0.
		assertEquals(AppParseUser.currentUser().getObjectId(), ((ParseObject) members.get(0)).getObjectId());
		assertEquals(queueId, AppParseUser.currentUser().getParseObject("InQueue").getObjectId());
		List<Queue> history = new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllQueues();
		// The join must be the first history row, of type "joined" in lower case.
		assertEquals("joined", history.get(0).getType());
		// The subscription to the queue's push channel is waited for as the last trace of a
		// successful join.
		waitForChannel(queueId);
	}

	@Test
	public void joinByNameListsMatchingActiveQueues() throws Exception {
		// Base 36 keeps the word short; for example, a nanoTime of 123456789 gives "Zq21i3v9".
		String word = "Zq" + Long.toString(System.nanoTime(), 36);
		String wanted = queueOf("Hal", "Kim", word + " Post Office", "");
		queueOf("Ivy", "Lo", word + " Pharmacy", "");
		// This third name also matches the later search, but Active is set false on the server, so
		// it must not be listed.
		String closed = queueOf("Jo", "Ma", word + " Post Closed", "");
		ParseObject closedQueue = stored("Queue", closed);
		closedQueue.put("Active", false);
		closedQueue.save();

		openJoin("Kay", "Ng");
		EditText filter = view(home, R.id.txtJoinFilter);
		// A filter of only three characters ("Zq2" in the example) must leave the list with no
		// adapter, even after the main looper goes idle.
		filter.setText(word.substring(0, 3));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(null, ((ListView) view(home, R.id.lstJoinQueues)).getAdapter());
		filter.setText(word + " Post");
		// "Post" matches both Post Office and Post Closed, but only the active one may show, so
		// one row is expected.
		ListAdapter found = waitForList(1);
		assertEquals(word + " Post Office", ((Queue) found.getItem(0)).getName());
		// Tapping the row opens the join dialog for that queue, and the dialog stays open across
		// the next search.
		tapRow(0);
		// A search that ends while the dialog is open does not change the queue joined.
		filter.setText(word + " Pharm");
		waitFor("new search", new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter list = ((ListView) view(home, R.id.lstJoinQueues)).getAdapter();
				// The list must now show Pharmacy alone before the dialog is confirmed.
				return list.getCount() == 1 && ((Queue) list.getItem(0)).getName().endsWith("Pharmacy");
			}
		});
		// Confirming after the list changed must still join Post Office, the queue that was
		// tapped.
		confirmJoined(wanted);
	}

	@Test
	public void joinByWifiListsQueuesOfNearbyHotspotsAndFilters() throws Exception {
		// Only the first two hotspots are scanned below, so the queue on the third must never be
		// listed.
		String cafe = "Cafe-" + System.nanoTime();
		String library = "Library-" + System.nanoTime();
		queueOf("Lu", "Ode", "Coffee Line", cafe);
		String books = queueOf("Mo", "Pike", "Book Returns", library);
		queueOf("Ned", "Quin", "Far Away", "Elsewhere-" + System.nanoTime());

		openJoin("Oz", "Rae");
		// Wi-Fi is on: the screen starts a scan itself.
		setScanResults(cafe, library, "");
		((FragmentTabHost) view(home, android.R.id.tabhost)).setCurrentTab(1);
		// Two rows are expected, one for each scanned hotspot with a queue.
		waitForList(2);
		((EditText) view(home, R.id.txtJoinFilter)).setText("Library");
		// The text filter also works on the Wi-Fi tab and matches the hotspot: "Library" is not in
		// "Book Returns" but is in its hotspot name.
		ListAdapter filtered = waitForList(1);
		assertEquals("Book Returns", ((Queue) filtered.getItem(0)).getName());
		tapRow(0);
		confirmJoined(books);
	}

	/**
	 * Taps the first drawer entry to move off the current screen, then keeps polling for one
	 * second of wall time so that pending replies are handled while another screen shows.
	 */
	private void leaveAndLetRepliesArrive() throws Exception {
		((ListView) view(home, R.id.left_drawer)).performItemClick(null, 0, 0);
		// The condition reads only the clock, so the wait ends after about 1000 ms whatever else
		// happens.
		final long end = System.currentTimeMillis() + 1000;
		waitFor("replies", new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	@Test
	public void screensLeftBeforeTheServerAnswersIgnoreTheReply() throws Exception {
		String cafe = "Cafe-" + System.nanoTime();
		String queueId = queueOf("Pia", "Roe", newName("Lobby"), cafe);
		openJoin("Quy", "Sim");
		((EditText) view(home, R.id.txtJoinFilter)).setText("Lobby");
		leaveAndLetRepliesArrive();

		view(home, R.id.btnJoinQueue).performClick();
		waitForScreen(home, JoinQueueFragment.class);
		((FragmentTabHost) view(home, android.R.id.tabhost)).setCurrentTab(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// A scan result reaches the Wi-Fi tab, and the screen is left again before its lookup
		// answers.
		sendScanResults(cafe);
		leaveAndLetRepliesArrive();

		// Third case: the user joins through the model, the In Queue screen opens, and refresh is
		// tapped just before leaving.
		assertTrue(AppParseUser.currentUser().joinQueue(queueId));
		view(home, R.id.btnJoinQueue).performClick();
		waitForText(home, R.id.tvQueuePosition, "1");
		shadowOf(home).getOptionsMenu().findItem(R.id.menu_refresh).getActionView().performClick();
		leaveAndLetRepliesArrive();
	}
}
