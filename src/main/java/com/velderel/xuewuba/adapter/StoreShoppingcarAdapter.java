/*
 * Expandable list adapter for the shopping cart. Each group is a StudentStoreShoppingcarBean
 * carrying a store name and a checked flag, and its children are the StudentStoreGoodsBean items
 * in that bean's child list. setData swaps in the list and refreshes the view, and getGroupCount
 * and getChildrenCount treat a missing list or missing child list as zero entries. Group rows show
 * the store name and its checked state, while child rows set only their two divider views,
 * depending on whether the item is last in its group.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreGoodsBean;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreShoppingcarBean;
import com.velderel.xuewuba.utils.VH;

import java.util.List;

public class StoreShoppingcarAdapter extends BaseExpandableListAdapter  {
	/**
	 * Holds the store groups exactly as passed to setData; the adapter keeps the caller's list
	 * object itself, so clearData empties the caller's list as well.
	 */
	private List<StudentStoreShoppingcarBean> parentListEntity;
	private LayoutInflater inflater = null;
	private static final String TAG = "MainTenanceListAdapter";
	private Context context;

	public StoreShoppingcarAdapter(Context context) 
	{
		inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
	}
	
	@Override
	public int getGroupCount()
	{
		// The size of the first group's child list is only logged; the returned count depends on
		// the outer list alone.
		if(null != parentListEntity && !parentListEntity.isEmpty() && parentListEntity.get(0).getChild() != null){
			LogUtils.i("---child----"+parentListEntity.get(0).getChild().size());
		}
		return parentListEntity != null ? parentListEntity.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		LogUtils.i("---child----"+groupPosition+"");
		int count=0;
		// A group whose child list is null reports 0 children, so the list view never asks
		// getChild or getChildView for items in it.
		if (parentListEntity.get(groupPosition).getChild() == null) {
			Log.i("",parentListEntity.size()+"");
		} else {
			LogUtils.i(parentListEntity.get(groupPosition).getChild().size()+"---child");
			count = parentListEntity.get(groupPosition).getChild().size();
		}
		return count;
	}

	@Override
	public StudentStoreShoppingcarBean getGroup(int groupPosition)
	{
		return parentListEntity != null ? parentListEntity.get(groupPosition) : null;
	}

	@Override
	public StudentStoreGoodsBean getChild(int groupPosition, int childPosition)
	{
		return parentListEntity.get(groupPosition).getChild().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}


	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,  View convertView,  ViewGroup parent) {
		final StudentStoreShoppingcarBean entity = parentListEntity.get(groupPosition);
		Log.i("","-------change");
		// A reused row keeps its old values, so the checkbox and title below are set on every call
		// to show this group's data.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_parent_shoppingcar,null);
		}
		TextView parent_title = (TextView) VH.get(convertView,R.id.tv_shoppingcar_storename);
		CheckBox parent_cb  = (CheckBox) VH.get(convertView,R.id.cb_shoppingcar_store);

		parent_cb.setChecked(entity.isChecked());
		parent_title.setText(entity.getStorename());
		return convertView;
	}


	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent)
	{
		getChild(groupPosition, childPosition);
		if (convertView == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_child_shoppingcar,null);
		}
		CheckBox goodsCheckBox = (CheckBox) VH.get(convertView,R.id.cb_shoppingcar_goods);
		ImageView goodsImg = (ImageView) VH.get(convertView,R.id.img_shoppingcar_goods);
		TextView goodsNameView = (TextView) VH.get(convertView,R.id.tv_shoppingcar_goodsname);
		TextView goodsPriceView = (TextView) VH.get(convertView,R.id.tv_shoppingcar_goodsprice);
		TextView goodsNumView = (TextView) VH.get(convertView,R.id.tv_shoppingcar_goodsnum);
		View child_line1 = (View) VH.get(convertView,R.id.line1);
		LinearLayout child_line2 = (LinearLayout) VH.get(convertView,R.id.line2);
		// 如果是最后一个，就把第一条线给去掉
		if (childPosition == parentListEntity.get(groupPosition).getChild().size() - 1) {
			child_line1.setVisibility(View.GONE);
			child_line2.setVisibility(View.VISIBLE);
		} else {
			child_line1.setVisibility(View.VISIBLE);
			child_line2.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setData(List<StudentStoreShoppingcarBean> data) {
		// 不对数据进行判断处理，只负责显示
		parentListEntity = data;
		notifyDataSetChanged();
	}

	public void clearData() {
		if (null != parentListEntity && parentListEntity.size() > 0) {
			// Calling removeAll with the list itself empties it in place, so the adapter and the
			// caller still share the same list object and both now see zero items.
			parentListEntity.removeAll(parentListEntity);
		}
		notifyDataSetChanged();
	}

	public List<StudentStoreShoppingcarBean> getData() {
		return parentListEntity;
	}

}
