/*
 * Binds a list of Order rows to the onetheway_my_jobs_item layout and turns taps on each row into
 * actions. getView reuses row views through a Holder kept as the view tag, writes the row index
 * into Holder.position, and attaches new listeners on every bind so each one captures the current
 * Order. Taps on the row, the message icon, the phone icon and the head picture open the detail
 * screen, a private chat, a dial confirmation or the promoter's profile. The cancel button asks
 * for confirmation, posts an agree-to-cancel request and updates the row on success. The list is
 * shared with callers through getList and setList.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.MyUrlUtils;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velderel.xuewuba.BtnView;
import com.velderel.xuewuba.GoToPrivateChat;
import com.velderel.xuewuba.NDGC;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.onetheway.vo.Order;
import com.velderel.xuewuba.activity.personal.PersonInformation;
import com.velderel.xuewuba.common.DateTimeFormatUtil;
import com.velderel.xuewuba.common.HttpRequest;
import com.velderel.xuewuba.common.widget.ConfirmDialog;
import com.velderel.xuewuba.config.ServerConfig;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The adapter keeps the caller's list reference as given, so rows added through getList or set
 * through setList appear after notifyDataSetChanged.
 */
public class MyJobsAdapter extends BaseAdapter {
    private Context context;
    private List<Order> list;

