/*
 * Shows a bottom-anchored dialog with two lists, the next seven days and quarter-hour time slots.
 * Picking a slot writes "yyyy-MM-dd slot" into the given TextView and closes the dialog.
 * dateTimePicKDialog fills the shared list fields. The day-click listener swaps the time list
 * between today's remaining slots and a fixed 6:00–22:00 list, and records dataposition and isson,
 * which the time-click listener then reads. EneollAdapter draws both lists, marking the chosen row
 * through lastPosition (background) or lastsonPosition (text colour).
 */
package com.velderel.xuewuba.activity.cloudprint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderel.xuewuba.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日期时间选择控件
 */
public class DateTimePickDialogUtil {
	private Activity activity;
	private Dialog dialog;
	private ListView datePicker;
	private ListView timePicker;
	private EneollAdapter adapter;
	private EneollAdapter sonadapter;
	private ArrayList<String> datelist;
	private ArrayList<String> timelist;
	private ArrayList<String> ordertimelist;
	private ArrayList<String> moredatelist;

	/**
	 * 0 while the time list shows timelist (today), 1 while it shows ordertimelist; the time-click
	 * listener uses it to pick which list the clicked position indexes.
	 */
	private int isson = 0;
	/**
	 * Index of the chosen day into moredatelist; it starts at 0, so a time picked before any day
	 * click is dated today.
	 */
	private int dataposition=0;
	/**
	 * 日期时间弹出选择框构造函数
	 * 
	 * @param activity
	 *            ：调用的父activity
	 */
	public DateTimePickDialogUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Each call rebuilds every list and adapter and replaces the dialog field, so the listeners
	 * always act on the most recent call's data.
	 */
	public Dialog dateTimePicKDialog(final TextView inputDate) {
							 
		// 获取Dialog布局
		LinearLayout datetimedialog = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (ListView) datetimedialog.findViewById(R.id.zl_date);
		timePicker = (ListView) datetimedialog.findViewById(R.id.zl_hour);

		datelist = new ArrayList<String>();
		timelist = new ArrayList<String>();
		ordertimelist = new ArrayList<String>();
		moredatelist = new ArrayList<String>();
		// The single Calendar starts at now and is advanced in place by the loop, so it ends six
		// days ahead with the clock time unchanged.
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			if (i == 0) {
				// Adding 0 keeps the first entry on today; each later pass moves one day forward.
				c.add(Calendar.DATE, 0);
			} else {
				c.add(Calendar.DATE, 1);
			}
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat format1=new SimpleDateFormat("MM-dd");
			// moredatelist holds the full date used in the final text, parallel by index to the
			// display labels in datelist.
			moredatelist.add(format.format(c.getTime()));
			if(i==0){
				datelist.add(dayForWeek(format.format(c.getTime())) + "(今天)");
			}else if(i==1){
				datelist.add(dayForWeek(format.format(c.getTime())) + "(明天)");
			}else if(i==2){
				datelist.add(dayForWeek(format.format(c.getTime())) + "(后天)");
			}else{
				// From the fourth day on the label is "MM-dd(weekday)", e.g. "06-18(周三)"; the
				// first three days show weekday plus today/tomorrow/day-after.
				datelist.add(format1.format(c.getTime())+"(" + dayForWeek(format.format(c.getTime()))
						+ ")");
			}
		
		}

		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		// Only the hour and minute are read, and the loop changed only the date, so this is still
		// the current clock time.
		String time = format.format(c.getTime());
		// Minutes come from the last two characters and the hour from the first two; "09" parses
		// to 9, so labels carry no leading zero.
		int parseData = Integer.parseInt(time.substring(time.length() - 2,
				time.length()));
		int parseTime = Integer.parseInt(time.substring(0, 2));
		if (parseTime >= 22) {
			// 22:00 以后，当前小时不提供时段
		} else if (parseData <= 15) {
			// The current hour keeps only the quarters still ahead; e.g. at 14:20 the minutes fall
			// in (15,30], giving 14:30 and 14:45. From minute 46 on, nothing is added for this
			// hour.
			timelist.add(parseTime + ":15");
			timelist.add(parseTime + ":30");
			timelist.add(parseTime + ":45");
		} else if (15 < parseData && parseData <= 30) {
			timelist.add(parseTime + ":30");
			timelist.add(parseTime + ":45");
		} else if (30 < parseData && parseData <= 45) {
			timelist.add(parseTime + ":45");
		}
		// Full hours start at the next hour, e.g. 14:20 continues with 15:00 through 21:45.
		parseTime = parseTime + 1;

		// At 21:50 parseTime becomes 22, so the loop adds nothing and only 22:00 remains; from
		// 22:00 on parseTime is 23 and both blocks are skipped.
		if (parseTime <= 22) {
			for (int i = parseTime; i < 22; i++) {
				timelist.add(i + ":00");
				timelist.add(i + ":15");
				timelist.add(i + ":30");
				timelist.add(i + ":45");
			}
		}

		// 22:00 is appended unless it has already passed, so timelist is empty from 22:00 on.
		if (parseTime <= 22) {
			timelist.add("22:00");
		}
		// The non-today list is fixed: 6:00 to 21:45 in quarters plus 22:00, 65 entries.
		for (int i = 6; i < 22; i++) {
			ordertimelist.add(i + ":00");
			ordertimelist.add(i + ":15");
			ordertimelist.add(i + ":30");
			ordertimelist.add(i + ":45");
		}
		ordertimelist.add("22:00");
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(datetimedialog);
		final Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		

