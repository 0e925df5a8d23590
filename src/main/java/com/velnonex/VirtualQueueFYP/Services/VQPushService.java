/*
 * Runs as a sticky background service that listens for queue push broadcasts and turns them into
 * local notifications for the signed-in user. onStartCommand stores a Type extra that filters
 * which notifications are shown. The inner receiver is registered in onCreate and unregistered in
 * onDestroy, and it reads the pusher and queue ids from the push payload. A push about the user's
 * own queue raises a manage-queue notification, while a push about the queue the user waits in
 * triggers a server fetch of that queue's members. The fetch callback gets the user's new position
 * from getPosition, compares it with the stored position to choose the message, and records a left
 * queue in the local database.
 */
package com.velnonex.VirtualQueueFYP.Services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.velnonex.VirtualQueueFYP.DBHelper.DatabaseHelper;
import com.velnonex.VirtualQueueFYP.HomeActivity;
import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;
import com.velnonex.VirtualQueueFYP.Objects.Queue;
import com.velnonex.VirtualQueueFYP.Util.NotificationBuilder;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VQPushService extends Service {
	String tag = "PushService";
	/**
	 * Notification filter: "Manage" suppresses owner updates, "In" suppresses in-queue updates,
	 * and any other string allows both.
	 */
	String type = "Both";
	private QueuePushBroadcastReceiver receiver = new QueuePushBroadcastReceiver();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		/*
		 * Register Broadcast to listen to Queue pushes
		 */
		IntentFilter inQueueFilter = new IntentFilter();
		inQueueFilter.addAction(QueuePushBroadcastReceiver.ACTION);
		// The receiver is registered with no broadcaster permission and no handler, so onReceive
		// runs on the main thread.
		getApplicationContext().registerReceiver(
				receiver, inQueueFilter, null, null);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("FYPPushService", "Service Started");
		try {
			// getExtras() is null when the system restarts this sticky service with a null intent,
			// so the catch falls back to "Both".
			type = intent.getExtras().getString("Type");
		} catch (Exception e) {
			type = "Both";
		}
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate on the same application context.
		getApplicationContext().unregisterReceiver(receiver);
	}

	public void stopOneService() {
	}

	public class QueuePushBroadcastReceiver extends BroadcastReceiver {
		private static final String TAG = "com.velnonex.VirtualQueueFYP.QueuePush";
		public static final String ACTION = "com.velnonex.VirtualQueueFYP.QueuePush";
		public static final String PARSE_EXTRA_DATA_KEY = "com.parse.Data";
		public static final String PARSE_JSON_ALERT_KEY = "alert";
		public static final String PARSE_JSON_CHANNEL_KEY = "com.parse.Channel";

		@Override
		public void onReceive(Context context, Intent intent) {
			// push data carries "pusherId" and "queueId"
			String pusherId = "";
			String queueId = "";
			try {
				// If the payload is not valid JSON or lacks a key, the JSONException is only
				// logged and any id not yet read stays an empty string.
				JSONObject json = new JSONObject(intent.getExtras().getString(
						PARSE_EXTRA_DATA_KEY));
				pusherId = json.getString("pusherId");
				queueId = json.getString("queueId");
			} catch (JSONException e) {
				Log.d(TAG, "JSONException: " + e.getMessage());
			}
			/*
			 * Push NOT Sent By Current User
			 */
			if (!AppParseUser.currentUser().getObjectId().equals(pusherId)) {
				Log.i("FYPPushService", "Queue Push Received - Not User");
				// The owner check comes first, so a push for the owned queue never reaches the
				// in-queue check, even if the user also waits in that queue.
				if (AppParseUser.currentUser().getParseObject("OwnedQueue") != null) {
					/*
					 * Queue Push Received - Is Owner of Queue
					 */
					if (AppParseUser
							.currentUser()
							.getParseObject("OwnedQueue")
							.getObjectId()
							.equals(queueId)) {
						// This is shown unless the service was started with Type "Manage", and
						// tapping it opens HomeActivity on ManageQueueFragment.
						if (!type.equals("Manage")) {
							Log.i("FYPPushService",
									"Queue Push Received - Manage Queue Update");
							NotificationBuilder notif = new NotificationBuilder();
							notif.createNotificationAndStartActivity(
									HomeActivity.class, "ManageQueueFragment",
									getApplicationContext(),
									"Manage Queue Update",
									AppParseUser.currentUser()
											.getParseObject("OwnedQueue")
											.getString("QueueName")
											+ " Update", "Manage Queue Update");
						}
					} else {
						/*
						 * Queue Push Received - In Queue Push
						 */
						if (AppParseUser.currentUser().getParseObject("InQueue") != null) {
							// An in-queue update needs the push's queue id to match InQueue and a
							// Type other than "In".
							if (AppParseUser.currentUser()
									.getParseObject("InQueue").getObjectId()
									.equals(queueId) && !type.equals("In")) {
								notifyPositionInQueue();
							}
						}
					}
				} else {
					if (AppParseUser.currentUser().getParseObject("InQueue") != null) {
						if (AppParseUser.currentUser()
								.getParseObject("InQueue").getObjectId()
								.equals(queueId) && !type.equals("In")) {
							Log.i("FYPPushService",
									"Queue Push Received - In Queue");
							notifyPositionInQueue();
						}
					}
				}
			} else {
				Log.i("FYPPushService", "Push sent by user.");
			}
		} // onReceive

		/**
		 * Snapshots the user's InQueue object into inQueueObject, then fetches the queue again in
		 * the background with its members included. The callback runs after this method returns
		 * and reads and writes the shared position fields.
		 */
		private void notifyPositionInQueue() {

			ParseObject InQueue = (ParseObject) AppParseUser.currentUser().get(
					"InQueue");
			Log.i("FYPInQueue", "In Queue Id: " + InQueue.get("QueueName"));
			ParseUser user = InQueue.getParseUser("CreatedBy");
			// Start and end times are both set to now, and only the creator's object id is kept.
			inQueueObject = new Queue(InQueue.getObjectId(),
					InQueue.get("QueueName").toString(),
					InQueue.get("AssociatedHotspot").toString(), InQueue
							.get("Message").toString(), (Boolean) InQueue
							.get("Active"), new Date(), new Date(), user
							.getObjectId());
			ParseQuery<ParseObject> usersQuery = ParseQuery.getQuery("Queue");
			// include makes the UsersInQueue pointers come back as full objects in the same fetch.
			usersQuery.include("UsersInQueue");
			Log.i("QueueFYP", usersQuery.toString());
			usersQuery.getInBackground(inQueueObject.getQueueId(),
					new GetCallback<ParseObject>() {
						public void done(ParseObject queue, ParseException e) {
							if (e == null) {
								// An inactive queue produces no notification and leaves
								// positionInQueue unchanged.
								if ((Boolean) queue.get("Active")) {
									inQueueObject.setUserObjectsInQueue((List) queue
											.get("UsersInQueue"));
									// getPosition reads the member list just stored on
									// inQueueObject.
									inQueueObject
											.setUsersInQueue(inQueueObject
													.getUserObjectsInQueue());
									newPositionInQueue = getPosition();
									String positionMessage = "";
									// Example: with stored position 3, a new position of 1 gives
									// "You are next in " plus the queue name, a new position of 2
									// gives "Position 2 in ", and an unchanged position gives an
									// empty message.
									if (newPositionInQueue != -1) {
										/*
										 * Update position in queue wasn't -1 -- Exists in Queue
										 */
										if (positionInQueue == newPositionInQueue) {
											/*
											 * Reached Current Position in Queue and same position now
											 */
											positionMessage = "";
										} else {
											/*
											 * Position in Queue changed
											 */
											if (newPositionInQueue == 1) {
												/*
												 * User is now first in queue
												 */
												positionMessage = "You are next in ";
											} else {
												/*
												 * User is now at new position
												 * in queue
												 */
												positionMessage = "Position "
														+ newPositionInQueue
														+ " in ";
											}
										}
									} else {
										/*
										 * User's left Queue, Remove it
										 */
										positionMessage = "You have been removed from ";

										// A value of -1 means the user is no longer listed; the
										// history row and the unsubscribe happen only if
										// leaveQueue returns true.
										Boolean left = AppParseUser
												.currentUser().leaveQueue();
										if (left) {
											// Id before the "disbanded" suffix is appended
											String leftQueueId = inQueueObject
													.getQueueId();
											/*
											 * Left queue, add it to database
											 */
											inQueueObject.setStartTime(new Date());
											// The record is stored with type "Left", a start time
											// of now, and the id suffixed with "disbanded", so
											// "abc123" becomes "abc123disbanded".
											inQueueObject.setType("Left");
											inQueueObject
													.setQueueId(inQueueObject
															.getQueueId()
															+ "disbanded");
											// A fresh helper is opened and closed around the
											// single insert.
											db = new DatabaseHelper(
													getApplicationContext());
											db.createQueue(inQueueObject);
											db.closeDB();
											// The user is unsubscribed from the channel "ch" plus
											// the queue id only when they do not own that queue,
											// so an owner keeps receiving pushes for the queue
											// they run.
											if (!AppParseUser
													.currentUser()
													.has("OwnedQueue")
													|| !AppParseUser
														.currentUser()
														.getParseObject(
																"OwnedQueue")
														.getObjectId()
														.equals(leftQueueId)) {
													ParsePush
															.unsubscribeInBackground(
																	"ch"
																			+ leftQueueId,
																	new SaveCallback() {
																		@Override
																		public void done(
																				ParseException e) {
																			if (e == null) {
																				Log.d("FYPParsePush",
																						"Successfully unsubscribed to the broadcast channel.");
																			} else {
																				Log.e("FYPParsePush",
																						"failed to unsubscribe for push",
																						e);
																			}
																		}
																	});
												} else {
													Log.e("FYPParsePush",
															"Owned queue, didn't unsubscribe");
												}
										}

									}

									// Remember the position so unchanged updates are not notified again
									positionInQueue = newPositionInQueue;

									// An empty message, meaning an unchanged position, posts
									// nothing; otherwise the notification opens InQueueFragment.
									if (!positionMessage.equals("")) {
										NotificationBuilder notif = new NotificationBuilder();
										notif.createNotificationAndStartActivity(
												HomeActivity.class,
												"InQueueFragment",
												getApplicationContext(),
												"In Queue Update",
												positionMessage
														+ inQueueObject
																.getName(),
												"In Queue Update");
									}
								}

							} else {
								// On a fetch error nothing is notified and the stored position is
								// kept.
								Log.i("FYPInQueue", "Error getting Users in Queue");
							}
						}
					});

		}
	}

	/**
	 * Returns the current user's 1-based place in inQueueObject's member list, or -1 when the user
	 * is absent. The counter advances on every entry that is not a matching ParseUser, so a match
	 * gets one plus the number of entries ahead of it: for [A, B, me, C] it returns 3. Entries
	 * that are not users still count as places.
	 */
	private int getPosition() {
		int position = -1;
		List<Object> usersInQueue = inQueueObject.getUserObjectsInQueue();
		int i = 1;
		for (Object userInQueue : usersInQueue) {
			if (userInQueue instanceof ParseUser) {
				Log.i("QueueFYP",
						"Obj "
								+ ((ParseUser) userInQueue).getObjectId()
								+ " "
								+ ParseUser.getCurrentUser()
										.getObjectId());
				if (((ParseUser) userInQueue).getObjectId().equals(
						ParseUser.getCurrentUser().getObjectId())) {
					Log.i("QueueFYP", "Position " + i);
					position = i;
				} else {
					i++;
				}
			} else {
				i++;
			}
		}
		return position;
	}

	/**
	 * Holds the position just computed by getPosition inside the fetch callback.
	 */
	private int newPositionInQueue = -1;
	/**
	 * Holds the position from the previously handled update and starts at -1; comparing against it
	 * stops repeat notifications for the same place.
	 */
	private int positionInQueue = -1;
	/**
	 * Holds the snapshot built in notifyPositionInQueue, which is replaced on each call and read
	 * by both getPosition and the fetch callback.
	 */
	private Queue inQueueObject;
	private DatabaseHelper db;

}
