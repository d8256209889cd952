/*
 * Shows a list of strings in list_popupwindow_item rows and tracks two highlights independently.
 * setSeclection picks the row whose background is white while the others are grey, and
 * setSonSeclection picks the row whose title is blue while the others are black. Both start at -1,
 * so no row matches until a setter runs. When who is 0, every row gets a white background whatever
 * the first selection is. Neither setter refreshes the list, so the caller must notify the adapter
 * for a change to show.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderel.xuewuba.R;

import java.util.ArrayList;

public class EneollAdapter extends BaseAdapter {

	private ArrayList<String> msgList;
	private Context context = null;
	/**
	 * Mode flag; the value 0 makes every row's background white.
	 */
	private int who;
	/**
	 * -1 matches no row, because positions start at 0.
	 */
	private int lastPosition = -1;
	private int lastsonPosition = -1;

	public EneollAdapter(ArrayList<String> msgList, Context context, int who) {
		this.msgList = msgList;
		this.context = context;
		this.who = who;
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		popViewHolder viewHolder = null;
		View view = null;
		if (convertView != null) {
			view = convertView;
			viewHolder = (popViewHolder) view.getTag();
		} else {
			view = View.inflate(context, R.layout.list_popupwindow_item, null);
			viewHolder = new popViewHolder();
			viewHolder.tv_tilte = (TextView) view.findViewById(R.id.tv_tilte);
			viewHolder.zr_viewback = (RelativeLayout) view
					.findViewById(R.id.zr_viewback);
			view.setTag(viewHolder);
		}
		viewHolder.tv_tilte.setText(msgList.get(position));
		// Each branch sets a colour explicitly, so a recycled row never keeps the highlight of the
		// position it showed before.
		if (lastPosition == position) {
			viewHolder.zr_viewback.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			viewHolder.zr_viewback.setBackgroundColor(Color.parseColor("#dadada"));
		}
		if(lastsonPosition==position){
			viewHolder.tv_tilte.setTextColor(Color.parseColor("#0cb1f7"));
		}else{
			viewHolder.tv_tilte.setTextColor(Color.parseColor("#000000"));
		}
		// Runs after the selection check, so with who at 0 it overwrites the grey or white chosen
		// above.
		if(who==0){
			viewHolder.zr_viewback.setBackgroundColor(Color.parseColor("#ffffff"));
		
		}
		return view;
	}
	
	/**
	 * Only stores the position; the change appears after the next getView pass.
	 */
	public void setSeclection(int position){
		lastPosition = position;
	}

	public void setSonSeclection(int position){
		lastsonPosition = position;
	}
	
}
