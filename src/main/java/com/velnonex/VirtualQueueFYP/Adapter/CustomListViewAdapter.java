/*
 * Shows each Queue in a caller-supplied list as a listview_layout row. The row's title is the
 * queue's name with its queue length, and its message sits underneath. Rows handed back by the
 * list are reused rather than inflated again.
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

import java.util.List;

public class CustomListViewAdapter extends BaseAdapter {

	private List<Queue> Queues;

	private LayoutInflater inflater;

	public CustomListViewAdapter(Context context, List<Queue> queues) {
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
		// The position doubles as the id, so if the list changes, an id follows the slot and not
		// the Queue.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.listview_layout, null);


		TextView TvQueueName = (TextView) vi.findViewById(R.id.tvQueueName);
		TextView TvQueueInfo = (TextView) vi.findViewById(R.id.tvQueueInfo);

		// A queue named Cafe with length 3 shows as "Cafe (3)".
		TvQueueName.setText(Queues.get(position).getName()+" ("+Queues.get(position).getQueueLenght()+")");
		TvQueueInfo.setText(Queues.get(position).getMessage());
		

		return vi;
	}

}