		dialog.show();
		// The window attributes are changed after show(); clearing the decor padding lets
		// MATCH_PARENT reach both screen edges.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	    // Height is a fixed 300dp converted to pixels by dp2px.
	    lp.height = dp2px(300);  //显示高度固定
		window.setAttributes(lp);

		adapter = new EneollAdapter(datelist, activity, 1);
		datePicker.setAdapter(adapter);
		sonadapter = new EneollAdapter(timelist, activity, 0);
		timePicker.setAdapter(sonadapter);
		// Initial state highlights the first day and the first time slot.
		adapter.setSeclection(0);
		sonadapter.setSonSeclection(0);

		if (!timelist.isEmpty()) {
			// The adapter keeps this same list object, so the suffix shows on the first slot and
			// also becomes part of the text written to inputDate if that slot is picked.
			timelist.set(0, timelist.get(0) + "（尽快）");
		}
		ordertimelist.set(0, ordertimelist.get(0));

		datePicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dataposition=position;
				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();
				// Only the first day (today) limits slots to those still ahead; each other day
				// offers the full list. A new adapter is built each time, so the time highlight
				// resets to the first row.
				if (position == 0) {
					sonadapter = new EneollAdapter(timelist, activity, 0);
					timePicker.setAdapter(sonadapter);
					isson = 0;
				} else {
					sonadapter = new EneollAdapter(ordertimelist, activity, 0);
					timePicker.setAdapter(sonadapter);
					isson = 1;
				}
				sonadapter.setSonSeclection(0);
			}
		});
		timePicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sonadapter.setSonSeclection(position);
				sonadapter.notifyDataSetChanged();
				// isson tells which list backs the time adapter currently shown.
				if (isson == 0) {
					// 给输入文件的控件赋值
					inputDate.setText(moredatelist.get(dataposition)+ " " + timelist.get(position));
			    	dialog.dismiss();
				} else {
					// 给输入文件的控件赋值
					inputDate.setText(moredatelist.get(dataposition)+ " " + ordertimelist.get(position));
					dialog.dismiss();
				}
           
			}
		});

		return dialog;
	}

	class popViewHolder {

		TextView tv_tilte;
		RelativeLayout zr_viewback;

	}

	/**
	 * Adapter shared by both lists. mode 1 is the date list, where lastPosition sets the row
	 * background. mode 0 is the time list, where lastsonPosition sets the text colour and the
	 * background is forced to one value.
	 */
	public class EneollAdapter extends BaseAdapter {

		private Context context = null;
		private ArrayList<String> msgList;
		private int lastPosition = -1;
		private int lastsonPosition = -1;
		private int mode;

		public EneollAdapter(ArrayList<String> msgList, Context context,
				int mode) {
			this.msgList = msgList;
			this.context = context;
			this.mode = mode;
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

			popViewHolder holder;
			View view;
			// Recycled rows carry their holder in the view tag, so lookups happen only on
			// inflation.
			if (convertView != null) {
				view = convertView;
				holder = (popViewHolder) view.getTag();
			} else {
				view = View.inflate(context, R.layout.list_popupwindow_item,
						null);
				holder = new popViewHolder();
				holder.tv_tilte = (TextView) view.findViewById(R.id.tv_tilte);
				holder.zr_viewback = (RelativeLayout) view
						.findViewById(R.id.zr_viewback);
				view.setTag(holder);
			}
			holder.tv_tilte.setText(msgList.get(position));

			// Every branch sets the colour explicitly, so a recycled row never keeps the previous
			// row's highlight.
			if (lastPosition == position) {
				holder.zr_viewback.setBackgroundColor(Color
						.parseColor("#ffffff"));
			} else {
				holder.zr_viewback.setBackgroundColor(Color
						.parseColor("#dadada"));
			}
			if (lastsonPosition == position) {
				holder.tv_tilte.setTextColor(Color.parseColor("#0cb1f7"));
			} else {
				holder.tv_tilte.setTextColor(Color.parseColor("#000000"));
			}
			// In time-list mode this overrides the background chosen above, so only text colour
			// marks the selection there.
			if (mode == 0) {
				holder.zr_viewback.setBackgroundColor(Color
						.parseColor("#ffffff"));
			}
			return view;
		}

		public void setSeclection(int position) {
			lastPosition = position;
		}

		public void setSonSeclection(int position) {

			lastsonPosition = position;
		}
	}

	/**
	 * 传当前日期的文字型
	 * 
	 * @param pTime
	 * @return 周
	 */
	public static String dayForWeek(String pTime) {
		// Index 0 is Monday and index 6 is Sunday.
		String[] weeks = new String[] { "周一", "周二", "周三", "周四", "周五", "周六",
				"周日" };
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// If parsing fails the stack trace is printed and c keeps the current time, so the
			// result is today's weekday.
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int weekdays = 0;
		// Calendar numbers Sunday 1 to Saturday 7; this remaps to Monday 1 to Sunday 7. E.g.
		// Wednesday is 4 → 3 → weeks[2] "周三", and Sunday is 1 → 7 → weeks[6] "周日".
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			weekdays = 7;
		} else {
			weekdays = c.get(Calendar.DAY_OF_WEEK) - 1;
		}
		return weeks[weekdays - 1];
	}

	/**
	 * 功能描述:dp装换为px的方法
	 */
	public int dp2px(int dp) {
		// Scales by the display density, e.g. 300dp at density 2.0 gives 600 px; the cast
		// truncates any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				activity.getResources().getDisplayMetrics());
	}
}
