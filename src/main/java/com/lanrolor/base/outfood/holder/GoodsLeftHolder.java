/*
 * Binds the left-hand category column, which has a display mode and an edit mode chosen by
 * isEnable. Entries whose num is 9998 or 9999 are action rows: tapping them opens the sort screen
 * or an add-category dialog. Tapping a real category clears the click flag on every bean in the
 * shared list, marks this one, refreshes and posts its name and id. In edit mode, rename and
 * delete each go through a confirmation TextDialog and then a network call. Each call shows a
 * loading dialog, dismisses it in every callback, toasts the result and, on a parsed response,
 * posts event 112.
 */
package com.lanrolor.base.outfood.holder;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.activity.FoodCaipinSortActivity;
import com.lanrolor.base.outfood.bean.GoodsLiftBean;
import com.lanrolor.base.outfood.utils.AddNameDialog;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weight.XViewHolder;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextDialog;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class GoodsLeftHolder extends IViewHolder {
    /**
     * The single-selection reset in onClick walks only this list, so it should hold the same beans
     * that the rows are bound to.
     */
    List<GoodsLiftBean> list;
    /**
     * Defaults to false, so rows draw in edit mode until setEnable(true) is called.
     */
    boolean isEnable;

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public void setList(List<GoodsLiftBean> list) {
        this.list = list;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
        // Guarded so that a call made before an adapter exists just stores the flag; the new mode
        // appears at the next bind.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public int getLayout() {
        return R.layout.activity_food_goods_left;
    }


    public class ViewHolder extends XViewHolder<GoodsLiftBean> {

        TextView goods_left_txt, goods_left_txt_save;
        ConstraintLayout goods_left_lin;
        EditText goods_left_edt;
        ImageView goods_left_dele, goods_left_save;

        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            goods_left_lin = (ConstraintLayout) view.findViewById(R.id.goods_left_lin);
            goods_left_edt = (EditText) view.findViewById(R.id.goods_left_edt);
            goods_left_txt = (TextView) view.findViewById(R.id.goods_left_txt);
            goods_left_dele = (ImageView) view.findViewById(R.id.goods_left_dele);
            goods_left_save = (ImageView) view.findViewById(R.id.goods_left_save);
            goods_left_txt_save = (TextView) view.findViewById(R.id.goods_left_txt_save);
        }


        @Override
        public void onClick(View view) {
            // 9998: sort entry, 9999: add-category entry, anything else: a real category
            if (itemData.getNum() == 9998) {
                // The "Type" extra of "类别" opens the sort screen for categories.
                GOTO.execute((Activity) mContext, FoodCaipinSortActivity.class, new Intent().putExtra("Type", "类别"));
            } else if (itemData.getNum() == 9999) {
                // The name typed into the dialog goes straight to mealCatAdd from the callback.
                final AddNameDialog dialog = new AddNameDialog(mContext, "添加类别", "请输入名字", new AddNameDialog.EditTextMsgListner() {

                    @Override
                    public void onEditTextMsgListner(String name) {
                        mealCatAdd(name);
                    }
                });
                // Lets a tap outside the dialog dismiss it without adding anything.
                dialog.setDialogCanceledOnTouchOutside(true);
                dialog.show();
            } else {
                // Clearing every bean first keeps only one category marked. If list is null, the
                // other beans keep their old flags.
                if (list != null) {
                    for (GoodsLiftBean b : list) {
                        b.setClick(false);
                    }
                }
                itemData.setClick(true);
                // The refresh runs after the flags are set, so the highlight moves in the same
                // pass.
                notifyDataetChanged();
                // event 113: category selected
                MyEventEntity event = new MyEventEntity(113);
                // The event's data carries the category name and its msg carries the id, so
                // subscribers read both fields.
                event.setData(itemData.getName());
                event.setMsg(itemData.getId());
                EventBus.getDefault().post(event);
            }
        }

        @Override
        protected void onBindData(final GoodsLiftBean bean) {
            // A category named Drinks with number 5 shows as "Drinks(5)".
            goods_left_txt.setText(bean.getName() + "(" + bean.getNumber() + ")");
            goods_left_edt.setText(bean.getName());
            // When isEnable is true this is display mode: the label shows, and the edit box, save
            // text and delete button are hidden.
            if (isEnable) {
                goods_left_dele.setVisibility(View.GONE);
                goods_left_txt.setVisibility(View.VISIBLE);
                goods_left_edt.setVisibility(View.GONE);
                goods_left_txt_save.setVisibility(View.GONE);
                goods_left_lin.setVisibility(View.VISIBLE);
            } else {
                goods_left_txt.setVisibility(View.GONE);
                goods_left_edt.setVisibility(View.VISIBLE);
                goods_left_txt_save.setVisibility(View.VISIBLE);
                // Any num above 9990 catches both the 9998 sort row and the 9999 add row. In edit
                // mode, their container and delete button are hidden so they cannot be renamed or
                // deleted.
                if (bean.getNum() > 9990) {
                    goods_left_lin.setVisibility(View.GONE);
                    goods_left_dele.setVisibility(View.GONE);
                } else {
                    goods_left_dele.setVisibility(View.VISIBLE);
                    goods_left_lin.setVisibility(View.VISIBLE);
                }
            }
            // The selected category gets a white background and food_main text; the others get
            // food_con and food_333.
            if (bean.isClick()) {
                goods_left_lin.setBackgroundResource(R.color.white);
                goods_left_txt.setTextColor(mContext.getResources().getColor(R.color.food_main));
            } else {
                goods_left_lin.setBackgroundResource(R.color.food_con);
                goods_left_txt.setTextColor(mContext.getResources().getColor(R.color.food_333));
            }
            // In display mode the edit box text is transparent; in edit mode it is white.
            if (isEnable) {
                goods_left_edt.setTextColor(mContext.getResources().getColor(R.color.transparent));
            } else {
                goods_left_edt.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // Listeners are set again on every bind and capture the current bean, so a recycled
            // row acts on the category it now shows.
            goods_left_dele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new TextDialog(mContext, "是否确定删除“" + bean.getName() + "”类别", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mealCatDel(bean.getId());
                        }
                    }, "取消", null).show();
                }
            });
            goods_left_txt_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read at tap time, so the edited value is used. An empty name
                    // only raises a toast and sends no request.
                    final String name = goods_left_edt.getText().toString();
                    if (TextUtil.isEmpty(name)) {
                        ToastUtil.showToast(mContext, "类别名不能为空", 0);
                        return;
                    }
                    // The prompt quotes the old name from the bean, while the new name goes to the
                    // request.
                    new TextDialog(mContext, "是否确定修改“" + bean.getName() + "”类别名", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mealCatUpdate(bean.getId(), name);
                        }
                    }, "取消", null).show();
                }
            });
            // This icon does the same as the save text: the same empty check, the same
            // confirmation and the same mealCatUpdate call.
            goods_left_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String name = goods_left_edt.getText().toString();
                    if (TextUtil.isEmpty(name)) {
                        ToastUtil.showToast(mContext, "类别名不能为空", 0);
                        return;
                    }
                    new TextDialog(mContext, "是否确定修改“" + bean.getName() + "”类别名", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mealCatUpdate(bean.getId(), name);
                        }
                    }, "取消", null).show();
                }
            });
        }

    }

    /**
     * Shows the loading dialog before the request. Each of the three callbacks cancels it first,
     * so it closes on error, failure or response.
     */
    final void mealCatUpdate(String id, String name) {
        SysAlertDialog.showLoadingDialog(mContext, "修改中。。。");
        NetUtil.mealCatUpdate(id, name, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                // On a transport error, the exception's message is shown.
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msg) {
                // onFailed shows the message string passed in by NetCallback.
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                // The dialog is already closed before parsing. If parsing throws, the trace is
                // printed and neither the toast nor the event happens.
                try {
                    BaseResponse baseResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse>() {
                    }.getType());
                    // The server's message is toasted for any response that parses, and the
                    // refresh event follows it.
                    ToastUtil.showToast(mContext, baseResponse.getMessage(), 1000);
                    // event 112: category list changed
                    EventBus.getDefault().post(new MyEventEntity(112));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same flow as mealCatUpdate, but takes only the category id, which comes from the confirmed
     * delete dialog.
     */
    final void mealCatDel(String id) {
        SysAlertDialog.showLoadingDialog(mContext, "删除中。。。");
        NetUtil.mealCatDel(id, new NetCallback() {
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

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse baseResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse>() {
                    }.getType());
                    ToastUtil.showToast(mContext, baseResponse.getMessage(), 1000);
                    // Sends the same 112 event as a rename, so a delete reaches the same
                    // subscribers.
                    EventBus.getDefault().post(new MyEventEntity(112));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Reached only from the add-category dialog in onClick; it follows the same loading, toast and
     * event flow as the other two requests.
     */
    private void mealCatAdd(String name) {
        SysAlertDialog.showLoadingDialog(mContext, "添加中。。。");
        NetUtil.mealCatAdd(name, new NetCallback() {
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

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse baseResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse>() {
                    }.getType());
                    ToastUtil.showToast(mContext, baseResponse.getMessage(), 1000);
                    // Once the server's message has been shown, this posts the same 112 event as
                    // the rename and delete calls.
                    EventBus.getDefault().post(new MyEventEntity(112));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
