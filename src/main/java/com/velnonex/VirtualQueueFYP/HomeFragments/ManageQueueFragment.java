/*
 * Shows the owner's management screen for their queue, or swaps in CreateQueueFragment when the
 * signed-in user has no "OwnedQueue". Otherwise it builds a static Queue from that Parse object
 * and hosts a ViewPager with a live-queue page and a details page, kept in step with a TabHost.
 * The nested fragments share state through the outer class's static fields: the Queue, the list of
 * queuer names, the views, the DatabaseHelper and the "QueuePush" parameter map. The outer
 * onCreateView must run first, because both pages read ManageQueueObject. Each change made from
 * the live page sends a "QueuePush" cloud call, and other devices reload the queue when that push
 * arrives through ParseCustomBroadcastReceiver.
 */
package com.velnonex.VirtualQueueFYP.HomeFragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TextView;
import android.widget.Toast;

import com.velnonex.VirtualQueueFYP.DBHelper.DatabaseHelper;
import com.velnonex.VirtualQueueFYP.HomeActivity;
import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;
import com.velnonex.VirtualQueueFYP.Objects.Queue;
import com.velnonex.VirtualQueueFYP.R;
import com.velnonex.VirtualQueueFYP.Util.WifiScanReceiver;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageQueueFragment extends Fragment {
	/**
	 * Set in the outer onCreateView and read by both nested fragments, so it stays null until that
	 * method has passed the OwnedQueue check.
	 */
	static Queue ManageQueueObject;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		View v = inflater.inflate(R.layout.manage_queue_fragment, container,
				false);

		// Without an owned queue, the content frame is replaced by CreateQueueFragment and the
		// inflated view is returned without any tabs or pager being set up.
		if (!AppParseUser.currentUser().has("OwnedQueue")) {
			Fragment fragment = new CreateQueueFragment();
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment, null).commit();
			return v;
		}

		ParseObject OwnedQueue = ((ParseObject) AppParseUser.currentUser()
				.get("OwnedQueue"));
		Log.i("FYPInQueue", "In Queue Id: "
				+ OwnedQueue.get("QueueName"));
		ParseUser user = OwnedQueue.getParseUser("CreatedBy");
		// QueueName, AssociatedHotspot and Message must all be present, since toString on a
		// missing value throws a NullPointerException. Both dates are the current time, not values
		// read from the object, and the last argument is the creator's object id.
		ManageQueueObject = new Queue(OwnedQueue.getObjectId(), OwnedQueue
				.get("QueueName").toString(), OwnedQueue
				.get("AssociatedHotspot").toString(), OwnedQueue.get("Message")
				.toString(), (Boolean) OwnedQueue.get("Active"),
				new Date(), new Date(), user.getObjectId());

		getActivity().setTitle(ManageQueueObject.getName());
		 mViewPager = (ViewPager) v.findViewById(R.id.tabPager);
		mViewPager.setAdapter(new CustomerInnerPagerAdapter(
				getChildFragmentManager()));
		final TabHost tabHost = (TabHost) v.findViewById(android.R.id.tabhost);

		// A TabHost found with findViewById needs setup() before addTab can be called.
		tabHost.setup();

		// add the tabs
		tabHost.addTab(tabHost.newTabSpec("fragmentLive")
				.setIndicator("Queue").setContent(mFactory));
		tabHost.addTab(tabHost.newTabSpec("fragmentDetails")
				.setIndicator("Details").setContent(mFactory));

		// Swiping the pager selects the matching tab here, and tapping a tab moves the pager in
		// onTabChanged, so the two controls track each other.
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				tabHost.setCurrentTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		tabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				getActivity().setTitle(ManageQueueObject.getName());
				// Tab tags map to pager indexes: "fragmentLive" to 0 and "fragmentDetails" to 1,
				// matching the order in CustomerInnerPagerAdapter.getItem.
				if (tabId.equals("fragmentLive")) {
					mViewPager.setCurrentItem(0);
				} else if (tabId.equals("fragmentDetails")) {
					mViewPager.setCurrentItem(1);

				}

			}
		});

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	private ViewPager mViewPager;
	/**
	 * Each tab gets an empty view with zero minimum height, so the TabHost shows only its
	 * indicators and the ViewPager shows the page content.
	 */
	private TabContentFactory mFactory = new TabContentFactory() {

		@Override
		public View createTabContent(String tag) {
			View v = new View(getActivity());
			v.setMinimumHeight(0);
			return v;
		}
	};

	// Pager adapter for the live queue and details tabs
	private class CustomerInnerPagerAdapter extends FragmentPagerAdapter {
		private static final int TWO_FRAGMENTS = 2;

		public CustomerInnerPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The title is set to "Manage Queue" each time a page is created, and onTabChanged and
			// the live page later set it back to the queue name.
			getActivity().setTitle("Manage Queue");
			if (position == 0) {
				return new LiveManageQueueFragment();
			} else if (position == 1) {
				return new DetailsManageQueueFragment();
			} else {
				// Only positions 0 and 1 produce a page, since getCount is fixed at two.
				return null;
			}
		}

		@Override
		public int getCount() {
			return TWO_FRAGMENTS;
		}
	}

	/**
	 * Details page: edits the queue's name, message and associated Wi-Fi hotspot, saves them, and
	 * lets the owner disband the queue.
	 */
	public static class DetailsManageQueueFragment extends Fragment implements
			OnClickListener {
		View v;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Both objects go into static fields. onResume registers wifiReciever for scan results
			// and onPause unregisters it, so the two calls stay paired.
			wifiReciever = new WifiScanReceiver(getActivity());
			db = new DatabaseHelper(getActivity());
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			v = inflater.inflate(R.layout.details_manage_queue_fragment,
					container, false);
			txtQueueName = (EditText) v.findViewById(R.id.txtQueueName);
			txtQueueName.setText(ManageQueueObject.getName());
			txtQueueMessage = (EditText) v.findViewById(R.id.txtQueueInfo);
			txtQueueMessage.setText(ManageQueueObject.getMessage());
			btnDisbandQueue = (Button) v.findViewById(R.id.btnDisbandQueue);
			btnDisbandQueue.setTextColor(Color.WHITE);
			btnDisbandQueue.setOnClickListener(this);

			btnUpdateQueue = (Button) v.findViewById(R.id.btnUpdateQueue);
			btnUpdateQueue.setOnClickListener(this);
			txtQueueName.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Capitalise the first letter of the queue name
					if (s.length() > 0 && Character.isLowerCase(s.charAt(0))) {
						s.replace(0, 1, String.valueOf(Character.toUpperCase(s.charAt(0))));
					}
				}
			});
			WifiManager wifi = (WifiManager) getActivity()
					.getSystemService(Context.WIFI_SERVICE);
			tvSelectedHotspot = (TextView) v
					.findViewById(R.id.tvSelectedHotspot);

			// "N/A" stands for no associated hotspot, and in that case the label keeps its layout
			// text in the normal typeface.
			if (ManageQueueObject.getHotspotName().equals("N/A")) {
				tvSelectedHotspot.setTypeface(Typeface.DEFAULT);
			} else {
				tvSelectedHotspot.setText(ManageQueueObject
						.getHotspotName());
				tvSelectedHotspot.setTypeface(Typeface.DEFAULT_BOLD);
			}
			// Associate access point
			btnAssociateWifiHopstpot = (Button) v
					.findViewById(R.id.btnAssociateWifiHopstpot);
			// The associate button only gets a listener when Wi-Fi is on. Otherwise it is hidden,
			// since no scan results would be available.
			if (wifi.isWifiEnabled()) {
				btnAssociateWifiHopstpot.setOnClickListener(this);
			} else {
				btnAssociateWifiHopstpot.setVisibility(View.GONE);
			}

			return v;
		}

		/**
		 * Both fields must be non-blank after trimming, but the untrimmed text is what gets
		 * stored. The hotspot is taken from the label, so a hotspot picked in the dialog is only
		 * saved by this method.
		 */
		public void update() {
			((HomeActivity) getActivity()).closeSoftKeyboard();
			if (!(txtQueueName.getText().toString().trim().equals(""))
					&& !(txtQueueMessage.getText().toString().trim()
							.equals(""))) {
				Toast.makeText(getActivity(), "Updating", Toast.LENGTH_SHORT)
						.show();
				ManageQueueObject.setName(txtQueueName.getText()
						.toString());
				ManageQueueObject.setMessage(txtQueueMessage.getText()
						.toString());
				ManageQueueObject.setHotspotName(tvSelectedHotspot.getText()
						.toString());

				if (ManageQueueObject.updateQueue()) {
					Toast.makeText(getActivity(), "Updated",
							Toast.LENGTH_SHORT).show();

					// On success the same three values are copied into the user's cached
					// OwnedQueue object, so later reads such as the drawer label see the new name.
					// This method does not save that object.
					AppParseUser.currentUser().getParseObject("OwnedQueue")
							.put("QueueName", ManageQueueObject.getName());
					AppParseUser.currentUser().getParseObject("OwnedQueue")
							.put("Message", ManageQueueObject.getMessage());
					AppParseUser.currentUser().getParseObject("OwnedQueue")
							.put("AssociatedHotspot",
									ManageQueueObject.getHotspotName());
					((HomeActivity) getActivity())
							.updateDrawer(
									"ManageQueue",
									AppParseUser.currentUser()
											.getParseObject("OwnedQueue")
											.get("QueueName").toString());
					v.clearFocus();
				} else {
					Toast.makeText(getActivity(), "Error, try again later",
							Toast.LENGTH_SHORT).show();
				}
				// The title is reset in both the success and the failure branch.
				getActivity().setTitle(ManageQueueObject.getName());
			} else {
				Toast.makeText(getActivity(), "Please fill out all inputs",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnAssociateWifiHopstpot:

				associateWifiHopstpot();
				((HomeActivity) getActivity()).closeSoftKeyboard();
				break;
			case R.id.btnUpdateQueue:
				update();
				((HomeActivity) getActivity()).closeSoftKeyboard();
				break;
			case R.id.btnDisbandQueue:
				// DisbandQueue shows a confirmation dialog; the "QueuePush" call is made once the
				// queue is disbanded.
				DisbandQueue();
				break;
			}
		}

		/**
		 * Lists the SSIDs gathered by wifiReciever in a dialog. Picking one puts it in the hotspot
		 * label and in the local "spinTable" record.
		 */
		public void associateWifiHopstpot() {
			AlertDialog.Builder builderSingle = new AlertDialog.Builder(
					getActivity());
			builderSingle.setTitle("Associate Wifi Hotspot");
			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
					getActivity(),
					android.R.layout.simple_list_item_1,
					wifiReciever.getWifiSIDs());
			try {
				// Removing and then re-adding "N/A" moves an existing "N/A" entry to the end,
				// after the scanned SSIDs. Any exception from the removal is ignored.
				arrayAdapter.remove("N/A");
			} catch (Exception e) {
			}
			arrayAdapter.add("N/A");

			arrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			builderSingle.setNegativeButton("cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builderSingle.setAdapter(arrayAdapter,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							tvSelectedHotspot.setText(arrayAdapter.getItem(which));
							db.updateSpinTable("spinTable",
									tvSelectedHotspot.getText()
											.toString());
							// Resetting to DEFAULT first means the BOLD style is applied to the
							// default face, so the label ends up plain bold whatever it showed
							// before.
							tvSelectedHotspot.setTypeface(Typeface.DEFAULT);
							tvSelectedHotspot.setTypeface(
									tvSelectedHotspot.getTypeface(),
									Typeface.BOLD);

						}
					});
			builderSingle.show();
		}

		@Override
		public void onPause() {
			super.onPause();
			getActivity().unregisterReceiver(wifiReciever);
		}

		@Override
		public void onResume() {
			super.onResume();
			getActivity()
					.registerReceiver(wifiReciever,
							new IntentFilter(
									WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		}

		/**
		 * The local hotspot name is cleared before the remote disband, whether or not the disband
		 * succeeds. The user is saved in the background in both branches, so "OwnedQueue" is
		 * removed remotely only on success.
		 */
		public void DisbandQueue() {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					getActivity());
			alertDialog.setTitle("Disband Queue");
			alertDialog.setMessage("Disband Queue: "
					+ ManageQueueObject.getName() + "?");
			alertDialog.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							db.removeHotspotName();
							if (ManageQueueObject.disbandQueue()) {
								AppParseUser.currentUser().remove("OwnedQueue");
								ParseCloud.callFunctionInBackground("QueuePush", params);
								dialog.dismiss();
								// Disabling the button keeps the same queue from being disbanded
								// twice from this view.
								btnDisbandQueue.setEnabled(false);
							} else {
								Toast.makeText(getActivity(), "Error",
										Toast.LENGTH_SHORT).show();
							}
							AppParseUser.currentUser().saveInBackground();
						}
					});
			alertDialog.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			alertDialog.show();
		}
	}

	/**
	 * Live page: shows the head of the queue and lets the owner advance it, add a person by name,
	 * remove a chosen person and reload. It refreshes when another user's "QueuePush" arrives.
	 */
	public static class LiveManageQueueFragment extends Fragment implements
			OnClickListener, OnItemSelectedListener {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// setHasOptionsMenu is needed for onCreateOptionsMenu to run. editService("Manage")
			// here is paired with editService("Both") in onStop.
			setHasOptionsMenu(true);
			((HomeActivity) getActivity()).editService("Manage");
			db = new DatabaseHelper(getActivity());
			View v = inflater.inflate(R.layout.live_manage_queue_fragment,
					container, false);

			// Register broadcast receiver
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.velnonex.VirtualQueueFYP.QueuePush");
			filter.addCategory("com.example.myapp");
			rec = new ParseCustomBroadcastReceiver();

			// The receiver is registered on every view creation and unregistered when the view is
			// destroyed, so it still listens after the app comes back from the background. rec is
			// static, so a second registration before that replaces the reference and leaves the
			// earlier receiver registered.
			getActivity().registerReceiver(rec, filter, null, null);
			// These keys are overwritten on each view creation and are sent with every "QueuePush"
			// call, including the disband call on the details page. The receiver below compares a
			// "pusherId" field in the push data with the current user's id.
			params.put("QueueId", ManageQueueObject.getQueueId());
			params.put("PusherId", AppParseUser.currentUser().getObjectId());

			

			getActivity().setTitle(ManageQueueObject.getName());
			((HomeActivity) getActivity()).updateDrawer("ManageQueue",
					ManageQueueObject.getName());
			tvFirst = (TextView) v.findViewById(R.id.tvFirstPerson);
			tvSecond = (TextView) v.findViewById(R.id.tvSecondPerson);
			tvThird = (TextView) v.findViewById(R.id.tvThirdPerson);
			tvTotal = (TextView) v.findViewById(R.id.tvTotalInQueue);
			spinRemoveUser = (Spinner) v.findViewById(R.id.spinRemoveUser);
			txtAddUser = (EditText) v.findViewById(R.id.txtAddUser);
			btnNext = (Button) v.findViewById(R.id.btnNext);
			btnNext.setOnClickListener(this);
			v.findViewById(R.id.btnFullList).setOnClickListener(this);
			btnAddUser = (Button) v.findViewById(R.id.btnAddUser);
			btnAddUser.setOnClickListener(this);
			btnRemoveUser = (Button) v.findViewById(R.id.btnRemoveUser);
			btnRemoveUser.setOnClickListener(this);
			// The progress dialog stays up until the first updateQueueDetailsAsync callback
			// dismisses it, whether or not that query succeeds.
			dialogStart = ProgressDialog
					.show(getActivity(), "",
							"Updating Queue. Please wait...", true);
			updateQueueDetailsAsync();
			return v;
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

			// refreshItem and rotation are only set here, so the earlier code paths check
			// refreshItem for null before starting or clearing the spin. Tapping the item's action
			// view reloads the list through getUsersInQueue.
			refreshItem = menu.findItem(R.id.menu_refresh);
			menu.performIdentifierAction(refreshItem.getItemId(), 0);
			refreshItem.setVisible(true);
			rotation = AnimationUtils.loadAnimation(getActivity(),
					R.drawable.refresh_animation);
			rotation.setRepeatCount(Animation.INFINITE);
			refreshItem.getActionView().setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							getUsersInQueue();

						}
					});
		}

		/**
		 * For example, queuers ["Ann", "Bob"] gives a total of 2, Ann first, Bob second and "N/A"
		 * third. An empty list shows "N/A" three times and a total of "0". The spinner adapter
		 * wraps the queuers list itself.
		 */
		public void updateUI() {

			// Show the first three users in the queue and fill the spinner
			Log.i("QueueFYP", Integer.toString(queuers.size()));
			if (queuers.size() > 0) {
				tvTotal.setText(Integer.toString(queuers.size()));
				tvFirst.setText(queuers.get(0));
				tvSecond.setText("N/A");
				tvThird.setText("N/A");
				if (queuers.size() > 1) {
					tvSecond.setText(queuers.get(1));
					tvThird.setText("N/A");
					if (queuers.size() > 2) {
						tvThird.setText(queuers.get(2));
					}
				}
			} else {
				tvFirst.setText("N/A");
				tvSecond.setText("N/A");
				tvThird.setText("N/A");
				tvTotal.setText("0");
			}
			try {
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						getActivity(),
						android.R.layout.simple_spinner_item, queuers);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinRemoveUser.setAdapter(dataAdapter);
			} catch (NullPointerException e) {
			}

			Log.i("QueueFYP", "Update");
		}

		/**
		 * Replaces queuers with the list from getUsersInQueueFromDB and redraws. It does not stop
		 * the refresh animation.
		 */
		public void getUsersInQueue() {
			queuers = ManageQueueObject.getUsersInQueueFromDB();
			updateUI();
		}

		/**
		 * The button and the field are disabled while the add runs and re-enabled at the end. An
		 * empty name skips the add but still clears the field.
		 */
		public void addUserToQueue() {
			btnAddUser.setEnabled(false);
			txtAddUser.setEnabled(false);
			String name = txtAddUser.getText().toString();
			if (!(name == null || name.isEmpty())) {

				if (refreshItem != null)
					refreshItem.getActionView()
							.startAnimation(rotation);
				if (ManageQueueObject.addManualUser(name)) {
					Toast.makeText(getActivity(), "User Added",
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(getActivity(), "Error: User not added.",
							Toast.LENGTH_SHORT).show();
				}
				// Reloading from Parse redraws the list and stops the refresh animation started
				// above.
				updateQueueDetailsAsync();
			}
			txtAddUser.setText("");
			btnAddUser.setEnabled(true);
			txtAddUser.setEnabled(true);

		}

		/**
		 * Removes index 0, the head of the queue, based on the user objects stored by the last
		 * updateQueueDetailsAsync. Nothing is removed when that list is empty.
		 */
		public void nextUserInQueue() {
			btnNext.setEnabled(false);
			if (!(ManageQueueObject.getUserObjectsInQueue().size() == 0)) {
				if (refreshItem != null)
					refreshItem.getActionView()
							.startAnimation(rotation);
				{
					Boolean deleted = ManageQueueObject.removeUser(0);
					if (deleted) {

						Toast.makeText(getActivity(), "Next User in Queue",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(),
								"Error: User not removed.", Toast.LENGTH_SHORT)
								.show();
					}
					updateQueueDetailsAsync();
				}
			}
			btnNext.setEnabled(true);
		}

		public void removeUserFromQueue() {
			btnRemoveUser.setEnabled(false);
			if (spinRemoveUser.getSelectedItem() != null) {
				if (refreshItem != null)
					refreshItem.getActionView()
							.startAnimation(rotation);
				// The spinner position is used as the removal index. This relies on the spinner
				// items being in the same order as the user objects loaded by
				// updateQueueDetailsAsync.
				int pos = spinRemoveUser.getSelectedItemPosition();
				if (ManageQueueObject.removeUser(pos)) {
					Toast.makeText(getActivity(), "User Deleted",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "Error: User not removed.",
							Toast.LENGTH_SHORT).show();
				}
				updateQueueDetailsAsync();
			}
			btnRemoveUser.setEnabled(true);
		}

		/**
		 * A "QueuePush" call follows each add, next and remove click, even when the action
		 * returned early without changing the queue.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnFullList:
				showFullList();
				break;
			case R.id.btnNext:
				nextUserInQueue();
				ParseCloud.callFunctionInBackground("QueuePush",params);
				break;
			case R.id.btnAddUser:
				addUserToQueue();
				ParseCloud.callFunctionInBackground("QueuePush",params);
				break;
			case R.id.btnRemoveUser:
				removeUserFromQueue();
				ParseCloud.callFunctionInBackground("QueuePush",params);
				break;
			}

		}

		@Override
		public void onPause() {
			super.onPause();
		}

		@Override
		public void onStop() {
			super.onStop();
			((HomeActivity) getActivity()).editService("Both");
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// unregisterReceiver throws IllegalArgumentException when rec is not registered, and
			// the empty catch discards it.
			try {
				getActivity().unregisterReceiver(rec);
			} catch (Exception e) {
			}
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

		/**
		 * Numbers each name from 1, for example ["Ann", "Bob"] becomes "1: Ann" and "2: Bob".
		 * Tapping an entry does nothing.
		 */
		public void showFullList() {
			AlertDialog.Builder builderSingle = new AlertDialog.Builder(
					getActivity());
			builderSingle.setTitle("Full List");
			ArrayList<String> numberedQueuers = new ArrayList<String>();
			int pos = 1;
			for (String queuer : queuers) {
				numberedQueuers.add(Integer.toString(pos) + ": " + queuer);
				pos++;
			}
			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
					getActivity(),
					android.R.layout.simple_list_item_1,
					numberedQueuers);

			arrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			builderSingle.setNegativeButton("cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builderSingle.setAdapter(arrayAdapter,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builderSingle.show();
		}

		/**
		 * Fetches the Queue by id with include("UsersInQueue"), so the pointed-to user objects
		 * come back with it. On success queuers is rebuilt, but the UI is only redrawn when
		 * UsersInQueue is present. In both outcomes the animation stops and the progress dialog is
		 * dismissed.
		 */
		public void updateQueueDetailsAsync() {
			if (refreshItem != null) {
				refreshItem.getActionView().startAnimation(rotation);
			}
			ParseQuery<ParseObject> usersQuery = ParseQuery.getQuery("Queue");
			usersQuery.include("UsersInQueue");
			Log.i("QueueFYP", usersQuery.toString());
			usersQuery.getInBackground(ManageQueueObject.getQueueId(),
					new GetCallback<ParseObject>() {
						public void done(ParseObject queueObject,
								com.parse.ParseException e) {
							if (e == null) {
								queuers = new ArrayList<String>();
								List<Object> userObjects = (List<Object>) queueObject
										.get("UsersInQueue");
								// The raw objects are stored even when null, because
								// nextUserInQueue and removeUser work from this list.
								ManageQueueObject.setUserObjectsInQueue(userObjects);
								if (userObjects != null) {
									// A registered user gives their username, a person added
									// by name the name that was added.
									ManageQueueObject.setUsersInQueue(userObjects);
									queuers.addAll(ManageQueueObject.getUsersInQueue());
									updateUI();
								}
							}
							if (refreshItem != null) {
								refreshItem.getActionView().clearAnimation();
							}
							dialogStart.dismiss();
						}
					});
		}

		/**
		 * Reacts to "QueuePush" broadcasts by reading the push's JSON payload and reloading the
		 * queue unless the current user sent the push.
		 */
		public class ParseCustomBroadcastReceiver extends BroadcastReceiver {
			public static final String ACTION = "com.velnonex.VirtualQueueFYP.HomeFragments.ManageQueueFragment.QueuePush";
			public static final String PARSE_EXTRA_DATA_KEY = "com.parse.Data";
			public static final String PARSE_JSON_ALERT_KEY = "alert";
			public static final String PARSE_JSON_CHANNEL_KEY = "com.parse.Channel";

			private static final String TAG = "com.velnonex.VirtualQueueFYP.HomeFragments.ManageQueueFragment.QueuePush";

			@Override
			public void onReceive(Context context, Intent intent) {
				String json = "";
				String pusherId = "";
				Log.i("FYPManageQueue", "Queue Push Received");
				try {
					// If the JSON cannot be parsed, pusherId stays "". That never equals a user's
					// object id, so the queue is reloaded anyway.
					json = intent.getExtras().getString(PARSE_EXTRA_DATA_KEY);
					JSONObject jsObject = new JSONObject(json);
					pusherId = jsObject.getString("pusherId");
				} catch (JSONException e) {
					Log.d(TAG, "JSONException: " + e.getMessage());
				}
				if (!(ParseUser.getCurrentUser().getObjectId().equals(pusherId))) {
					Log.i("FYPManageQueue", "Queue Push Received");
					updateQueueDetailsAsync();
				} else {
					// ignore pushes sent by the current user
					Log.i("FYPManageQueue", "Push sent by user.");
				}
			}
		}
	}

	/**
	 * These statics are shared by every instance of both pages and are reassigned each time a page
	 * builds its view, so they always point at the most recently created views.
	 */
	static ArrayList<String> queuers;
	private static TextView tvFirst;
	private static TextView tvSecond;
	private static TextView tvThird;
	private static TextView tvTotal;
	private static Spinner spinRemoveUser;
	private static Button btnAddUser;
	private static EditText txtAddUser;
	private static Button btnNext;
	private static Button btnAssociateWifiHopstpot;
	static EditText txtQueueName;
	private static EditText txtQueueMessage;
	static Button btnUpdateQueue;
	static TextView tvSelectedHotspot;
	private static Button btnDisbandQueue;
	private static Button btnRemoveUser;
	private static WifiScanReceiver wifiReciever;
	static DatabaseHelper db;
	static ProgressDialog dialogStart;
	static MenuItem refreshItem;
	private static Animation rotation;
	private static Map<String, String> params = new HashMap<String, String>();
	private static BroadcastReceiver rec;
}
