/*
 * Turns a list of Queue records into history rows. getView reuses a recycled row or inflates
 * listview_layout_history, then fills it from the Queue at that position: name, message, the type
 * with a capital first letter, and the formatted start time.
 */
package com.velnonex.VirtualQueueFYP.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonex.VirtualQueueFYP.Objects.Queue;
import com.velnonex.VirtualQueueFYP.R;

import java.text.SimpleDateFormat;
import java.util.List;

//generates the view for the history listview of the previous hosted/joined queues
public class CustomHistoryListViewAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so the count and every row read the caller's list at each call.
	 */
	private List<Queue> Queues;

	private LayoutInflater inflater;

	public CustomHistoryListViewAdapter(Context context, List<Queue> queues) {
		this.Queues = queues;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return Queues.size();
	}

	@Override
	public Queue getItem(int position) {
		return Queues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Every text field is overwritten below, so a recycled row keeps no text from the queue it
		// showed before.
		if (convertView == null)
			vi = inflater.inflate(R.layout.listview_layout_history, null);


		TextView TvQueueName = (TextView) vi.findViewById(R.id.tvQueueName);
		TextView TvQueueInfo = (TextView) vi.findViewById(R.id.tvQueueInfo);
		TextView TvQueueDateJoined = (TextView) vi.findViewById(R.id.tvQueueDateJoined);
		TextView TvQueueDate = (TextView) vi.findViewById(R.id.tvQueueDate);

		TvQueueName.setText(Queues.get(position).getName());
		TvQueueInfo.setText(Queues.get(position).getMessage());
		TvQueueDateJoined.setText(capitalise(Queues.get(position).getType()));
		// Gives two-digit day, month and year, then the unpadded 12-hour time with an AM/PM
		// marker, so 14:07 becomes 2:07PM.
		SimpleDateFormat joinDate = new SimpleDateFormat("dd-MM-yy, h:mma");
		String join = joinDate.format(Queues.get(position).getStartTime());
		TvQueueDate.setText(join);
		
		
		return vi;
	}

	private String capitalise(String line) {
		// Needs a non-empty string: "abc" gives "Abc", while an empty string makes charAt throw.
		return Character.toUpperCase(line.charAt(0)) + line.substring(1);
	}

}
