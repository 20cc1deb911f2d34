/*
 * Form screen for adding or editing a dish: when the intent extra "type" is "update" it loads the
 * existing dish into the fields, otherwise it starts empty and hides the delete button. The user
 * picks a category from a server-fetched list, uploads a gallery or camera image, and submits
 * every field in one save-or-update call. categoryId, updateImgPath and dishId are shared state:
 * dishDetail, setLabelDialog and postImg write them, and postDate and dishDel read them. Each
 * network call shows a loading dialog that every callback cancels, and a successful save or delete
 * posts event 116 on EventBus and closes the screen.
 */
package com.lanrolor.base.outfood.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.after.AfterTypeDialog;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.CaiPinBean;
import com.lanrolor.base.outfood.bean.CaiPinSortBean;
import com.lanrolor.base.outfood.utils.ActionSheet;
import com.lanrolor.base.outfood.utils.UtilImg;
import com.lanrolor.base.selectimage.RxUtils;
import com.lanrolor.base.selectimage.X;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.MyLBaseAdapter;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextDialog;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class FoodAddCaiPinActivity extends BaseActivity {
    ImageView select_logo;
    TextView caipin_post;
    TextView addmeal_type;
    LinearLayout addcaipin_type_lin;
    EditText addcaipin_edit_name, addcaipin_edit_price, addcaipin_edit_priceout, addcaipin_zhuliao,
            addcaipin_fuliao, addcaipin_edit_detail;
    /**
     * Kept in a field so the list's item click listener can dismiss it; each successful getType
     * replaces it with a new dialog.
     */
    Dialog dialogType;
    /**
     * Set either from the loaded dish or from the chosen list item; postDate refuses to submit
     * while it is empty.
     */
    String categoryId;
    /**
     * updateImgPath holds the image value returned by the upload call or by the loaded dish, not a
     * local file path, and postDate requires it. dishId stays "" in add mode and is passed
     * unchanged to dishSaveOrUpdate and dishDel.
     */
    String updateImgPath,dishId="";
    TextView food_addcaipin_delet;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_addcaipin;
    }

    @Override
    protected void initView(View parentView) {
        // Callers must always supply the "type" extra, since equals is called on it directly.
        String type=getIntent().getStringExtra("type");
        // Looked up before the branch because the add branch needs it in order to hide it.
        food_addcaipin_delet=findViewById(R.id.food_addcaipin_delet);
        TextView right = setRightText("分类管理");
        if (type.equals("update")){
            setTitle("修改菜品");
             dishId=getIntent().getStringExtra("id");
            // The fields this fills are only assigned further down in initView, so its response
            // has to arrive after initView returns.
            dishDetail(dishId);

        }else {
            food_addcaipin_delet.setVisibility(View.GONE);
            setTitle("添加菜品");
        }
        select_logo = (ImageView) findViewById(R.id.select_logo);
        caipin_post = (TextView) findViewById(R.id.caipin_post);
        addmeal_type = (TextView) findViewById(R.id.addmeal_type);
        addcaipin_edit_name = (EditText) findViewById(R.id.addcaipin_edit_name);
        addcaipin_type_lin = (LinearLayout) findViewById(R.id.addcaipin_type_lin);
        addcaipin_edit_price = (EditText) findViewById(R.id.addcaipin_edit_price);
        addcaipin_edit_priceout = (EditText) findViewById(R.id.addcaipin_edit_priceout);
        addcaipin_zhuliao = (EditText) findViewById(R.id.addcaipin_zhuliao);
        addcaipin_fuliao = (EditText) findViewById(R.id.addcaipin_fuliao);
        addcaipin_edit_detail = (EditText) findViewById(R.id.addcaipin_edit_detail);
        addcaipin_type_lin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getType();
            }
        });
        select_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSeet();
            }
        });
       right.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               GOTO.execute((Activity) mContext,FoodCaiPinTypeActivity.class);
           }
       });
        caipin_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDate();
            }
        });
        // Limits the takeout price to two decimal places and a sane leading zero. For example,
        // typing "12.345" gives indexOf(".") = 2 and 5 - 1 - 2 = 3 > 2, so the text is cut to
        // subSequence(0, 5) = "12.34" with the cursor at the end. setText runs this watcher again,
        // and that second pass finds only two decimals and changes nothing.
        addcaipin_edit_priceout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 3);
                        addcaipin_edit_priceout.setText(s);
                        addcaipin_edit_priceout.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed string, so this matches only when the entire
                // input is "."; it becomes "0." with the cursor placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    addcaipin_edit_priceout.setText(s);
                    addcaipin_edit_priceout.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is reset to "0" with the
                // cursor at 1, while "0.5" is left alone.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        addcaipin_edit_priceout.setText(s.subSequence(0, 1));
                        addcaipin_edit_priceout.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        food_addcaipin_delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button triggers deletion; the cancel button gets a null
                // listener and just closes the dialog.
                new TextDialog(mContext,"是否确定删除该菜品", "确定",
                  confirmView -> dishDel(dishId), "取消", null).show();
            }
        });
        // Same decimal and leading-zero rules as the takeout price watcher, applied to the dine-in
        // price field.
        addcaipin_edit_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 3);
                        addcaipin_edit_price.setText(s);
                        addcaipin_edit_price.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    addcaipin_edit_price.setText(s);
                    addcaipin_edit_price.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        addcaipin_edit_price.setText(s.subSequence(0, 1));
                        addcaipin_edit_price.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Offers gallery selection with cropping or the camera; either way the first returned path is
     * converted by UtilImg.getByte64 with 360 and 360, and the result is handed to postImg for
     * upload.
     */
    private void showSeet() {
        ActionSheet.showSheet(this, new ActionSheet.OnActionSheetSelected() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case ActionSheet.CHOOSE_PICTURE:
                        X.rx().selectRadioCrop((Activity) mContext, new RxUtils.RxCallbackMultiple() {
                            @Override
                            public void selectImage(List<String> images) {
                                // images.get(0) assumes the callback delivers at least one path;
                                // an empty list would throw here.
                                postImg(UtilImg.getByte64(images.get(0), 360, 360));
                            }
                        });
                        break;

                    case ActionSheet.TAKE_PICTURE:
                        X.rx().openCamera((Activity) mContext, new RxUtils.RxCallbackMultiple() {
                            @Override
                            public void selectImage(List<String> images) {
                                postImg(UtilImg.getByte64(images.get(0), 360, 360));
                            }
                        });
                        break;

                }
            }
        }, null);
    }
    /**
     * Fetches one dish by id and copies its values into the form. It also keeps the image value
     * and category id, so postDate can resubmit them unchanged without a new upload or a new
     * category pick.
     */
    private void dishDetail(String id) {
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        NetUtil.dishDetail(id, new NetCallback() {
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
            public void onResponse(String json, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    // Any exception while parsing or filling is caught and printed, which can
                    // leave the form only partly filled.
                    BaseResponse<CaiPinBean> response = GsonUtil.Json2JavaType(json, new TypeToken<BaseResponse<CaiPinBean>>() {
                    }.getType());
                    CaiPinBean data = response.getData();
                    updateImgPath=data.getImage();
                    // add_img is shown as the error fallback when the image cannot be loaded.
                    Glide.with(mContext).load(data.getImage()).error(R.drawable.add_img).into(select_logo);
                    addcaipin_edit_name.setText(data.getName());
                    addcaipin_edit_price.setText(data.getTakeinPrice());
                    addcaipin_edit_priceout.setText(data.getTakeoutPrice());
                    addcaipin_zhuliao.setText(data.getMainMaterial());
                    addcaipin_fuliao.setText(data.getSubMaterial());
                    addcaipin_edit_detail.setText(data.getDescript());
                    categoryId=data.getCategoryId();
                    addmeal_type.setText(data.getCategoryName());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Validates in a fixed order: name, dine-in price, takeout price, main material, category,
     * then image. The first check that fails shows a toast and returns. Sub material and
     * description are optional and may be sent empty; prices are sent as the strings the watchers
     * left in the fields.
     */
    public void postDate() {

        String dishName = addcaipin_edit_name.getText().toString();
        if (TextUtil.isEmpty(dishName)) {
            ToastUtil.showToast(mContext, "请输入菜品名字", 1000);
            return;
        }
        String takeinPrice = addcaipin_edit_price.getText().toString();

        if (TextUtil.isEmpty(takeinPrice)) {
            ToastUtil.showToast(mContext, "请输入堂食价格", 1000);
            return;
        }
        String takeoutPrice = addcaipin_edit_priceout.getText().toString();
        if (TextUtil.isEmpty(takeoutPrice)) {
            ToastUtil.showToast(mContext, "请输入外卖价格", 1000);
            return;
        }
        String mainMaterial = addcaipin_zhuliao.getText().toString();

        if (TextUtil.isEmpty(mainMaterial)) {
            ToastUtil.showToast(mContext, "请输入主料", 1000);
            return;
        }
        if (TextUtil.isEmpty(categoryId)) {
            ToastUtil.showToast(mContext, "请选择分类", 1000);
            return;
        }
        if (TextUtil.isEmpty(updateImgPath)) {
            ToastUtil.showToast(mContext, "请上传菜品图片", 1000);
            return;
        }
        String subMaterial = addcaipin_fuliao.getText().toString();
        String descript = addcaipin_edit_detail.getText().toString();

        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        // dishId is passed in both modes, holding "" in add mode or the loaded id in update mode.
        NetUtil.dishSaveOrUpdate(dishName, takeinPrice, takeoutPrice, mainMaterial, subMaterial, categoryId, descript, updateImgPath,dishId, new NetCallback() {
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
            public void onResponse(String json, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    // Only the message is read, so the typed data part of the response is not
                    // used.
                    BaseResponse response = GsonUtil.Json2JavaType(json, new TypeToken<BaseResponse<CaiPinBean>>() {
                    }.getType());
                    ToastUtil.showToast(mContext, response.getMessage(), 1000);
                    // The same event code is posted after a delete, so subscribers cannot tell a
                    // save from a delete by the code alone.
                    EventBus.getDefault().post(new MyEventEntity(116));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the category list each time the category row is tapped, then builds a fresh
     * selection dialog from the result.
     */
    private void getType() {
        SysAlertDialog.showLoadingDialog(this, "查询中。。。");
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

            @Override
            public void onResponse(String json, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse<List<CaiPinSortBean>> response = GsonUtil.Json2JavaType(json, new TypeToken<BaseResponse<List<CaiPinSortBean>>>() {
                    }.getType());
                    // If getData is null, setLabelDialog receives null and the adapter is built on
                    // it.
                    setLabelDialog(response.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the delete request for the current dishId; it is reachable only through the delete
     * button, which is hidden in add mode.
     */
    final void dishDel(String id ) {
        SysAlertDialog.showLoadingDialog(this, "提交中。。。");
        NetUtil.dishDel(id,new NetCallback() {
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
            public void onResponse(String json, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    // Parsed as a raw BaseResponse because only the message is shown.
                    BaseResponse response = GsonUtil.Json2JavaType(json, new TypeToken<BaseResponse>() {
                    }.getType());
                    ToastUtil.showToast(mContext, response.getMessage(), 1000);
                    EventBus.getDefault().post(new MyEventEntity(116));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //    上传图片
    private void postImg(String img) {

        // Uploads the encoded image; the response's data is taken as the stored image value, kept
        // for postDate, and shown in the preview.
        SysAlertDialog.showLoadingDialog(this, "提交中。。。");
        NetUtil.uploadImg(img, new NetCallback() {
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
            public void onResponse(String json, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse response = GsonUtil.Json2JavaType(json, new TypeToken<BaseResponse>() {
                    }.getType());
                    // If data is not a String, the cast throws inside the try, so updateImgPath
                    // keeps its previous value.
                    updateImgPath = (String) response.getData();
                    Glide.with(mContext).load(updateImgPath).error(R.drawable.add_img).into(select_logo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds a list dialog of categories from the given data. The positive button listener does
     * nothing, so a category is chosen only by tapping a row.
     */
    private void setLabelDialog(final List<CaiPinSortBean> data) {
        View viewTop = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_type_layout, null);
        ((TextView) viewTop.findViewById(R.id.title)).setText("菜品类别选择");
        ListView listView = viewTop.findViewById(R.id.list_view);
        LabelAdapter adapter = new LabelAdapter(mContext, data, R.layout.item_title_menu);
        listView.setAdapter(adapter);
        AfterTypeDialog.Builder builder = new AfterTypeDialog.Builder(
                mContext);
        builder.setPositiveButton(viewTop,

                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });
        dialogType = builder.create();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                dialogType.dismiss();
                // position indexes data directly; this is valid because the adapter was built on
                // the same list, so rows and list entries line up.
                categoryId =   data.get(position).getId();
                addmeal_type.setText(data.get(position).getName());
            }
        });
        dialogType.show();

    }

    @Override
    public String getSimpleName() {
        // Returns null rather than a name.
        return null;
    }

    /**
     * Reuses a row layout that contains both a checkbox and a text view, showing only the category
     * name and hiding the checkbox.
     */
    public class LabelAdapter extends MyLBaseAdapter<CaiPinSortBean> {
        List<CaiPinSortBean> list;
        /**
         * These two fields are overwritten by every convert call, so they hold only the views of
         * the row bound most recently.
         */
        CheckBox checkBox;
        TextView after_dialog_txt;

        public LabelAdapter(Context context, List<CaiPinSortBean> list, int layoutId) {
            super(context, list, layoutId);
            this.list = list;
        }

        @Override
        public void convert(ViewHolder helper, CaiPinSortBean item, int position) {
            // Each row's views are looked up through the holder passed in, so every row gets its
            // own text even though the fields are shared.
            checkBox = helper.findViewById(R.id.after_dialog_box);
            after_dialog_txt = helper.findViewById(R.id.after_dialog_txt);
            after_dialog_txt.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
            after_dialog_txt.setText(item.getName());
        }
    }
}
