/*
 * Shows the after-sale detail for the order number passed in the launching intent. initView binds
 * the views, then calls getData, which shows a loading dialog and requests the record through
 * NetUtil.aftermarketInfo. A successful response is parsed into BaseResponse<AfterDetailBean> and
 * handed to setData. setData fills the text views from the status, then passes the image list and
 * the item list to two XRecyclerViews, each with its own holder. Each of the three callbacks
 * cancels the dialog.
 */
package com.lanrolor.base.activity.after;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.AfterDetailBean;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.weight.XRecyclerView;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AfterDetailActivity extends BaseActivity {

    /**
     * Overwritten in initView by the "orderNo" extra, which is null if the intent lacks it.
     */
    String orderNo = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_detail;
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    XRecyclerView recycler_img,recycler_after;
    TextView afterdetail_txt_cause,after_txt_type,after_txt_state,afterdeltil_txt_beizhu,afterdeltil_txt5;
    LinearLayout afterdetail_lin2;

    @Override
    protected void initView(View view) {
        setTitle("售后详情");
        recycler_img = (XRecyclerView) findViewById(R.id.recycler_img);
        recycler_after = (XRecyclerView) findViewById(R.id.recycler_afterdetail);
        afterdetail_txt_cause = (TextView) findViewById(R.id.afterdetail_txt_cause);
        after_txt_type = (TextView) findViewById(R.id.after_txt_type);
        after_txt_state = (TextView) findViewById(R.id.after_txt_state);
        afterdeltil_txt_beizhu = (TextView) findViewById(R.id.afterdeltil_txt_beizhu);
        afterdeltil_txt5 = (TextView) findViewById(R.id.afterdeltil_txt5);
        afterdetail_lin2 = (LinearLayout) findViewById(R.id.afterdetail_lin2);
        // Must be read before getData, because the request sends this value.
        orderNo = getIntent().getStringExtra("orderNo");
        getData();
    }

    private void getData() {
        // Whichever callback runs (response, failure or error), it cancels this dialog, so it
        // never stays on screen.
        SysAlertDialog.showLoadingDialog(this, "加载中");
        NetUtil.aftermarketInfo(orderNo, new NetCallback() {
            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                // Parsing and setData share one try, so a bad field (such as a non-numeric refund
                // amount) is printed, a short message is shown and the views keep their layout
                // defaults.
                try {
                    Type resultType = new TypeToken<BaseResponse<AfterDetailBean>>() {
                    }.getType();
                    BaseResponse<AfterDetailBean> result = GsonUtil.Json2JavaType(response, resultType);
                    // A response whose data is null makes setData throw, which lands in the catch
                    // below.
                    setData(result.getData());

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mContext, "加载失败", 1000);
                }
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, msg, 1000);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

        });
    }

    private void setData(AfterDetailBean bean) {

        afterdetail_txt_cause.setText(bean.getCauseName());

        after_txt_type.setText(bean.getWayName());

        // Only these three status values change the state text. Any other value leaves
        // after_txt_state and afterdeltil_txt5 as the layout set them. INVISIBLE hides the amount
        // line but keeps its space.
        if(bean.getStatus().equals("save")){
            after_txt_state.setText("提交申请");
            afterdeltil_txt5.setVisibility(View.INVISIBLE);
        }else if(bean.getStatus().equals("examine")){
            after_txt_state.setText("审核中");
            afterdeltil_txt5.setVisibility(View.INVISIBLE);
        }else if(bean.getStatus().equals("agree")){
            after_txt_state.setText("同意");
            afterdeltil_txt5.setVisibility(View.VISIBLE);
            // A refund amount that parses to zero, such as "0" or "0.00", falls back to the order
            // amount. For example, "12.5" is shown as is. The chosen value goes into the
            // after_price_txt format and is rendered as HTML.
            if(Float.parseFloat(bean.getRefundAmount())==0){
                afterdeltil_txt5.setText(Html.fromHtml(String.format(getResources().getString(R.string.after_price_txt), bean.getAmount())));
            }else{
                afterdeltil_txt5.setText(Html.fromHtml(String.format(getResources().getString(R.string.after_price_txt), bean.getRefundAmount())));
            }

        }

        afterdeltil_txt_beizhu.setText(bean.getRemarks());

        showImgList(bean.getImgList());

        showItemList(bean.getList());

    }
    /**
     * Copies the URLs into a plain list. The same list instance goes both to the holder, for the
     * gallery intent, and to the adapter, so a row's adapter position indexes it directly.
     */
    private void showImgList(List<AfterDetailBean.ImgListBean> list_img) {

        List<String> stringList = new ArrayList<>();
        for(AfterDetailBean.ImgListBean b:list_img){
            stringList.add(b.getUrl());
        }
        // Turning off nested scrolling passes scroll gestures to a scrolling parent. A fixed size
        // skips relayout when items change.
        recycler_img.getRecyclerView().setNestedScrollingEnabled(false);
        recycler_img.getRecyclerView().setHasFixedSize(true);
        AfterDetailImgHolder holder = new AfterDetailImgHolder();
        holder.setStringList(stringList);
        // The holder is bound and the horizontal layout manager is set before setData pushes the
        // list at offset 0.
        recycler_img.getAdapter().bindHolder(holder);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_img.getRecyclerView().setLayoutManager(linearLayoutManager);
        recycler_img.getAdapter().onAttachedToRecyclerView(recycler_img.getRecyclerView());
        recycler_img.getAdapter().setData(0, stringList);

    }
    /**
     * Same setup sequence as showImgList, but with a vertical layout and the item beans passed
     * through unchanged.
     */
    private void showItemList(List<AfterDetailBean.ListBean> list) {

        recycler_after.getRecyclerView().setNestedScrollingEnabled(false);
        recycler_after.getRecyclerView().setHasFixedSize(true);
        recycler_after.getAdapter().bindHolder(new AfterDetailHolder());
        recycler_after.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        recycler_after.getAdapter().onAttachedToRecyclerView(recycler_after.getRecyclerView());
        recycler_after.getAdapter().setData(0, list);
    }


}
