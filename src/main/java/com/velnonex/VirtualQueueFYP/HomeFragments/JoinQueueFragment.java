/*
 * Builds the Join screen: it inflates the layout, sets the activity title, and fills a
 * FragmentTabHost with a Name tab and a WiFi tab, each shown in realtabcontent by its own fragment
 * class.
 */
package com.velnonex.VirtualQueueFYP.HomeFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnonex.VirtualQueueFYP.R;

/**
 * Join screen with two tabs: search by name and nearby Wi-Fi hotspots.
 */
public class JoinQueueFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.join_queue_fragment, container, false);
		getActivity().setTitle("Join Queue");
		FragmentTabHost tabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
		// The child fragment manager nests the tab fragments inside this one, so they go away when
		// this screen is replaced.
		tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
		tabHost.addTab(tabHost.newTabSpec("nameJoin").setIndicator("Name"), NameJoinQueueFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("wifiJoin").setIndicator("WiFi"), WifiJoinQueueFragment.class, null);
		return v;
	}
}
