/*
 * Hosts the signed-in user's main screens: a drawer list built from nav_drawer_items, and one
 * fragment at a time in content_frame. onCreate loads the user's InQueue and OwnedQueue objects,
 * relabels the drawer with their names, sends VQPushService the type "Both", and on a fresh start
 * picks the screen named by the HomeActivityFragment extra. Every screen change goes through
 * selectItem, which chooses the fragment by drawer position: drawer clicks, the home buttons and
 * that extra all call it.
 */
package com.velnonex.VirtualQueueFYP;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnonex.VirtualQueueFYP.HomeFragments.HistoryFragment;
import com.velnonex.VirtualQueueFYP.HomeFragments.HomeFragment;
import com.velnonex.VirtualQueueFYP.HomeFragments.InQueueFragment;
import com.velnonex.VirtualQueueFYP.HomeFragments.JoinQueueFragment;
import com.velnonex.VirtualQueueFYP.HomeFragments.ManageQueueFragment;
import com.velnonex.VirtualQueueFYP.HomeFragments.ProfileFragment;
import com.velnonex.VirtualQueueFYP.HomeFragments.SettingsFragment;
import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;
import com.velnonex.VirtualQueueFYP.Services.VQPushService;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home of a logged in user: a navigation drawer over the screen shown in content_frame.
 */
public class HomeActivity extends FragmentActivity {

	/**
	 * Drawer positions. They index both navItems and drawerLabels, so their order must match the
	 * nav_drawer_items array.
	 */
	private static final int HOME = 0, JOIN = 1, CREATE = 2, HISTORY = 3, PROFILE = 4, SETTINGS = 5;

	private DrawerLayout drawerLayout;
	private ListView drawerList;
	/**
	 * The unchanged labels: selectItem reads titles from here, and updateDrawer restores the Join
	 * label from here.
	 */
	private String[] navItems;
	/**
	 * Editable copy of navItems that the adapter shows; updateDrawer overwrites the JOIN and
	 * CREATE entries here.
	 */
	private List<String> drawerLabels;
	private ArrayAdapter<String> drawerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		navItems = getResources().getStringArray(R.array.nav_drawer_items);
		drawerLabels = new ArrayList<String>(Arrays.asList(navItems));
		drawerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, drawerLabels);
		drawerList.setAdapter(drawerAdapter);
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});

		// The screens read the queues' fields directly, so they are fetched before any opens.
		ParseObject inQueue = fetchQueue("InQueue");
		ParseObject ownedQueue = fetchQueue("OwnedQueue");
		if (inQueue != null) {
			updateDrawer("InQueue", inQueue.getString("QueueName"));
		}
		if (ownedQueue != null) {
			updateDrawer("ManageQueue", ownedQueue.getString("QueueName"));
		}
		editService("Both");

		// On recreation the fragment manager restores the last screen, so only a fresh start
		// chooses one.
		if (savedInstanceState == null) {
			String screen = getIntent().getStringExtra("HomeActivityFragment");
			if ("InQueueFragment".equals(screen)) {
				selectItem(JOIN);
			} else if ("ManageQueueFragment".equals(screen)) {
				selectItem(CREATE);
			} else {
				selectItem(HOME);
			}
		}
	}

	/**
	 * Returns the user's pointer under key, or null if none is set. A failed fetch is only logged
	 * and the object is still returned, so a non-null result does not prove its fields were
	 * loaded.
	 */
	private ParseObject fetchQueue(String key) {
		ParseObject queue = AppParseUser.currentUser().getParseObject(key);
		if (queue != null) {
			try {
				queue.fetchIfNeeded();
			} catch (ParseException e) {
				Log.i("FYPHome", "Error fetching " + key);
			}
		}
		return queue;
	}

	/**
	 * position must be a valid index into navItems, because the title is read from it. Any
	 * position that matches no case shows HomeFragment. JOIN opens InQueueFragment when the user
	 * already has an InQueue pointer; otherwise it opens the join tabs.
	 */
	public void selectItem(int position) {
		Fragment fragment;
		switch (position) {
		case JOIN:
			fragment = fetchQueue("InQueue") != null ? new InQueueFragment() : new JoinQueueFragment();
			break;
		case CREATE:
			// The result is unused: the call only loads the owned queue's fields before the manage
			// screen is built.
			fetchQueue("OwnedQueue");
			fragment = new ManageQueueFragment();
			break;
		case HISTORY:
			fragment = new HistoryFragment();
			break;
		case PROFILE:
			fragment = new ProfileFragment();
			break;
		case SETTINGS:
			fragment = new SettingsFragment();
			break;
		default:
			fragment = new HomeFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		drawerList.setItemChecked(position, true);
		// The title uses the base label, so it stays the same after updateDrawer relabels the
		// entry.
		setTitle(navItems[position]);
		drawerLayout.closeDrawer(drawerList);
	}

	/** The home screen's Join Queue button (android:onClick in home_fragment). */
	public void openJoinQueue(View v) {
		selectItem(JOIN);
	}

	/** The home screen's Create Queue button (android:onClick in home_fragment). */
	public void openCreateQueue(View v) {
		selectItem(CREATE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public void closeSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The decor view's token is used, so the keyboard hides no matter which view holds focus.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/** Tells VQPushService which queue screen is open: "In", "Manage" or "Both" (neither). */
	public void editService(String type) {
		// Each call delivers a new Intent carrying the Type extra to the service, and starts the
		// service first if it is not running.
		Intent intent = new Intent(this, VQPushService.class);
		intent.putExtra("Type", type);
		startService(intent);
	}

	/** Relabels the drawer's "InQueue" or "ManageQueue" entry with the queue's name. */
	public void updateDrawer(String key, String name) {
		// name must not be null. For example, ("InQueue", "Bank") gives "In Queue: Bank", while
		// the name "Join" resets the entry to its base label.
		if (key.equals("InQueue")) {
			drawerLabels.set(JOIN, name.equals("Join") ? navItems[JOIN] : "In Queue: " + name);
		} else if (key.equals("ManageQueue")) {
			drawerLabels.set(CREATE, "Manage Queue: " + name);
		}
		drawerAdapter.notifyDataSetChanged();
	}
}
