/*
 * Shows notification and WiFi-prompt toggles backed by the "MyPrefs" shared preferences, plus a
 * button that deletes the signed-in account. onCreateView first sets each switch from any saved
 * value, then attaches listeners that write every change straight back under the matching key.
 * Deleting resets the local database tables, asks the CloseQueues cloud function to close the
 * user's queues, stops the push service, and then deletes the user in the background. Only a
 * successful delete logs the user out and returns to the login screen.
 */
package com.velnonex.VirtualQueueFYP.HomeFragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.velnonex.VirtualQueueFYP.Adapter.CustomHistoryListViewAdapter;
import com.velnonex.VirtualQueueFYP.DBHelper.DatabaseHelper;
import com.velnonex.VirtualQueueFYP.HomeActivity;
import com.velnonex.VirtualQueueFYP.MainActivity;
import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;
import com.velnonex.VirtualQueueFYP.R;
import com.velnonex.VirtualQueueFYP.Services.VQPushService;
import com.parse.DeleteCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;

public class SettingsFragment extends Fragment {

	private Switch lightSwitch;
	private Switch soundSwitch;
	private Switch vibrationSwitch;
	private Switch enableWifiPromptSwitch;

	/**
	 * The file name and keys are shared: WifiJoinQueueFragment reads "MyPrefs" and
	 * "enableWifiPromptKey" as literal strings, so renaming them here breaks that link.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String Light = "lightKey";
	public static final String Vibration = "vibrationKey";
	public static final String Sound = "soundKey";
	public static final String enableWifiPrompt = "enableWifiPromptKey";
	SharedPreferences sharedpreferences;
	/**
	 * One editor is created in onCreateView and reused by all four listeners.
	 */
	SharedPreferences.Editor editor;
	DatabaseHelper db;
	CustomHistoryListViewAdapter adapter;

	Button btnDeleteAccount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.settings_fragment, container, false);

		db = new DatabaseHelper(getActivity());
		
		lightSwitch = (Switch) v.findViewById(R.id.switchLight);
		soundSwitch = (Switch) v.findViewById(R.id.switchSound);
		vibrationSwitch = (Switch) v.findViewById(R.id.switchVibration);
		enableWifiPromptSwitch = (Switch) v.findViewById(R.id.switchEnableWifiPrompt);

		// This must be assigned before notificationSwitchSetup, which reads it.
		sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

		// Check the current settings
		notificationSwitchSetup();

		// The switches are restored before any listener is attached, so the setChecked calls made
		// during restore write nothing back.
		editor = sharedpreferences.edit();

		// the logic for checking/unchecking the switches here
		lightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Add notification boolean to sharedpreferences
					editor.putBoolean(Light, true);
				} else {
					// Store the disabled notification in sharedpreferences
					editor.putBoolean(Light, false);
				}
				// commit writes synchronously, so the value is stored before the handler returns;
				// the other three switches follow the same pattern with their own keys.
				editor.commit();
			}
		});

		soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Add notification boolean to sharedpreferences
					editor.putBoolean(Sound, true);
				} else {
					// Store the disabled notification in sharedpreferences
					editor.putBoolean(Sound, false);
				}
				editor.commit();
			}
		});

		vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Add notification boolean to sharedpreferences
					editor.putBoolean(Vibration, true);
				} else {
					// Store the disabled notification in sharedpreferences
					editor.putBoolean(Vibration, false);
				}
				editor.commit();
			}
		});
		
		// WifiJoinQueueFragment reads this key to decide whether to offer turning WiFi on, and
		// treats a missing key as enabled.
		enableWifiPromptSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Add notification boolean to sharedpreferences
					editor.putBoolean(enableWifiPrompt, true);
				} else {
					// Store the disabled notification in sharedpreferences
					editor.putBoolean(enableWifiPrompt, false);
				}
				editor.commit();
			}
		});

		btnDeleteAccount = (Button) v.findViewById(R.id.btnDeleteAccount);

		btnDeleteAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						getActivity());

				alertDialog.setTitle("Delete Account");

				alertDialog
						.setMessage("Are you sure you want to delete your account?");

				alertDialog.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								// Indeterminate progress dialog that stays up until the delete
								// callback cancels it, on either outcome.
								final ProgressDialog dialogLeaving = ProgressDialog
										.show(getActivity(), "",
												"Deleting user Info. Please wait...",
												true);

								// The local tables are dropped and recreated before the server
								// delete, so local data is wiped even if that delete later fails.
								db.droptables();
								db.createTables();
								
								HashMap<String, String> params = new HashMap<String, String>();
								// The user's object id is sent to CloseQueues under the key
								// UserId.
								params.put("UserId", AppParseUser.currentUser()
										.getObjectId());
								// Waits for the queues to close: the call runs under this user's
								// session, which the deletion below ends. A failure is only logged.
								try {
									ParseCloud.callFunction("CloseQueues", params);
								} catch (ParseException e) {
									Log.i("FYPSettings", "Error closing queues");
								}
								
								// The push service is stopped before the delete; the failure
								// branch restarts it through editService.
								Intent serviceIntent = new Intent(getActivity(), VQPushService.class);
					            getActivity().stopService(serviceIntent);

								AppParseUser.currentUser().deleteInBackground(
										new DeleteCallback() {
											@Override
											public void done(ParseException e) {
												if (e == null) {
													// Delete successful
													// The user is logged out only after a successful
													// delete; on failure the user stays signed in.
													AppParseUser.logOut();
													// This starts the login activity; the current
													// activity is not finished here.
													toLogin();
													dialogLeaving.cancel();

												} else {
													dialogLeaving.cancel();
													// Still signed in: pushes start again.
													Toast.makeText(getActivity(), "Error, try again later",
															Toast.LENGTH_SHORT).show();
													((HomeActivity) getActivity()).editService("Both");
												}
											}
										});
							}
						});

				alertDialog.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				alertDialog.show();

			}
		});

		return v;
	}

	/**
	 * Sets each switch only when its key has been saved; a key never written leaves that switch at
	 * its layout default. Because contains is checked first, the true passed to getBoolean is
	 * never used.
	 */
	public void notificationSwitchSetup(){
		if (sharedpreferences.contains(Light)) {
			if (sharedpreferences.getBoolean(Light, true)) {
				lightSwitch.setChecked(true);
			} else {
				lightSwitch.setChecked(false);
			}
		}
		if (sharedpreferences.contains(Sound)) {
			if (sharedpreferences.getBoolean(Sound, true)) {
				soundSwitch.setChecked(true);
			} else {
				soundSwitch.setChecked(false);
			}
		}
		if (sharedpreferences.contains(Vibration)) {
			if (sharedpreferences.getBoolean(Vibration, true)) {
				vibrationSwitch.setChecked(true);
			} else {
				vibrationSwitch.setChecked(false);
			}
		}
		if (sharedpreferences.contains(enableWifiPrompt)) {
			if (sharedpreferences.getBoolean(enableWifiPrompt, true)) {
				enableWifiPromptSwitch.setChecked(true);
			} else {
				enableWifiPromptSwitch.setChecked(false);
			}
		}
	}
	
	/**
	 * Opens MainActivity; it is called after a successful account deletion.
	 */
	public void toLogin(){
		Intent intent = new Intent(getActivity(),MainActivity.class);
		startActivity(intent);
	}
}
