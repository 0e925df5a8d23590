/*
 * Lists active queues whose associated hotspot matches a WiFi network in range, and lets the user
 * join one. Creating the view builds a WifiScanReceiver; if WiFi is on, the receiver registers
 * itself and starts a scan. Each scan-results broadcast collects the distinct SSIDs and passes
 * them to PopulateQueues, which queries the server and rebuilds the adapter. The filter box
 * rebuilds the adapter from the Queues list. A tap opens a confirmation dialog that joins the
 * queue, stores it locally, subscribes to its push channel and, once the server confirms, switches
 * to InQueueFragment. The receiver is unregistered in onPause and registered again in onResume.
 */
package com.velnonex.VirtualQueueFYP.HomeFragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velnonex.VirtualQueueFYP.Adapter.CustomWifiListViewAdapter;
import com.velnonex.VirtualQueueFYP.DBHelper.DatabaseHelper;
import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;
import com.velnonex.VirtualQueueFYP.Objects.Queue;
import com.velnonex.VirtualQueueFYP.R;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiJoinQueueFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	EditText txtJoinFilter;
	ListView joinQueues;
	ProgressBar joinProgressBar;
	CustomWifiListViewAdapter adapter;
	DatabaseHelper db;

	/**
	 * Reused for every QueuePush call; both keys are overwritten each time.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	/**
	 * Holds the full, unfiltered result of the latest query; every filter pass starts from this
	 * list.
	 */
	ArrayList<Queue> Queues = new ArrayList<Queue>();
	Queue queue;

	/**
	 * Built in onCreateView, so it already exists when onResume registers it.
	 */
	private WifiScanReceiver wifiReciever;
	List<String> wifiSSIDs;

	Activity mActivity = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.wifi_join_queue_fragment,
				container, false);

		db = new DatabaseHelper(getActivity());

		joinQueues = (ListView) v.findViewById(R.id.lstJoinQueues);
		joinQueues.setOnItemClickListener(this);
		// The list stays hidden, with the progress bar showing, until setAdapter runs with the
		// first query result.
		joinQueues.setVisibility(View.GONE);

		txtJoinFilter = (EditText) v.findViewById(R.id.txtJoinFilter);

		txtJoinFilter.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Refilters on every keystroke, always starting from the whole Queues list.
				filterJoinList(txtJoinFilter.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		joinProgressBar = (ProgressBar) v.findViewById(R.id.joinProgressBar);
		joinProgressBar.setVisibility(View.VISIBLE);

		// Must come after the views above are found, because the constructor may change the filter
		// box and the progress bar.
		wifiReciever = new WifiScanReceiver(getActivity());

		return v;
	}

	/**
	 * Queries active Queue objects whose AssociatedHotspot is one of the given SSIDs, sorted by
	 * QueueName. The creator user is included so its username can be read without another fetch.
	 * On success the results replace Queues; on error a toast is shown and the adapter is rebuilt
	 * from whatever Queues holds.
	 */
	public void PopulateQueues(List<String> wifiSids) {
		Queues.clear();
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Queue");
		query.orderByAscending("QueueName");
		query.whereEqualTo("Active", true);
		query.whereContainedIn("AssociatedHotspot", wifiSids);
		query.include("CreatedBy");
		query.findInBackground(new FindCallback<ParseObject>() {
			public void done(List<ParseObject> queues, ParseException e) {
				// The fragment may have been detached while the query ran; without an activity,
				// the toast, the adapter and the title calls below would fail.
				if (getActivity() == null) {
					return;
				}
				if (e == null) {
					// Cleared again here, so queries that overlap do not list a queue twice.
					Queues.clear();
					for (int i = 0; i < queues.size(); i++) {
						Queue addQueue = new Queue();
						Log.i("FYPJoinQueue", queues.get(i).toString());
						addQueue.setQueueId(queues.get(i).getObjectId());

						addQueue.setHotspotName(queues.get(i).getString(
								"AssociatedHotspot"));
						addQueue.setName(queues.get(i).getString("QueueName"));
						addQueue.setMessage(queues.get(i).getString("Message"));
						// The length shown is the number of entries in the UsersInQueue array.
						addQueue.setQueueLenght(queues.get(i)
								.getJSONArray("UsersInQueue").length());
						addQueue.setCreatedBy(queues.get(i)
								.getParseUser("CreatedBy").getUsername()
								.toString());
						// The start time is the moment of listing, not a value read from the
						// server.
						addQueue.setStartTime(new Date());
						addQueue.setType("joined");

						Queues.add(addQueue);
					}
				} else {
					Toast.makeText(getActivity(),
							"Error - No Queues Available", Toast.LENGTH_SHORT)
							.show();
				}
				// Once the table is populated populate the list view
				setAdapter(Queues);
				// Set the title to the number of queues in the list view
				getActivity().setTitle(
						"Join Queue ("
								+ Integer.toString(adapter.getCount())
								+ " Queue(s) Found)");
			}
		});
	}

	/**
	 * Replaces the adapter on each call and reveals the list. Text already in the filter box is
	 * not reapplied, so every result shows until the next keystroke.
	 */
	public void setAdapter(List<Queue> Queues) {
		adapter = new CustomWifiListViewAdapter(getActivity(), Queues);
		joinProgressBar.setVisibility(View.GONE);
		joinQueues.setVisibility(View.VISIBLE);
		joinQueues.setAdapter(adapter);

		Log.i("FYPJoinQueue", "Populating Queues");
	}

	/**
	 * position indexes the adapter in use, which may be the filtered list, not Queues.
	 */
	public void joinQueueAndOpen(int position) {

		// Kept from now, so a scan that replaces the adapter meanwhile does not change which queue
		// is joined.
		final Queue chosen = adapter.getItem(position);

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

		// Setting Dialog Title
		alertDialog.setTitle("Join Queue: " + adapter.getItem(position).getName() + "?");

		// Setting Dialog Message
		String message = "Info: "
				+ adapter.getItem(position).getMessage()
				+ "\n\nLength:        "
				+ adapter.getItem(position).getQueueLenght()
				+ "\nHotspot:      "
				+ adapter.getItem(position).getHotspotName()
				+ "\nCreated by: "
				+ adapter.getItem(position).getCreatedBy();

		alertDialog.setMessage(message);

		// On pressing YES button
		alertDialog.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						final ProgressDialog dialog1 = ProgressDialog.show(
								getActivity(), "",
								"Joining Queue. Please wait...", true);

						// The returned Boolean decides whether any of the local, push or server
						// steps below run.
						Boolean joined = AppParseUser.currentUser()
								.joinQueue(chosen.getQueueId());

						if (joined) {
							// The queue is saved to the local database, and the helper closed,
							// before any network step.
							db.createQueue(chosen);
							db.closeDB();
							
							ParsePush.subscribeInBackground(
									"ch" + chosen.getQueueId(), new SaveCallback() {
									@Override
									public void done(ParseException e) {
										if (e == null) {
											Log.d("com.parse.push",
													"successfully subscribed to the broadcast channel.");
										} else {
											Log.e("com.parse.push",
													"failed to subscribe for push",
													e);
										}
									}
								});
							
							// Refetches InQueue so its fields are present before checking
							// QueueName.
							AppParseUser.currentUser().getParseObject("InQueue").fetchInBackground(new GetCallback<ParseObject>() {
								@Override
								public void done(ParseObject object,
										ParseException e) {
									// A non-null QueueName is taken as confirmation that the join
									// is recorded on the server; otherwise, or when the fetch
									// failed, the dialog closes and the error is shown.
									if(e == null && AppParseUser.currentUser().getParseObject("InQueue").get("QueueName") != null){
										dialog1.dismiss();
										
										// The queue id and this user's id are sent to the
										// QueuePush cloud function, which runs in the background
										// without its result being checked.
										params.put("QueueId", AppParseUser.currentUser().getParseObject("InQueue").getObjectId());
										params.put("PusherId", AppParseUser.currentUser().getObjectId());

										ParseCloud.callFunctionInBackground("QueuePush", params);
										
										Bundle args = new Bundle();
										Fragment fragment = new InQueueFragment();
										fragment.setArguments(args);
										FragmentManager fragmentManager = getActivity()
												.getSupportFragmentManager();
										// replace removes this fragment from content_frame, which
										// pauses it and unregisters the receiver in onPause.
										fragmentManager.beginTransaction()
												.replace(R.id.content_frame, fragment)
												.commit();   
									 }else{
										 dialog1.dismiss();
										 Toast.makeText(getActivity(), "Error joining " + chosen.getName(),
												 Toast.LENGTH_SHORT).show();
									 }
								}
							});
							
						} else {
							dialog1.dismiss();
							Toast.makeText(getActivity(),
									"Error joining " + chosen.getName(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		// On pressing NO button
		alertDialog.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Keeps queues whose name joined directly to the hotspot name contains the filter,
	 * case-sensitively. For example, name Cafe and hotspot Lab give CafeLab, so the filter "eL"
	 * matches across the two; an empty filter keeps every queue.
	 */
	public void filterJoinList(String filter) {

		ArrayList<Queue> filteredQueues = new ArrayList<Queue>();

		for (Queue q : Queues) {
			if ((q.getName() + q.getHotspotName()).contains(filter)) {
				filteredQueues.add(q);
			}
		}

		// The adapter is replaced rather than updated, and the progress bar and list visibility
		// are left as they are.
		adapter = new CustomWifiListViewAdapter(getActivity(), filteredQueues);
		joinQueues.setAdapter(adapter);
		Log.i("FYPJoinQueue", "Filtered Queues");

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		joinQueueAndOpen(pos);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	/**
	 * Constructed in onCreateView. Its constructor either shows the WiFi-disabled state, with an
	 * optional prompt, or registers itself and starts a scan; onReceive hands the found SSIDs to
	 * the enclosing fragment.
	 */
	public class WifiScanReceiver extends BroadcastReceiver {

		private WifiManager mainWifiObj;

		public WifiScanReceiver(Context ctx){
			// Reads the same file and key that SettingsFragment writes; a missing key counts as
			// prompting allowed.
			SharedPreferences prefs = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
			mainWifiObj = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			
			// If WiFi is disabled prompt user to enable it
			if(!mainWifiObj.isWifiEnabled()){
				txtJoinFilter.setHint("WiFi Disabled");
				txtJoinFilter.setEnabled(false);
				joinProgressBar.setVisibility(View.GONE);
				
				if (prefs.getBoolean("enableWifiPromptKey", true)) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

					// Setting Dialog Title
					alertDialog.setTitle("Enable WiFi?");

					//Setting Dialog Message
					alertDialog.setMessage("Enable WiFi to find nearby queues? (Turn off prompts in Settings)");

					//On pressing YES button
					alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(getActivity().getApplicationContext(), "Enabling WiFi",
									Toast.LENGTH_LONG).show();
							
							// The UI returns to its searching state, but no scan is started here;
							// results can still arrive through the registration made in onResume.
							txtJoinFilter.setHint("Filter");
							txtJoinFilter.setEnabled(true);
							joinProgressBar.setVisibility(View.VISIBLE);
							
							mainWifiObj.setWifiEnabled(true);
						}
					});

					//On pressing NO button
					alertDialog.setNegativeButton("NO",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							txtJoinFilter.setHint("WiFi Disabled");
							txtJoinFilter.setEnabled(false);
							joinProgressBar.setVisibility(View.GONE);
							
							dialog.cancel();
						}
					});

					//Showing Alert Message
					alertDialog.show();
				}
			}
				
			// If WiFi is enabled, scan for Access Points
			if(mainWifiObj.isWifiEnabled()){
				mainWifiObj.setWifiEnabled(true);
				ctx.registerReceiver(this, new IntentFilter(
						WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
				mainWifiObj.startScan();
				
			}
		}
		// Extends BroadcastReceiver onReceive WiFi results
		
		@SuppressLint("UseValueOf")
		public void onReceive(Context c, Intent intent) {
			
			// Takes the latest system scan results. Entries with an empty SSID are dropped and
			// repeated SSIDs are kept once, so Lab, Lab, empty, Cafe becomes Lab, Cafe.
			List<ScanResult> wifiScanList = mainWifiObj.getScanResults();
			wifiSSIDs = new ArrayList<String>();
			Log.i("FYPCreateQueue", "WifiList" + wifiScanList.toString());
			for (int i = 0; i < wifiScanList.size(); i++) {
				if (!"".equals(wifiScanList.get(i).SSID.toString())) {
					// add each SSID only once
					if (!wifiSSIDs.contains(wifiScanList.get(i).SSID.toString())) {
						wifiSSIDs.add(wifiScanList.get(i).SSID.toString());
					}
				}
			}
			
			// Each broadcast starts a new server query, including broadcasts from scans started
			// elsewhere on the device.
			PopulateQueues(wifiSSIDs);
		}

        /**
         * Returns the SSIDs from the most recent broadcast, or null before the first one.
         */
        public List<String> getWifiSIDs()
        {
        	return wifiSSIDs;
        }

	}

	@Override
	public void onPause() {
		// Paired with onResume, so the receiver gets no scan broadcasts while the fragment is
		// paused.
		getActivity().unregisterReceiver(wifiReciever);
		super.onPause();
	}

	@Override
	public void onResume() {
		getActivity().registerReceiver(wifiReciever,
				new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		super.onResume();
	}
}
