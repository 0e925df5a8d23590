/*
 * Builds the start screen from the current user: a welcome line with the username and two buttons
 * whose labels show the queue the user is in and the queue they own. Each label is replaced only
 * when the user's matching field is set; if reading that queue's name throws, the label falls back
 * to the plain action text.
 */
package com.velnonex.VirtualQueueFYP.HomeFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;
import com.velnonex.VirtualQueueFYP.R;

public class HomeFragment extends Fragment{
	private TextView tvWelcome;
	private Button btnJoinQueue,
				   btnCreateQueue;
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		View v = inflator.inflate(R.layout.home_fragment, container, false);
		
		tvWelcome = (TextView) v.findViewById(R.id.tvWelcome);
		btnJoinQueue = (Button) v.findViewById(R.id.btnJoinQueue);
		btnCreateQueue = (Button) v.findViewById(R.id.btnCreateQueue);
		
		// When InQueue is unset, the button keeps its layout text.
		if(AppParseUser.currentUser().get("InQueue") != null){
			try{
				// A missing QueueName makes toString throw, which the catch turns into the default
				// label.
				String name = AppParseUser.currentUser().getParseObject("InQueue").get("QueueName").toString();
				btnJoinQueue.setText("In Queue: " + name);
			}catch(Exception e){
				btnJoinQueue.setText("Join Queue");
			}
		}

		// Same pattern as InQueue, but for the queue the user owns.
		if(AppParseUser.currentUser().get("OwnedQueue") != null){
			try{
				String name = AppParseUser.currentUser().getParseObject("OwnedQueue").get("QueueName").toString();
				btnCreateQueue.setText("Manage Queue: " + name);
			}catch(Exception e){
				btnCreateQueue.setText("Create Queue");
			}
		}
		
		String name = AppParseUser.currentUser().getUsername();
		tvWelcome.setText("Welcome " + name);
		
		
		return v;
	}
}
