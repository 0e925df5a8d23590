/*
 * Builds the profile screen from the signed-in user. It inflates the layout, tries to load the
 * user's stored picture into the image view, and fills in the username and the account creation
 * time; the picture stays hidden unless fetching its bytes succeeds.
 */
package com.velnonex.VirtualQueueFYP.HomeFragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;
import com.velnonex.VirtualQueueFYP.R;
import com.parse.ParseFile;
import com.parse.ParseUser;

public class ProfileFragment extends Fragment {
	
	private TextView tvUsername;
	private TextView tvProfileCreatedDate;
	private ImageView imgProfilePic;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.profile_fragment, container, false);
		
		tvUsername = (TextView) v.findViewById(R.id.tvProfileUsername);
		tvProfileCreatedDate = (TextView) v.findViewById(R.id.tvProfileCreatedDate);
		imgProfilePic = (ImageView) v.findViewById(R.id.imgProfilePic);
		
		// Hidden first, so a user without a picture sees no empty image area.
		imgProfilePic.setVisibility(View.GONE);
		
		byte[] data;
		try {
			// getData() is a blocking fetch on the UI thread; a missing "Picture" or a failed
			// download leaves the picture hidden.
			data = ((ParseFile) ParseUser.getCurrentUser().get("Picture")).getData();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			imgProfilePic.setImageBitmap(bitmap);
			imgProfilePic.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		tvUsername.setText(AppParseUser.currentUser().getUsername());
		// toGMTString formats the creation time in GMT, not in the device's time zone.
		tvProfileCreatedDate.setText(AppParseUser.currentUser().getCreatedAt().toGMTString());
		
		return v;
	}
}
