/*
 * Starts the app on MainFragment, placed directly in the window's content view.
 */
package com.velnonex.VirtualQueueFYP;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velnonex.VirtualQueueFYP.MainFragments.MainFragment;

/**
 * The launcher: the login screen.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored activity already holds MainFragment; adding it again would stack a second
		// copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new MainFragment()).commit();
		}
	}
}
