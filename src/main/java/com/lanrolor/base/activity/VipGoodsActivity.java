/*
 * Lists VIP goods in a paged, refreshable list and keeps a cart of chosen items with a count
 * badge. The cart is loaded from MerchCarCache in initView, edited through quantity dialogs, and
 * saved back in onPause. A quantity dialog's result is posted as an EventBus event with code 1,
 * and onEvent merges it into selectedList on the main thread. Each resume first asks the server
 * for membership status, hands the VIP flag to the row holder, and only then binds and refreshes
 * the list. The cart dialog can submit the selection, which is sent to the order confirmation
 * screen as JSON.
 */
package com.lanrolor.base.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.order.ConfirmOrderActivity;
import com.lanrolor.base.adapter.VipHolder;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.EvenBusBean;
import com.lanrolor.base.bean.VipOperationBean;
import com.lanrolor.base.bean.unstandard.AddMubanBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.interfaces.ShoppingTrolleyClickListener;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.MerchCarCache;
import com.lanrolor.base.view.CommidityBototmDialog;
import com.lanrolor.base.view.CommodityDialog;
import com.lanrolor.base.view.MechDetailSetNumDialog;
import com.lanrolor.base.weight.BPageController;
import com.lanrolor.base.weight.PageEntity;
import com.lanrolor.base.weight.XRecyclerView;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.socks.library.KLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc VIP List
 */

public class VipGoodsActivity extends BaseActivity implements ShoppingTrolleyClickListener, CommodityDialog.OpenCommodityDialogListener, MechDetailSetNumDialog.SetNumListener {
    @Override
    public String getSimpleName() {
        return null;
    }

    /**
     * Wrapper that provides the adapter, the inner RecyclerView and the begin and end refresh
     * calls used below.
     */
    XRecyclerView mRecyclerView;

    /**
     * 选中商品列表
     */
    public List<UnStandardMerch> selectedList = new ArrayList<>();

    TextView no_data;

    /**
     * Rebuilt from selectedList each time before use; it holds no state of its own between calls.
     */
    private List<AddMubanBean> upLoadList = new ArrayList<AddMubanBean>();

    private RelativeLayout relative_shopping_trolley;
    private TextView tv_shopping_trolley_number;


