/*
 * Shows a grid of VIP merchandise and keeps the user's selection of it in step with other screens.
 * The view setup decodes the preselected items from the "selectedList" argument, binds them with
 * an initially empty product list to the adapter, registers for EventBus events and asks for the
 * member card status. The status response sets the adapter's VIP flag, prepares the request helper
 * and requests the "merchVip" list, which then fills the grid or shows the empty hint. EventBus
 * codes 10011 and 10012 replace the selection or reload the list, and quantity dialogs append a
 * configured item to the selection and post it with code 1.
 */
package com.lanrolor.base.view.baby;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.EvenBusBean;
import com.lanrolor.base.bean.VipOperationBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.interfaces.ShoppingTrolleyClickListener;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.view.CommodityDialog;
import com.lanrolor.base.view.MechDetailSetNumDialog;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipGoodFragment2 extends BaseFragment implements ShoppingTrolleyClickListener, CommodityDialog.OpenCommodityDialogListener, MechDetailSetNumDialog.SetNumListener {

    private GridView recyclerView;
    private VipGoodsAdapter mCommodityAdapter;
    private List<UnStandardMerch> mMerchDiscountDatas;
    private List<UnStandardMerch> selectedList;
    private GetNewInfos mGetInfos;
    private OnHttpRequestCallback httpRequestCallback;
    private TextView tv_list_info_hint;
    /**
     * Set from every status response: true only when the status is "open".
     */
    boolean isVip = false;

    public VipGoodFragment2() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commodity1;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        tv_list_info_hint = view.findViewById(R.id.tv_list_info_hint);
        tv_list_info_hint.setVisibility(View.GONE);
        // The adapter holds this same list instance, so later clear, addAll and add calls change
        // what it draws without handing it a new list.
        selectedList = new Gson().fromJson(getArguments().getString("selectedList"), new TypeToken<List<UnStandardMerch>>() {
        }.getType());
        // Keeps an existing list if the view is built again, because the same instance is filled
        // in place by the list callback.
        if (mMerchDiscountDatas == null) {
            mMerchDiscountDatas = new ArrayList<UnStandardMerch>();
        }
        mCommodityAdapter = new VipGoodsAdapter(context, mMerchDiscountDatas, selectedList, this, this);
        recyclerView.setAdapter(mCommodityAdapter);
        //注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getVipState();
        // Retry on the empty hint. The hint only becomes visible after a "merchVip" result, which
        // needs mGetInfos to exist, so the field is set by then.
        tv_list_info_hint.setOnClickListener(v -> {
            SysAlertDialog.showLoadingDialog(mContext, "正在加载...");
            mGetInfos.merchVip("1", "100");
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getVipState();
    }

    public void getVipState() {
        // This dialog is closed by the list callback once the list loads, or by the error branches
        // here.
        SysAlertDialog.showLoadingDialog(mContext, "正在加载...");
        NetUtil.memberCardStatus(new NetCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    BaseResponse<VipOperationBean> baseResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<VipOperationBean>>() {
                    }.getType());
                    VipOperationBean vipOperation = baseResponse.getData();
                    // Any other status, including null, clears VIP. A response without data throws
                    // inside the try and only closes the dialog.
                    if ("open".equals(vipOperation.getStatus())) {
                        isVip = true;
                    } else {
                        isVip = false;
                    }
                    mCommodityAdapter.isVIP(isVip);
                    // initHttpData must run first: it creates and initializes mGetInfos, which the
                    // next call uses.
                    initHttpData();
                    mGetInfos.merchVip("1", "100");
                } catch (Exception e) {
                    e.printStackTrace();
                    SysAlertDialog.cancelLoadingDialog();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                toast("加载失败");
            }

            @Override
            public void onFailed(String failMessage) {
                SysAlertDialog.cancelLoadingDialog();
                toast(failMessage);
            }
        });
    }


    /**
     * Because the subscription is sticky, the last posted EvenBusBean is delivered again right
     * after register.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EvenBusBean bean) {
        if (bean != null) {
            switch (bean.getMessageCode()) {
                case 10011:
                    selectedList.clear();
                    // Copies into the existing list rather than replacing it, so the adapter's
                    // reference stays valid.
                    selectedList.addAll((List<UnStandardMerch>) bean.getObject());
                    mCommodityAdapter.notifyDataSetChanged();
                    break;
                case 10012://刷新菜品列表商品
                    // Before the first status response the list load is still pending there.
                    if (mGetInfos != null) {
                        mGetInfos.merchVip("1", "100");
                    }
                    break;
            }
        }
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration done during view setup.
        EventBus.getDefault().unregister(this);//解绑
    }

    /**
     * Builds the callback and the GetNewInfos instance only once, but calls initlize again on
     * every status response.
     */
    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String type, Object object) {
                    switch (type) {
                        case "merchVip":
                            List<UnStandardMerch> merchVip = (List<UnStandardMerch>) object;
                            // A null or empty result clears the grid and shows the hint as a
                            // reload button.
                            if (merchVip != null && merchVip.size() > 0) {
                                mMerchDiscountDatas.clear();
                                mMerchDiscountDatas.addAll(merchVip);
                                mCommodityAdapter.notifyDataSetChanged();
                                tv_list_info_hint.setVisibility(View.GONE);
                            } else {
                                mMerchDiscountDatas.clear();
                                mCommodityAdapter.notifyDataSetChanged();
                                tv_list_info_hint.setVisibility(View.VISIBLE);
                            }
                            SysAlertDialog.cancelLoadingDialog();
                            break;
                        // Other request types are ignored and leave the loading dialog open.
                        default:
                    }

                }

                @Override
                public void onFailure(String type, Object object) {
                    // Failure and error both close the dialog and toast the object's text. A null
                    // object would throw here.
                    SysAlertDialog.cancelLoadingDialog();
                    toast(object.toString());
                }

                @Override
                public void onError(String type, Object object) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(object.toString());
                }
            };
        }

        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(mContext, httpRequestCallback);
    }

    @Override
    public void onAddClicklistener(View v, UnStandardMerch merch) {
        // Both click paths open the same quantity dialog and make this fragment its listener, so
        // the result arrives in onSetNumListener.
        MechDetailSetNumDialog setNumDialog = new MechDetailSetNumDialog(getContext(), merch, true);
        setNumDialog.SetSetNumListenerListener(this);
        setNumDialog.show();
    }

    @Override
    public void onOpenSetMerchNumDialog(UnStandardMerch merch) {
        MechDetailSetNumDialog setNumDialog = new MechDetailSetNumDialog(getContext(), merch, true);
        setNumDialog.SetSetNumListenerListener(this);
        setNumDialog.show();
    }

    @Override
    public void onSetNumListener(String num, String memo, UnStandardMerch mUnStandardMerch) {
        mUnStandardMerch.setNum(num);//菜品数量
        mUnStandardMerch.setMemo(memo);//菜品备注
        // The item is appended even if it is already selected. Setting the same product twice
        // therefore gives two entries.
        selectedList.add(mUnStandardMerch);
        mCommodityAdapter.notifyDataSetChanged();
        // Code 1 tells other subscribers which item was added, with its number and memo already
        // set.
        EventBus.getDefault().post(new EvenBusBean(1, mUnStandardMerch));
    }
}
