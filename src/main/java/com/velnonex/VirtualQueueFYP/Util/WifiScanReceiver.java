/*
 * Collects the names of nearby Wi-Fi networks for the caller. The constructor may ask the user to
 * turn Wi-Fi on. Then, if Wi-Fi is already on, it registers this receiver for scan results on the
 * given context and starts a scan. Each scan-result broadcast rebuilds the SSID list, which
 * getWifiSIDs returns and which stays empty until the first result arrives.
 */
package com.velnonex.VirtualQueueFYP.Util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class WifiScanReceiver extends BroadcastReceiver {
	private WifiManager mainWifiObj;
	List<String> wifiSSIDs = new ArrayList<String>();

	public WifiScanReceiver(final Context ctx) {
		SharedPreferences sharedpreferences;
		sharedpreferences = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		mainWifiObj = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);

		// The prompt appears only while Wi-Fi is off and the "enableWifiPromptKey" preference is
		// true or unset.
		if (!mainWifiObj.isWifiEnabled()
				&& sharedpreferences.getBoolean("enableWifiPromptKey", true)) {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);

			// Setting Dialog Title
			alertDialog.setTitle("Enable WiFi?");

			// Setting Dialog Message
			alertDialog
					.setMessage("Enable WiFi to associate hotspot. (Turn off prompts in Settings)");

			// On pressing YES button
			alertDialog.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(ctx.getApplicationContext(),
									"Enabling WiFi", Toast.LENGTH_LONG).show();
							mainWifiObj.setWifiEnabled(true);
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
		// show() does not wait for an answer, so this check sees Wi-Fi as it was before the user
		// taps YES.
		if (mainWifiObj.isWifiEnabled()) {

			mainWifiObj.setWifiEnabled(true);
			ctx.registerReceiver(this, new IntentFilter(
					WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			mainWifiObj.startScan();
		}
	}

	@Override
	@SuppressLint("UseValueOf")
	public void onReceive(Context c, Intent intent) {

		List<ScanResult> wifiScanList = mainWifiObj.getScanResults();
		// A new list replaces the old one, so a list already handed out by getWifiSIDs keeps the
		// previous scan. Empty and repeated SSIDs are skipped, so the names Cafe, "", Cafe, Lab
		// give [Cafe, Lab].
		wifiSSIDs = new ArrayList<String>();
		Log.i("FYPCreateQueue", "WifiList" + wifiScanList.toString());

		for (int j = 0; j < wifiScanList.size(); j++) {
			if (!wifiScanList.get(j).SSID.toString().equals("")) {
				if (!(wifiSSIDs.contains(wifiScanList.get(j).SSID.toString()))) {
					wifiSSIDs.add(wifiScanList.get(j).SSID.toString());
				}
			}
		}
	}

	public List<String> getWifiSIDs() {
		return wifiSSIDs;
	}

}
