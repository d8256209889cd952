/*
 * Shows the store shopping cart screen: onCreate sets the window options, the layout and the
 * title, then initView looks up the cart views and attaches a StoreShoppingcarAdapter to the
 * expandable list.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velnoren.base.activity.BaseActivity;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.adapter.StoreShoppingcarAdapter;

public class StudentStoreShoppingcarActivity extends BaseActivity
{
	private CheckBox shoppingcar_all;
	private TextView tv_total_num,tv_total_price,bt_billing;
	private ExpandableListView elv_shoppingcar;
	private StoreShoppingcarAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Runs before super.onCreate and setContentView, so whatever the base activity does with
		// these flags happens before the layout is attached.
		requestNoTilteBar(false,true,true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_shoppingcar);
		
		setTitle("购物车");
		initView();
	}

	private void initView()
	{
		elv_shoppingcar = (ExpandableListView) findViewById(R.id.elv_shoppingcar);
		shoppingcar_all = (CheckBox) findViewById(R.id.shoppingcar_all);
		tv_total_num = (TextView) findViewById(R.id.tv_total_num);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		bt_billing = (TextView) findViewById(R.id.bt_billing);

		// The adapter starts with no data, so the list shows zero groups until setData is called
		// on it.
		adapter = new StoreShoppingcarAdapter(this);
		elv_shoppingcar.setAdapter(adapter);

	}
}
