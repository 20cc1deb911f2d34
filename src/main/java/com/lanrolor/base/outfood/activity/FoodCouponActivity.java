/*
 * Lists coupons from the server and, depending on the isBtn extra, acts either as a picker with
 * the add and delete bar hidden or as a management screen with that bar shown. One CouponHolder
 * instance is reused by each load and each delete toggle; its isDet call carries the delete mode
 * and the isBtn value into the adapter. The screen registers with the default EventBus in
 * onCreate, unregisters in onDestroy, and reloads the list whenever event 122 arrives.
 */
package com.lanrolor.base.outfood.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.AddCouponBean;
import com.lanrolor.base.outfood.holder.CouponHolder;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weight.XRecyclerView;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoodCouponActivity extends BaseActivity {
    XRecyclerView mRecyclerView;
    List<AddCouponBean> list;
    TextView no_data;
    TextView coupon_add;
    TextView coupon_delete;
    LinearLayout coupon_lin3;
    /**
     * Created once with the activity so that mode toggles and reloads configure the same holder
     * the adapter is bound to.
     */
    CouponHolder couponHolder = new CouponHolder();

    String strBtn = "";
    /**
     * Delete mode, switched by coupon_delete and reapplied on each reload.
     */
    boolean isDel = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_coupon;
    }

    @Override
    protected void initView(View mContentView) {
        coupon_lin3 = (LinearLayout) mContentView.findViewById(R.id.coupon_lin3);
       // Only the exact value "yes" selects picker mode; any other value gives the management
       // layout.
       strBtn = getIntent().getStringExtra("isBtn");
       if (strBtn.equals("yes")){
           setTitle("选择优惠券");
           coupon_lin3.setVisibility(View.GONE);
       }else {
           setTitle("优惠券管理");
           coupon_lin3.setVisibility(View.VISIBLE);
       }
        mRecyclerView = (XRecyclerView) mContentView.findViewById(R.id.food_details_list);
        no_data = (TextView) mContentView.findViewById(R.id.no_data);
        coupon_add = (TextView) mContentView.findViewById(R.id.coupon_add);
        coupon_delete = (TextView) mContentView.findViewById(R.id.coupon_delete);
        // The load runs asynchronously, so the listeners below are in place before its reply
        // arrives.
        couponList();
        coupon_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GOTO.execute((Activity) mContext, FoodAddCouponActivity.class);
            }
        });
        coupon_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own label holds the mode: "删除" switches delete mode on and relabels
                // the button to "取消", and tapping again reverses both.
                if (coupon_delete.getText().toString().equals("删除")) {
                    coupon_delete.setText("取消");
                    isDel = true;
                }else {
                    coupon_delete.setText("删除");
                    isDel = false;
                }
                couponHolder.isDet(isDel, strBtn);
                // After the holder gets the new flags, notifyDataSetChanged rebinds the visible
                // rows so they show the new mode.
                mRecyclerView.getAdapter().notifyDataSetChanged();

            }
        });
    }

    /**
     * Loads the coupon list; network errors and failures only dismiss the dialog and toast,
     * keeping whatever list was shown before.
     */
    private void couponList() {
        SysAlertDialog.showLoadingDialog(this,"加载中。。。" );
        NetUtil.couponList( new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String resp) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, resp, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse<List<AddCouponBean>> data = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<List<AddCouponBean>>>() {
                    }.getType());
                    list = data.getData();
                    // Null and empty lists both show no_data, and the list is still passed to
                    // setData below.
                    if (list == null || list.size() == 0){
                        no_data.setVisibility(View.VISIBLE);
                    }else {
                        no_data.setVisibility(View.GONE);
                    }
                    // Flags are pushed again before binding, so a reload triggered by event 122
                    // keeps the current delete mode.
                    couponHolder.isDet(isDel, strBtn);
                    mRecyclerView.getAdapter().bindHolder(couponHolder);
                    LinearLayoutManager manager = new LinearLayoutManager(mContext);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecyclerView.getRecyclerView().setLayoutManager(manager);
                    mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
                    mRecyclerView.getAdapter().setData(0, list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getSimpleName() {
        return null;
    }


    /**
     * The isRegistered check avoids registering the same subscriber twice, which EventBus rejects
     * with an exception.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching this screen after it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread, so couponList can show its dialog and update views; event
     * types other than 122 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity eventEntity) {
        switch (eventEntity.getType()) {
            case 122:
                couponList();
                break;
        }
    }
}
