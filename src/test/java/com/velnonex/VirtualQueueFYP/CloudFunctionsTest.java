/*
 * Calls the server's QueuePush and CloseQueues cloud functions directly and checks their effects.
 * For QueuePush, that is the payload received on the subscribed queue channel. For CloseQueues, it
 * is which stored queues end up inactive.
 */
package com.velnonex.VirtualQueueFYP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.parse.ParseCloud;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class CloudFunctionsTest extends AppTestCase {

	@Test
	public void queuePushReachesTheQueuesChannelWithPusherAndQueue() throws Exception {
		// The queue belongs to a different account from the user who subscribes and listens below.
		final String queueId = queueOf("Flo", "Ito", newName("Market"), "");
		signIn("Gil", "Jay");
		startPush();
		subscribe(queueId);
		final List<String> received = new ArrayList<String>();
		// Registered after the subscription. Pushes reach it only when waitFor delivers them, so
		// none can arrive before it exists. The com.parse.Data extra holds the push's JSON
		// payload.
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				received.add(intent.getStringExtra("com.parse.Data"));
			}
		}, new IntentFilter("com.velnonex.VirtualQueueFYP.QueuePush"));

		Map<String, String> params = new HashMap<String, String>();
		params.put("QueueId", queueId);
		params.put("PusherId", "pusher1");
		ParseCloud.callFunction("QueuePush", params);
		waitFor("the push", new Callable<Boolean>() {
			public Boolean call() {
				return !received.isEmpty();
			}
		});
		JSONObject data = new JSONObject(received.get(0));
		assertEquals("pusher1", data.getString("pusherId"));
		assertEquals(queueId, data.getString("queueId"));
	}

	@Test
	public void closeQueuesClosesThatUsersQueuesOnly() throws Exception {
		String first = queueOf("Hu", "Kai", newName("Stall"), "");
		// Within one test, the same names reuse the same account, so both of these queues have one
		// creator.
		String second = queueOf("Hu", "Kai", newName("Kiosk"), "");
		String others = queueOf("Ina", "Lim", newName("Booth"), "");
		// queueOf has already logged out, so the creator's id is read from the stored queue's
		// CreatedBy pointer.
		String userId = stored("Queue", first).getParseObject("CreatedBy").getObjectId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserId", userId);
		ParseCloud.callFunction("CloseQueues", params);
		assertFalse(stored("Queue", first).getBoolean("Active"));
		assertFalse(stored("Queue", second).getBoolean("Active"));
		assertTrue(stored("Queue", others).getBoolean("Active"));
	}
}
