/*
 * Shows the queues stored in the local database, newest start time first, and lets the user view
 * one entry or wipe them all. onCreateView opens the database, loads and orders the list, binds it
 * to the adapter and closes the database. A tap on an entry reads it back through the adapter and
 * shows its message, type and formatted start time in a dialog. Delete history, after a yes, drops
 * and recreates the tables and rebinds the list from the now empty database.
 */
package com.velnonex.VirtualQueueFYP.HomeFragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.velnonex.VirtualQueueFYP.Adapter.CustomHistoryListViewAdapter;
import com.velnonex.VirtualQueueFYP.DBHelper.DatabaseHelper;
import com.velnonex.VirtualQueueFYP.Objects.Queue;
import com.velnonex.VirtualQueueFYP.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HistoryFragment extends Fragment implements AdapterView.OnItemClickListener{
	ListView historyQueues;
	DatabaseHelper db;
	CustomHistoryListViewAdapter adapter;
	Button btnDeleteHistory;
	
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		View v = inflator.inflate(R.layout.history_fragment, container, false);
		
		historyQueues = (ListView) v.findViewById(R.id.lstHistoryQueues);
		historyQueues.setOnItemClickListener(this);
		
		btnDeleteHistory = (Button) v.findViewById(R.id.btnDeleteHistory);
		btnDeleteHistory.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
	        	 
		        // Setting Dialog Title
		        alertDialog.setTitle("Delete History");
		 
		        // Setting Dialog Message
		        alertDialog.setMessage("Are you sure you want to delete history?");
		 
		        // Setting Positive "Yes" Button
		        alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
					@Override
		            public void onClick(DialogInterface dialog,int which) {
		 
						// Dropping and recreating the tables removes every stored queue while
						// leaving the schema usable for later inserts.
						db.droptables();
						db.createTables();
						
						// The list is reloaded from the database, not cleared in the adapter, so
						// the view shows whatever the recreated tables hold.
						List<Queue> queues = db.getAllQueues();
						adapter = new CustomHistoryListViewAdapter(getActivity(), queues);
						historyQueues.setAdapter(adapter);
						Toast.makeText(getActivity().getApplicationContext(),"Deleted", Toast.LENGTH_SHORT).show();
		            }
		        });
		 
		        // Setting Negative "NO" Button
		        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            dialog.cancel();
		            }
		        });
		 
		        // Showing Alert Message
		        alertDialog.show();
			}
        	
        });
		
		
		db = new DatabaseHelper(getActivity());
		
		List<Queue> queues = db.getAllQueues();
		
		//Sorting by start time (eg: 18-03-14, 21-04-14 etc);
		Collections.sort(queues, new Comparator<Queue>() {
		     @Override
		     public int compare(Queue left, Queue right) {
		    	// Orders by start time, earliest first; the reverse below then puts the newest
		    	// first.
		    	return left.getStartTime().compareTo(right.getStartTime());
		     }
		});
		
		//Reverse sort to sort by later dates first
		Collections.reverse(queues);
		adapter = new CustomHistoryListViewAdapter(getActivity(), queues);
		historyQueues.setAdapter(adapter); 
		
		//If no history, hide the delete button
		if (queues.size() < 1){
			// The button stays visible whenever at least one stored queue exists.
			btnDeleteHistory.setVisibility(View.GONE);
		}
		
		db.closeDB();
		
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		AlertDialog.Builder historyItemAlert = new AlertDialog.Builder(getActivity());
		
		// Pattern gives day-month-two-digit-year, then a 12-hour hour without a leading zero,
		// minutes and an AM/PM marker.
		SimpleDateFormat joinDate = new SimpleDateFormat("dd-MM-yy, h:mma");
		String startTime = joinDate.format(adapter.getItem(position).getStartTime());
		
		historyItemAlert.setTitle(adapter.getItem(position).getName().toString());
		// The dialog body is the message, a new line, then the capitalised type and the start
		// time, e.g. "Created : " followed by the formatted time.
		historyItemAlert.setMessage(adapter.getItem(position).getMessage().toString() + "\n" + capitalise(adapter.getItem(position).getType().toString()) + " : " + startTime);
		historyItemAlert.show();
		
	}
	
	/**
	 * Upper-cases only the first character, so "created" becomes "Created"; an empty string makes
	 * charAt(0) throw StringIndexOutOfBoundsException.
	 */
	private String capitalise(String line){
		return Character.toUpperCase(line.charAt(0)) + line.substring(1);
	}
	
}
