/*
 * Renders a mixed feed of Mfind records in homelist_item rows and picks one of three layouts per
 * row from the record's sourceType string. Type "6" shows text with emoticons built by handler and
 * an applicant count. Type "5" shows plain content, share, praise and reply counters and the first
 * picture of a comma-separated list, which opens imageBrower when tapped. Types 1 to 4 show an
 * errand label, a from➔to text and a reward. Each of these three branches sets the visibility of
 * all seven content sections, because a recycled row may still show the sections of another type.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnoren.base.util.CircleImageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velderel.xuewuba.AnimatedGifDrawable;
import com.velderel.xuewuba.AnimatedImageSpan;
import com.velderel.xuewuba.BtnView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.model.Mfind;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.taptwo.android.widget.ImagePagerActivity;

public class HomelistAdapter extends BaseAdapter {

	private Context context;
	private List<Mfind> infos;
	private View view;

	public HomelistAdapter(Context context, List<Mfind> infos) {
		this.context = context;
		// A null list is replaced by an empty one, so getCount returns 0 and addData has a list to
		// append to.
		if (infos != null) {
			this.infos = infos;
		} else {
			this.infos = new ArrayList<Mfind>();
		}

	}

	/**
	 * Swaps the list reference without notifying; the caller must refresh the adapter afterwards.
	 */
	public void setData(List<Mfind> infos) {
		this.infos = infos;
	}

	/**
	 * Appends into the held list itself, which is the caller's own list object when one was passed
	 * to the constructor.
	 */
	public void addData(List<Mfind> infos) {
		this.infos.addAll(infos);
	}

	@Override
	public int getCount() {
		return infos.size();

	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A recycled row already holds its ViewHolder as its tag; only a new row is inflated and
		// has its views looked up.
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			view = View.inflate(context, R.layout.homelist_item, null);
			holder = new ViewHolder();
			holder.z_name = (TextView) view.findViewById(R.id.z_name);
			holder.z_home = (TextView) view.findViewById(R.id.z_home);
			holder.m_content = (TextView) view.findViewById(R.id.content);
			holder.z_sld_content = (TextView) view
					.findViewById(R.id.z_sld_content);
			holder.z_pic = (RoundedImageView) view.findViewById(R.id.z_pic);
			holder.ztv_home_fx = (TextView) view.findViewById(R.id.ztv_home_fx);
			holder.ztv_home_sc = (TextView) view.findViewById(R.id.ztv_home_sc);
			holder.ztv_home_pl = (TextView) view.findViewById(R.id.ztv_home_pl);
			holder.ztv_way_mouny = (TextView) view
					.findViewById(R.id.ztv_way_mouny);
			holder.ztv_personno = (TextView) view
					.findViewById(R.id.ztv_personno);
			holder.zT_sld_type = (TextView) view.findViewById(R.id.zT_sld_type);
			holder.zbs_content = (TextView) view.findViewById(R.id.zbs_content);
			holder.z_headpic = (CircleImageView) view
					.findViewById(R.id.z_headpic);
			holder.zll_bazaar = (LinearLayout) view
					.findViewById(R.id.zll_bazaar);
			holder.zll_way = (LinearLayout) view.findViewById(R.id.zll_way);
			holder.zll_seek = (LinearLayout) view.findViewById(R.id.zll_seek);
			view.setTag(holder);
		}
		if (position == 0) {
			View view1 = new View(context);
		}
		holder.z_name.setText(infos.get(position).nickName);
		holder.z_home.setText(infos.get(position).schoolName);
		if (infos.get(position) != null) {
			// A null or empty headPic shows defaultlogo; any other value is appended to the server
			// prefix and loaded by ImageLoader.
			if (infos.get(position).headPic != null&& !"".equals(infos.get(position).headPic)) {
				ImageLoader.getInstance().displayImage(
						"http://203.0.113.10/learnEasy/" + infos.get(position).headPic,
						holder.z_headpic);
			} else {
				holder.z_headpic.setImageResource(R.drawable.defaultlogo);
			}
			// The numeric value is used only for the 1 to 4 range branch; types "6" and "5" are
			// matched as strings first.
			int zz = Integer.valueOf(infos.get(position).sourceType);
			if (infos.get(position).sourceType.equals("6")) {
				holder.z_sld_content.setVisibility(View.GONE);
				holder.m_content.setVisibility(View.GONE);
				holder.zbs_content.setVisibility(View.VISIBLE);
				// handler turns emoticon tokens in the content into image spans on the same
				// TextView that displays them.
				SpannableStringBuilder sb = handler(holder.zbs_content,
						infos.get(position).content);
				holder.zbs_content.setText(sb);

				holder.zll_bazaar.setVisibility(View.GONE);
				holder.zll_seek.setVisibility(View.VISIBLE);
				holder.zll_way.setVisibility(View.GONE);
				holder.z_pic.setVisibility(View.GONE);
				// With a null applyNum, the count text is cleared.
				if (infos.get(position).applyNum != null) {
					holder.ztv_personno.setText(infos.get(position).applyNum
							+ "  人申请");
				} else {
					holder.ztv_personno.setText("");
				}
			} else if (infos.get(position).sourceType.equals("5")) {
				holder.z_sld_content.setVisibility(View.GONE);
				holder.zbs_content.setVisibility(View.GONE);
				holder.m_content.setVisibility(View.VISIBLE);
				holder.ztv_home_fx.setText(infos.get(position).share);
				holder.ztv_home_sc.setText(infos.get(position).praise);
				holder.ztv_home_pl.setText(infos.get(position).replies);
				holder.zll_bazaar.setVisibility(View.VISIBLE);
				holder.zll_seek.setVisibility(View.GONE);
				holder.zll_way.setVisibility(View.GONE);
				holder.m_content.setText(infos.get(position).content);
				if (infos.get(position).pic != null) {
					// Each comma-separated piece becomes a full URL: "a.jpg,b.jpg" gives two URLs,
					// only the first is displayed, and a tap opens the browser at index 0 with
					// both.
					String[] spiltimg = infos.get(position).pic.split(",");
					// final so that the anonymous listener can capture it; each bind sets a new
					// listener, which replaces the one left on a recycled row.
					final ArrayList<String> urls2 = new ArrayList<String>();
					for (int i = 0; i < spiltimg.length; i++) {
						urls2.add("http://203.0.113.10/learnEasy/" + spiltimg[i]);
					}
					ImageLoader.getInstance().displayImage(urls2.get(0),
							holder.z_pic);
					holder.z_pic.setVisibility(View.VISIBLE);
					holder.z_pic.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							imageBrower(0, urls2);
						}
					});
				} else {
					holder.z_pic.setVisibility(View.GONE);
				}
			} else if (zz >= 1 && zz <= 4) {
				// Values 1, 2 and 3 each get their own label, and 4 gets the fallback label.
				if (zz == 1) {
					holder.zT_sld_type.setText("打印订单");
				} else if (zz == 2) {
					holder.zT_sld_type.setText("带饭");
				} else if (zz == 3) {
					holder.zT_sld_type.setText("快递");
				} else {
					holder.zT_sld_type.setText("其它");
				}
				if (infos.get(position).content != null) {
					String moneyType = "";
					String addressFrom = infos.get(position).content;
					// The last "#$#" splits the content into from and to parts: "A#$#B" becomes
					// "A➔B", and "A#$#B#$#C" becomes "A#$#B➔C". ssd + 3 skips the three separator
					// characters.
					if (addressFrom.contains("#$#")) {
						int ssd = addressFrom.lastIndexOf("#$#");
						String sname = infos.get(position).content.substring(0,
								ssd);
						String shouname = infos.get(position).content
								.substring(ssd + 3,
										infos.get(position).content.length());
						moneyType = sname + "➔" + shouname;
					} else {
						moneyType = infos.get(position).content;
					}

					holder.z_sld_content.setText(moneyType);
				}
				holder.zll_way.setVisibility(View.VISIBLE);
				// A null reward is shown as "0".
				if (infos.get(position).moneyReward != null) {

					// Drops everything from the last dot on: "12.50" becomes "12". A value with no
					// dot is shown whole.
					int dot = infos.get(position).moneyReward.lastIndexOf(".");
					String money = dot >= 0 ? infos.get(position).moneyReward.substring(0,
							dot) : infos.get(position).moneyReward;
					holder.ztv_way_mouny.setText(money + "");
				} else {
					holder.ztv_way_mouny.setText("0");
				}
				// The sections of the other two layouts are hidden so that a recycled row shows
				// only this type's sections.
				holder.z_sld_content.setVisibility(View.VISIBLE);
				holder.m_content.setVisibility(View.GONE);
				holder.zbs_content.setVisibility(View.GONE);
				holder.z_pic.setVisibility(View.GONE);
				holder.zll_way.setVisibility(View.VISIBLE);
				holder.zll_bazaar.setVisibility(View.GONE);
				holder.zll_seek.setVisibility(View.GONE);
			}
		}
		return view;

	}

	static class ViewHolder {
		TextView z_name;
		TextView z_home;
		CircleImageView z_headpic;
		TextView m_content;
		TextView z_sld_content;
		TextView zbs_content;
		RoundedImageView z_pic;
		TextView ztv_home_fx;
		TextView ztv_home_sc;
		TextView ztv_home_pl;
		TextView ztv_way_mouny;
		TextView zT_sld_type;
		LinearLayout zll_bazaar;
		LinearLayout zll_way;
		LinearLayout zll_seek;
		TextView ztv_personno;
	}

	/**
	 * For each emoticon token, tries an animated GIF from assets first and falls back to the
	 * static PNG. The token "#[face/png/f_static_012.png]#" gives num "012", so it looks for
	 * "face/gif/f012.gif" and then "face/png/f_static_012.png".
	 */
	private SpannableStringBuilder handler(final TextView gifTextView,
			String content) {
		SpannableStringBuilder sb = new SpannableStringBuilder(content);
		// Matches only tokens with exactly three digits, such as "#[face/png/f_static_012.png]#";
		// any other text stays as plain characters.
		String regex = "(\\#\\[face/png/f_static_\\d{3}\\.png\\]\\#)";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(content);
		// Spans are set at each match's own start and end, so several emoticons in one text each
		// get their own image.
		while (m.find()) {
			String tempText = m.group();
			try {
				String num = tempText.substring("#[face/png/f_static_".length(),
						tempText.length() - ".png]#".length());
				String gif = "face/gif/f" + num + ".gif";
				// A missing GIF asset makes open throw, which sends control to the catch block and
				// the PNG fallback.
				InputStream is = context.getAssets().open(gif);
				try {
					// The update callback invalidates the TextView from any thread, so the
					// animation is redrawn frame by frame.
					sb.setSpan(new AnimatedImageSpan(new AnimatedGifDrawable(is,
							new AnimatedGifDrawable.UpdateListener() {
								@Override
								public void update() {
									gifTextView.postInvalidate();
								}
							})), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} finally {
					// The stream is closed in finally, so it is released even if building the
					// drawable throws.
					is.close();
				}
			} catch (Exception e) {
				// Stripping "#[" and "]#" leaves the asset path itself, for example
				// "face/png/f_static_012.png".
				String png = tempText.substring("#[".length(),
						tempText.length() - "]#".length());
				try {
					InputStream pngIs = context.getAssets().open(png);
					try {
						// The decoded bitmap is passed through BtnView.big before it is wrapped in
						// an ImageSpan.
						sb.setSpan(
								new ImageSpan(context, BtnView.big(BitmapFactory
										.decodeStream(pngIs))),
								m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} finally {
						pngIs.close();
					}
				} catch (IOException e1) {
					// If the PNG fails too, the token is left as plain text and the loop moves on
					// to the next match.
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
		}
		// The builder keeps the original text in full, with spans laid only over the matched
		// tokens.
		return sb;
	}

	/**
	 * Starts ImagePagerActivity with the URL list under "image_urls" and the starting index under
	 * "image_index".
	 */
	public void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

}
