/*
 * Shows the signed-in user's place in the queue held in the user's "InQueue" field and keeps that
 * place current. onCreateView builds a local Queue from that record, shows a blocking progress
 * dialog and calls updateQueueDetailsAsync. That method fetches the Queue row with its users,
 * copies the name, message and user list into inQueueObject, and hands off to updateQueueDetails,
 * which finds the user's 1-based position and refreshes the views. The same fetch also runs from
 * the refresh menu action and from a push broadcast sent by another user. Leaving happens when the
 * user confirms, when the user is missing from the fetched list, or when the queue is inactive,
 * and in each case it goes through UserLeaveQueue, which records the queue locally, pings the
 * other members through a cloud function and swaps in JoinQueueFragment.
 */
package com.velnonex.VirtualQueueFYP.HomeFragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnonex.VirtualQueueFYP.DBHelper.DatabaseHelper;
import com.velnonex.VirtualQueueFYP.HomeActivity;
import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;
import com.velnonex.VirtualQueueFYP.Objects.Queue;
import com.velnonex.VirtualQueueFYP.R;
import com.velnonex.VirtualQueueFYP.Util.NotificationBuilder;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InQueueFragment extends Fragment implements View.OnClickListener {

    private TextView tvQueuePosition;
    private TextView tvQueueName;
    private TextView tvQueueInfo;
    private Button btnLeaveQueue;
    private Queue inQueueObject;
    private DatabaseHelper db;
    private ProgressBar progressBar;
    private TextView tvTotalInQueue;
    /**
     * The user's 1-based place in the last fetched list, or -1 when the user is not in it;
     * updateQueueDetails resets it to -1 before each scan.
     */
    private int position = -1;
    /**
     * Set once a position above 1 has been seen, so the "next in queue" notification fires only
     * after moving up to first, not when the user was first from the start. It is never reset, so
     * every later update at position 1 notifies again.
     */
    private Boolean notFirst = false;
    /**
     * Holds QueueId and PusherId, filled at the end of onCreateView and sent to the "QueuePush"
     * cloud function by UserLeaveQueue.
     */
    private Map<String, String> params = new HashMap<String, String>();
    private Animation rotation;
    private MenuItem refreshItem;
    ProgressDialog dialogStart;

    /**
     * One receiver instance serves both registrations below: onCreateView registers it for
     * QueueUpdate and onResume for QueuePush, and onPause unregisters it.
     */
    private BroadcastReceiver receiver = new ParseCustomBroadcastReceiver();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is built after the view, so if the user record no longer has an InQueue
        // pointer, this screen is swapped for JoinQueueFragment.
        if (!AppParseUser.currentUser().has("InQueue")) {
            Fragment fragment = new JoinQueueFragment();
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, null).commit();
        }

        refreshItem = menu.findItem(R.id.menu_refresh);
        menu.performIdentifierAction(refreshItem.getItemId(), 0);
        refreshItem.setVisible(true);
        rotation = AnimationUtils.loadAnimation(getActivity(), R.drawable.refresh_animation);
        // An infinite repeat count makes the rotation run until updateQueueDetailsAsync clears it
        // when the fetch comes back.
        rotation.setRepeatCount(Animation.INFINITE);

        // The refresh item uses a custom action view, so the click is wired on that view rather
        // than through onOptionsItemSelected.
        refreshItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "Refresh", Toast.LENGTH_SHORT).show();
                updateQueueDetailsAsync();
            }
        });
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((HomeActivity) getActivity()).editService("In");
        setHasOptionsMenu(true);

        db = new DatabaseHelper(getActivity());

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velnonex.VirtualQueueFYP.QueueUpdate");
        getActivity().registerReceiver(receiver, filter, null, null);

        View v = inflater.inflate(R.layout.in_queue_fragment, container, false);

        // Precondition: the user must have an InQueue pointer whose object carries QueueName,
        // AssociatedHotspot, Message, Active and CreatedBy, since each value is dereferenced below
        // without a null check.
        ParseObject InQueue = (ParseObject) AppParseUser.currentUser().get("InQueue");
        Log.i("FYPInQueue", "In Queue Id: " + InQueue.get("QueueName"));

        ParseUser user = InQueue.getParseUser("CreatedBy");

        // Both dates are set to now; the user list stays empty until the first fetch fills it.
        inQueueObject = new Queue(InQueue.getObjectId(),
                InQueue.get("QueueName").toString(), InQueue.get("AssociatedHotspot").toString(),
                InQueue.get("Message").toString(), (Boolean) InQueue.get("Active"), new Date(), new Date(),
                user.getObjectId());

        // The dialog stays up until the first fetch comes back.
        dialogStart = ProgressDialog.show(getActivity(), "", "Updating Queue. Please wait...", true);
        // The fetch result arrives in a callback after this method returns, so the views assigned
        // below are ready by the time updateQueueDetails uses them.
        updateQueueDetailsAsync();

        ((HomeActivity) getActivity()).updateDrawer("InQueue", inQueueObject.getName());
        getActivity().setTitle("In Queue");

        tvQueuePosition = (TextView) v.findViewById(R.id.tvQueuePosition);
        tvQueuePosition.setTypeface(Typeface.DEFAULT_BOLD);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        // The maximum starts at 1 and only grows in updateQueueDetails, tracking the longest queue
        // seen.
        progressBar.setMax(1);
        tvTotalInQueue = (TextView) v.findViewById(R.id.tvTotalInQueue);
        tvQueueInfo = (TextView) v.findViewById(R.id.tvQueueInfo);
        tvQueueInfo.setText(inQueueObject.getMessage());
        tvQueueName = (TextView) v.findViewById(R.id.tvQueueName);
        tvQueueName.setText(inQueueObject.getName());
        btnLeaveQueue = (Button) v.findViewById(R.id.btnLeaveQueue);
        btnLeaveQueue.setTextColor(Color.WHITE);
        btnLeaveQueue.setOnClickListener(this);

        // These ids identify the queue and the sender when the leave notice is pushed to other
        // members.
        params.put("QueueId", inQueueObject.getQueueId());
        params.put("PusherId", AppParseUser.currentUser().getObjectId());

        return v;
    }

    /**
     * Only the YES button calls UserLeaveQueue; NO just closes the dialog.
     */
    public void LeaveQueue() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setTitle("Leave Queue");

        alertDialog.setMessage("Leave Queue: " + inQueueObject.getName() + "?");

        alertDialog.setIcon(android.R.drawable.ic_delete);

        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                UserLeaveQueue();
            }
        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Each list entry, user or not, counts one place until the current user is matched. For
     * example, with [A, B, me] the index goes 1 to 2 at A and 2 to 3 at B, and position becomes 3
     * at the match.
     */
    public void updateQueueDetails() {
        Log.i("FYPInQueue", "Updating Queue Details");
        tvQueueInfo.setText(inQueueObject.getMessage());
        tvQueueName.setText(inQueueObject.getName());
        position = -1;

        int index = 1;

        for (Object obj : inQueueObject.getUserObjectsInQueue()) {
            if (obj instanceof ParseUser) {
                Log.i("QueueFYP", "Obj " + ((ParseUser) obj).getObjectId() + " "
                        + ParseUser.getCurrentUser().getObjectId());
                if (((ParseUser) obj).getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) {
                    Log.i("QueueFYP", "Position " + index);
                    position = index;
                } else {
                    index++;
                }
            } else {
                index++;
            }
        }

        // A fetched list that no longer contains this user is treated as being removed from the
        // queue.
        if (position == -1) {
            UserLeaveQueue();
        } else {
            if (position != -1) {
                tvQueuePosition.setText(Integer.toString(position));
            } else {
                tvQueuePosition.setText("No longer in queue :(");
            }

            if (position > 1)
                notFirst = true;
            if (position == 1 && notFirst) {
                // Create a notification to tell the user that they are first in
                // queue
                NotificationBuilder notif = new NotificationBuilder();
                notif.createNotification(getActivity(), "You are next in the queue.", "You are now placed first in queue "
                        + inQueueObject.getName());
            }

            tvQueuePosition.setText(Integer.toString(position));
            // The total shown is the size of the users list, which may be larger than the user's
            // own position.
            tvTotalInQueue.setText(Integer.toString(inQueueObject.getUsersInQueue().size()));

            // The maximum never shrinks. If the queue was 5 long and is now 3 with the user at 2,
            // the bar shows 2 of 5. Progress equals position, so the bar is fuller the further
            // back the user is.
            if (progressBar.getMax() < inQueueObject.getUsersInQueue().size())
                progressBar.setMax(inQueueObject.getUsersInQueue().size());

            progressBar.setProgress(position);
        }
    }

    /**
     * Starts the refresh spin, then fetches the Queue by id. include("UsersInQueue") returns the
     * list entries as full user objects, which is what the instanceof ParseUser check in
     * updateQueueDetails relies on.
     */
    public void updateQueueDetailsAsync() {
        if (refreshItem != null)
            refreshItem.getActionView().startAnimation(rotation);

        ParseQuery<ParseObject> usersQuery = ParseQuery.getQuery("Queue");
        usersQuery.include("UsersInQueue");
        Log.i("QueueFYP", usersQuery.toString());
        usersQuery.getInBackground(inQueueObject.getQueueId(), new GetCallback<ParseObject>() {
            @SuppressWarnings("unchecked")
            public void done(ParseObject object, ParseException e) {
                // The reply can arrive after the fragment has been detached; then there is no
                // activity for toasts or the drawer, so the reply is ignored.
                if (getActivity() == null)
                    return;
                if (e == null) {
                    if ((Boolean) object.get("Active")) {
                        inQueueObject.setName(object.get("QueueName").toString());
                        ((HomeActivity) getActivity()).updateDrawer("InQueue", inQueueObject.getName());
                        inQueueObject.setMessage(object.get("Message").toString());
                        inQueueObject.setUserObjectsInQueue((List<Object>) object.get("UsersInQueue"));
                        Log.i("QueueFYP", "List: " + object.get("UsersInQueue").toString());
                        inQueueObject.setUsersInQueue(inQueueObject.getUserObjectsInQueue());
                        updateQueueDetails();
                        Toast.makeText(getActivity(), "Update", Toast.LENGTH_SHORT).show();
                        if (dialogStart.isShowing())
                            dialogStart.cancel();

                        if (refreshItem != null)
                            refreshItem.getActionView().clearAnimation();
                    } else {
                        dialogStart.cancel();
                        UserLeaveQueue();
                        if (refreshItem != null)
                            refreshItem.getActionView().clearAnimation();
                        Toast.makeText(getActivity(), "Queue was disbanded", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.i("FYPInQueue", "Error getting Users in Queue");
                    dialogStart.cancel();
                    if (refreshItem != null)
                        refreshItem.getActionView().clearAnimation();
                }
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeaveQueue:
                LeaveQueue();
                break;
        }
    }

    /**
     * Registers for the QueuePush action with this category; onPause unregisters the receiver, so
     * pushes are handled only while the fragment is resumed.
     */
    public void onResume() {
        super.onResume();
        getActivity().setTitle("In Queue");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velnonex.VirtualQueueFYP.QueuePush");
        filter.addCategory("com.example.myapp");
        getActivity().registerReceiver(receiver, filter, null, null);
    }

    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }

    public void onStop() {
        super.onStop();
        ((HomeActivity) getActivity()).editService("Both");
    }

    /**
     * leaveQueue reports success; on failure nothing else changes and only a toast is shown. On
     * success the user is unsubscribed from the queue's push channel unless that queue is also the
     * user's OwnedQueue, so an owner keeps getting its pushes.
     */
    public void UserLeaveQueue() {
        Boolean left = AppParseUser.currentUser().leaveQueue();
        if (left) {
            if (!AppParseUser.currentUser().has("OwnedQueue")) {
                ParsePush.unsubscribeInBackground("ch" + inQueueObject.getQueueId(), new SaveCallback() {
                    public void done(ParseException e) {
                        if (e == null) {
                            Log.d("FYPParsePush", "Successfully unsubscribed to the broadcast channel.");
                        } else {
                            Log.e("FYPParsePush", "failed to unsubscribe for push", e);
                        }
                    }
                });
            } else {
                if (!AppParseUser.currentUser().getParseObject("OwnedQueue").getObjectId()
                        .equals(inQueueObject.getQueueId())) {
                    ParsePush.unsubscribeInBackground("ch" + inQueueObject.getQueueId(), new SaveCallback() {
                        public void done(ParseException e) {
                            if (e == null) {
                                Log.d("FYPParsePush", "Successfully unsubscribed to the broadcast channel.");
                            } else {
                                Log.e("FYPParsePush", "failed to unsubscribe for push", e);
                            }
                        }
                    });
                } else {
                    Log.e("FYPParsePush", "Owned queue, didn't unsubscribe");
                }
            }

            inQueueObject.setStartTime(new Date());
            inQueueObject.setType("Left");
            // The channel names above were built before this suffix is added, so they still match
            // the live queue. The id kept in the local record gets the suffix.
            inQueueObject.setQueueId(inQueueObject.getQueueId() + "disbanded");
            db.createQueue(inQueueObject);
            // The helper is closed right after the single write; the db field is not used again in
            // this fragment.
            db.closeDB();
            // Tells the remaining members to refetch. params carries this user's id as PusherId.
            ParseCloud.callFunctionInBackground("QueuePush", params);
            Fragment fragment = new JoinQueueFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
            ((HomeActivity) getActivity()).updateDrawer("InQueue", "Join");
            Toast.makeText(getActivity(), "Queue Left", Toast.LENGTH_SHORT).show();
            Log.i("QueueFYP", "Queue Left");

        } else
            Toast.makeText(getActivity(), "Error Leaving, please try again.", Toast.LENGTH_SHORT).show();

    }

    /**
     * Handles queue pushes by refetching, unless the push was sent by the current user.
     */
    public class ParseCustomBroadcastReceiver extends BroadcastReceiver {
        public static final String ACTION = "com.velnonex.VirtualQueueFYP.HomeFragments.InQueueFragment.InQueuePush";
        private static final String TAG = "com.velnonex.VirtualQueueFYP.HomeFragments.InQueueFragment.QueuePush";
        public static final String PARSE_EXTRA_DATA_KEY = "com.parse.Data";
        public static final String PARSE_JSON_CHANNEL_KEY = "com.parse.Channel";
        public static final String PARSE_JSON_ALERT_KEY = "alert";

        @Override
        public void onReceive(Context context, Intent intent) {
            String pusherId = "";
            try {
                // The Parse payload is JSON under the "com.parse.Data" extra. If parsing fails,
                // pusherId keeps its initial value and the refetch still runs unless that value
                // matches the user's id.
                JSONObject json = new JSONObject(intent.getExtras().getString(PARSE_EXTRA_DATA_KEY));
                pusherId = json.getString("pusherId");
            } catch (JSONException e) {
                Log.d(TAG, "JSONException: " + e.getMessage());
            }

            // Skips pushes this device's user sent itself, for example the one sent when joining
            // or leaving.
            if (!ParseUser.getCurrentUser().getObjectId().equals(pusherId)) {
                Log.i("FYPInQueue", "Queue Push Received");
                updateQueueDetailsAsync();
            } else {
                Log.i("FYPInQueue", "Push sent by user.");
            }
        }
    }
}
