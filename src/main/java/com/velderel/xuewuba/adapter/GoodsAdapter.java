/*
 * Adapter for a goods list where each row shows a product's name, price, image and quantity, with
 * plus and minus buttons. getView binds one StudentStoreGoodsBean per row. The click handlers
 * change that bean's goods count in place, then pass the row position to the hosting
 * StudentStoreDetailActivity through shoppingcarChange so the activity can react to the new
 * quantity.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreDetailActivity;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreGoodsBean;
import com.velderel.xuewuba.utils.VH;

public class GoodsAdapter  extends BasicAdapter<StudentStoreGoodsBean>
{
	private Context context;

	/**
	 * The context must be a StudentStoreDetailActivity, because both click handlers cast it to
	 * call shoppingcarChange().
	 */
	public GoodsAdapter(Context context)
	{
		super(context);
		this.context = context;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so no rows are shown before data is set.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position)
	{
		return list!=null?list.get(position):null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView( final int position, View convertView,  ViewGroup parent)
	{

		final StudentStoreGoodsBean gb=list.get(position);
		// A new row is inflated on every call instead of reusing convertView, so visibility
		// changes from an earlier row never carry over; that is why only the zero case below has
		// to set visibility.
		convertView=LayoutInflater.from(context).inflate(R.layout.goods_item,null);
		ImageView img= (ImageView) VH.get(convertView,R.id.img);
		TextView  name = (TextView) VH.get(convertView,R.id.name);
		TextView  price = (TextView) VH.get(convertView,R.id.price);
		final TextView  num = (TextView) VH.get(convertView,R.id.goods_item_number);
	   final ImageView jia = (ImageView) VH.get(convertView,R.id.goods_item_increase);
		final ImageView jian = (ImageView)VH.get(convertView,R.id.goods_item_reduce);
		name.setText(gb.getGoodsName());
		
		price.setText(gb.getGoodsPrice());
		displayImageView(gb.getGoodsImage(),img);
		num.setText(gb.getGoodsNum()+"");
		if(gb.getGoodsNum() == 0)
		{
			jian.setVisibility(View.INVISIBLE);
			num.setVisibility(View.INVISIBLE);
		}
		
		jian.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				// At a count of 1 the minus button and the number are hidden before decrementing,
				// so a row going from 1 to 0 shows only the plus button, the same way a zero row
				// is first drawn.
				int count=gb.getGoodsNum();
				if(count == 1)
				{
					jian.setVisibility(View.INVISIBLE);
					num.setVisibility(View.INVISIBLE);

				}
				gb.setGoodsNum(--count);
				num.setText(gb.getGoodsNum()+"");

				((StudentStoreDetailActivity)context).shoppingcarChange(position);
			}

		});
		
		jia.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				int count=gb.getGoodsNum();
				// Both views are made visible on every increment, undoing the hiding done at zero;
				// for example a row at 0 goes to 1 and shows the minus button and the number 1.
				jian.setVisibility(View.VISIBLE);
				num.setVisibility(View.VISIBLE);
				gb.setGoodsNum(++count);
				num.setText(gb.getGoodsNum()+"");
				((StudentStoreDetailActivity)context).shoppingcarChange(position);
			}
		});
		return convertView;
	}
}
