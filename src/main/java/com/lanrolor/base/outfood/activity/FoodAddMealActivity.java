/*
 * Screen for creating or editing a takeout set meal. The "Type" extra picks the mode: "add" fills
 * the category from the intent and hides delete, and any other value loads the meal by id and
 * fills the form. A server category list builds the picker dialog that sets cid. The chosen dishes
 * go to FoodCaiPinActivity as JSON and come back through EventBus events, which replace or shrink
 * caiPinBeans and recompute the total and description. Image selection uploads a scaled picture
 * and keeps the returned path, and saving validates the form before sending everything in one
 * request.
 */
package com.lanrolor.base.outfood.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.after.AfterTypeDialog;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.CaiPinBean;
import com.lanrolor.base.outfood.bean.CaiPinSortBean;
import com.lanrolor.base.outfood.bean.MealBaen;
import com.lanrolor.base.outfood.holder.GoodAddMealHolder;
import com.lanrolor.base.outfood.utils.ActionSheet;
import com.lanrolor.base.outfood.utils.UtilImg;
import com.lanrolor.base.selectimage.RxUtils;
import com.lanrolor.base.selectimage.X;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.MyLBaseAdapter;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weight.XRecyclerView;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 外卖系统 添加套餐
 */

public class FoodAddMealActivity extends BaseActivity {


    EditText meal_name;
    EditText meal_takeoutprice;
    TextView addmeal_type;
    EditText meal_discript;
    EditText meal_mealdiscript;
    TextView addmeal_save;
    ImageView select_logo;
    /**
     * Category id sent on save; seeded from the "cid" extra, replaced by the loaded meal's
     * category in edit mode and by each pick in the category dialog.
     */
    String cid = "";//套餐类别id
    XRecyclerView food_addmeal_list;
    TextView addmeal_allprice;
    /**
     * Built only once the category request succeeds, so it stays null until then and the category
     * row does nothing when tapped.
     */
    Dialog dialogType;
    EditText addmeal_num;
    TextView addmeal_dele;
    /**
     * Server path returned by the upload (or by the loaded meal), not a local file; save refuses
     * to run while it is empty.
     */
    String updateImgPath = "";//图片

