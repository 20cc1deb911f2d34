/*
 * Shows the dish list fetched from the server, lets the user tick dishes and reports the ticked
 * ones to other screens over EventBus. initView wires the buttons and starts dishList. Each
 * successful response replaces list, toggles the empty-state text and calls getDataList, which
 * pre-ticks dishes named in the "json" extra, posts a type 117 event with the ticked beans and
 * rebinds the recycler. Events of type 114 resync the select-all box, and type 116 reloads the
 * list with the last search keyword. The one-key action uploads a package count, posts a sticky
 * type 119 event and closes the screen.
 */
package com.lanrolor.base.outfood.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.CaiPinBean;
import com.lanrolor.base.outfood.holder.GoodsCaiPinHolder;
import com.lanrolor.base.outfood.utils.FromsEditTextDialog;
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

public class FoodCaiPinActivity extends BaseActivity {
    /**
     * Holds the "json" extra, read again on each load in getDataList; it lists by id the dishes to
     * pre-tick.
     */
    String json = "";
    TextView no_data,caipin_edt_sousuo_btn,caipin_onekey,caipin_btn;
    /**
     * Set to false in initView when the "activity" extra is non-empty, and handed to each
     * GoodsCaiPinHolder created in getDataList.
     */
    boolean isClick = true;
    XRecyclerView mRecyclerView;
    /**
     * Empty until the first dishList response arrives. It is replaced by new objects on every load,
     * so selections from an earlier load are not kept.
     */
    List<CaiPinBean> list = new ArrayList<>();
    EditText caipin_edt_sousuo;
    LinearLayout food_caipin_lin2;
    CheckBox make_txt_all;
    /**
     * Keyword sent with every dishList call. It only changes when the search button is pressed, so
     * a reload from a 116 event repeats the last search.
     */
    String search = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_caipin;
    }

    @Override
    protected void initView(View view) {
        setTitle("菜品列表");
        TextView tv_right = setRightText("新增菜品");
        make_txt_all = (CheckBox) findViewById(R.id.make_txt_all);
        caipin_edt_sousuo = (EditText) findViewById(R.id.caipin_edt_sousuo);
        caipin_edt_sousuo_btn = (TextView) findViewById(R.id.caipin_edt_sousuo_btn);
        caipin_btn = (TextView) findViewById(R.id.caipin_btn);
        caipin_onekey = (TextView) findViewById(R.id.caipin_onekey);
        food_caipin_lin2 = (LinearLayout) findViewById(R.id.food_caipin_lin2);
        // A caller that passes any non-empty "activity" extra gets a read-only view: the bottom
        // bar is hidden and rows are bound with isClick false.
        if(!TextUtil.isEmpty(getIntent().getStringExtra("activity"))){
            food_caipin_lin2.setVisibility(View.GONE);
            isClick = false;
        }
        make_txt_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text, not the checked state, decides the branch, and the checked state
                // is then set explicitly either way. This keeps box and label in step after the
                // CheckBox has already toggled itself on the click.
                if(make_txt_all.getText().toString().equals("全选")){
                    make_txt_all.setText("取消");
                    make_txt_all.setChecked(true);
                    for(CaiPinBean bean : list){
                        bean.setEncrypt(true);
                    }
                }else{
                    make_txt_all.setChecked(false);
                    make_txt_all.setText("全选");
                    for(CaiPinBean bean : list){
                        bean.setEncrypt(false);
                    }
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
        caipin_onekey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FromsEditTextDialog dialog = new FromsEditTextDialog(mContext, "包装数量(单个套餐)", "请输入单个套餐需要的包装数量", "一键上架是所有菜品都上架为单个套餐商品", new FromsEditTextDialog.EditTextMsgListner() {
                    @Override
                    public void onEditTextMsgListner(String packageNum) {
                        // The entered text goes unchanged to oneKeyUp as the per-set package
                        // count.
                        oneKeyUp(packageNum);
                    }
                });
                dialog.setDialogCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
        caipin_edt_sousuo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               search = caipin_edt_sousuo.getText().toString();
                dishList();
            }
        });
        caipin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only beans flagged encrypt are sent. With nothing selected, an empty list is
                // still posted before the screen closes. With no dishes loaded the screen closes
                // and the meal keeps its items.
                if (list.size() == 0) {
                    finish();
                    return;
                }
                List<CaiPinBean> caiPinBeans = new ArrayList<>();
                for(CaiPinBean bean : list){
                    if(bean.isEncrypt()){
                        caiPinBeans.add(bean);
                    }
                }
                MyEventEntity myEventEntity = new MyEventEntity(117);
                myEventEntity.setData(caiPinBeans);
                EventBus.getDefault().post(myEventEntity);
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add-dish screen in "add" mode; this list is reloaded only when a 116
                // event arrives.
                GOTO.execute((Activity) mContext,FoodAddCaiPinActivity.class,new Intent().putExtra("type","add"));
            }
        });
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.food_details_list);
        no_data = (TextView) view.findViewById(R.id.no_data);
        // Keeps the keyboard hidden when the screen opens, even though the search box can take
        // focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dishList();
    }

    /**
     * Called from dishList's response after list has been replaced. Example: list holds ids 1, 2
     * and 3 and the extra holds ids 2 and 5, so only dish 2 becomes ticked; id 5 matches nothing
     * and is ignored. The ticked beans are posted as event 117 right away, before the user
     * confirms, so listeners see the pre-selection on every load.
     */
    public void getDataList() {
        json = getIntent().getStringExtra("json");
        if(!TextUtil.isEmpty(json)){
            // mark dishes passed in via the "json" extra as selected
            List<CaiPinBean> caiPinBeans = GsonUtil.JsonArray2JavaList(json,CaiPinBean.class);
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < caiPinBeans.size(); j++) {
                    if(list.get(i).getId().equals(caiPinBeans.get(j).getId())){
                        list.get(i).setEncrypt(true);
                    }
                }
            }
        }
        List<CaiPinBean> caiPinBeans = new ArrayList<>();
        for(CaiPinBean bean : list){
            if(bean.isEncrypt()){
                caiPinBeans.add(bean);
            }
        }
        MyEventEntity myEventEntity = new MyEventEntity(117);
        myEventEntity.setData(caiPinBeans);
        EventBus.getDefault().post(myEventEntity);
        // Holder, layout manager and adapter data are set again on every load. The fresh list is
        // handed to the adapter last, after the ticks above have been applied to it.
        GoodsCaiPinHolder holder = new GoodsCaiPinHolder();
        holder.setIsClick(isClick);
        mRecyclerView.getAdapter().bindHolder(holder);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(FoodCaiPinActivity.this);
        //设置布局管理器
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.getRecyclerView().setLayoutManager(mLayoutManager);
        //设置Adapter
        mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        mRecyclerView.getAdapter().setData(0, list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with onCreate so the destroyed screen stops receiving 114 and 116 events.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public String getSimpleName() {
        return null;
    }

    /**
     * Every callback closes the loading dialog first. Network errors and failed results only show
     * a toast and keep the previous list. A parse failure before the assignment below is only
     * printed and also leaves list unchanged.
     */
    private void dishList() {
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        NetUtil.dishList(search, new NetCallback() {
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

            @
                    Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse<List<CaiPinBean>> res = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<List<CaiPinBean>>>() {
                    }.getType());
                    // A null data field becomes an empty list, so the loops in getDataList and in
                    // the event handler never meet null.
                    list = res.getData();
                    if(list == null){
                        list = new ArrayList<>();
                    }
                    if(list == null || list.size() == 0){
                        no_data.setVisibility(View.VISIBLE);
                    } else {
                        no_data.setVisibility(View.GONE);
                    }
                    getDataList();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * The parsed body is not inspected: any response that reaches onResponse posts the event and
     * closes the screen. Because the post is sticky, EventBus keeps the 119 event for subscribers
     * that register later.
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
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse<BaseResponse> res = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse>() {
                    }.getType());
                    EventBus.getDefault().postSticky(new MyEventEntity(119));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Example for 114: with three dishes of which two are ticked, num is 2, not 3, so the box is
     * unchecked and labelled "全选". Ticking the third makes num equal the size and switches it to
     * "取消".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity event) {
        if (event.getType() == 114) {
            // sync the "select all" box with the selection state of the items
            int num = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isEncrypt() == true){
                    num = num+1;
                }
            }
            if(num == list.size() ){
                make_txt_all.setChecked(true);
                make_txt_all.setText("取消");
            }else{
                make_txt_all.setChecked(false);
                make_txt_all.setText("全选");
            }
        }
        // 116 reloads from the server with the current keyword. Because the beans are new objects,
        // ticks made by hand are lost and only those from the "json" extra are applied again.
        if (event.getType() == 116) {
            dishList();
        }
    }
}
