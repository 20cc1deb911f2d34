/*
 * Shows a user statistics list fetched from the server and lets the operator pick users and push a
 * coupon to them. userList requests the users sorted by orderBy, which the spinner sets, then
 * replaces list and rebinds the recycler view. The select-all checkbox and events of type 121 keep
 * the checkbox in step with each bean's encrypt flag, which marks a user as selected. The push
 * button gathers the selected ids into userStr and opens FoodCouponActivity. A later event of type
 * 123 carrying an AddCouponBean then sends the coupon to those ids, so userStr must be built
 * before that event arrives.
 */
package com.lanrolor.base.outfood.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.AddCouponBean;
import com.lanrolor.base.outfood.bean.UserBean;
import com.lanrolor.base.outfood.holder.UserHolder;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weight.XRecyclerView;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoodUserActivity extends BaseActivity {

    XRecyclerView mRecyclerView;
    TextView no_data;
    TextView user_btn;
    CheckBox user_all;
    Spinner spinner_type;
    /**
     * Replaced wholesale on every successful userList response, so selection flags set on the old
     * beans are lost after each reload or re-sort.
     */
    List<UserBean> list = new ArrayList<>();
    /**
     * Comma-separated user ids with a trailing comma, for example "12,15,". It is rebuilt on each
     * push-button click and read later by the type 123 event handler.
     */
    String userStr = "";
    /**
     * Indexed by the spinner position: 0 gives "" (default order), 1 gives "consume" and 2 gives
     * "num", matching the three labels in setSpinneStreet.
     */
    String[] spinnerStr = new String[]{
            "",
            "consume",
            "num",
    };
    String orderBy = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_user;
    }

    @Override
    protected void initView(View view) {
        setTitle("用户统计");
        TextView text_btn = setRightText("优惠券管理");

        user_all = findViewById(R.id.user_all);
        user_btn = findViewById(R.id.user_btn);
        spinner_type = findViewById(R.id.spinner_type);

        user_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text, not the checked state, decides the direction, so the text and
                // the checked state are always set together to keep the two in agreement.
                if (user_all.getText().toString().equals("全选")) {
                    user_all.setText("取消");
                    user_all.setChecked(true);
                    for (UserBean bean : list) {
                        bean.setEncrypt(true);
                    }
                } else {
                    user_all.setChecked(false);
                    user_all.setText("全选");
                    for (UserBean bean : list) {
                        bean.setEncrypt(false);
                    }
                }
                // The beans were changed in place, so the adapter must be told to redraw its rows
                // for them.
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });

        // The listeners read mRecyclerView only when clicked, so they can be set before it is
        // assigned below. The list stays empty until users arrive.
        user_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset first so that ids from an earlier click are not carried over.
                userStr = "";
                for (UserBean bean : list) {
                    if (bean.isEncrypt()) {
                        userStr += bean.getUserId() + ",";
                    }
                }
                // An empty string means no bean has its flag set, so nothing is opened.
                if (TextUtil.isEmpty(userStr)) {
                    ToastUtil.showToast(mContext, "请选择推送用户", 1);
                    return;
                }
                // "yes" is passed when users are selected; the text_btn handler passes "no" for
                // the same screen opened only for coupon management.
                GOTO.execute((Activity) mContext, FoodCouponActivity.class, new Intent().putExtra("isBtn", "yes"));
            }
        });

        text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GOTO.execute((Activity) mContext, FoodCouponActivity.class, new Intent().putExtra("isBtn", "no"));
            }
        });

        mRecyclerView = view.findViewById(R.id.food_details_list);
        no_data = view.findViewById(R.id.no_data);

        userList();
        setSpinneStreet();
    }

    private void setSpinneStreet() {
        spinner_type.setDropDownWidth(400);
        spinner_type.setDropDownVerticalOffset(0);
        String[] items = {"默认", "消费金额排序", "消费次数排序",};
        // The order of items must match spinnerStr, because onItemSelected maps the position
        // straight into that array.
        ArrayAdapter<String> adapterType = new ArrayAdapter(mContext,
                android.R.layout.simple_spinner_item, items);
        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_type.setAdapter(adapterType);
        spinner_type.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                orderBy = spinnerStr[pos];
                userList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    //用户统计
    private void userList() {
        // Each callback branch below closes this dialog first, so it is dismissed whether the call
        // fails, errors or succeeds.
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        NetUtil.userList(orderBy, new NetCallback() {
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

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                BaseResponse<List<UserBean>> body = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<List<UserBean>>>() {
                }.getType());
                // A null data field becomes an empty list, so the size check and the adapter never
                // receive null.
                list = body.getData() == null ? new ArrayList<>() : body.getData();
                if (list == null || list.size() == 0) {
                    no_data.setVisibility(View.VISIBLE);
                } else {
                    no_data.setVisibility(View.GONE);
                }

                // The holder, layout manager and data are set again on every response, so a reload
                // after a sort change shows the new order.
                mRecyclerView.getAdapter().bindHolder(new UserHolder());
                LinearLayoutManager listLinear = new LinearLayoutManager(mContext);
                listLinear.setOrientation(LinearLayoutManager.VERTICAL);
                mRecyclerView.getRecyclerView().setLayoutManager(listLinear);
                mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
                mRecyclerView.getAdapter().setData(0, list);
            }
        });
    }

    //优惠券推送
    private void couponPush(String couponIdStr, String userIdStr, String dateStr) {
        // Same dialog handling as userList; the server's message is shown as a toast on success.
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        NetUtil.couponPush(couponIdStr, userIdStr, dateStr, new NetCallback() {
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

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                BaseResponse body = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse>() {
                }.getType());
                ToastUtil.showToast(mContext, body.getMessage(), 1000);
            }
        });
    }


    //注册广播
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //注销广播
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    //广播接受
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity event) {
        // Type 121 recounts the selected beans. For example, with 3 users of which 2 are selected,
        // all is 2, not equal to 3, so the box is cleared and shows "全选". With an empty list both
        // counts are 0, so the box is checked.
        if (event.getType() == 121) {
            int all = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isEncrypt()) {
                    all = all + 1;
                }
            }
            if (all == list.size()) {
                user_all.setChecked(true);
                user_all.setText("取消");
            } else {
                user_all.setChecked(false);
                user_all.setText("全选");
            }
        } else if (event.getType() == 123) {
            // Type 123 is expected to carry an AddCouponBean as its data; the cast depends on
            // that.
            AddCouponBean bean = (AddCouponBean) event.getData();
            // The substring drops the trailing comma added by the selection loop, so "12,15," is
            // sent as "12,15".
            couponPush(bean.getId(), userStr.substring(0, userStr.length() - 1), bean.getValidTime());
        }
    }

}
