/*
 * Builds a screen for adding store goods: onCreate registers the activity with BaseApplication,
 * sets the layout and the title bar with a visible "保存" right text, injects views, then reads the
 * stored token. Clicks from the right text view are routed to onClick.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.velderel.xuewuba.R;

public class StudentStoreAddGoodsActivity extends BaseActivity {


    private String token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.addActivity(this);
        requestNoTilteBar(false, true, true);
        setContentView(R.layout.student_store_goods_create);
        // setupTitle runs after setContentView, so the title bar's right text view is configured
        // only once the layout has been set.
        setupTitle();
        ViewUtils.inject(this);
        initData();
    }

    private void initData() {
        setListener();
        // When no token is stored, the fallback "tourist_browse_learnEasy" is used.
        // FeedbackFragment treats that same value as not logged in.
        token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");

    }

    private void setListener() {
        mRightTextView.setOnClickListener(this);
    }


    private void setupTitle() {
        super.setTitle("添加商品");
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setText("保存");
    }

    @Override
    public void onClick(View v) {
        // Only the back control's id is matched, and it finishes the activity. Any other id,
        // including the right text view's, falls through with no action.
        switch (v.getId()) {
            case R.id.header_jr_titlebar_back_linear:
                finish();
                break;
        }
    }

}
