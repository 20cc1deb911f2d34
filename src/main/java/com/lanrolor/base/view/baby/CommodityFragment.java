/*
 * Shows the discounted items for an id taken from the arguments in a GridView through
 * CommodityAdapter. It loads page "1" of up to 100 items through GetNewInfos, and the result
 * arrives in a callback. The selected items start from a JSON argument and are later replaced in
 * place by sticky EventBus events with code 10011. Both the adapter's add button and the row
 * dialog's onOpenSetMerchNumDialog callback open a MechDetailSetNumDialog. Confirming a quantity
 * appends the item to the selected list and posts an event with code 1. The fragment registers
 * with EventBus in initView and unregisters in onDestroy.
 */
package com.lanrolor.base.view.baby;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.bean.EvenBusBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.interfaces.ShoppingTrolleyClickListener;
import com.lanrolor.base.view.CommodityDialog;
import com.lanrolor.base.view.MechDetailSetNumDialog;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommodityFragment extends BaseFragment implements ShoppingTrolleyClickListener, CommodityDialog.OpenCommodityDialogListener, MechDetailSetNumDialog.SetNumListener {
    public static final String ID = "id";
    private GridView recyclerView;
    private CommodityAdapter mCommodityAdapter;
    private String id;
    /**
     * The same instance is passed to the adapter, so it must be cleared and refilled, never
     * reassigned.
     */
    private List<UnStandardMerch> mMerchDiscountDatas;
    private TextView tv_list_info_hint;
    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;

    private List<UnStandardMerch> selectedList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commodity1;
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected void initView(View parentView) {
        recyclerView = parentView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        tv_list_info_hint = parentView.findViewById(R.id.tv_list_info_hint);
        tv_list_info_hint.setVisibility(View.GONE);
        // getArguments must be non-null. The id is sent with every load request.
        id = getArguments().getString(ID);

        String selectedListJson = getArguments().getString("selectedList");

        // An absent argument gives null, so an empty list stands for nothing selected.
        selectedList = new Gson().fromJson(selectedListJson, new TypeToken<List<UnStandardMerch>>() {
        }.getType());
        // An absent argument gives null, so an empty list stands for nothing selected.
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        // The guard keeps the existing list if initView runs again.
        if (mMerchDiscountDatas == null) {
            mMerchDiscountDatas = new ArrayList<>();
        }
        mCommodityAdapter = new CommodityAdapter(context, mMerchDiscountDatas, selectedList, this, this);
        recyclerView.setAdapter(mCommodityAdapter);
        // The check prevents a second registration, which EventBus would reject, if initView runs
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before getMerchDiscount, because it creates mGetInfos and attaches the
        // callback.
        initHttpData();
        SysAlertDialog.showLoadingDialog(mContext, "正在加载...");
        mGetInfos.getMerchDiscount(id, "1", "100");
        // The empty-list hint also serves as a retry button for the same request.
        tv_list_info_hint.setOnClickListener(v -> {
            SysAlertDialog.showLoadingDialog(mContext, "正在加载...");
            mGetInfos.getMerchDiscount(id, "1", "100");
        });
    }

    /**
     * Sticky delivery hands over the last posted event when the fragment registers, so a selection
     * posted earlier still applies. It runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EvenBusBean evenBusBean) {
        if (evenBusBean != null) {
            // 刷新已选商品列表
            if (evenBusBean.getMessageCode() == 10011) {
                // Updated in place because the adapter holds this same list reference.
                selectedList.clear();
                selectedList.addAll((List<UnStandardMerch>) evenBusBean.getObject());
                mCommodityAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initHttpData() {
        // The callback and GetNewInfos are created once and reused, while initlize is called on
        // every call.
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {

                @Override
                public void onSuccess(String request, Object data) {
                    switch (request) {
                        case "merchDiscount":

                            List<UnStandardMerch> lists = (List<UnStandardMerch>) data;
                            // A null or empty result keeps the previous items and shows the hint
                            // as a retry prompt.
                            if (lists != null && lists.size() > 0) {
                                mMerchDiscountDatas.clear();
                                mMerchDiscountDatas.addAll(lists);
                                mCommodityAdapter.notifyDataSetChanged();
                                tv_list_info_hint.setVisibility(View.GONE);
                            } else {
                                tv_list_info_hint.setVisibility(View.VISIBLE);
                            }
                            // Only the "merchDiscount" request closes the loading dialog on
                            // success. Any other request name falls through and does nothing.
                            SysAlertDialog.cancelLoadingDialog();
                            break;
                    }
                }

                @Override
                public void onFailure(String request, Object error) {
                    SysAlertDialog.cancelLoadingDialog();

                    // error must be non-null.
                    toast(error.toString());
                }

                @Override
                public void onError(String request, Object error) {
                    SysAlertDialog.cancelLoadingDialog();

                    toast(error.toString());
                }

            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(mContext, httpRequestCallback);
    }

    @Override
    public void onAddClicklistener(View v, UnStandardMerch mCommodityBean) {
        MechDetailSetNumDialog mMechDetailSetNumDialog = new MechDetailSetNumDialog(getContext(), mCommodityBean, true);
        mMechDetailSetNumDialog.SetSetNumListenerListener(this);
        mMechDetailSetNumDialog.show();
    }

    @Override
    public void onOpenSetMerchNumDialog(UnStandardMerch mCommodityBean) {
        MechDetailSetNumDialog mMechDetailSetNumDialog = new MechDetailSetNumDialog(getContext(), mCommodityBean, true);
        mMechDetailSetNumDialog.SetSetNumListenerListener(this);
        mMechDetailSetNumDialog.show();
    }

    @Override
    public void onSetNumListener(String num, String memo, UnStandardMerch mCommodityBean) {
        // The dialog's item object is changed directly and appended without a duplicate check.
        // After the refresh, the adapter hides the add control for its id.
        mCommodityBean.setNum(num);
        mCommodityBean.setMemo(memo);
        selectedList.add(mCommodityBean);
        mCommodityAdapter.notifyDataSetChanged();
        // Code 1 carries the single newly added item.
        EventBus.getDefault().post(new EvenBusBean(1, mCommodityBean));// 更新添加到购物车的列表
    }
}
