package com.velnonex.VirtualQueueFYP.MainFragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnonex.VirtualQueueFYP.HomeActivity;
import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;
import com.velnonex.VirtualQueueFYP.R;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class MainFragment extends Fragment implements View.OnClickListener {
  
  private static final String TAG = "MainFragment";

  private Button btnLogin;
  private TextView tvUpdate;
  private ProgressBar progressBarLogin;
  
 

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // If the user is already logged in, display the home activity
    if (AppParseUser.currentUser() != null && ParseFacebookUtils.isLinked(AppParseUser.currentUser())) {
      Log.d("FYPLogin", "Resuming with user: " + AppParseUser.currentUser().getObjectId());
      showHomeActivity();
    }    
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent,
      Bundle savedInstanceState) {
    // Inflate the fragment layout
    // Set the on click listener for the login button.

    View v = inflater.inflate(R.layout.activity_main, parent, false);
       
    tvUpdate = (TextView)v.findViewById(R.id.tvUpdate);
    btnLogin = (Button)v.findViewById(R.id.btnLogin);
    btnLogin.setOnClickListener(this);
    progressBarLogin = (ProgressBar)v.findViewById(R.id.progressBarLogin);
    progressBarLogin.setVisibility(View.GONE);
    return v;
  }

  public void onLoginClick() {
    // This method is called when the login button is clicked       

    btnLogin.setVisibility(View.GONE);
    progressBarLogin.setVisibility(View.VISIBLE);
    tvUpdate.setText("Logging in...");

    ParseFacebookUtils.logIn(getActivity(), new LogInCallback() {
      @Override
      public void done(ParseUser user, ParseException err) {
        // A null user here also covers login errors, not only a cancel; the button is shown again
        // so the user can retry.
        if (user == null) {        	
          tvUpdate.setText("");
          Log.d("FYPLogin", "Uh oh. The user cancelled the Facebook login.");
          progressBarLogin.setVisibility(View.GONE);
          btnLogin.setVisibility(View.VISIBLE);
        } else if (user.isNew()) {
        	tvUpdate.setText("Signing up with Facebook");
          Log.d("FYPLogin", "User signed up and logged in through Facebook!");
          setUserDetailsFromFacebook();
          
        } else {
        	tvUpdate.setText("Logging in with Facebook");
          Log.d("FYPLogin", "User logged in through Facebook!");
          progressBarLogin.setVisibility(View.GONE);
          tvUpdate.setText("");
          btnLogin.setVisibility(View.VISIBLE);
          showHomeActivity();
        }
      }
    });
  }

  private void showHomeActivity() {
    Log.d("FYPLogin", "Opening Home");
    Intent intent = new Intent(getActivity(), HomeActivity.class);
    // The flag makes pressing back from the home activity go to the device home screen rather than
    // to this login screen.
    intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
    startActivity(intent);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnLogin:
      	onLoginClick();
        break;
      default:
        // Nothing to do
        return;
    }
	}

  // get details of facebook signup and puts into parse object
  public void setUserDetailsFromFacebook() {
    Session session = ParseFacebookUtils.getSession();

    // make request to the /me API to get Facebook profile
    if (session != null && session.isOpened()) {
      // Runs only when the Facebook session is open; otherwise the login button comes back.
      Request request = Request.newMeRequest(ParseFacebookUtils.getSession(),

      new Request.GraphUserCallback() {

        @Override
        public void onCompleted(GraphUser me, Response response) {
          if (me != null) {
        	 //get details from Facebook and put into Parse user
        	  tvUpdate.setText("Creating account...");
        	  Log.i("FYPLoginNewUser", "Saving new user data to parse.");
        	  // The username becomes first and last name joined by one space, e.g. "Ann" and "Lee"
        	  // give "Ann Lee".
        	  ParseUser.getCurrentUser().setUsername(me.getFirstName() + " " + me.getLastName());
        	  tvUpdate.setText("Saving Details...");
        	  final String facebookId = me.getId();
        	  // The picture is downloaded off the main thread and put on the current user before the
        	  // save below, so a successful download is stored in the same save.
        	  new Thread(new Runnable() {
        	   public void run() {
        	  saveFacebookProfilePicture(facebookId);
        	  ParseUser.getCurrentUser().saveInBackground(new SaveCallback() {
              @Override
              public void done(ParseException e) {
            	  if ( e == null){
                	  tvUpdate.setText("Success! Logging in...");
                	  Log.i("FYPLoginNewUser", "Save Success");
                  	  progressBarLogin.setVisibility(View.GONE);
                  	  tvUpdate.setText("");
                      btnLogin.setVisibility(View.VISIBLE);
                      progressBarLogin.setVisibility(View.GONE);
                      showHomeActivity();
                  }else {
                  	  tvUpdate.setText("Error :( Please try again.");
                	  Log.i("FYPLoginNewUser", "Save Error");
                      btnLogin.setVisibility(View.VISIBLE);
                      progressBarLogin.setVisibility(View.GONE);}}});
        	   }
        	  }).start();
          } else {
              tvUpdate.setText("Error :( Please try again.");
              btnLogin.setVisibility(View.VISIBLE);
              progressBarLogin.setVisibility(View.GONE);
          } } });
            // Nothing happens until this call sends the request.
            request.executeAsync();
    } else {
      tvUpdate.setText("Error :( Please try again.");
      btnLogin.setVisibility(View.VISIBLE);
      progressBarLogin.setVisibility(View.GONE);
    }}
  
  // Download the Facebook image from the URL and save to Parse object
   public void saveFacebookProfilePicture(String userFBId) {
	  
	  Bitmap facebookProfilePic = getFacebookProfilePicture(userFBId);
	  // no picture to save if the download failed
	  if (facebookProfilePic == null) {
		  return;
	  }
	  ByteArrayOutputStream stream = new ByteArrayOutputStream();
	  // The bytes are JPEG at full quality, under a .jpg name.
	  facebookProfilePic.compress(Bitmap.CompressFormat.JPEG, 100, stream);
	  byte[] data = stream.toByteArray();
	  ParseFile imgFile = new ParseFile("profilePic.jpg", data);
	  ParseUser.getCurrentUser().put("Picture", imgFile);
  }
   
	//get the profile image from the Facebook Graph API
 public Bitmap getFacebookProfilePicture(String userFBId){
	 URL imageURL = null;
	 Bitmap bitmap;
	 // The image is fetched on the calling thread, a worker thread at sign-up; the thread policy is
	 // loosened so that a call on the main thread would not be rejected.
	 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	 StrictMode.setThreadPolicy(policy); 
	 
	Log.i("FYPLoginNewUser", "Saving Facebook Image as profile picture");
	try {
		imageURL = new URL("https://graph.facebook.com/"+ userFBId +"/picture?type=large");
		Log.i("FYPLoginNewUser", imageURL.toString());
	} catch (MalformedURLException e) {
		Log.i("FYPLoginNewUser", "Url error");
		e.printStackTrace();
	} try {
	    // If the URL could not be built, imageURL is still null here and this line throws before
	    // the IOException handler can catch it.
	    InputStream in = imageURL.openConnection().getInputStream();
	    bitmap = BitmapFactory.decodeStream(in);
	    in.close();
	    if (bitmap != null){
	    	Log.i("FYPLoginNewUser", "Bitmap success");
	    }
	} catch(IOException e) {
	    bitmap = null;
	    Log.i("QueueFYP", "Bitmap erro");
	}
	return bitmap;
}	
}
