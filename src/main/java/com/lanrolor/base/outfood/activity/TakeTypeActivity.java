/*
 * Loads the delivery types from the server and lists them on screen. initView sets the title and
 * finds the recycler view before it starts the request, so the field is set before any callback
 * reads it. A loading dialog is shown for the request, and each of the three callbacks closes it.
 * Errors and failures show a short toast. A successful response is parsed into a list of
 * TakeTypeBean and given to the adapter, together with a TakeTypeHolder and a vertical
 * LinearLayoutManager.
 */
package com.lanrolor.base.outfood.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.TakeTypeBean;
import com.lanrolor.base.outfood.holder.TakeTypeHolder;
import com.lanrolor.base.weight.XRecyclerView;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import java.util.List;

import okhttp3.Call;

/**
 * 外卖配送类型
 */
public class TakeTypeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_taketype;
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected void initView(View view) {
        setTitle("外卖配送类型");
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.food_taketype_recycler);
        deliveryWay();
    }

    XRecyclerView mRecyclerView;

    private void deliveryWay() {
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        NetUtil.deliveryWay(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext,e.getMessage(),1000);
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext,msg,1000);
            }

            @Override
            public void onResponse(String json, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    // The target type is BaseResponse<List<TakeTypeBean>>, but the result is held
                    // as a raw BaseResponse, so the cast in setData below is unchecked.
                    BaseResponse resp = GsonUtil.Json2JavaType(json, new TypeToken<BaseResponse<List<TakeTypeBean>>>() {
                    }.getType());
                    // The holder, layout manager and attach step run on every successful response,
                    // before the data is set.
                    mRecyclerView.getAdapter().bindHolder(new TakeTypeHolder());
                    mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
                    mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
                    mRecyclerView.getAdapter().setData(0, (List<TakeTypeBean>) resp.getData());
                } catch (Exception e) {
                    // Any parse or adapter exception is only printed: the dialog is already closed
                    // and the user sees no message.
                    e.printStackTrace();
                }
            }
        });

    }
}
