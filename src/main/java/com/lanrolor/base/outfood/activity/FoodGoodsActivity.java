/*
 * Manages meal categories and their goods on one screen: categories fill the left list, and the
 * goods of one category fill the right list. mealCatList fetches the categories, marks the first
 * one as clicked and calls mealList for it, while getLeftList and getRightList bind the holders
 * and push the data into each XRecyclerView. The isEnable flag is shared by both holders and is
 * applied again on every list rebuild. Adding a category through the dialog, or receiving certain
 * EventBus events, starts a fresh category or goods load.
 */
package com.lanrolor.base.outfood.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.GoodsLiftBean;
import com.lanrolor.base.outfood.bean.GoodsRightBean;
import com.lanrolor.base.outfood.holder.GoodsLeftHolder;
import com.lanrolor.base.outfood.holder.GoodsRightHolder;
import com.lanrolor.base.outfood.utils.AddNameDialog;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weight.XRecyclerView;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoodGoodsActivity extends BaseActivity {

    XRecyclerView recycler_letf, recycler_right;

    /**
     * Starts true and is flipped by the update button; every list rebuild passes the current value
     * to its holder, so the mode survives reloads.
     */
    boolean isEnable = true;
    TextView goods_add_update;

    /**
     * Both holders are created once and reused on every reload; only their lists are replaced.
     */
    GoodsLeftHolder goodsLeftHolder = new GoodsLeftHolder();
    GoodsRightHolder goodsRightHolder = new GoodsRightHolder();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_goods;
    }

    @Override
    protected void initView(View view) {
        setTitle("商品管理");
        recycler_letf = (XRecyclerView) view.findViewById(R.id.recycler_letf);
        recycler_right = (XRecyclerView) view.findViewById(R.id.recycler_right);
        goods_add_update = view.findViewById(R.id.goods_add_update);
        // Views must be looked up before this call because its callbacks write into both lists.
        mealCatList();
        setOnClick();
    }

    private void setOnClick() {
        findViewById(R.id.goods_add_caipin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute((Activity) mContext, FoodCaiPinActivity.class, new Intent().putExtra("activity", "manage"));
            }
        });
        findViewById(R.id.goods_add_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNameDialog addNameDialog = new AddNameDialog(mContext,
                        "添加类别", "请输入名字",
                        new AddNameDialog.EditTextMsgListner() {
                            @Override
                            public void onEditTextMsgListner(String msg) {
                                // The dialog text goes straight to mealCatAdd; no check for empty
                                // input is made here.
                                mealCatAdd(msg);
                            }
                        });
                addNameDialog.setDialogCanceledOnTouchOutside(true);
                addNameDialog.show();
            }
        });
        findViewById(R.id.goods_add_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute((Activity) mContext, FoodCaipinSortActivity.class, new Intent().putExtra("Type", "类别"));
            }
        });
        findViewById(R.id.goods_add_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is chosen from the old value before flipping. Starting with isEnable
                // true, the first tap shows 取消编辑 and sets it false, and a second tap shows 修改删除
                // and sets it back to true.
                if (isEnable) {
                    goods_add_update.setText("取消编辑");
                } else {
                    goods_add_update.setText("修改删除");
                }
                isEnable = !isEnable;
                // Both holders get the new value at once, without reloading any data.
                goodsLeftHolder.setEnable(isEnable);
                goodsRightHolder.setEnable(isEnable);
            }
        });
    }

    /**
     * 分类列表接口
     */
    private void mealCatList() {
        NetUtil.mealCatList(new NetCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(mContext, e.getMessage(), 1000 * 1);

            }

            @Override
            public void onFailed(String error) {
                ToastUtil.showToast(mContext, error, 1000 * 1);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Type type = new TypeToken<BaseResponse<List<GoodsLiftBean>>>() {
                    }.getType();
                    BaseResponse<List<GoodsLiftBean>> res = GsonUtil.Json2JavaType(response, type);
                    List<GoodsLiftBean> goodsLiftsList = new ArrayList<>();
                    // Null data and an empty list both end with an empty right list; only a
                    // non-empty list selects index 0.
                    if (res.getData() != null) {
                        goodsLiftsList.addAll(res.getData());
                        if (goodsLiftsList.size() > 0){
                            // The first category is marked clicked and its goods are requested, so
                            // the right list matches the default selection.
                            goodsLiftsList.get(0).setClick(true);
                            mealList(goodsLiftsList.get(0).getId(), goodsLiftsList.get(0).getName());
                        }else{
                            getRightList(new ArrayList<GoodsRightBean>(), "");
                        }
                    }else {
                        getRightList(new ArrayList<GoodsRightBean>(), "");
                    }
                    // The left list is filled on every successful parse, while the goods request
                    // has only been started; the right list arrives later through mealList's
                    // callback.
                    getLeftList(goodsLiftsList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebinds the holder and installs a fresh vertical LinearLayoutManager on each call, so it can
     * run again each time the categories reload.
     */
    public void getLeftList(List<GoodsLiftBean> goodsLiftsList) {

        goodsLeftHolder.setList(goodsLiftsList);
        // Reapplies the current edit flag so a reload does not reset the mode.
        goodsLeftHolder.setEnable(isEnable);
        recycler_letf.getAdapter().bindHolder(goodsLeftHolder);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_letf.getRecyclerView().setLayoutManager(layoutManager);
        recycler_letf.getAdapter().onAttachedToRecyclerView(recycler_letf.getRecyclerView());
        recycler_letf.getAdapter().setData(0, goodsLiftsList);
    }

    /**
     * 商品列表接口
     */
    private void mealList(final String cid, final String cidname) {
        // The loading dialog is cancelled in each callback path, and on success it is cancelled
        // before parsing.
        SysAlertDialog.showLoadingDialog(this, "加载中");
        NetUtil.mealList(cid, new NetCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000 * 1);

            }

            @Override
            public void onFailed(String error) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, error, 1000 * 1);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    Type type = new TypeToken<BaseResponse<List<GoodsRightBean>>>() {
                    }.getType();
                    BaseResponse<List<GoodsRightBean>> res = GsonUtil.Json2JavaType(response, type);
                    // The holder records which category, by id and name, the shown goods belong
                    // to, before the list is replaced.
                    goodsRightHolder.setCid(cid, cidname);
                    List<GoodsRightBean> goodsRights = new ArrayList<>();
                    // Index 0 is always this row, so the right list holds at least one item even
                    // when the category has no goods.
                    goodsRights.add(new GoodsRightBean("添加本系列套餐", 9999)); //添加占位item
                    if (res.getData() != null) {
                        goodsRights.addAll(res.getData());
                    }
                    getRightList(goodsRights, "11");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Follows the same binding steps as getLeftList, for the right list and its holder.
     */
    private void getRightList(List<GoodsRightBean> goodsRightList, String listStr) {

        goodsRightHolder.setList(goodsRightList);
        goodsRightHolder.setEnable(isEnable);
        recycler_right.getAdapter().bindHolder(goodsRightHolder);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_right.getRecyclerView().setLayoutManager(layoutManager);
        recycler_right.getAdapter().onAttachedToRecyclerView(recycler_right.getRecyclerView());
        recycler_right.getAdapter().setData(0, goodsRightList);
    }

    /**
     * 分类添加
     */
    private void mealCatAdd(String catName) {
        SysAlertDialog.showLoadingDialog(mContext, "添加中。。。");
        NetUtil.mealCatAdd(catName, new NetCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000 * 1);
            }

            @Override
            public void onFailed(String error) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, error, 1000 * 1);

            }

            @Override
            public void onResponse(String response, int id) {
                // After any parsed response, the server message is shown and the whole category
                // list is reloaded, which also resets the selection to the first category.
                SysAlertDialog.cancelLoadingDialog();
                try {
                    Type type = new TypeToken<BaseResponse>() {
                    }.getType();
                    BaseResponse res = GsonUtil.Json2JavaType(response, type);
                    ToastUtil.showToast(mContext, res.getMessage(), 1000 * 1);
                    mealCatList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    /**
     * Delivered on the main thread, so the list updates here can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(final MyEventEntity entity) {
        // Types 112 and 119 reload the categories. Type 113 loads goods for the category id in
        // getMsg, with the name taken from getData, which must be a String or the cast fails.
        if (entity.getType() == 112) {
            mealCatList();
        } else if (entity.getType() == 113) {
            mealList(entity.getMsg(), (String) entity.getData());
        } else if (entity.getType() == 119) {
            mealCatList();
            // This clears every sticky event on the default bus, not only the one just handled.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }
}
