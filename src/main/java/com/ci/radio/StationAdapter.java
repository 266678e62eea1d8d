/*
 * Adapts the static RadioListActivity.stationList to a list view, so rows show whatever that
 * shared list holds when they are drawn. getCount and getView read it directly, so it must not be
 * null while the adapter is attached. Each row is a newly inflated station_list_item showing the
 * station's name on a colour that alternates by even or odd position. The item id is just the
 * position.
 */
package com.ci.radio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsaro.hajiri.radio.R;

public class StationAdapter extends BaseAdapter{
	Context ctx;
	
	public StationAdapter(Context ctx) {
		this.ctx = ctx;
	}
	
	@Override
	public int getCount() {
		return RadioListActivity.stationList.size();
	}

	@Override
	public Object getItem(int position) {
		return RadioListActivity.stationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(ctx).inflate(R.layout.station_list_item, null);
		TextView txtStationName = (TextView)view.findViewById(R.id.txtStationName);
		if(position%2==0)
			view.setBackgroundColor(ctx.getResources().getColor(R.color.even_list_color));
		else
			view.setBackgroundColor(ctx.getResources().getColor(R.color.odd_list_color));
		
		txtStationName.setText(RadioListActivity.stationList.get(position).getName());
		return view;
	}
}
