/*
 * Manages dish categories: it lists them from dishCatList in a ListView, adds one through a name
 * dialog and deletes one after a confirm dialog. A successful add or delete calls getType, which
 * fetches the list again and installs a new LabelAdapter, so the screen shows the server's set
 * rather than a locally edited copy. Each network call opens a loading dialog, and every callback
 * closes it before doing anything else.
 */
package com.lanrolor.base.outfood.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.CaiPinSortBean;
import com.lanrolor.base.outfood.utils.AddNameDialog;
import com.lanrolor.base.util.MyLBaseAdapter;
import com.lanrolor.base.weight.XRecyclerView;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextDialog;

import java.util.List;

import okhttp3.Call;

public class FoodCaiPinTypeActivity extends BaseActivity {
    TextView tv_right, no_data;
    ListView list_view;
    XRecyclerView mRecyclerView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_caipin_type;
    }

    @Override
    protected void initView(View view) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("菜品分类");
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        no_data = (TextView) view.findViewById(R.id.no_data);
        list_view = (ListView) findViewById(R.id.list_view);
        // The right-hand title text acts as the add button; the typed name goes straight to
        // dishCatAdd.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddNameDialog dialog = new AddNameDialog(mContext, "添加类别", "请输入名字", new AddNameDialog.EditTextMsgListner() {
                    @Override
                    public void onEditTextMsgListner(String name) {
                        dishCatAdd(name);
                    }
                });
                dialog.setDialogCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
        // Initial load; later loads happen only after an add or delete response.
        getType();
    }
    /**
     * On a response the server message is toasted and the list reloaded. A parse failure is only
     * printed and no reload happens. Network errors and failed results leave the shown list as it
     * was.
     */
    private void dishCatAdd(String name) {
        SysAlertDialog.showLoadingDialog(mContext, "添加中。。。");
        NetUtil.dishCatAdd(name, new NetCallback() {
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
                    BaseResponse<BaseResponse> res = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse>() {
                    }.getType());
                    ToastUtil.showToast(mContext, res.getMessage(), 1000);
                    getType();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Replaces the adapter on every call instead of updating the old one. A parse failure shows a
     * toast and keeps the previous adapter in place.
     */
    private void getType() {
        SysAlertDialog.showLoadingDialog(this, "提交中。。。");
        NetUtil.dishCatList(new NetCallback() {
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
                    BaseResponse<List<CaiPinSortBean>> res = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<List<CaiPinSortBean>>>() {
                    }.getType());

                    list_view.setAdapter(new LabelAdapter(mContext,res.getData(),R.layout.item_title_menu3));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mContext, "数据解析失败", 1000);
                }

            }
        });
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    /**
     * Inner, non-static class, so its delete callback can reach the activity's getType and
     * mContext.
     */
    public class LabelAdapter extends MyLBaseAdapter<CaiPinSortBean> {
        List<CaiPinSortBean> list;
        /**
         * Overwritten for each row in convert. Click handlers capture the final bean, not these
         * fields, so each row's delete button removes that row's own category.
         */
        TextView item_delete, item_title;

        public LabelAdapter(Context context, List<CaiPinSortBean> data, int layoutId) {
            super(context, data, layoutId);
            list = data;
        }

        @Override
        public void convert(ViewHolder helper, final CaiPinSortBean bean, int position) {
            item_delete = (TextView) helper.findViewById(R.id.item_delete);
            item_title = (TextView) helper.findViewById(R.id.item_title);
            item_title.setText(bean.getName());
            item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new TextDialog(mContext, "确认删除菜品分类？", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dishCatDel(bean.getId());
                        }
                    }, "取消", null).show();
                }
            });
        }
        /**
         * Deletes the category by id, then reloads through the outer getType. Inside the callbacks
         * below, the name id refers to the request's int id, not this category id.
         */
        final void dishCatDel(String id) {
            SysAlertDialog.showLoadingDialog(mContext, "提交中。。。");
            NetUtil.dishCatDel(id, new NetCallback() {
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
                        // Only the message is read from the parsed body; the list itself is
                        // fetched again by getType.
                        BaseResponse<List<CaiPinSortBean>> res = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<List<CaiPinSortBean>>>() {
                        }.getType());
                        ToastUtil.showToast(mContext, res.getMessage(), 1000);
                        getType();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
