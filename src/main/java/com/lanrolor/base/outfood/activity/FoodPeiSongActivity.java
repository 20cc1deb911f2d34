/*
 * Edits a tiered list of delivery-fee reductions, each held in list as a "threshold/reduction"
 * string such as "30/5". getDataList fills the list from the JSON array in the "all_sub" intent
 * extra and binds it to the recycler through PeiSongHolder. The add button opens SetupTextDialog
 * with threshold choices starting just above the last tier, and adds the chosen pair to the
 * adapter. The save button checks every tier, posts the list as JSON on EventBus and closes the
 * screen.
 */
package com.lanrolor.base.outfood.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.holder.PeiSongHolder;
import com.lanrolor.base.outfood.utils.SetupTextDialog;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weight.XRecyclerView;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class FoodPeiSongActivity extends BaseActivity {

    XRecyclerView mRecyclerView;
    TextView peisong_add;
    /**
     * Tier strings in "threshold/reduction" form; this same list object is handed to the holder
     * and adapter in getDataList and is what the save handler checks.
     */
    List<String> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_peisong;
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected void initView(View view) {
        setTitle("配送减免");

        mRecyclerView = (XRecyclerView) view.findViewById(R.id.food_peisong_list);
        peisong_add = (TextView) view.findViewById(R.id.peisong_add);
        getDataList();

        //增加设置
        peisong_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // before and after stay 0 when there are no tiers yet, so the offered thresholds
                // then run from 1 to 100.
                int size = list.size();
                int before = 0;
                int after = 0;
                if (size > 0) {
                    String lastStr = list.get(list.size() - 1);
                    // An entry without a slash becomes "/", which splits to an empty array, so the
                    // size check below leaves before and after at 0.
                    if (!lastStr.contains("/")) {
                        lastStr = "/";
                    }
                    List<String> moneyStr = new ArrayList<>();
                    moneyStr.addAll(Arrays.asList(lastStr.split("/")));
                    if (moneyStr.size() >= 2) {
                        // An empty half counts as 0; a half that is not an integer, such as
                        // "12.5", makes Integer.valueOf throw.
                        before = Integer.valueOf(TextUtil.isEmpty(moneyStr.get(0)) ? "0" : moneyStr.get(0));
                        after = Integer.valueOf(TextUtil.isEmpty(moneyStr.get(1)) ? "0" : moneyStr.get(1));
                    }
                }
                final ArrayList<String> moneys = new ArrayList<>();
                // Offers the 100 thresholds above the last one: after "30/5" the choices are "31"
                // to "130", and the last reduction 5 is passed to the dialog as after.
                for (int i = before + 1; i < before + 101; i++) {
                    moneys.add(i + "");
                }
                SetupTextDialog setMsgDialog = new SetupTextDialog(mContext, moneys, after, new SetupTextDialog.ChangepersonMsgListner() {//弹窗
                    @Override
                    public void ChangepersonMsgCallBack(String totalPrice, String couponPrice) {
                        // The dialog's two values are joined into the same "total/coupon" form the
                        // save handler splits on.
                        mRecyclerView.getAdapter().addData(0, totalPrice + "/" + couponPrice);
                    }
                });
                setMsgDialog.setDialogCanceledOnTouchOutside(true);
                setMsgDialog.show();
            }
        });

        //保存配送减免
        findViewById(R.id.peisong_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Two separate flags let each failure show its own message; when both fail, the
                // reduction message is shown first.
                boolean allFloat = true;
                boolean allSub = true;
                for (String item : list) {
                    String[] parts = item.split("/");
                    if (parts.length < 2) {
                        allSub = false;
                    } else if (Float.parseFloat(BigDecimalUtil.sub(parts[0], parts[1])) <= 0) {
                        allFloat = false;
                    }
                }
                if (!allFloat) {
                    ToastUtil.showToast(mContext, "满减金额必须大于配送金额", 1000);
                    return;
                }
                if (!allSub) {
                    ToastUtil.showToast(mContext, "金额不能为空", 1000);
                    return;
                }
                // Reused for the ladder check: each threshold must be strictly greater than the
                // one before it, so ["20/3","30/5"] passes while ["30/5","20/3"] or two tiers at
                // 30 fail.
                allSub = true;
                for (int i = 0; i < list.size(); i++) {
                    if (i > 0) {
                        String[] current = list.get(i).split("/");
                        String[] previous = list.get(i - 1).split("/");
                        if (Float.parseFloat(current[0]) <= Float.parseFloat(previous[0])) {
                            allSub = false;
                        }
                    }
                }
                if (!allSub) {
                    ToastUtil.showToast(mContext, "满减金额必须是阶梯", 1000);
                    return;
                }
                Log.e(">>>>>>>", "onClick: " + (new Gson().toJson(list)));
                // The checked list goes back as a JSON array in an event with code 125, then the
                // screen closes.
                MyEventEntity myEventEntity = new MyEventEntity(125);
                myEventEntity.setData((new Gson().toJson(list)));
                EventBus.getDefault().post(myEventEntity);
                finish();
            }
        });
    }

    /**
     * Entries from the extra come before any added through the dialog; an extra of two characters
     * or fewer, such as "[]", leaves the list empty.
     */
    public void getDataList() {
        String allSubStr = getIntent().getStringExtra("all_sub");
        if (allSubStr.length() > 2) {
            // Parsed with the raw List class, so Gson picks element types from the JSON; string
            // elements stay strings.
            List<String> myList = new Gson().fromJson(allSubStr, List.class);
            list.addAll(myList);
        }
        PeiSongHolder holder = new PeiSongHolder();
        holder.setList(list);
        mRecyclerView.getAdapter().bindHolder(holder);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        mRecyclerView.getAdapter().setData(0, list);
    }

    /**
     * Shows a loading dialog and sends packageNum through NetUtil.oneKeyUp; every outcome closes
     * the dialog, errors show a toast, and a parseable response posts a sticky event with code 119
     * and finishes the screen.
     */
    private void oneKeyUp(String packageNum) {
        SysAlertDialog.showLoadingDialog(this, "提交中。。。");
        NetUtil.oneKeyUp(packageNum, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String err) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, err, 1000);
            }

            @Override
            public void onResponse(String respanse, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse baseResponse = GsonUtil.Json2JavaType(respanse, new TypeToken<BaseResponse>() {
                    }.getType());
                    EventBus.getDefault().postSticky(new MyEventEntity(119));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
