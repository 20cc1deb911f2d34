/*
 * Lets the user enter one "other operating cost" amount per row for a restaurant (restId) and a
 * chosen year, and save them to the server. getData loads the rows for restId and syear, and
 * onSuccess puts them into the adapter that the list shows. The save button and both year arrows
 * call saveListData, which reads the rows back from the adapter, turns them into JSON and uploads
 * them. The year can move between 2010 and the current year. The back button and the back key both
 * ask the user to confirm before the screen closes.
 */
package com.lanrolor.lbh.activity.report.costanalysis;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanrolor.base.adapter.MyBaseAdapter;
import com.lanrolor.base.app.BaseListActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetListUtil;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.adapter.report.costanalysis.AddOtherCostAdapter;
import com.lanrolor.lbh.bean.report.costanalysis.AddOtherCostBean;
import com.lanrolor.lbh.bean.report.costanalysis.UploadCostBean;
import com.lanrolor.utils.DateTimeUtils;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 其它费用录入
 */
public class AddOtherCostActivity extends BaseListActivity {
    private TextView txt_year;
    private ImageView img_year_add;
    private ImageView img_year_sub;
    /**
     * restId comes from the launching intent. syear is the year being edited, held as a decimal
     * string that is parsed and re-formatted on each arrow step. Both go into every load and save
     * request.
     */
    private String restId;
    private String syear;
    private AddOtherCostAdapter adapter;
    private List<AddOtherCostBean> list;
    /**
     * Reused upload buffer that saveListData clears and refills on each save.
     */
    private List<UploadCostBean> editList;
    Gson gson;

    /**
     * Only restId is passed in. The year always starts at the current year.
     */
    public static void start(Context context, String restId) {
        Intent intent = new Intent(context, AddOtherCostActivity.class);
        intent.putExtra("restId", restId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_other_cost;
    }

    @Override
    protected void initViews(View convertView) {
        restId = getIntent().getStringExtra("restId");
        // The screen opens on the current year, the upper bound, so the right arrow is dimmed just
        // below. The left arrow keeps its layout image.
        syear = DateTimeUtils.getCurrentYear();
        setTitle(syear + "年其他经营成本录入");
        img_year_sub = (ImageView) findViewById(R.id.img_year_sub);
        img_year_add = (ImageView) findViewById(R.id.img_year_add);
        img_year_add.setBackgroundResource(R.drawable.rightoff);
        txt_year = (TextView) findViewById(R.id.txt_year);
        txt_year.setText(syear + "年");
        list = new ArrayList<>();
        editList = new ArrayList<>();
        adapter = new AddOtherCostAdapter(mContext, list);
        gson = new Gson();
        // Saving sends the rows currently shown and stays on the screen.
        setRightText("保存").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveListData();

            }
        });
        img_year_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2010 is the lowest year that can be reached. Clicks at that year do nothing.
                if (!syear.equals("2010")) {
                    // The save must run before syear changes so that the edits are filed under the
                    // year they were typed for. If it ran after, they would be stored under the
                    // new year.
                    saveListData();
                    // For example, "2011" becomes "2010". The 2011 rows were already saved on the
                    // line above.
                    syear = String.valueOf(Integer.parseInt(syear) - 1);
                    setTitle(syear + "年其他经营成本录入");
                    SysAlertDialog.showLoadingDialog(mContext, "加载中...");
                    // The new year's rows replace the list in onSuccess. Nothing here waits for
                    // the save callbacks, so the save and the load are both in flight together.
                    getData();
                    txt_year.setText(syear + "年");
                    // Reaching 2010 dims the left arrow. Any other year after a step down leaves
                    // room in both directions, so both arrows are shown active.
                    if (syear.equals("2010")) {
                        img_year_sub.setBackgroundResource(R.drawable.leftoff);
                    } else {
                        img_year_sub.setBackgroundResource(R.drawable.left);
                        img_year_add.setBackgroundResource(R.drawable.right);
                    }
                }
            }
        });
        img_year_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound is read again on every click, not cached from initViews.
                if (!syear.equals(DateTimeUtils.getCurrentYear())) {
                    saveListData();
                    syear = String.valueOf(Integer.parseInt(syear) + 1);
                    setTitle(syear + "年其他经营成本录入");
                    SysAlertDialog.showLoadingDialog(mContext, "加载中...");
                    getData();
                    txt_year.setText(syear + "年");
                    // Reaching the current year dims the right arrow. Otherwise both arrows are
                    // shown active.
                    if (syear.equals(DateTimeUtils.getCurrentYear())) {
                        img_year_add.setBackgroundResource(R.drawable.rightoff);
                    } else {
                        img_year_add.setBackgroundResource(R.drawable.right);
                        img_year_sub.setBackgroundResource(R.drawable.left);
                    }
                }
            }
        });
        // Starts the first load for the initial year.
        loadInfoList(true);
    }

    @Override
    protected void initRefresh() {
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        mLvRefreshList.setAdapter(getAdapter());
        // Pull-to-refresh is off, so rows are reloaded only by the year arrows.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected MyBaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void getData() {
        // The request is keyed by restaurant and year and uses the inherited callback.
        NetListUtil.costExpendGet(restId, syear, callback);
    }

    @Override
    public void onFail(String msg) {
        toast(msg);
    }

    @Override
    public void onSuccess(String json) {
        BaseResponse<List<AddOtherCostBean>> response = GsonUtil.Json2JavaType(json, new TypeToken<BaseResponse<List<AddOtherCostBean>>>() {
        }.getType());
        // The server's list fully replaces the current rows, so unsaved edits that were not
        // uploaded first are lost.
        List<AddOtherCostBean> beans = response.getData();
        adapter.clearAllItems();
        adapter.addAllItems(beans);
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    /**
     * Builds one upload entry per adapter row, in adapter order, and posts them as a JSON array
     * for restId and syear.
     */
    private void saveListData() {
        editList.clear();
        // This local list shadows the field of the same name and is what the adapter returns.
        List<AddOtherCostBean> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            // A blank amount is sent as "0". For example, a row with an empty amount uploads its
            // month paired with "0".
            editList.add(new UploadCostBean(list.get(i).getSmonth(), TextUtils.isEmpty(list.get(i).getAmount()) ? "0" : list.get(i).getAmount()));
        }
        // Success and failure only show a toast. No screen state depends on the outcome.
        NetUtil.costExpendSave(restId, syear, gson.toJson(editList), new NetCallback() {
            @Override
            public void onFailed(String msg) {
                ToastUtil.showToast(mContext, msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                toast("数据保存成功");
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                toast("数据保存失败");
            }
        });
    }

    /**
     * 返回事件监听，提示是否退出修改
     */
    @Override
    public void onBack(View v) {

        // The toolbar back button does not close the screen directly.
        showExitConfirmDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the confirm button in the dialog calls finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitConfirmDialog();
        }
        return false;
    }

    private void showExitConfirmDialog() {
        // "确定" closes the screen. "取消" has no listener and only dismisses the dialog.
        new TextDialog(mContext, "是否退出修改？",
                "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "取消", null).show();
    }
}
