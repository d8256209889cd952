/*
 * Backs the horizontal strip of pickup buildings and tracks which row is highlighted. Each row's
 * TextView is stored by position. Tapping a row clears the activity's typed address, marks that
 * row and records its label as currentAddress. ExpressActivity reads that label only when the
 * typed address is empty, and passes null to clear the highlights when the text box gains focus.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.onetheway.vo.Address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExpressGetAddressListAdapter extends BaseAdapter {

	/**
	 * Holds the row view last created for each position, so a highlight reset reaches all of them.
	 */
	private Map<Integer, TextView> allButton = new HashMap<Integer, TextView>();
	private List<Address> list;
	private int selectIndex;
	private Context context;
	private LayoutInflater inflater;
	private EditText inputAddress;
	private String currentAddress;

	public ExpressGetAddressListAdapter(Context context, List<Address> list, EditText inputAddress) {
		super();
		this.inputAddress = inputAddress;
		// A null list is replaced by an empty one so getCount works before data arrives. A
		// non-null list is kept by reference, not copied, just as setData does.
		if(list == null){
			this.list = new ArrayList<Address>();
		}else{
			setData(list);
		}
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void setData(List<Address> list){
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Address getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored; allButton keeps one per
		// position.
		View view = inflater.inflate(R.layout.onetheway_express_get_address_select_list_item, null, false);
		TextView addressText = (TextView) view.findViewById(R.id.onetheway_express_get_address_btn);
		allButton.put(position, addressText);

		addressText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing and unfocusing the text box makes the highlighted row the pickup
				// address used at submit.
				inputAddress.setText("");
				inputAddress.clearFocus();
				changExpreeAddressBtnState((TextView) v);

			}
		});
		
		Address address = getItem(position);
		addressText.setText(address.getBuildingName());
		return view;
	}

	/**
	 * Resets every stored row to a white background and black text, then highlights btn if one is
	 * given. Passing null clears the highlights but keeps currentAddress at the last tapped label.
	 */
	public void changExpreeAddressBtnState(TextView btn) {
		Iterator<TextView> iterator = allButton.values().iterator();
		TextView view;
		while (iterator.hasNext()) {
			view = iterator.next();
			view.setBackgroundColor(context.getResources().getColor(R.color.white));
			view.setTextColor(context.getResources().getColor(R.color.black));
		}

		if (null != btn) {
			btn.setBackgroundResource(R.drawable.blue_button_yuan_jiao_shape);
			btn.setTextColor(context.getResources().getColor(R.color.white));
			currentAddress = (String) btn.getText();
		}
	}
	
	/**
	 * Null until a row has been tapped.
	 */
	public String getCurrentAddress(){
		return currentAddress;
	}

}
