/*
 * Shows the order-confirmation contents as an expandable list: each group is one store's cart
 * showing the store name, and its children are that store's goods followed by one summary row.
 * getChildrenCount adds one to the goods count, and getChildView renders the position equal to the
 * goods count as the summary, using totals already stored on the group bean. setData holds the
 * caller's list by reference, refreshes the adapter and expands every group; clearData empties
 * that same list.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreGoodsBean;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreShoppingcarBean;
import com.velderel.xuewuba.utils.VH;

import java.util.List;

public class StoreConfirmOrderAdapter extends BaseExpandableListAdapter {
	private List<StudentStoreShoppingcarBean> parentListEntity ;
	private LayoutInflater inflater = null;
	private Context context;
	public StoreConfirmOrderAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context= context;

	}
	@Override
	public int getGroupCount() {
		return parentListEntity != null ? parentListEntity.size() : 0;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		
		// A null goods list gives no children, so that store shows neither goods nor summary;
		// otherwise the extra one is the summary row, so 2 goods give 3 children.
		if (parentListEntity.get(groupPosition).getChild() != null) {
			return  parentListEntity.get(groupPosition).getChild().size() + 1;
		} else {
			Log.i("",parentListEntity.size() + "");
			return 0;
		}
	}
	@Override
	public StudentStoreShoppingcarBean getGroup(int groupPosition) {
		return parentListEntity != null ? parentListEntity.get(groupPosition) : null;
	}
	@Override
	public StudentStoreGoodsBean getChild(int groupPosition, int childPosition) {
		return parentListEntity.get(groupPosition).getChild().get(childPosition);
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	/**
	 * Ids are plain positions, consistent with hasStableIds returning false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final StudentStoreShoppingcarBean entity = parentListEntity.get(groupPosition);
        // Only group views are recycled, since every group uses the same layout.
        if (convertView == null) {
			convertView=inflater.inflate(R.layout.item_confirmorder_parent,null);
        }
		TextView parent_name=VH.get(convertView,R.id.tv_storename);
		ImageView view= VH.get(convertView,R.id.bt_massage);
		parent_name.setText(entity.getStore().getStoreName());
		return convertView;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored and each child is inflated anew, because a recycled view could
		// carry the other of the two child layouts.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		//店铺内最后一项为合计栏
		if (childPosition == parentListEntity.get(groupPosition).getChild().size()) {
			view = inflater.inflate(R.layout.item_confirmorder_child_bottom, null);
			TextView child_totalprice = VH.get(view, R.id.tv_totalprice);
			TextView child_totalnum = VH.get(view, R.id.tv_totalnum);
			// The totals are read from the group bean rather than summed from its goods, so they
			// must already be set when setData is called.
			int totalnum = parentListEntity.get(groupPosition).getGoodsNum();
			double totalprice = parentListEntity.get(groupPosition).getTotalPrice();
			// The double is concatenated as is, so a total of 25.0 shows as ￥25.0.
			child_totalprice.setText("￥" + totalprice);
			child_totalnum.setText("共" + totalnum + "件商品");
		} else {
			StudentStoreGoodsBean entity = getChild(groupPosition, childPosition);
			view = inflater.inflate(R.layout.item_confirmorder_child, null);
			ImageView child_img = VH.get(view, R.id.img_goods);
			Picasso.with(context)
					.load("http://203.0.113.58:9090/" + entity.getGoodsMainPhotoPath_small())
					.placeholder(R.drawable.upsetting)
					.error(R.drawable.upsetting)
					.into(child_img);
			TextView child_goodsname = VH.get(view, R.id.tv_goodsname);
			TextView child_goodsprice = VH.get(view, R.id.tv_goodsprice);
			TextView child_goodsnum = VH.get(view, R.id.tv_goodsnum);
			child_goodsname.setText(entity.getGoodsName());
			// Price and quantity go into separate fields here, with the quantity prefixed by ×.
			child_goodsprice.setText("￥" + entity.getStorePrice());
			child_goodsnum.setText("×" + entity.getGoodsNum());
		}
		return  view ;
	}

	/**
	 * data must be non-null because its size drives the loop that expands every group, so all
	 * stores start open.
	 */
	public void setData(List<StudentStoreShoppingcarBean> data, ExpandableListView elv_shoppingcar){
		parentListEntity=data;
		notifyDataSetChanged();
		for (int i=0;i<data.size();i++)
			elv_shoppingcar.expandGroup(i);
	}
	public void clearData(){
		if (parentListEntity!=null&&parentListEntity.size()>0){
			// removeAll of itself empties the list object setData received, clearing the caller's
			// list too.
			parentListEntity.removeAll(parentListEntity);
		}
		notifyDataSetChanged();
	}
	public List<StudentStoreShoppingcarBean> getData(){
		return parentListEntity;
	}

}
