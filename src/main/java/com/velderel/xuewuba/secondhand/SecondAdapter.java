/*
 * Binds second-hand listings to list rows showing author, time, text, prices and a strip of
 * pictures, and wires each row's taps to detail, profile, share, image-viewer, pin-to-top and
 * collection actions. getView fills a cached ViewHolder and attaches new listeners that capture
 * the row position. Those listeners call private helpers that post the stored token and the item
 * id through HttpPost. On a "10000" response code the helpers change the infos list or the tapped
 * TextView, and they call notifyDataSetChanged where the list has to be redrawn. getView reads the
 * same infos list that deletemycollect and caliang change, so positions shift after an item is
 * removed or moved to the front.
 */
package com.velderel.xuewuba.secondhand;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.BitmapHelp;
import com.velnoren.base.util.CircleImageView;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velderel.xuewuba.BtnView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.findhim.MoreMessageActivity;
import com.velderel.xuewuba.activity.personal.PersonInformation;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.SecondList;
import com.velnoren.base.util.DlgUtil;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.ImagePagerActivity;

/**
 * Row adapter for second-hand listings. When who is 2, rows read nickName, headPic, sex, orderTime
 * and replies; otherwise they read the member-prefixed fields, createTime and countReplyNum. The
 * string value is forwarded to MoreMessageActivity, and "2" swaps the praise area for the to-top
 * button.
 */
public class SecondAdapter extends BaseAdapter {

    /**
     * The caller's list object is stored as passed, with no copy made. Removals and moves made by
     * deletemycollect and caliang therefore also change the list the caller holds.
     */
    private List<SecondList> infos;
    private Activity context;
    /**
     * The value 2 selects the plain field set (nickName, headPic, sex, orderTime, replies) and
     * makes the collect tap delete the item instead of toggling it. Any other value selects the
     * member-prefixed fields.
     */
    private int who;
    private String string;

