/*
 * Lists the coupons a supplier offers for a given order amount in a dialog. onCreate inflates the
 * layout, sizes it and wires the close button in findView, attaches a DialogCouponAdapter over
 * listData, and then getDataList requests the coupons through NetUtil. The network callback fills
 * that adapter, and the dialog itself keeps no other state about the result.
 */
package com.lanrolor.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.adapter.coupon.DialogCouponAdapter;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.confirmorder.RestReduceCouponBean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.lib.R;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.ScreenUtils;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CouponListDialog extends Dialog {
	private View mContentView;
	private RelativeLayout rel;
	private ListView listview;
	private Context mContext;
	
	/**
	 * companyId and maoney are kept as compId and orderMoney and sent unchanged as the request's
	 * supplier and amount.
	 */
	public CouponListDialog(Context context,String companyId,String maoney) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.compId = companyId;
        this.orderMoney = maoney;
    }
	
    private String compId,orderMoney;
    ArrayList<RestReduceCouponBean> listData = new ArrayList<>();
    
    private DialogCouponAdapter adapter;
    
    private void getDataList(){
    	KLog.d("------haha "+compId+" "+orderMoney);
    	NetUtil.getCouponListBySupplier(compId, orderMoney, new NetCallback() {
			
			@Override
			public void onResponse(String response, int id) {
				// Every callback path closes the SysAlertDialog loading dialog before anything
				// else.
				SysAlertDialog.cancelLoadingDialog();
				// A response that fails to parse, or has no data, is printed and shown as a toast.
				// The list then stays empty.
				try {
					BaseResponse rsp = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<List<RestReduceCouponBean>>>() {}.getType());
					KLog.d("----hehe ");
					// The parsed list is handed to the adapter, then the list view is redrawn.
					adapter.addAllItems((ArrayList) rsp.getData(), true);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(mContext, "数据解析失败", 1000);
				}
			}
			
			@Override
			public void onFailed(String message) {
				SysAlertDialog.cancelLoadingDialog();
				// Failure and error messages are shown as one-second toasts; the list keeps
				// whatever it already held.
				ToastUtil.showToast(mContext, message, 1000);
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
				SysAlertDialog.cancelLoadingDialog();
				ToastUtil.showToast(mContext, e.getMessage(), 1000);
			}
		});
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		mContentView = LayoutInflater.from(getContext()).inflate(com.lanrolor.base.R.layout.dialog_coupon_list, null);
		setContentView(mContentView);
        setCanceledOnTouchOutside(false);
		findView();
		KLog.d("------创建dialog");
		// The adapter is bound before getDataList runs, because the response handler writes into
		// it.
		adapter = new DialogCouponAdapter(mContext, listData);
		listview.setAdapter(adapter);
		getDataList();
    }

	
    private void findView() {
    	rel = (RelativeLayout) findViewById(com.lanrolor.base.R.id.rel);
    	listview = (ListView) findViewById(com.lanrolor.base.R.id.listview);
    	// The rel container is resized to 90% of the screen width and 60% of its height.
    	LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(rel.getLayoutParams());  
        params.width=ScreenUtils.getScreenWidth(mContext)*9/10;  
        params.height=ScreenUtils.getScreenHeight(mContext)*6/10;  
        rel.setLayoutParams(params);
        
        findViewById(com.lanrolor.base.R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CouponListDialog.this.dismiss();				
			}
		});
    }
    
	
}