    /**
     * Dishes in the meal, mirrored by the list view; replaced wholesale by the detail load and by
     * event 117, shrunk by event 118, and serialized as JSON both for the picker and for save.
     */
    List<CaiPinBean> caiPinBeans = new ArrayList<>();
    /**
     * Stays "" in add mode, and that empty id is what save sends in that mode.
     */
    String mealId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_addmeal;
    }

    @Override
    protected void initView(View view) {
        // Mode flag: only the exact string "add" selects add mode, and every other value is
        // handled as editing an existing meal.
        String type = getIntent().getStringExtra("Type");
        cid = getIntent().getStringExtra("cid");

        addmeal_dele = findViewById(R.id.addmeal_dele);
        addmeal_type = findViewById(R.id.addmeal_type);
        if (type.equals("add")) {
            setTitle("添加套餐");
            addmeal_dele.setVisibility(View.GONE);
            addmeal_type.setText(getIntent().getStringExtra("cidname"));
        } else {
            mealId = getIntent().getStringExtra("id");
            setTitle("修改套餐");
            // Edit mode fetches the meal asynchronously; its fields are filled in by getDate once
            // the response arrives.
            mealDetail();
        }
        select_logo = findViewById(R.id.select_logo);
        food_addmeal_list = findViewById(R.id.food_addmeal_list);
        meal_name = findViewById(R.id.meal_name);
        meal_takeoutprice = findViewById(R.id.meal_takeoutprice);
        meal_discript = findViewById(R.id.meal_discript);
        meal_mealdiscript = findViewById(R.id.meal_mealdiscript);
        addmeal_save = findViewById(R.id.addmeal_save);
        addmeal_allprice = findViewById(R.id.addmeal_allprice);
        addmeal_num = findViewById(R.id.addmeal_num);

        findViewById(R.id.food_details_lin2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets an empty string when nothing is chosen yet, otherwise the
                // current dishes as a JSON array so it can show them as already selected.
                String data = "";
                if (caiPinBeans.size() > 0) {
                    data = new Gson().toJson(caiPinBeans);
                }
                GOTO.execute((Activity) mContext, FoodCaiPinActivity.class,
                        new Intent().putExtra("json", data));
            }
        });
        // 外卖价格最多保留两位小数，不允许以多余的0开头
        meal_takeoutprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts anything past two decimals, e.g. "12.345": the dot is at index 2 and 6 - 1
                // - 2 = 3 > 2, so the text becomes "12.34". setText fires this watcher again, and
                // the shortened text passes every check on that pass.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        meal_takeoutprice.setText(s);
                        meal_takeoutprice.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    meal_takeoutprice.setText(s);
                    meal_takeoutprice.setSelection(2);
                }

                // A leading 0 may only be followed by a dot: "05" is cut back to "0", while "0.5"
                // is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        meal_takeoutprice.setText(s.subSequence(0, 1));
                        meal_takeoutprice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addmeal_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TextDialog(mContext, "是否确定删除该套餐", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only after the dialog's confirm button; the button is hidden in add
                        // mode, so a delete always has a real mealId.
                        mealDel();
                    }
                }, "取消", null).show();

            }
        });


        findViewById(R.id.food_addmeal_lin3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogType != null) {
                    dialogType.show();
                }
            }
        });
        // The category list is fetched in both modes, because the picker dialog is built from its
        // response.
        getType();
        select_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSeet();
            }
        });
        addmeal_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putDate();
            }
        });
    }

    /**
     * Rebinds the holder, layout manager and data every time it is called, so callers just pass
     * the current caiPinBeans after any change to keep the list in step with it.
     */
    private void getList(List<CaiPinBean> datas) {
        food_addmeal_list.getAdapter().bindHolder(new GoodAddMealHolder());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        food_addmeal_list.getRecyclerView().setLayoutManager(layoutManager);
        food_addmeal_list.getAdapter().onAttachedToRecyclerView(
                food_addmeal_list.getRecyclerView());
        food_addmeal_list.getAdapter().setData(0, datas);
    }

    /**
     * Both choices take the first returned path, convert it with UtilImg.getByte64 at 360 by 360,
     * and hand the result to postImg; the shown image only changes after the upload succeeds.
     */
    private void showSeet() {
        ActionSheet.showSheet(this, new ActionSheet.OnActionSheetSelected() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case ActionSheet.CHOOSE_PICTURE:
                        X.rx().selectRadioCrop(FoodAddMealActivity.this, new RxUtils.RxCallbackMultiple() {
                            @Override
                            public void selectImage(List<String> list) {
                                String imgBase64 = list.get(0);
                                imgBase64 = UtilImg.getByte64(imgBase64, 360, 360);
                                postImg(imgBase64);
                            }
                        });
                        break;
                    case ActionSheet.TAKE_PICTURE:
                        X.rx().openCamera(FoodAddMealActivity.this, new RxUtils.RxCallbackMultiple() {
                            @Override
                            public void selectImage(List<String> list) {
                                String imgBase64 = list.get(0);
                                imgBase64 = UtilImg.getByte64(imgBase64, 360, 360);
                                postImg(imgBase64);
                            }
                        });
                        break;
                }

            }
        }, null);
    }

    /**
     * Every outcome closes the loading dialog first; a response that fails to parse is only
     * printed, leaving the form empty.
     */
    private void mealDetail() {
        SysAlertDialog.showLoadingDialog(this, "加载中");
        NetUtil.mealDetail(mealId, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String error) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, error, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse<MealBaen> result = GsonUtil
                            .Json2JavaType(response,
                                    new TypeToken<BaseResponse<MealBaen>>() {
                                    }.getType());
                    getDate(result.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The server's item list replaces caiPinBeans. The total is summed exactly and shown as a
     * double, so whole numbers show a ".0" suffix, e.g. 10 + 8 shows "合计：¥18.0".
     */
    private void getDate(MealBaen data) {
        caiPinBeans = data.getDishInfoBeans();
        getList(caiPinBeans);
        BigDecimal total = BigDecimal.ZERO;
        for (CaiPinBean c : caiPinBeans) {
            total = total.add(new BigDecimal(String.valueOf(c.getTakeoutPrice()).trim()));
        }
        addmeal_allprice.setText("合计：¥" + total.doubleValue());
        // The loaded meal overwrites cid and updateImgPath, so an unchanged meal can be saved
        // again without re-picking its category or re-uploading its image.
        addmeal_num.setText(data.getPackageNum());
        updateImgPath = data.getImage();
        meal_name.setText(data.getName());
        meal_takeoutprice.setText(data.getTakeoutPrice());
        meal_discript.setText(data.getDescript());
        meal_mealdiscript.setText(data.getMealDescript());
        addmeal_type.setText(data.getCategoryName());
        cid = data.getCategoryId();
        Glide.with(mContext).load(updateImgPath)
                .error(R.drawable.add_img)
                .into(select_logo);

    }

    /**
     * Parses the category list and passes it to setLabelDialog; on error or failure only a toast
     * is shown and dialogType stays null.
     */
    private void getType() {
        SysAlertDialog.showLoadingDialog(this, "加载中");
        NetUtil.mealCatList(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String error) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, error, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse<List<CaiPinSortBean>> result = GsonUtil
                            .Json2JavaType(response,
                                    new TypeToken<BaseResponse<List<CaiPinSortBean>>>() {
                                    }.getType());
                    setLabelDialog(result.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * After the server responds, shows its message, posts event 113 carrying cid and the category
     * name shown on screen, then closes the screen; a parse failure leaves the screen open.
     */
    final void mealDel() {
        SysAlertDialog.showLoadingDialog(this, "删除中");
        NetUtil.mealDel(mealId, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String error) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, error, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse result = GsonUtil
                            .Json2JavaType(response,
                                    new TypeToken<BaseResponse>() {
                                    }.getType());
                    ToastUtil.showToast(mContext, result.getMessage(), 1000);
                    MyEventEntity myEventEntity = new MyEventEntity(113);
                    myEventEntity.setMsg(cid);
                    myEventEntity.setData(addmeal_type.getText().toString());
                    EventBus.getDefault().post(myEventEntity);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Uploads the encoded image; the response's data field is taken as the stored path, kept for
     * save and loaded into the logo view, with the add-image drawable shown if loading fails.
     */
    private void postImg(String img) {
        SysAlertDialog.showLoadingDialog(this, "提交中");
        NetUtil.uploadImg(img, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String error) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, error, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse<String> result = GsonUtil
                            .Json2JavaType(response,
                                    new TypeToken<BaseResponse>() {
                                    }.getType());
                    updateImgPath = result.getData();
                    Glide.with(mContext).load(updateImgPath)
                            .error(R.drawable.add_img)
                            .into(select_logo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Checks run in order and stop at the first gap with a toast: name, price, category, at least
     * one dish, image. Only name and price are read from the form here; cid, dishes and image come
     * from fields set earlier.
     */
    private void putDate() {
        //mealSaveOrUpdate
        String name = meal_name.getText().toString();
        if (TextUtil.isEmpty(name)) {
            ToastUtil.showToast(mContext, "请填写套餐名称", 1000);
            return;
        }
        String takeoutPrice = meal_takeoutprice.getText().toString();
        if (TextUtil.isEmpty(takeoutPrice)) {
            ToastUtil.showToast(mContext, "请填写外卖价格", 1000);
            return;
        }
        if (TextUtil.isEmpty(cid)) {
            ToastUtil.showToast(mContext, "请选择分类", 1000);
            return;
        }
        if (caiPinBeans.size() <= 0) {
            ToastUtil.showToast(mContext, "请选择套餐单品", 1000);
            return;
        }
        if (TextUtil.isEmpty(updateImgPath)) {
            ToastUtil.showToast(mContext, "请添加套餐图片", 1000);
            return;
        }
        // The whole dish list goes as one JSON string, the same form that is handed to the dish
        // picker.
        String dishesJson = new Gson().toJson(caiPinBeans);
        String packageNum = addmeal_num.getText().toString().trim();
        String descript = meal_discript.getText().toString().trim();
        String mealdescript = meal_mealdiscript.getText().toString();
        SysAlertDialog.showLoadingDialog(this, "提交中");
        // mealId is "" in add mode and the meal id in edit mode. Package number and description are
        // trimmed, but the meal description is sent as typed.
        NetUtil.mealSaveOrUpdate(packageNum, updateImgPath, name, takeoutPrice,
                cid, descript, mealdescript, mealId, dishesJson, new NetCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SysAlertDialog.cancelLoadingDialog();
                        ToastUtil.showToast(mContext, e.getMessage(), 1000);
                    }

                    @Override
                    public void onFailed(String error) {
                        SysAlertDialog.cancelLoadingDialog();
                        ToastUtil.showToast(mContext, error, 1000);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SysAlertDialog.cancelLoadingDialog();
                        try {
                            BaseResponse result = GsonUtil
                                    .Json2JavaType(response,
                                            new TypeToken<BaseResponse>() {
                                            }.getType());
                            // Success posts the same event 113 as delete, with cid and the shown
                            // category name, then finishes; if the response fails to parse, the
                            // screen stays open.
                            MyEventEntity myEventEntity = new MyEventEntity(113);
                            myEventEntity.setMsg(cid);
                            myEventEntity.setData(addmeal_type.getText().toString());
                            EventBus.getDefault().post(myEventEntity);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Builds the category picker once from the server list; the list is captured as final so item
     * clicks can read the chosen entry by position.
     */
    private void setLabelDialog(final List<CaiPinSortBean> data) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_type_layout, null);
        ListView lv = (ListView) view.findViewById(R.id.list_view);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("套餐类别选择");
        lv.setAdapter(new LabelAdapter(mContext, data, R.layout.item_title_menu));
        AfterTypeDialog.Builder builder = new AfterTypeDialog.Builder(mContext);
        // The positive button gets a listener that does nothing; the choice is made only by
        // tapping a row.
        builder.setPositiveButton(view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialogType = builder.create();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Selecting a row closes the dialog, then copies that category's id into cid and
                // its name into the category label.
                dialogType.dismiss();
                cid = data.get(position).getId();
                addmeal_type.setText(data.get(position).getName());
            }
        });
    }

    /**
     * 套餐类别列表适配
     */
    public class LabelAdapter extends MyLBaseAdapter<CaiPinSortBean> {

        /**
         * These fields are overwritten on every convert call and hold only the last row's views.
         */
        TextView after_dialog_txt;
        CheckBox checkBox;
        List<CaiPinSortBean> list;

        public LabelAdapter(Context context, List<CaiPinSortBean> list,
                            int layoutId) {
            super(context, list, layoutId);
            // Keeps its own reference to the same list it passes to the base adapter.
            this.list = list;
        }

        @Override
        public void convert(ViewHolder helper, final CaiPinSortBean item,
                            int position) {
            checkBox = (CheckBox) helper.findViewById(R.id.after_dialog_box);
            after_dialog_txt = (TextView) helper
                    .findViewById(R.id.after_dialog_txt);
            after_dialog_txt.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
            after_dialog_txt.setText(item.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded so a second onCreate on a still-registered instance does not register it twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so events sent after the screen is gone are not delivered to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives events on the main thread. 119 closes the screen, 117 replaces the dish list with
     * the event's payload, and 118 removes the payload dish using List.remove, which drops the
     * first element equal to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity myEventEntity) {
        if (myEventEntity.getType() == 119) {
            finish();
        } else {
            if (myEventEntity.getType() == 117) {
                caiPinBeans = (List<CaiPinBean>) myEventEntity.getData();
                getList(caiPinBeans);
            } else if (myEventEntity.getType() == 118) {
                caiPinBeans.remove(myEventEntity.getData());
                getList(caiPinBeans);
            }
            // 重新计算合计价格并拼接单品描述
            BigDecimal total = BigDecimal.ZERO;
            String doc = "";
            // Prices are summed as BigDecimal from their string form, so decimal parts add exactly
            // before the total is turned into a double for display.
            for (CaiPinBean c : caiPinBeans) {
                total = total.add(new BigDecimal(String.valueOf(c.getTakeoutPrice()).trim()));
                doc += c.getDescript() + ";";
            }
            // Drops the trailing ";" added after the last dish; with no dishes the text stays ""
            // and the total shows "合计：¥0.0".
            if (!TextUtil.isEmpty(doc)) {
                doc = doc.substring(0, doc.length() - 1);
            }
            // Overwrites the meal description field with the joined dish descriptions, replacing
            // whatever was typed there before.
            meal_discript.setText(doc);

            addmeal_allprice.setText("合计：¥" + total.doubleValue());
        }
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