    public SecondAdapter(Activity context, List<SecondList> infos, int who, String string) {
        this.context = context;
        this.infos = infos;
        this.who = who;
        this.string = string;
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
        // The id is the row position. It is not stable, because caliang and deletemycollect move
        // or remove entries.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final SecondList second = infos.get(position);
        // New rows are inflated and their child views are looked up once into a ViewHolder.
        // Recycled rows get the holder back from the view tag, which skips repeated findViewById
        // calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.secondhand_main_list_item, null);
            holder.share = (TextView) convertView.findViewById(R.id.secondhand_main_list_item_share);
            holder.time = (TextView) convertView.findViewById(R.id.secondhand_main_list_item_time);
            holder.isNews = (TextView) convertView.findViewById(R.id.secondhand_main_list_item_isnew);
            holder.userName = (TextView) convertView.findViewById(R.id.secondhand_main_list_item_nickname);
            holder.schoolAddres = (TextView) convertView.findViewById(R.id.secondhand_main_list_item_address);
            holder.messageContent = (TextView) convertView.findViewById(R.id.secondhand_main_list_item_content);
            holder.headPic = (CircleImageView) convertView.findViewById(R.id.secondhand_main_list_item_avatar);
            holder.sex = (ImageView) convertView.findViewById(R.id.secondhand_main_list_item_sex);
            holder.nowMoney = (TextView) convertView.findViewById(R.id.secondhand_main_list_item_price);
            holder.oldMoney = (TextView) convertView.findViewById(R.id.secondhand_main_list_item_old_price);
            holder.collect = (TextView) convertView.findViewById(R.id.secondhand_main_list_item_praise);
            holder.picContent = (LinearLayout) convertView.findViewById(R.id.secondhand_main_list_item_pic_content);
            holder.praise = (RelativeLayout) convertView.findViewById(R.id.secondhand_main_list_item_second_praise);
            holder.comment = (TextView) convertView.findViewById(R.id.secondhand_main_list_item_details);
            holder.svPicContent = (HorizontalScrollView) convertView.findViewById(R.id.secondhand_main_list_item_hs_piccontent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may still hold the scroll offset of the listing it showed before.
        // Resetting it makes every bound row start at the first picture.
        holder.svPicContent.setScrollX(0);
        // Listeners are set again on every bind, recycled views included, so each click uses the
        // position of the listing currently shown rather than the one the view was created for.
        convertView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MoreMessageActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("Id", infos.get(position).id);
                        mBundle.putString("String", string);
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                    }
                }
        );
        // isBrandNew must not be null here. Only "1" shows the badge, and any other value hides it
        // with GONE.
        if (infos.get(position).isBrandNew.equals("1")) {
            holder.isNews.setVisibility(View.VISIBLE);
        } else {
            holder.isNews.setVisibility(View.GONE);
        }
        // sharenum only reports the share to the server. The share sheet opens at once and does
        // not wait for that request to finish.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharenum(position);
                // An empty pic string still splits into one empty element. So picss always has an
                // entry at index 0, and the share image then points at the bare base path.
                String[] i = infos.get(position).pic.split(",");
                ArrayList<String> picss = new ArrayList<String>();
                for (int j = 0; j < i.length; j++) {
                    picss.add("http://203.0.113.10/learnEasy/" + i[j]);
                }
                showShare(infos.get(position).id, picss.get(0), infos.get(position).content);
            }
        });
        // Only in mode "2" is the praise area hidden and the to-top button shown and wired to
        // caliang. toTheTop is looked up on every bind in this mode, not stored when the holder is
        // built.
        if (string.equals("2")) {
            holder.praise.setVisibility(View.GONE);
            holder.toTheTop = (RelativeLayout) convertView.findViewById(R.id.tv_caliang);
            holder.toTheTop.setVisibility(View.VISIBLE);
            holder.toTheTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caliang(position);
                }
            });
        }
        holder.headPic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In both branches the avatar tap opens PersonInformation with memberId under the
                // key "id".
                if (who == 2) {
                    Intent intent = new Intent(context, PersonInformation.class);
                    intent.putExtra("id", infos.get(position).memberId);
                    context.startActivity(intent);
                } else

                {
                    Intent intent = new Intent(context, PersonInformation.class);
                    intent.putExtra("id", infos.get(position).memberId);
                    context.startActivity(intent);
                }
            }
        });
        // Re-enabling collect on every bind undoes the setEnabled(false) from an earlier tap. This
        // is why the request helpers can call notifyDataSetChanged to restore the button.
        holder.collect.setText(infos.get(position).praise);
        holder.collect.setEnabled(true);
        holder.share.setText(infos.get(position).share);
        if (who == 2) {
            holder.comment.setText(infos.get(position).replies);
            if (infos.get(position).headPic != null && !infos.get(position).headPic.equals("")) {
                BitmapHelp.displayOnImageView(context, holder.headPic, "http://203.0.113.10/learnEasy/" + infos.get(position).headPic, R.drawable.defaultlogo);
            } else {
                holder.headPic.setImageResource(R.drawable.defaultlogo);
            }
            // orderTime must be at least 16 characters long. For a value shaped "yyyy-MM-dd
            // HH:mm:ss", substring(5, 16) keeps "MM-dd HH:mm".
            holder.time.setText(infos.get(position).orderTime.substring(5, 16));
            // A value of "2" hides the sex icon but keeps its space with INVISIBLE. A null or any
            // other value leaves whatever icon and visibility the recycled view already had.
            if ("0".equals(infos.get(position).sex)) {//性别，0：女生；1:男生；2：未设置
                holder.sex.setImageResource(R.drawable.sexg);
                holder.sex.setVisibility(View.VISIBLE);
            } else if ("1".equals(infos.get(position).sex)) {
                holder.sex.setImageResource(R.drawable.sexb);
                holder.sex.setVisibility(View.VISIBLE);
            } else if ("2".equals(infos.get(position).sex)) {
                holder.sex.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.comment.setText(infos.get(position).countReplyNum);
            holder.time.setText(infos.get(position).createTime.substring(5, 16));
            // mxin marks a collected listing and ismxin an uncollected one, the same pairing
            // shoucang uses after a toggle. setBounds is needed because setCompoundDrawables draws
            // nothing for a drawable without bounds.
            Drawable nav_up = context.getResources().getDrawable(R.drawable.mxin);
            Drawable nav_down = context.getResources().getDrawable(R.drawable.ismxin);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
            if (infos.get(position).isCollection.equals("1")) {
                holder.collect.setCompoundDrawables(nav_up, null, null, null);
            } else {
                holder.collect.setCompoundDrawables(nav_down, null, null, null);
            }
            if (infos.get(position).memberHeadPic != null && !infos.get(position).memberHeadPic.equals("")) {
                BitmapHelp.displayOnImageView(context, holder.headPic, "http://203.0.113.10/learnEasy/" + infos.get(position).memberHeadPic, R.drawable.defaultlogo);
            } else {
                holder.headPic.setImageResource(R.drawable.defaultlogo);
            }
            if ("0".equals(infos.get(position).memberSex)) {//性别，0：女生；1:男生；2：未设置
                holder.sex.setImageResource(R.drawable.sexg);
                holder.sex.setVisibility(View.VISIBLE);
            } else if ("1".equals(infos.get(position).memberSex)) {
                holder.sex.setImageResource(R.drawable.sexb);
                holder.sex.setVisibility(View.VISIBLE);
            } else if ("2".equals(infos.get(position).memberSex)) {
                holder.sex.setVisibility(View.INVISIBLE);
            }
        }

        // Pictures are rebuilt only when pic is not empty. Each name is prefixed with
        // ServerConfig.IMGSRC here, while the share action uses a different literal base.
        if (!"".equals(infos.get(position).pic)) {
            String[] i = second.pic.split(",");
            final ArrayList<String> pics = new ArrayList<String>();
            for (int j = 0; j < i.length; j++) {
                pics.add(ServerConfig.IMGSRC + i[j]);
            }
            // Each image is a 160dp square with 5dp margins on every side. A listing with a single
            // picture gets a 320dp by 160dp image, so it fills more of the row.
            int paddingValue = BtnView.dip2px(context, 5);
            int picHeight = BtnView.dip2px(context, 160);
            int picWidth = picHeight;
            int size = pics.size();
            if (size == 1) {
                picWidth = picHeight * 2;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(picWidth, picHeight);
            params.setMargins(paddingValue, paddingValue, paddingValue, paddingValue);
            // The old ImageViews are cleared before new ones are added, so a recycled row does not
            // pile the previous listing's pictures in front of the new ones.
            holder.picContent.removeAllViews();
            for (int k = 0; k < pics.size(); k++) {
                // The index is copied into a final local so that each picture's click listener
                // opens the viewer at that picture rather than at the loop's last value.
                final int index = k;
                ImageView pic = new ImageView(context);
                pic.setAdjustViewBounds(true);
                pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.picContent.addView(pic, params);
                ImageLoader.getInstance().displayImage(pics.get(k), pic);
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageBrower(index, pics);
                    }
                });
            }
        }

        if (who == 2) {
            holder.userName.setText(infos.get(position).nickName);
        } else {
            holder.userName.setText(infos.get(position).memberNickName);
        }
        holder.messageContent.setText(infos.get(position).content);
        holder.schoolAddres.setText("来自【" + infos.get(position).schoolName + "】");

        // The checks run in order: a bid flag of "1" shows a bid label, a treat flag of "1" shows
        // a treat label, and otherwise a non-null currentPrice shows with a ￥ prefix. If all three
        // fail, nowMoney is not set.
        if ((infos.get(position).isBidPrice != null) && ("1".compareTo(infos.get(position).isBidPrice) == 0)) {
            holder.nowMoney.setText("你出价");
        } else if ((infos.get(position).isStandTreat != null) && ("1".compareTo(infos.get(position).isStandTreat) == 0)) {
            holder.nowMoney.setText("请吃饭");
        } else if ((infos.get(position).currentPrice != null)) {
            holder.nowMoney.setText("￥" + infos.get(position).currentPrice);
        }

        // A null price or exactly "0.00" leaves the original price blank. Any other value is shown
        // with ￥ and drawn struck through by OR-ing the strike-through flag into the paint.
        if (infos.get(position).originalPrice == null) {
            holder.oldMoney.setText("");
        } else if (infos.get(position).originalPrice.equals("0.00")) {
            holder.oldMoney.setText("");
        } else {
            holder.oldMoney.setText("￥" + infos.get(position).originalPrice);
            holder.oldMoney.getPaint().setFlags(holder.oldMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The holder is copied into a final local so the anonymous listener can reach this row's
        // collect view.
        final ViewHolder holder1 = holder;
        holder.collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is turned off until the request finishes, so repeated taps cannot
                // send overlapping toggles. Every result path of shoucang turns it back on, and
                // for deletemycollect the notifyDataSetChanged rebind does.
                holder1.collect.setEnabled(false);
                if (who != 2) {
                    // isCollection "0" means the item is not yet collected, so mode 0 adds it. Any
                    // other value is passed as mode 1, which removes it.
                    if (infos.get(position).isCollection.equals("0")) {
                        shoucang(holder1.collect, position, 0);
                    } else {
                        shoucang(holder1.collect, position, 1);
                    }
                } else {
                    deletemycollect(position);
                }
            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the same detail screen as the row tap, plus a "pinglun" extra. The
                // extra is the only difference between the comment tap and the row tap.
                Intent intent = new Intent(context, MoreMessageActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("pinglun", "pinglun");
                mBundle.putString("Id", infos.get(position).id);
                mBundle.putString("String", string);
                intent.putExtras(mBundle);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Removes a collected listing from the server and, on success, from the list. The row
     * disappears on the next redraw.
     */
    private void deletemycollect(final int position) {
        RequestParams params = new RequestParams();
        // When no token is stored, a fixed tourist token string is sent instead.
        params.addBodyParameter("token", PreferenceUtil.getString("token", "tourist_browse_learnEasy"));
        // The item is captured before the request, so removal is by object rather than by
        // position. If other rows are removed or moved while the request is in flight, the right
        // entry is still removed.
        final SecondList item = infos.get(position);
        params.addBodyParameter("id", item.id);
        new HttpPost<GsonObjModel>(ServerConfig.SECOND_LIST_DEl_SHOUCANG, params, context) {
            @Override
            public void onParseSuccess(GsonObjModel response, String result) {
                if ("10000".equalsIgnoreCase(response.code)) {
                    infos.remove(item);
                    notifyDataSetChanged();
                } else {
                    DlgUtil.showStringToast(context, response.msg);
                    // Each failure path also calls notifyDataSetChanged, so getView re-enables the
                    // collect button that the tap turned off.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                super.onFailure(arg0, arg1);
                notifyDataSetChanged();
            }

        };
    }

    /**
     * Holds the row's child views so they are looked up once per inflated row. toTheTop is filled
     * only while binding in mode "2".
     */
    class ViewHolder {
        ImageView sex;
        TextView userName, schoolAddres, messageContent, nowMoney, oldMoney;
        CircleImageView headPic;
        LinearLayout picContent;
        RelativeLayout praise, toTheTop;
        TextView comment, collect, share, isNews, time;
        HorizontalScrollView svPicContent;
    }

    /**
     * Moves the item to the front after the server answers "10000". The item is taken before the
     * request, removed from its current place and inserted at 0. Example: [A,B,C] with C tapped
     * becomes [C,A,B].
     */
    private void caliang(final int position) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", PreferenceUtil.getString("token", "tourist_browse_learnEasy"));
        final SecondList item = infos.get(position);
        params.addBodyParameter("id", item.id);
        new HttpPost<GsonObjModel>(ServerConfig.SECOND_LIST_DEl_CALIANG, params, context) {
            @Override
            public void onParseSuccess(GsonObjModel response, String result) {
                if ("10000".equalsIgnoreCase(response.code)) {
                    infos.remove(item);
                    infos.add(0, item);
                    notifyDataSetChanged();
                } else {
                    DlgUtil.showStringToast(context, response.msg);
                }
            }

            // The parse-error and failure paths only defer to HttpPost, so the list order stays as
            // it was.
            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                super.onFailure(arg0, arg1);
            }

        };
    }

    /**
     * Builds a OnekeyShare sheet with the listing text, the first picture and the same sourceId
     * link used as title, page and site link. SSO is disabled during authorization.
     */
    private void showShare(String id, String path, String content) {//分享的方法
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(context.getString(R.string.app_name));
        oks.setTitleUrl("http://www.share.example/learnEasy/appAccess/share/shareSecondHandBazaarData?sourceId=" + id);
        oks.setText(content);
        oks.setImageUrl(path);
        oks.setUrl("http://www.share.example/learnEasy/appAccess/share/shareSecondHandBazaarData?sourceId=" + id);
        oks.setComment("小萨陪你");
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl("http://www.share.example/learnEasy/appAccess/share/shareSecondHandBazaarData?sourceId=" + id);
        oks.show(context);
    }

    private void sharenum(final int position) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", PreferenceUtil.getString("token", "tourist_browse_learnEasy"));
        params.addBodyParameter("id", infos.get(position).id);
        new HttpPost<GsonObjModel>(ServerConfig.FIND_MY_SHARE, params, context) {
            @Override
            public void onParseSuccess(GsonObjModel response, String result) {
                // A success code needs no local change, because the share count text is not
                // updated here. Only failure codes show the server message.
                if ("10000".equalsIgnoreCase(response.code)) {
                } else {
                    DlgUtil.showStringToast(context, response.msg);
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                super.onFailure(arg0, arg1);
            }

        };
    }

    /**
     * Mode i == 0 posts to the add-to-collection endpoint, and any other mode posts to the same
     * removal endpoint deletemycollect uses. On success the icon, isCollection and praise count
     * change in place without a list redraw.
     */
    private void shoucang(final TextView zCollect, final int position, final int i) {
        String Url;
        RequestParams params = new RequestParams();
        if (i == 0) {
            Url = ServerConfig.FIND_MY_SHOUCANG;
        } else {
            Url = ServerConfig.SECOND_LIST_DEl_SHOUCANG;
        }
        params.addBodyParameter("token", PreferenceUtil.getString("token", "tourist_browse_learnEasy"));
        params.addBodyParameter("id", infos.get(position).id);
        new HttpPost<GsonObjModel>(Url, params, context) {
            @Override
            public void onParseSuccess(GsonObjModel response, String result) {
                // The button is re-enabled first so that a failure code, which only shows a toast,
                // still leaves it usable.
                zCollect.setEnabled(true);
                if ("10000".equalsIgnoreCase(response.code)) {
                    if (i == 0) {
                        Drawable nav_up = context.getResources().getDrawable(R.drawable.mxin);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        zCollect.setCompoundDrawables(nav_up, null, null, null);
                        infos.get(position).isCollection = "1";
                        // praise must hold a decimal integer for Integer.valueOf. For example, a
                        // value of "12" becomes "13" after a collect and "11" after a removal.
                        infos.get(position).praise = "" + (Integer.valueOf(infos.get(position).praise).intValue() + 1);
                        zCollect.setText(infos.get(position).praise);
                    } else {
                        Drawable nav_down = context.getResources().getDrawable(R.drawable.ismxin);
                        nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                        zCollect.setCompoundDrawables(nav_down, null, null, null);
                        infos.get(position).isCollection = "0";
                        infos.get(position).praise = "" + (Integer.valueOf(infos.get(position).praise).intValue() - 1);
                        zCollect.setText(infos.get(position).praise);
                    }
                } else {
                    DlgUtil.showStringToast(context, response.msg);
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
                // The parse-error and network-failure paths only turn the button back on. The icon
                // and count stay as they were before the tap.
                zCollect.setEnabled(true);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                super.onFailure(arg0, arg1);
                zCollect.setEnabled(true);
            }

        };
    }

    /**
     * Opens the picture viewer with the full URL list and the tapped index. For example, tapping
     * the second of three pictures passes index 1.
     */
    public void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}
