/*
 * Shows a list fetched from the server that the user reorders by dragging, then sends the new
 * order back when the right-hand Save text is tapped. initView picks the title from the Type extra
 * and, outside the 套餐 case, starts mealCatList. On a parsed response, mealCatList builds the
 * layout manager, the drag helper and the CaiPinSortHolder adapter. Save reads that adapter's sort
 * JSON and hands it to mealCatUpdateSort. On a parsed reply, mealCatUpdateSort toasts the server
 * message, posts MyEventEntity 112 on the default EventBus and closes the screen. mAdapter is the
 * only state shared by the load and save paths.
 */
package com.lanrolor.base.outfood.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.CaiPinSortBean;
import com.lanrolor.base.outfood.helper.ItemDragHelperCallback;
import com.lanrolor.base.outfood.holder.CaiPinSortHolder;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weight.XRecyclerView;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class FoodCaipinSortActivity extends BaseActivity {

    XRecyclerView recycler_view;
    /**
     * Null until mealCatList parses a response; the Save listener reads it at click time and
     * treats null as nothing to submit.
     */
    CaiPinSortHolder mAdapter;
    TextView no_data;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_sort_caipin;
    }

    @Override
    protected void initView(View mContentView) {
        // Only the else branch fetches data, so with Type 套餐 no adapter is created by this class
        // and Save returns early on each tap.
        if (getIntent().getStringExtra("Type").equals("套餐")) {
            setTitle("套餐排序");
        } else {
            setTitle("类别排序");
            mealCatList();
        }
        // The returned TextView serves as the Save button; its listener is attached here but does
        // nothing until a list has loaded.
        TextView right = setRightText("保存");
        recycler_view = (XRecyclerView) findViewById(R.id.recycler_view);
        no_data = (TextView)findViewById(R.id.no_data);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter == null) {
                    return;
                }
                mealCatUpdateSort(mAdapter.getSortJson());
            }
        });
    }

    /**
     * Submits sortList through NetUtil; all three callbacks dismiss the loading dialog first, and
     * errors or failures toast their message while the screen stays open.
     */
    private void mealCatUpdateSort(String sortList) {
        SysAlertDialog.showLoadingDialog(this, "提交中");
        NetUtil.mealCatUpdateSort(sortList, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String resp) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, resp, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse data = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse>() {
                    }.getType());
                    ToastUtil.showToast(mContext, data.getMessage(), 1000);
                    // The event is posted only after the reply parses and its message is read; if
                    // either step throws, the catch below leaves the screen open with no toast.
                    EventBus.getDefault().post(new MyEventEntity(112));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the list for the category path; both network failure callbacks show no_data as well as
     * toasting, so the screen never sits blank.
     */
    private void mealCatList() {
        SysAlertDialog.showLoadingDialog(this, "加载中");
        NetUtil.mealCatList(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                no_data.setVisibility(View.VISIBLE);
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String resp) {
                SysAlertDialog.cancelLoadingDialog();
                no_data.setVisibility(View.VISIBLE);
                ToastUtil.showToast(mContext, resp, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse<List<CaiPinSortBean>> data = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<List<CaiPinSortBean>>>() {
                    }.getType());

                    // The layout manager and drag helper are set up inside the try after parsing,
                    // so a response that fails to parse leaves the RecyclerView without them.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    recycler_view.getRecyclerView().setLayoutManager(layoutManager);
                    // Items are reordered by long-press dragging
                    ItemDragHelperCallback callback = new ItemDragHelperCallback() {
                        @Override
                        public boolean isLongPressDragEnabled() {
                            return true;
                        }
                    };
                    ItemTouchHelper helper = new ItemTouchHelper(callback);
                    helper.attachToRecyclerView(recycler_view.getRecyclerView());

                    List<CaiPinSortBean> list = data.getData();

                    // A missing data list throws here. The exception is caught below, which shows
                    // no_data and leaves the adapter as it was.
                    if (list.size() <=0) {
                        no_data.setVisibility(View.VISIBLE);
                    }else {
                        no_data.setVisibility(View.GONE);
                    }
                    // The adapter is created even for an empty list, so mAdapter becomes non-null
                    // and Save can submit while no_data is visible.
                    mAdapter = new CaiPinSortHolder(list);
                    recycler_view.getRecyclerView().setAdapter(mAdapter);
                    // The item click listener is set with an empty body, so taps on rows have no
                    // effect here.
                    mAdapter.setRecyclerViewOnItemClickListener(new CaiPinSortHolder.RecyclerViewOnItemClickListener() {
                        @Override
                        public void onItemClickListener(View view, int postion) {

                        }
                    });

                    // Returning true reports each long click as handled by this listener.
                    mAdapter.setOnItemLongClickListener(new CaiPinSortHolder.RecyclerViewOnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClickListener(View v, int position) {
                            return true;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    no_data.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns null rather than a name.
     */
    @Override
    public String getSimpleName() {
        return null;
    }
}
