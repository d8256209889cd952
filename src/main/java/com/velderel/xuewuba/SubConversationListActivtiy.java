/*
 * Shows a sub conversation list screen whose header title is R.string.conversation_list and whose
 * back button finishes the activity; the activity registers itself with BaseApplication when
 * created.
 */
package com.velderel.xuewuba;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnoren.base.service.BaseApplication;

public class SubConversationListActivtiy extends FragmentActivity implements View.OnClickListener {
    private RelativeLayout title_jeader;
    private LinearLayout title_left;
    private TextView title_middle_can_edit;
    private LinearLayout title_right_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.addActivity(this);
        setContentView(R.layout.subconversationlist);
        init();
    }

    private void init() {
        // The ViewStub in the header must be inflated before the back container and title it holds
        // can be found.
        title_jeader = (RelativeLayout) findViewById(R.id.header);
        ViewStub stub_left = (ViewStub) title_jeader
                .findViewById(R.id.findhelper_second_title_mid);
        stub_left.inflate();
        title_left = (LinearLayout) title_jeader
                .findViewById(R.id.header_jr_titlebar_back_linear);
        title_left.setOnClickListener(this);

        title_middle_can_edit = (TextView) findViewById(R.id.findhelper_second_title_mid_title_middle_can_edit);
        title_middle_can_edit.setText(getResources().getString(R.string.conversation_list));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back container is handled; clicks from any other view fall through to the
            // default and are ignored.
            case R.id.header_jr_titlebar_back_linear:
                finish();
                break;
            default:
                break;
        }
    }

}
