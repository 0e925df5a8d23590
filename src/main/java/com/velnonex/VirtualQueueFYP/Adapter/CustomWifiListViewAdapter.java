/*
 * Shows each Queue as a listview_layout row with its message, like the plain queue list. Here the
 * title also carries the hotspot name ahead of the queue length. Rows handed back by the list are
 * reused and refilled.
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

public class CustomWifiListViewAdapter extends BaseAdapter {

	private List<Queue> Queues;

	private LayoutInflater inflater;

	public CustomWifiListViewAdapter(Context context, List<Queue> queues) {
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
		// Both text fields are set below, so a reused row carries nothing over from its last
		// queue.
		if (convertView == null)
			vi = inflater.inflate(R.layout.listview_layout, null);


		TextView TvQueueName = (TextView) vi.findViewById(R.id.tvQueueName);
		TextView TvQueueInfo = (TextView) vi.findViewById(R.id.tvQueueInfo);

		// Name Cafe, hotspot Net1 and length 3 give "Cafe ( Net1 ) (3)". The hotspot gets spaces
		// inside its parentheses, but the length does not.
		TvQueueName.setText(Queues.get(position).getName()
							+" ( "
							+Queues.get(position).getHotspotName()
							+" )"
							+" ("
							+Queues.get(position).getQueueLenght()
							+")");
		
		TvQueueInfo.setText(Queues.get(position).getMessage());

		return vi;
	}

}
