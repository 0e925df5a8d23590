/*
 * Lets the user search active queues by name and join one. Typing more than three characters runs
 * PopulateQueues, a Parse query for active Queue rows whose QueueName contains the text. Each
 * accepted reply becomes a list of Queue items shown through a new CustomListViewAdapter. Tapping
 * an item opens the confirm dialog in joinQueueAndOpen. On YES the user joins through
 * AppParseUser, subscribes to the queue's push channel and the queue is stored locally. The user's
 * InQueue record is then fetched and, once it has a name, the members are pinged through the
 * "QueuePush" cloud function and this screen is replaced by InQueueFragment.
 */
package com.velnonex.VirtualQueueFYP.HomeFragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velnonex.VirtualQueueFYP.Adapter.CustomListViewAdapter;
import com.velnonex.VirtualQueueFYP.DBHelper.DatabaseHelper;
import com.velnonex.VirtualQueueFYP.HomeActivity;
import com.velnonex.VirtualQueueFYP.Objects.AppParseUser;
import com.velnonex.VirtualQueueFYP.Objects.Queue;
import com.velnonex.VirtualQueueFYP.R;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NameJoinQueueFragment extends Fragment implements AdapterView.OnItemClickListener {
	EditText txtJoinFilter;
	DatabaseHelper db;
	ProgressBar joinProgressBar;
	ListView joinQueues;
	Queue queue;
	/**
	 * QueueId and PusherId sent to the "QueuePush" cloud function after a successful join.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	/**
	 * Results of the latest accepted search. It is emptied when each search starts and again when
	 * its reply is kept, and filterJoinList reads from it.
	 */
	ArrayList<Queue> Queues = new ArrayList<Queue>();
	CustomListViewAdapter adapter;
	Activity mActivity = null;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.name_join_queue_fragment, container,
				false);
		db = new DatabaseHelper(getActivity());
		getActivity().setTitle("Join Queue");

		joinQueues = (ListView) v.findViewById(R.id.lstJoinQueues);
		joinQueues.setOnItemClickListener(this);

		joinQueues.setVisibility(View.GONE);
		joinProgressBar = (ProgressBar) v.findViewById(R.id.joinProgressBar);
		txtJoinFilter = (EditText) v.findViewById(R.id.txtJoinFilter);

		joinProgressBar.setVisibility(View.GONE);

		txtJoinFilter.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String search = txtJoinFilter.getText().toString();
				// The length is checked before trimming, so "  ab" (4 characters) qualifies and
				// queries "ab". Each keystroke past the threshold starts a new query, and the
				// progress bar stays visible until setAdapter hides it.
				if (search.length() > 3) {
					PopulateQueues(search.trim());
					joinProgressBar.setVisibility(View.VISIBLE);
				} else {
					joinProgressBar.setVisibility(View.GONE);
				}
			}
		});

		return v;
	}

	public void PopulateQueues(final String text) {
		// The list is cleared here and again in the callback. Results from queries that overlap
		// can arrive in any order, so a reply for text that has since changed is dropped.
		Queues.clear();

		final ParseQuery<ParseObject> query = ParseQuery.getQuery("Queue");
		query.orderByAscending("QueueName");
		query.whereContains("QueueName", text.trim());
		query.whereEqualTo("Active", true);
		// Including CreatedBy returns the creator as a full user, so getUsername below needs no
		// separate fetch.
		query.include("CreatedBy");
		query.findInBackground(new FindCallback<ParseObject>() {
			public void done(List<ParseObject> queues, ParseException e) {
				// For example, if the text changes from "cafe" to "cafes" before the "cafe" reply
				// arrives, that reply no longer matches the field and is dropped.
				if (getActivity() == null || !text.equals(txtJoinFilter.getText().toString().trim())) {
					return;
				}
				if (e == null) {
					Queues.clear();
					for (int i = 0; i < queues.size(); i++) {
						Queue addQueue = new Queue();

						Log.i("FYPJoinQueue", Integer.toString(queues.size())
								+ " " + Integer.toString(Queues.size()));
						addQueue.setQueueId(queues.get(i).getObjectId());
						addQueue.setName(queues.get(i).getString("QueueName"));
						addQueue.setMessage(queues.get(i).getString("Message"));
						// The queue length shown in the join dialog is the number of entries in
						// the UsersInQueue array at query time.
						addQueue.setQueueLenght(queues.get(i).getJSONArray(
								"UsersInQueue").length());
						addQueue.setStartTime(new Date());
						addQueue.setCreatedBy(queues.get(i)
								.getParseUser("CreatedBy").getUsername()
								.toString());
						// The "joined" type goes with the queue into the local database when the
						// user joins.
						addQueue.setType("joined");
						Queues.add(addQueue);

						joinProgressBar.setVisibility(View.GONE);

					}

				} else {
					Toast.makeText(getActivity(),
							"Error - No Queues Available", Toast.LENGTH_SHORT)
							.show();
				}
				// setAdapter also runs after an error, and the title count is read from the
				// adapter it builds.
				setAdapter(Queues);
				getActivity().setTitle(
						"Join Queue (" + Integer.toString(adapter.getCount())
								+ " Queue(s) Found)");

			}
		});
	}

	/**
	 * A new adapter is built on each call rather than updating the old one, and the list is made
	 * visible even when it is empty.
	 */
	public void setAdapter(List<Queue> Queues) {
		Log.i("CLVA", getActivity().toString());
		adapter = new CustomListViewAdapter(getActivity(), Queues);
		joinProgressBar.setVisibility(View.GONE);
		joinQueues.setVisibility(View.VISIBLE);
		joinQueues.setAdapter(adapter);
		Log.i("FYPJoinQueue", "Populating Queues");
	}

	/**
	 * The queue is taken from the adapter when the dialog opens, so a new search in the meantime
	 * does not change which queue is joined.
	 */
	public void joinQueueAndOpen(int position) {
		final Queue chosen = adapter.getItem(position);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

		alertDialog.setTitle("Join Queue: " + adapter.getItem(position).getName() + "?");
		String message = "Info: " + adapter.getItem(position).getMessage() + "\n\n" + "Length:        "
						+ adapter.getItem(position).getQueueLenght() + "\nCreated by: " + adapter.getItem(position).getCreatedBy();
		alertDialog.setMessage(message);

		alertDialog.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						final ProgressDialog dialog1 = ProgressDialog.show(getActivity(), "", 
								"Joining Queue. Please wait...", true);
						// joinQueue returns its result directly, and the progress dialog is shown
						// while it runs.
						Boolean joined = AppParseUser.currentUser().joinQueue(chosen.getQueueId());
						if (joined) {
							ParsePush.subscribeInBackground("ch" + chosen.getQueueId(), new SaveCallback() {
								public void done(ParseException e) {
									if (e == null) {
										Log.d("FYPParsePush", "successfully subscribed to the broadcast channel.");
									} else {
										Log.e("FYPParsePush", "failed to subscribe for push", e);
									}
								}
							});

							// Stores the chosen queue with its "joined" type; the helper is closed
							// right after this single write.
							db.createQueue(chosen);
							db.closeDB();

							// InQueueFragment reads QueueName, Message and the other fields from
							// the user's InQueue object in onCreateView, so that object is fetched
							// before the switch.
							AppParseUser.currentUser().getParseObject("InQueue").fetchInBackground(new GetCallback<ParseObject>() {

												@Override
												public void done(ParseObject object, ParseException e) {
													// On a failed fetch, or a queue with no data, the
													// dialog is closed, the error shown and the user
													// stays on this screen.
													if (e == null && AppParseUser.currentUser().getParseObject("InQueue")
															.get("QueueName") != null) {
														params.put("QueueId", AppParseUser.currentUser()
																.getParseObject("InQueue").getObjectId());
														params.put("PusherId", AppParseUser.currentUser()
																.getObjectId());
														// Notifies the members of the joined queue. This
														// user's id goes along as PusherId, which
														// InQueueFragment's receiver uses to skip a push the
														// user sent.
														ParseCloud.callFunctionInBackground("QueuePush", params);
														((HomeActivity) getActivity()).closeSoftKeyboard();
														Bundle args = new Bundle();
														Fragment fragment = new InQueueFragment();
														fragment.setArguments(args);
														FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
														fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
														dialog1.dismiss();
													} else { 
														dialog1.dismiss();
														Toast.makeText(getActivity(), "Error joining " + chosen.getName(),
																Toast.LENGTH_SHORT).show();
													}
												}
											});
							} else {
								dialog1.dismiss();
								Toast.makeText(getActivity(),"Error joining " + chosen.getName(), 
										Toast.LENGTH_SHORT).show();
							}
					}
				});

		alertDialog.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		alertDialog.show();
	}

	/**
	 * Matches names by case-sensitive substring against the last search results and replaces the
	 * adapter, leaving Queues unchanged.
	 */
	public void filterJoinList(String filter) {
		ArrayList<Queue> filteredQueues = new ArrayList<Queue>();

		for (Queue q : Queues) {
			if (q.getName().contains(filter)) {
				filteredQueues.add(q);
			}
		}
		adapter = new CustomListViewAdapter(getActivity(), filteredQueues);
		joinQueues.setAdapter(adapter);
		Log.i("FYPJoinQueue", "Filtered Queues");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		joinQueueAndOpen(position);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}
}
