/*
 * Shows a paged list of suppliers with a search box and lets the user add one. The ids passed in
 * at start mark suppliers that are already added. A search resets the page and calls getData,
 * which requests the list through the inherited callback. onSuccess parses each page and adds its
 * items to the adapter. Tapping add on a row reaches addCallback, which posts the add and, on
 * success, marks that row as added.
 */
package com.lanrolor.base.activity.unstandard;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.MyBaseAdapter;
import com.lanrolor.base.adapter.unstandard.AddSupplyAdapter;
import com.lanrolor.base.app.BaseListActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.SupplyBean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetListUtil;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Description:添加供应商
 */

public class AddSupplyActivity extends BaseListActivity implements AddSupplyAdapter.addClickListener {

	List<SupplyBean> list;
	AddSupplyAdapter adapter;
	String search = "";
	/**
	 * idList is a comma-joined string of supplier ids, e.g. "3,7", which initViews splits into
	 * ["3","7"].
	 */
	public static void start(Context context, String idList) {
		Intent intent = new Intent(context, AddSupplyActivity.class);
		intent.putExtra("idList", idList);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_supply;
	}

	@Override
	protected MyBaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected void initViews(View view) {
		// Callers must pass idList, because getStringExtra returns null when the extra is missing.
		// An empty string splits to one empty id.
		String[] split = getIntent().getStringExtra("idList").split(",");
		List<String> idlist= new ArrayList<>();
		for (String s : split) {
			idlist.add(s);
		}
		list=new ArrayList<>();
		// The adapter gets the already-added ids, so rows whose id is in idlist can show as added.
		adapter=new AddSupplyAdapter(mContext,list,idlist);
		setSearchEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// This accepts the keyboard's search action or a hardware Enter key. The event is
				// null for plain IME actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					search= getStr(v);
					// A new search term restarts paging from page 1 before fetching.
					page = 1;
					getData();
					return true;
				}
				return false;
			}
		});
		loadInfoList(true);
	}

	@Override
	public void getData() {
		//获取供应商列表
		NetListUtil.getSupplierList(search,page,callback);
	}

	@Override
	public  void onFail(String message) {
		toast(message);

	}

	@Override
	public  void onSuccess(String response) {
		BaseResponse<List<SupplyBean>> supplyResponse =
				GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<List<SupplyBean>>>() {
				}.getType());
		// Each successful response adds its parsed list of suppliers to the adapter.
		adapter.addAllItems(supplyResponse.getData());
	}

	@Override
	public void addCallback(final String comid) {
		SysAlertDialog.showLoadingDialog(mContext,"添加中...");
		NetUtil.restSupplierAdd(comid ,new NetCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// On a network error the dialog closes and the user is told the add failed.
				SysAlertDialog.cancelLoadingDialog();
				ToastUtil.showToast(mContext, "添加失败", 1000);
			}

			@Override
			public void onFailed(String message) {
				// A server-side failure shows the server's message instead of the generic text.
				ToastUtil.showToast(mContext, message, 1000);
				SysAlertDialog.cancelLoadingDialog();
			}

			@Override
			public void onResponse(String response, int id) {
				SysAlertDialog.cancelLoadingDialog();
				// The adapter's add position marks which row was tapped. That row is marked added,
				// and comid joins the selected ids so the row keeps its added state.
				adapter.getList().get(adapter.getaddPosition()).setAddStatus(true);
				adapter.getSeletedList().add(comid);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public String getSimpleName() {
		return null;
	}
}