    public MyJobsAdapter(Context context, List<Order> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 订单被点击，打开订单详情
     */
    public void orderOnClick(Order order) {
        // DetailActivity receives the order number and the record id, both as strings; the id
        // becomes text by concatenation, so an id of 42 arrives as "42".
        Intent intent = new Intent(context, DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", order.getOrderNo());
        bundle.putString("onTheWayRecordId", "" + order.getId());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 取消按钮
     */
    public void clickCancelBtn(final Holder holder) {
        // The row index is read from the holder at click time and saved, so the success callback
        // can later check whether the recycled holder still shows the same row.
        final Order order = list.get(holder.position);
        final int position = holder.position;
        Dialog confirm = new ConfirmDialog(context, "您同意对方取消此任务吗？", "是的", new ConfirmDialog.OKCallback() {
            @Override
            public void execute() {
                // On code "10000" the row is updated in place without reloading: if the holder
                // still shows this row, the cancel button is hidden and the status is set to
                // cancelled, and an automatic private message goes to the promoter. Any other code
                // shows the server message as a toast.
                String url = ServerConfig.base_http + "onTheWayRecord/appAgreeCancleOnTheWayRecord";
                // Without a stored token, a fixed default token is sent instead.
                String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
                RequestParams params = new RequestParams();
                params.addBodyParameter("token", token);
                params.addBodyParameter("orderNo", order.getOrderNo());

                // The reply is parsed as a GsonObjModel wrapping a String, and the callback reads
                // only its code and msg.
                Type type = new TypeToken<GsonObjModel<String>>() {
                }.getType();
                new HttpRequest(type).request(-20, context, params, url, new HttpRequest.RequestCallback() {
                    @Override
                    public void resultExecute(GsonObjModel result) {
                        GsonObjModel<String> obj = result;
                        if ("10000".equalsIgnoreCase(obj.code)) {
                            // If the view was recycled for another row while the request ran,
                            // holder.position no longer matches, so the other row's views are left
                            // alone and only the message is sent.
                            if (holder.position == position) {
                                holder.cancel.setVisibility(View.INVISIBLE);
                                holder.status.setText("已取消");
                            }
                            BtnView.send_Rong_Msg_Private("" + order.getPromoterId(), "我同意了取消任务【自动发出】");
                        } else {
                            Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        confirm.show();
    }

    /**
     * 拨打电话
     */
    public void clickMobileBtn(final Order order) {
        final String mobile = order.getGoMobile();
        Dialog confirm = new ConfirmDialog(context, "您想打他（她）的电话" + mobile + "吗？", "是的", new ConfirmDialog.OKCallback() {
            @Override
            public void execute() {
                Uri uri = Uri.parse("tel:" + mobile);
                Intent it = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                it.setAction("android.intent.action.DIAL");
                it.setData(uri);
                context.startActivity(it);
            }
        });
        confirm.show();
    }

    /**
     * 点击作者信息
     * @param order
     */
    public void authorOnClick(Order order)
    {
        String id = ""+order.getPromoterId();
        Intent intent=new Intent(context,PersonInformation.class);
        // The target user id is stored on the NDGC singleton as well as passed as the "id" extra
        // before the profile screen opens.
        NDGC.getSingleton().setFahongbao_targetUserId(id);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    /**
     * 发送即时消息
     */
    public void clickMessageBtn(Order order) {
        GoToPrivateChat.goToPrivateChat("" + order.getPromoterId(), "", context);
    }

    /**
     * Called for each visible row; position indexes list directly, so the list must still hold
     * that many entries when the row is bound.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Order order = list.get(position);
        final Holder holder;
        if (convertView == null) {
            // A new Holder caches every child view once, so recycled rows skip findViewById on
            // later binds.
            convertView = LayoutInflater.from(context).inflate(R.layout.onetheway_my_jobs_item,
                    null);
            holder = new Holder();
            convertView.setTag(holder);
            holder.callMsgBtn = (ImageView) convertView.findViewById(R.id.onetheway_my_jobs_item_message_call);
            holder.callTelBtn = (ImageView) convertView.findViewById(R.id.onetheway_my_jobs_item_tel_call);
            holder.cancel = (Button) convertView.findViewById(R.id.onetheway_my_jobs_item_cancel_btn);
            holder.date = (TextView) convertView.findViewById(R.id.onetheway_my_jobs_item_date);
            holder.name = (TextView) convertView.findViewById(R.id.onetheway_my_jobs_item_username);
            holder.pic = (ImageView) convertView.findViewById(R.id.onetheway_my_jobs_item_author);
            holder.path = (TextView) convertView.findViewById(R.id.onetheway_my_jobs_item_path);
            holder.price = (TextView) convertView.findViewById(R.id.onetheway_my_jobs_item_price);
            holder.sex = (ImageView) convertView.findViewById(R.id.onetheway_my_jobs_item_sex);
            holder.status = (TextView) convertView.findViewById(R.id.onetheway_my_jobs_item_jobs_status);
            holder.time = (TextView) convertView.findViewById(R.id.onetheway_my_jobs_item_time);
            holder.type = (TextView) convertView.findViewById(R.id.onetheway_my_jobs_item_type);
            holder.volume = (TextView) convertView.findViewById(R.id.onetheway_my_jobs_item_goods_volume);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The index is written on every bind so that the cancel callback can detect a recycled
        // holder.
        holder.position = position;
        // Listeners are reassigned on each bind, replacing those left from the row this view
        // showed before, so each click acts on the order now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderOnClick(order);
            }
        });
        holder.callMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMessageBtn(order);
            }
        });

        holder.callTelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMobileBtn(order);
            }
        });
        // The cancel button gets the holder, not the order, so clickCancelBtn looks up the order
        // by holder.position at click time.
        final Holder cancelHolder = holder;
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCancelBtn(cancelHolder);
            }
        });

        holder.pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                authorOnClick(order);
            }
        });

        String pidPath = order.getPromoterHeadPic();
        if (pidPath != null) {
            // The head picture path is relative and gets "/learnEasy" prepended before the full
            // URL is built. A null path shows the default picture.
            String fullURL = MyUrlUtils.getFullURL("/learnEasy" + pidPath);
            ImageLoader.getInstance().displayImage(fullURL, holder.pic);
        } else {
            // Cancelling any pending load stops an earlier image request made for a recycled view
            // from replacing the default picture.
            ImageLoader.getInstance().cancelDisplayTask(holder.pic);
            holder.pic.setImageResource(R.drawable.defaultlogo);
        }
        holder.name.setText(order.getPromoterName());

        // Sex code 1 shows the man icon, 0 the woman icon, and 2 hides the icon.
        int sexStr = order.getPromoterSex();
        if (1 == sexStr) {
            holder.sex.setImageResource(R.drawable.man);
            holder.sex.setVisibility(View.VISIBLE);
        }else if(sexStr == 0)
        {
            holder.sex.setImageResource(R.drawable.woman);
            holder.sex.setVisibility(View.VISIBLE);
        }
        else if(2 == sexStr)
        {
            holder.sex.setVisibility(View.INVISIBLE);
        }



        // Example: from A to B gives "A   →   B"; for record type 2 the go-address is added after
        // four spaces.
        String pathStr = order.getFormPlace() + "   →   " + order.getGoPlace();
        if (order.getRecordType() == 2) {
            pathStr += "    " + order.getGoAddress();
        }
        holder.path.setText(pathStr);

        // Only status 4, labelled as a user cancel request, shows the cancel button; statuses 0,
        // 2, 3 and 5 hide it and set their own label.
        if (order.getRecordStatus() == 4) {
            holder.cancel.setVisibility(View.VISIBLE);
            holder.status.setText("用户申请取消");

        } else if (order.getRecordStatus() == 0) {
            holder.status.setText("已取消");
            holder.cancel.setVisibility(View.INVISIBLE);
        }
        else if (order.getRecordStatus() == 2) {
            holder.status.setText("待完成");
            holder.cancel.setVisibility(View.INVISIBLE);
        }else if(order.getRecordStatus() == 3) {
            holder.status.setText("已完成");
            holder.cancel.setVisibility(View.INVISIBLE);
        }else if(order.getRecordStatus() == 5) {
            holder.status.setText("已关闭");
            holder.cancel.setVisibility(View.INVISIBLE);
        }


        // Types 1 to 4 map to labels, with type 3 adding the express name; any other type shows an
        // empty label.
        int typeNum = order.getRecordType();
        String typeStr = "";
        if (1 == typeNum) {
            typeStr = "打印文件";
        } else if (2 == typeNum) {
            typeStr = "带饭";
        } else if (3 == typeNum) {
            typeStr = "快递：" + order.getExpressName();
        } else if (4 == typeNum) {
            typeStr = "其它";
        }
        holder.type.setText(typeStr);
        // The pickup time is used first, and the record time is the fallback when it is null or
        // empty.
        String recordTime = order.getPickupTime();//取货时间
        if (recordTime == null || "".equals(recordTime)) {
            recordTime = order.getRecordTime();
        }

        String timeStr = "";
        // A value in yyyy-MM-dd HH:mm:ss form is reduced to HH:mm; if parsing fails, the raw text
        // is shown, so a null time becomes the text "null".
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(recordTime);
            timeStr = new SimpleDateFormat("HH:mm").format(date);
        } catch (Exception e) {
            e.printStackTrace();
            timeStr = "" + recordTime;
        }
        holder.date.setText(DateTimeFormatUtil.formatDisplayDate(recordTime, "yyyy-MM-dd HH:mm:ss"));
        holder.time.setText(timeStr);

        // The price is the Double's default text plus 元, so a reward of 5 shows as "5.0元".
        Double priceValue = order.getMoneyReward();
        String priceStr = priceValue + "元";
        holder.price.setText(priceStr);

        String goodsVolumeStr = order.getGoodsVolume();
        holder.volume.setText(goodsVolumeStr);
        return convertView;
    }

    public List<Order> getList() {
        return list;
    }

    /**
     * Only the reference is replaced; the caller must call notifyDataSetChanged for the list view
     * to redraw.
     */
    public void setList(List<Order> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from Order.getId, so rows are identified by record id rather than by
        // position.
        return list.get(position).getId();
    }

    /**
     * Per-row view cache stored as the convertView tag; position is rewritten on every bind and
     * read by clickCancelBtn.
     */
    class Holder {
        int position;
        ImageView callMsgBtn;
        ImageView callTelBtn;

        Button cancel;
        TextView date;
        TextView name;
        ImageView pic;
        TextView path;
        TextView price;
        ImageView sex;
        TextView status;
        TextView time;
        TextView type;
        TextView volume;


    }
}
