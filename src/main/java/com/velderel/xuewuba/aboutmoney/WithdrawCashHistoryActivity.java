/*
 * Shows the member's cash withdrawal records in a pull-to-refresh list, loaded page by page from
 * the server. onResume and a pull from the start reset page to 1 and fetch. A pull from the end
 * fetches whatever page currently holds. A response with code "10000" replaces the adapter data
 * when it answers page 1 and appends it otherwise, then advances page. The anonymous adapter
 * builds each row, picking the payout label from the payment type and the title suffix, colors and
 * note from the status. Success, parse error and failure all end the refresh indicator.
 */
package com.velderel.xuewuba.aboutmoney;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.utils.CommonAdapter;
import com.velderel.xuewuba.utils.VH;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 提现记录界面
 *
 */
public class WithdrawCashHistoryActivity extends BaseActivity {
    /**
     * Filled by ViewUtils.inject in onCreate, so it is null until then and must not be touched
     * earlier.
     */
    @ViewInject(R.id.withdraw_cash_history_list)
    private PullToRefreshListView withdrawCashList;

    /**
     * Shared by all rows to print amounts with exactly two decimals, so 5 prints as "5.00".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Rows are recycled through convertView, so getView rewrites every text and color on each call
     * rather than only on fresh rows.
     */
    CommonAdapter<WithdrawCashBean> withdrawCashAdapter = new CommonAdapter<WithdrawCashBean>() {
        // Captured once from the first inflated row. They are the colors to restore when a
        // recycled row was last recolored by a success, failure or cancel status.
        private ColorStateList defaultTitleColors;
        private ColorStateList defaultStateColors;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final WithdrawCashBean withdrawCashBean = (WithdrawCashBean) getItem(position);
            // Only a brand-new row is inflated; a recycled convertView keeps its old texts and
            // colors until they are reset below.
            if (convertView == null) {
                convertView = View.inflate(WithdrawCashHistoryActivity.this, R.layout.withdraw_cash_item, null);
                if (defaultTitleColors == null) {
                    defaultTitleColors = ((TextView) convertView.findViewById(R.id.withdraw_cash_item_title)).getTextColors();
                    defaultStateColors = ((TextView) convertView.findViewById(R.id.withdraw_cash_item_state)).getTextColors();
                }
            }

            TextView title = VH.get(convertView, R.id.withdraw_cash_item_title);
            TextView time = VH.get(convertView, R.id.withdraw_cash_item_time);
            TextView state = VH.get(convertView, R.id.withdraw_cash_item_state);
            TextView content = VH.get(convertView, R.id.withdraw_cash_item_content);
            TextView type = VH.get(convertView, R.id.withdraw_cash_item_type);

            // Stays empty for any payment type other than 1, 2 or 3, so the type line then reads
            // "()".
            String withdrawTarget = "";
            // 1 银行卡, 2 支付宝, 3 微信
            switch (withdrawCashBean.getPaymentType()) {
                case 1:
                    withdrawTarget = "银行卡:" + withdrawCashBean.getBankNum();
                    break;
                case 2:
                    withdrawTarget = "支付宝:" + withdrawCashBean.getOtherAccount();
                    break;
                case 3:
                    withdrawTarget = "微信:" + withdrawCashBean.getOtherAccount();
                    break;
                default:
                    break;
            }
            String strTitle = "提现";
            // Colors and content are reset before the status switch because a recycled row may
            // still carry the green or red color or the note of a previous record. Without this, a
            // pending record could show a stale color.
            title.setTextColor(defaultTitleColors);
            state.setTextColor(defaultStateColors);
            content.setText("");
            // 1 申请中, 2 成功, 3 失败, 4 撤销
            switch (withdrawCashBean.getEnchashmentApplyStatus()) {
                case 1:
                    strTitle += " 申请中";
                    content.setText("12小时内通过");
                    break;
                case 2:
                    strTitle += " - 成功";
                    state.setTextColor(Color.parseColor("#339900"));
                    title.setTextColor(Color.parseColor("#339900"));
                    content.setText("感谢对小萨的支持！");
                    break;
                case 3:
                    strTitle += " - 失败";
                    state.setTextColor(Color.parseColor("#ff3333"));
                    title.setTextColor(Color.parseColor("#ff3333"));
                    // A failed record with no remark keeps the empty content set above.
                    if (withdrawCashBean.getApprovalRemark() != null)
                        content.setText("原因：" + withdrawCashBean.getApprovalRemark().toString());
                    break;
                // Cancelled records get the red color but no note, so content stays empty.
                case 4:
                    strTitle += " - 撤销";
                    state.setTextColor(Color.parseColor("#ff3333"));
                    title.setTextColor(Color.parseColor("#ff3333"));
                    break;
                default:
                    break;
            }
            type.setText("(" + withdrawTarget + ")");
            title.setText(strTitle);
            // The amount is always shown as an outflow, so a value of 12.5 becomes "-12.50元".
            String strState = "-" + decimalFormat.format(withdrawCashBean.getEnchashmentValue()) + "元";
            state.setText(strState);
            time.setText(withdrawCashBean.getEnchashmentApplyTime());
            return convertView;
        }
    };
    /**
     * Next page number to request, starting at 1. Only a successful load moves it forward.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNoTilteBar(false, true, true);
        BaseApplication.addActivity(this);
        setContentView(R.layout.withdraw_cash_history);
        ViewUtils.inject(this);
        setListener();
        setTitle("提现记录");
        // The adapter is attached before any fetch, so the first response has somewhere to land.
        withdrawCashList.setAdapter(withdrawCashAdapter);
        withdrawCashList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the start restarts at page 1. A pull from the end reuses page, which
                // already points one past the last loaded page. After the first successful load,
                // page is 2, so pulling from the end requests page 2.
                if (withdrawCashList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    getWithdrawRecords(page);
                } else if (withdrawCashList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getWithdrawRecords(page);
                }
            }
        });
    }

    private void setListener() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads from the first page, replacing the list instead of
        // appending to it.
        page = 1;
        getWithdrawRecords(page);
    }

    /**
     * pageNo is final so the callback can tell a first-page load, which replaces the data, from a
     * later one, which appends. Records are requested newest first by id.
     */
    private void getWithdrawRecords(final int pageNo) {
        RequestParams params = new RequestParams();
        // Without a stored token, an empty token is still sent.
        String token = PreferenceUtil.getString("token", "");
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("pageNo", "" + pageNo);
        params.addQueryStringParameter("orderBy", "id");
        params.addQueryStringParameter("order", "DESC");
        new HttpGet<GsonObjModel<List<WithdrawCashBean>>>(ServerConfig.base_http + "memberEnchashment/appObtainMyMemberEnchashment", params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<List<WithdrawCashBean>> response, String result) {
                // Any other code leaves the list untouched and does not advance page, so the next
                // pull from the end retries the same page.
                if (response.code.equals("10000")) {
                    if (pageNo == 1)
                        withdrawCashAdapter.setData(response.obj);
                    else
                        withdrawCashAdapter.addData(response.obj);
                    // Advances once per successful load, even if the returned list is empty.
                    page++;
                }
                // Runs outside the code check so the spinner stops whatever code the server
                // returns.
                withdrawCashList.onRefreshComplete();
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
                withdrawCashList.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                withdrawCashList.onRefreshComplete();
            }
        };
    }

}
