/*
 * Renders goods comments, one newly inflated row for each entry of the inherited list. Each row
 * shows the reviewer name, the comment text and the add time. The time is converted with
 * Long.valueOf and then formatted by DateFormatUtils.formatDateAndTime.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreGoodsCommentBean;
import com.velderel.xuewuba.utils.DateFormatUtils;
import com.velderel.xuewuba.utils.VH;

public class StudentStoreGoodsCommentAdapter extends BasicAdapter<StudentStoreGoodsCommentBean> {
    private Context context;

    public StudentStoreGoodsCommentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows until the base class's list is
        // set.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final StudentStoreGoodsCommentBean ssgc = list.get(position);
        // Inflating with a null parent means the root layout attributes in the row XML take effect
        // only through the parent the list view attaches it to.
        View view = LayoutInflater.from(context).inflate(R.layout.studentstore_goods_comment_item, null);
        ImageView img = VH.get(view, R.id.studentstore_goods_comment_img);
        TextView name = VH.get(view, R.id.studentstore_goods_comment_name);
        TextView reply = VH.get(view, R.id.studentstore_goods_comment_reply);
        ImageView sex = VH.get(view, R.id.studentstore_goods_comment_sex);
        TextView time = VH.get(view, R.id.studentstore_goods_comment_time);
        TextView schoolname = VH.get(view, R.id.studentstore_goods_comment_schoolname);
        TextView content = VH.get(view, R.id.studentstore_goods_comment_content);

        name.setText(ssgc.getEvaluateUserName());
        // The add time becomes a long before formatting, so the stored value must hold a whole
        // number.
        time.setText(DateFormatUtils.formatDateAndTime(Long.valueOf(ssgc.getEvaluateAddTime())));
        content.setText(ssgc.getEvaluateInfo());
        return view;
    }


}
