/*
 * Shows the restaurant's assigned suppliers as a pull-down-refreshable list, removes one when its
 * adapter reports a delete, and opens AddSupplyActivity from the title button with the ids already
 * listed. Paging and the list views come from BaseListActivity: getData requests one page, and
 * onSuccess or onFail receive the result through the inherited callback. onResume resets to page 1
 * and reloads, so the list is refreshed after returning from adding suppliers.
 */
package com.lanrolor.base.activity.unstandard;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.MyBaseAdapter;
import com.lanrolor.base.adapter.unstandard.SupplyedListAdapter;
import com.lanrolor.base.app.BaseListActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.unstandard.RestSupplierBean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetListUtil;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//指定供应商
public class SetSupplyActivity extends BaseListActivity implements SupplyedListAdapter.deleteListener {

    SupplyedListAdapter adapter;
    List<RestSupplierBean> list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_supply;
    }

    @Override
    protected void initViews(View view) {
        setTitle("指定供应商");
        this.setRightImage(R.drawable.add_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current ids are joined with commas and no trailing comma, for example 5 and
                // 8 give "5,8"; an empty list passes "".
                List<RestSupplierBean> tempList = adapter.getList();
                StringBuffer sBuffer = new StringBuffer();
                for (int k = 0; k < tempList.size(); k++) {
                    if (k == tempList.size() - 1) {
                        sBuffer.append(tempList.get(k).getSuppId());
                    } else {
                        sBuffer.append(tempList.get(k).getSuppId() + ",");
                    }
                }
                AddSupplyActivity.start(mContext, sBuffer.toString());
            }
        });
        list = new ArrayList<>();
        adapter = new SupplyedListAdapter(mContext, list);
    }

    @Override
    protected void initRefresh() {
        super.initRefresh();
        // Only pull-down refresh is allowed, so reloading starts from the top.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected MyBaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void getData() {
        NetListUtil.getRestSupplierList(page, callback);
    }

    @Override
    public void onFail(String message) {
        toast(message);
    }

    @Override
    public void onSuccess(String data) {
        // The local list shadows the field. An empty page shows the "none added" hint; a non-empty
        // page is appended through addAllItems.
        BaseResponse<List<RestSupplierBean>> supplierResponse = GsonUtil.Json2JavaType(data, new TypeToken<BaseResponse<List<RestSupplierBean>>>() {
        }.getType());
        List<RestSupplierBean> list = supplierResponse.getData();
        if (list == null || list.size() == 0) {
            mLlListLoading.setVisibility(View.GONE);
            mTvListInfoHint.setVisibility(View.VISIBLE);
            mTvListInfoHint.setText("您还未添加指定供应商");
        } else {
            adapter.addAllItems(list);
        }
    }

    @Override
    public void deleteCallback(String suppId, final int position) {
        SysAlertDialog.showLoadingDialog(mContext, "删除中...");
        NetUtil.restSupplierDelete(suppId, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
            }

            @Override
            public void onFailed(String message) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, message, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                adapter.removeItem(position);
            }
        });
    }

    @Override
    protected void onResume() {
        // page is reset before the reload so every resume starts from the first page.
        page = 1;
        loadInfoList(true);
        super.onResume();
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
