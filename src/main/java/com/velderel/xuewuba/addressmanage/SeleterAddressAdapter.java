/*
 * List adapter that shows Addressbean rows for the address pickers. The type string chosen at
 * construction decides the label. Type "1" shows buildingName, with a section header over the
 * first dormitory row (buildingType 3) and the first teaching-building row (buildingType 2). Types
 * "0" and "2" to "7" show name. Any other type leaves the label as inflated.
 */
package com.velderel.xuewuba.addressmanage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velderel.xuewuba.R;

import java.util.List;

import org.taptwo.android.widget.Addressbean;

public class SeleterAddressAdapter extends BaseAdapter {
	
	Context context;
	List<Addressbean> address;
	String   type;
	int fist = 1;
	int fist2 = 1;
	public SeleterAddressAdapter(List<Addressbean> addressbean, Context context , String type) {
		this.address = addressbean;
		this.context = context;
		this.type = type;
	}
	@Override
	public int getCount() {
		return address.size();
	}

	@Override
	public Object getItem(int position) {
		return address.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.array_item, null);
		TextView tv_school = (TextView) view.findViewById(R.id.tv_school);
		TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
		// Rows are inflated fresh each time, so tv_type starts in its layout state and only the
		// two header cases below change it.
		if(type.equals("0")){
			tv_school.setText(address.get(position).name);

		}else if(type.equals("1")){
			tv_school.setText(address.get(position).buildingName);
			TextView t = new TextView(context);
			// The fist and fist2 flags are never reset. Each label shows only on the first row of
			// its building type in the list.
			if(address.get(position).buildingType == 3 && isFirstOfType(position, 3)){
				tv_type.setVisibility(View.VISIBLE);
				tv_type.setText("宿舍楼");
				fist = 2;
			}
			if(address.get(position).buildingType == 2 && isFirstOfType(position, 2)){
				tv_type.setVisibility(View.VISIBLE);
				tv_type.setText("教学楼");
				fist2 = 2;
			}


		}else if(type.equals("2")){
			tv_school.setText(address.get(position).name);

		}else if(type.equals("3")){
			tv_school.setText(address.get(position).name);

		}else if(type.equals("4")){
				tv_school.setText(address.get(position).name);


		}else if(type.equals("5")){
				tv_school.setText(address.get(position).name);


		}else if(type.equals("6")){
			tv_school.setText(address.get(position).name);

		}else if(type.equals("7")){
			tv_school.setText(address.get(position).name);

		}

		return view;
	}

	/**
	 * Scans rows 0 to position-1, so a header row is found without stored state. For example, with
	 * types [2, 3, 3], row 0 is the first of type 2 and row 1 the first of type 3, while row 2
	 * returns false.
	 */
	private boolean isFirstOfType(int position, int buildingType) {
		for (int i = 0; i < position; i++) {
			if (address.get(i).buildingType == buildingType) {
				return false;
			}
		}
		return true;
	}

	}
