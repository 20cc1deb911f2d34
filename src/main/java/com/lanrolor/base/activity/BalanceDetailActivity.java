/*
 * Shows the detail of one balance payment log. getData reads the "orderId" extra, shows a loading
 * dialog and calls NetUtil.balanceLogInfo. Each of the three callbacks closes the dialog first.
 * onResponse parses the JSON with Gson into BaseResponse<BalanceDetailBean> and passes its data to
 * setData. setData fills four text views and then sets up the XRecyclerView with
 * BalanceDetailHolder and the record's pay orders. Errors and failures show a toast for 1000 ms.
 */
package com.lanrolor.base.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.BalanceDetailHolder;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BalanceDetailBean;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.weight.XRecyclerView;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import okhttp3.Call;

public class BalanceDetailActivity extends BaseActivity {
    private XRecyclerView recyclerView;
    TextView balance_detail_txt_num;
    TextView balance_detail_txt_money;
    TextView balance_detail_txt_balance;
    TextView balance_detail_txt_time;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_detail;
    }

    @Override
    protected void initView(View view) {
        // The list is looked up in the view that was passed in, while the text views use the
        // activity's findViewById.
        recyclerView = view.findViewById(R.id.recyclerView);
        balance_detail_txt_num = findViewById(R.id.balance_detail_txt_num);
        balance_detail_txt_money = findViewById(R.id.balance_detail_txt_money);
        balance_detail_txt_balance = findViewById(R.id.balance_detail_txt_balance);
        balance_detail_txt_time = findViewById(R.id.balance_detail_txt_time);
        getData();
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData() {
        String orderId = getIntent().getStringExtra("orderId");
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        NetUtil.balanceLogInfo(orderId, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, msg, 1000);
            }

            // Parsing and binding both run inside this try, so a bad body, a null data field or a
            // missing view ends in the "加载失败" toast rather than an uncaught exception.
            @Override
            public void onResponse(String res, int id) {
                SysAlertDialog.cancelLoadingDialog();
                // The parse and setData both run inside this try. Any exception from either is
                // logged and reported to the user with a toast.
                try {
                    // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
                    // a BalanceDetailBean inside the data field and not a generic map.
                    BaseResponse<BalanceDetailBean> data = GsonUtil.Json2JavaType(res, new TypeToken<BaseResponse<BalanceDetailBean>>() {
                    }.getType());
                    setData(data.getData());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtil.showToast(mContext, "加载失败", 1000);
                }
            }
        });
    }

    private void setData(BalanceDetailBean detail) {
        // Appending "" turns the value into a String, so a null shows as the text "null", and a
        // number is never taken by setText as a resource id.
        balance_detail_txt_num.setText(detail.getPayNo()+"");
        balance_detail_txt_money.setText("¥" + detail.getPayTotal());
        balance_detail_txt_balance.setText("¥" + detail.getTotal());
        balance_detail_txt_time.setText(detail.getCreateTime()+"");
        // The inner list lets its parent handle scrolling, and fixed size tells the RecyclerView
        // that item changes don't resize it.
        recyclerView.getRecyclerView().setNestedScrollingEnabled(false);
        recyclerView.getRecyclerView().setHasFixedSize(true);

        // The holder and the layout manager are set before setData supplies the pay order list, so
        // the adapter has both ready when the rows are bound.
        recyclerView.getAdapter().bindHolder(new BalanceDetailHolder());
        recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        recyclerView.getAdapter().onAttachedToRecyclerView(recyclerView.getRecyclerView());
        recyclerView.getAdapter().setData(0, detail.getPayOrder());
    }

    @Override
    public String getSimpleName() {
        return null;
    }

}