    /**
     * One holder shared by every row; it gets selectedList, the listeners and the VIP flag before
     * the list is bound.
     */
    VipHolder vipHolder = new VipHolder();
    private CommidityBototmDialog mCommidityBototmDialog;
    /**
     * Set again from the server response on every resume.
     */
    boolean isVip = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_goods;

    }

    @Override
    protected void initView(View contentView) {
        // Registered here and unregistered in onDestroy. sticky = true on onEvent means a sticky
        // event already posted is delivered as soon as this registers.
        EventBus.getDefault().register(this);
        mRecyclerView = contentView.findViewById(R.id.vip_recycler);
        no_data = (TextView) contentView.findViewById(R.id.no_data);
        relative_shopping_trolley = contentView.findViewById(R.id.relative_shopping_trolley);
        tv_shopping_trolley_number = contentView.findViewById(R.id.tv_shopping_trolley_number);
        /**
         * 刷新当前购物车数量
         */
        updataMerchCar();
        contentView.findViewById(R.id.linear_back).setOnClickListener(v -> finish());
        /**
         * 去商品清单
         */
        relative_shopping_trolley.setOnClickListener(v -> {
            // With an empty cart only a toast is shown and the dialog is not opened.
            if (null == selectedList || selectedList.size() == 0) {
                toast("您还未添加商品！");
            } else {
                mCommidityBototmDialog = CommidityBototmDialog.newInstance(this, "食材添加列表", selectedList,true);
                mCommidityBototmDialog.setListener(new CommidityBototmDialog.updateMerchListListener() {
                    @Override
                    public void onupdateMerchListListener(List<UnStandardMerch> list) {
                        // Rebuilds the upload list from the current selection, with a null compid
                        // turned into an empty string.
                        upLoadList.clear();
                        for (int i = 0; i < selectedList.size(); i++) {
                            upLoadList.add(new AddMubanBean(selectedList.get(i).getId(), selectedList.get(i).getName(), selectedList.get(i).getNum(), selectedList.get(i).getMemo(), selectedList.get(i).getUnitName()
                                    , selectedList.get(i).getCompid() == null ? "" : selectedList.get(i).getCompid(),selectedList.get(i).getVip()));
                        }
                        // Refreshes the rows and the badge so changes made in the dialog show on
                        // this screen.
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        tv_shopping_trolley_number.setText(selectedList.size() + "");
                    }

                    @Override
                    public void setSubmit() {
                        turn2OderUnStandardActivity();
                    }
                });
                mCommidityBototmDialog.show(getSupportFragmentManager(), "dialog");
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so list setup in initHttpData happens only after the membership
        // answer arrives.
        getVipState();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onEvent(EvenBusBean event) {
        if (event != null) {
            UnStandardMerch unStandardMerch = (UnStandardMerch) event.getObject();
            // Only code 1 is handled, the code onSetNumListener posts. An entry with the same id
            // is replaced; otherwise the item is appended.
            if (event.getMessageCode() == 1) {
                // Ids are compared as strings, so a numeric 12 and a text "12" count as the same
                // item.
                int index = -1;
                for (int i = 0; i < selectedList.size(); i++) {
                    if (String.valueOf(selectedList.get(i).getId()).equals(String.valueOf(unStandardMerch.getId()))) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    selectedList.set(index, unStandardMerch);
                } else {
                    selectedList.add(unStandardMerch);
                }
                tv_shopping_trolley_number.setText(selectedList.size() + "");
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }


    /**
     * Binds the shared holder, sets a vertical layout, and attaches a page controller that
     * requests "merchVip" with no parameters. The loading dialog opened in getVipState is closed
     * by the data, noData and fail callbacks.
     */
    private void initHttpData() {
        vipHolder.setVipListener(selectedList, this,this);
        mRecyclerView.getAdapter().bindHolder(vipHolder);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        BPageController pageController = new BPageController(mRecyclerView);
        // An anonymous TypeToken subclass keeps the full generic type so Gson can parse the
        // response into a list of items.
        Type type = new TypeToken<BaseResponse<List<UnStandardMerch>>>() {
        }.getType();
        pageController.setRequest("merchVip", new HashMap<String, String>(), type, 1);
        pageController.setDataListener(new BPageController.DataListener() {
            @Override
            public void data(String msg, PageEntity page) {
                SysAlertDialog.cancelLoadingDialog();
                no_data.setVisibility(View.GONE);
                mRecyclerView.endRefreshing();
            }

            @Override
            public void noData() {
                SysAlertDialog.cancelLoadingDialog();
                // An empty result shows the no-data view. A failure below does the same, so the
                // user cannot tell the two apart.
                no_data.setVisibility(View.VISIBLE);
                mRecyclerView.endRefreshing();
            }

            @Override
            public void fail(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                no_data.setVisibility(View.VISIBLE);
                mRecyclerView.endRefreshing();
            }

            @Override
            public void finish() {
                // Only ends the refresh and leaves the loading dialog and the no-data view as they
                // are.
                mRecyclerView.endRefreshing();
            }
        });
        // Starts the first load; each listener callback above ends the refresh.
        mRecyclerView.beginRefreshing();
    }

    /**
     * @desc 提取选择的商品
     */
    private void turn2OderUnStandardActivity() {
        upLoadList.clear();
        for (int i = 0; i < selectedList.size(); i++) {
            // Here the id is turned into a string and compid is always empty, unlike the upload
            // list built in the dialog listener.
            upLoadList.add(new AddMubanBean(selectedList.get(i).getId() + "", selectedList.get(i).getName(), selectedList.get(i).getNum(), selectedList.get(i).getMemo(), selectedList.get(i).getUnitName() , "",selectedList.get(i).getVip()));
        }
        // The list was just rebuilt from selectedList, so this branch is taken only when the cart
        // is empty.
        if (null == upLoadList || upLoadList.size() == 0) {
            toast("请设置商品数量");
        } else {
            // The selection goes to the order screen as a JSON string of AddMubanBean entries.
            ConfirmOrderActivity.start(this, new Gson().toJson(upLoadList));
        }
    }

    /**
     * 查询VIP权限
     */
    private void getVipState() {
        // The dialog stays open until an error path here or a list callback in initHttpData closes
        // it.
        SysAlertDialog.showLoadingDialog(this, "正在加载...");
        NetUtil.memberCardStatus(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                toast("加载失败");
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                toast(msg);
            }

            @Override
            public void onResponse(String msg, int id) {
                try {
                    BaseResponse<VipOperationBean> vipBaseResponse = GsonUtil.Json2JavaType(msg, new TypeToken<BaseResponse<VipOperationBean>>() {
                    }.getType());
                    VipOperationBean vipOperationBean = vipBaseResponse.getData();
                    // Any status other than "open", including null, counts as not VIP.
                    if ("open".equals(vipOperationBean.getStatus())) {
                        isVip = true;
                    } else {
                        isVip = false;
                    }
                    // The holder gets the flag before the list is bound, so rows are drawn with
                    // the current status.
                    vipHolder.isVIP(isVip);
                    initHttpData();
                } catch (Exception e) {
                    e.printStackTrace();
                    SysAlertDialog.cancelLoadingDialog();
                    toast("加载失败");
                }
            }
        });
    }

    /**
     * @desc 刷新购物车
     */
    private void updataMerchCar() {
        KLog.d("-------all刷新购物车");
        // Copies the cached items into the existing list instead of replacing it, so the holder
        // and dialogs that hold selectedList see the change.
        ArrayList<UnStandardMerch> merchList = (ArrayList<UnStandardMerch>) MerchCarCache.loadListCache(this, MerchCarCache.MerchCarCacheName);
        if (null != merchList && merchList.size() != 0) {
            selectedList.clear();
            selectedList.addAll(merchList);
        } else {
            selectedList.clear();
        }
        tv_shopping_trolley_number.setText(selectedList.size() + "");
    }

    /**
     * 离开页面的时候
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause keeps the cart when another screen opens, and initView reloads it.
        pageChange();
    }

    /**
     * @desc 缓存购物车
     */
    public void pageChange() {
        // The cast works because selectedList is created as an ArrayList in its field initializer.
        MerchCarCache.saveListCache(this, (ArrayList<UnStandardMerch>) selectedList, MerchCarCache.MerchCarCacheName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onAddClicklistener(View view, UnStandardMerch merch) {
        // Both entry points open the same quantity dialog, and its result comes back through
        // onSetNumListener.
        MechDetailSetNumDialog mechDetailSetNumDialog = new MechDetailSetNumDialog(mContext, merch, true);
        mechDetailSetNumDialog.SetSetNumListenerListener(VipGoodsActivity.this);
        mechDetailSetNumDialog.show();
    }

    @Override
    public void onOpenSetMerchNumDialog(UnStandardMerch unStandardMerch) {
        MechDetailSetNumDialog mechDetailSetNumDialog = new MechDetailSetNumDialog(mContext, unStandardMerch, true);
        mechDetailSetNumDialog.SetSetNumListenerListener(VipGoodsActivity.this);
        mechDetailSetNumDialog.show();
    }

    @Override
    public void onSetNumListener(String number, String msg, UnStandardMerch unStandardMerch) {
        /**
         * 将当前商品的数量备注赋值
         */
        unStandardMerch.setNum(number);
        unStandardMerch.setMemo(msg);
        // Code 1 is the only code onEvent acts on, so this post updates or appends the item in the
        // cart.
        EventBus.getDefault().post(new EvenBusBean(1, unStandardMerch));
    }
}
