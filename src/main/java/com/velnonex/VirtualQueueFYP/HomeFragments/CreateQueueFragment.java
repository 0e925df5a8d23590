/*
 * Lets the signed-in user create a queue from a name, a message and an optional Wi-Fi hotspot,
 * then opens the management screen for it. The create button shows only while both text fields
 * hold at least four characters. Tapping it calls createQueueAndStart, which creates the queue
 * through the current user, subscribes to its push channel, fetches the owned queue, stores a
 * local copy and swaps in ManageQueueFragment. The hotspot label holds the chosen network or N/A,
 * which is saved as an empty string. The scan receiver is registered only between onResume and
 * onPause.
 */
package com.velnonex.VirtualQueueFYP.HomeFragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Typeface;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnonex.VirtualQueueFYP.DBHelper.DatabaseHelper;
import com.velnonex.VirtualQueueFYP.HomeActivity;
import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;
import com.velnonex.VirtualQueueFYP.Objects.Queue;
import com.velnonex.VirtualQueueFYP.R;
import com.velnonex.VirtualQueueFYP.Util.WifiScanReceiver;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import java.util.Date;

public class CreateQueueFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Created in onCreate so that the same instance is registered in onResume and unregistered in
	 * onPause, and so that it serves the network names for the picker.
	 */
	private WifiScanReceiver wifiReciever;
	private EditText txtQueueName,
					 txtQueueMessage;
	private TextView tvSelectedHotspot;
	private Button btnAssociateWifiHopstpot,
				   btnCreateQueue;
	private ProgressBar createProgressBar;
	/**
	 * Not read or written anywhere in this class.
	 */
	Queue queue;
	/**
	 * Opened in onCreate and closed right after the created queue is written to it in the fetch
	 * callback.
	 */
	DatabaseHelper db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        wifiReciever = new WifiScanReceiver(getActivity());
        db = new DatabaseHelper(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both fields start empty, so the create button is hidden until the watchers below see
		// valid text.
		View v = inflater.inflate(R.layout.create_fragment, container, false);
		getActivity().setTitle("Create Queue");
		txtQueueName = (EditText)v.findViewById(R.id.txtQueueName);
		txtQueueName.setHint("4 characters minimum");
		txtQueueMessage = (EditText)v.findViewById(R.id.txtQueueInfo);
		txtQueueMessage.setHint("4 characters minimum");
		btnCreateQueue = (Button) v.findViewById(R.id.btnCreateQueue);
		createProgressBar = (ProgressBar) v.findViewById(R.id.createProgressBar);
		createProgressBar.setVisibility(ProgressBar.GONE);
		btnCreateQueue.setOnClickListener(this);
		btnCreateQueue.setVisibility(View.GONE);
		// Each keystroke in either field re-runs checkIfValid, so the button tracks both lengths
		// together.
		txtQueueName.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				checkIfValid();
			}
			
		});
		txtQueueMessage.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				checkIfValid();
			}
			
		});
		
		// With Wi-Fi off the label is fixed at N/A and the picker button is hidden, so the queue
		// is saved with no hotspot; with Wi-Fi on the label keeps its layout text until a network
		// is picked.
		WifiManager wifi = (WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);
        if(wifi.isWifiEnabled()){
        	tvSelectedHotspot = (TextView) v.findViewById(R.id.tvSelectedHotspot);
        	btnAssociateWifiHopstpot = (Button) v.findViewById(R.id.btnAssociateWifiHopstpot);
			btnAssociateWifiHopstpot.setOnClickListener(this);
        }else{
        	tvSelectedHotspot = (TextView) v.findViewById(R.id.tvSelectedHotspot); 
        	tvSelectedHotspot.setText("N/A");
        	btnAssociateWifiHopstpot = (Button) v.findViewById(R.id.btnAssociateWifiHopstpot);
        	btnAssociateWifiHopstpot.setVisibility(View.GONE);
        }
        
		
		return v;
	}
	
	public void checkIfValid(){
		// The create button is shown only when both fields reach four characters. For example,
		// name "abc" (3) keeps it hidden; name "abcd" and message "info" show it.
		if(txtQueueName.getText().length() < 4 || txtQueueMessage.getText().length() < 4){
			btnCreateQueue.setVisibility(View.GONE);
		}else{
			btnCreateQueue.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Called from onClick after the progress bar is shown and the button hidden; every failure
	 * branch here puts the button back and hides the bar.
	 */
	public void createQueueAndStart(){
		((HomeActivity) getActivity()).closeSoftKeyboard();
		// Spaces count toward the four-character check but not here: a name of four spaces shows
		// the button, then lands in this branch with a toast.
		if(txtQueueName.getText().toString().trim().equals("") || txtQueueMessage.getText().toString().trim().equals(""))
        {
			Toast.makeText(getActivity(), "Please fill out all inputs", Toast.LENGTH_SHORT).show();
			createProgressBar.setVisibility(ProgressBar.GONE);
			btnCreateQueue.setVisibility(View.VISIBLE);
        }
        else{
        	// Modal dialog that stays up until the fetch callback finishes or creation fails.
        	final ProgressDialog dialog1 = ProgressDialog.show(getActivity(), "", 
                    "Creating Queue. Please wait...", true);
        	String name = txtQueueName.getText().toString();
        	String message = txtQueueMessage.getText().toString();
        	String hotspot = tvSelectedHotspot.getText().toString();
        	
        	// Check that the hotspot selected is not N/A
        	// N/A means that "No wifi hotspot" was assosiated.
        	if(hotspot.equals("N/A")){
        		// N/A is only a display value, so it is stored as no hotspot.
        		hotspot = "";
        	}
        	
        	// Start and end are both set to the same current instant.
        	Date startTime = new Date();
        	Date endTime = new Date();
        	
        	Log.i("QueueFYP",startTime.toString());
        	Log.i("QueueFYP",name + message);
        	Log.i("FYPCreateQueue","Creating Queue by " + AppParseUser.currentUser().getUsername());
        	
        	Queue manageQueue = AppParseUser.currentUser().createQueue(name, hotspot, message, true, startTime, endTime);
        	
        	// A null id means the queue was not created, so no channel or fetch is attempted.
        	if(manageQueue.getQueueId() != null){
        		// The push channel name is "ch" followed by the queue id.
        		ParsePush.subscribeInBackground("ch"+manageQueue.getQueueId(), new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null) {
                            Log.d("FYPParsePush", "successfully subscribed to the broadcast channel.");
                        } else {
                            Log.e("FYPParsePush", "failed to subscribe for push", e);
                        }
                    }
                });

	        	// The owned queue is fetched in the background; the local copy and the screen
	        	// switch happen only in the callback.
	        	AppParseUser.currentUser().getParseObject("OwnedQueue").fetchInBackground(new GetCallback<ParseObject>() {
	        		public void done(ParseObject currentQueue, ParseException e) {
	        			// When the fetch fails or the fetched object has no queue name, only the
	        			// progress dialog closes and the screen stays on this form.
	        			if(e == null && AppParseUser.currentUser().getParseObject("OwnedQueue").get("QueueName")!= null){
	        				// The local record takes its id, name and message from the fetched
	        				// object and is marked active, started now and typed created; the
	        				// history screen lists these records.
	        				Queue createQueue = new Queue();
	        				createQueue.setQueueId(currentQueue.getObjectId());
	        				createQueue.setName(currentQueue.getString("QueueName"));
	        				createQueue.setMessage(currentQueue.getString("Message"));
	        				createQueue.setActive(true);
	        				createQueue.setStartTime(new Date());
	        				createQueue.setType("created");
	        				// The database is closed right after this single insert.
	        				db.createQueue(createQueue);
	        				db.closeDB();
	        				
	        				Bundle args = new Bundle();
	        				Fragment fragment = new ManageQueueFragment();
	        				fragment.setArguments(args);
	        				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
	        				// Replacing the content frame drops this form, so the progress bar
	        				// left visible here goes with it.
	        				fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
	        				dialog1.dismiss();
	        			}else{
	        				dialog1.dismiss();
	        			}
	        		}
	        	});
            }else{
            	Toast.makeText(getActivity(), "Error creating queue, please try again.", Toast.LENGTH_SHORT).show();
            	dialog1.dismiss();
            	createProgressBar.setVisibility(ProgressBar.GONE);
            	btnCreateQueue.setVisibility(View.VISIBLE);
            }
        }
	}
	
	@Override
	public void onClick(View v) {
		// The soft keyboard is closed after either action, including after the create attempt has
		// started.
		switch(v.getId()){
			case R.id.btnAssociateWifiHopstpot:
				associateWifiHopstpot();
				((HomeActivity) getActivity()).closeSoftKeyboard();
				break;
			case R.id.btnCreateQueue:
				// The button is hidden before the create call so it cannot be tapped again while
				// the request runs.
				createProgressBar.setVisibility(ProgressBar.VISIBLE);
				btnCreateQueue.setVisibility(View.GONE);
				createQueueAndStart();
				((HomeActivity) getActivity()).closeSoftKeyboard();
				break;
		}
	}
	
	/**
	 * Builds a list of scanned network names with N/A at the end and writes the chosen entry into
	 * the hotspot label.
	 */
	public void associateWifiHopstpot(){
		final AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
    	builderSingle.setTitle("Associate Wifi Hotspot");
    	
    	final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1,wifiReciever.getWifiSIDs());
    	
    	// remove 'N/A' to prevent duplicates
    	try{
    		// Any exception from the removal is ignored, so N/A is still appended below whether or
    		// not it was present.
    		arrayAdapter.remove("N/A");
    	}catch(Exception e1){
    	}
    	arrayAdapter.add("N/A");
        
    	arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
    	builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
    	    @Override
    	    public void onClick(DialogInterface dialog, int which) {
    	        dialog.dismiss();
    	    }
    	});
    	
    	builderSingle.setAdapter(arrayAdapter,
    	    new DialogInterface.OnClickListener() {
    	        @Override
    	        public void onClick(DialogInterface dialog, int which) {
    	        	// Choosing N/A shows it in the normal typeface; a real network name is shown
    	        	// in bold.
    	        	if(arrayAdapter.getItem(which).equals("N/A")){
    	        		tvSelectedHotspot.setText(arrayAdapter.getItem(which));
    	        		tvSelectedHotspot.setTypeface(Typeface.DEFAULT);
    	        	}else{
		        		tvSelectedHotspot.setText(arrayAdapter.getItem(which));
		        		tvSelectedHotspot.setTypeface(Typeface.DEFAULT_BOLD);
    	        	}
    	        }
    	    });
    	builderSingle.show();
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    // Paired with the registration in onResume, so the receiver only listens while the
	    // fragment is resumed.
	    getActivity().unregisterReceiver(wifiReciever);

	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Listens for finished Wi-Fi scans, which supply the network names offered by
	    // associateWifiHopstpot.
	    getActivity().registerReceiver(wifiReciever, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
	}

}
