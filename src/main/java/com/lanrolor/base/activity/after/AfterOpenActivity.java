/*
 * Screen for starting an after-sales request on one order: it loads the order's items, reasons and
 * methods, collects the user's choices and photos, then submits them. The order number comes from
 * the launching Intent; getData fetches the data, and setData fills the header, builds both picker
 * dialogs and binds the item list. The pickers write the shared fields cause and way, which the
 * submit button checks before a confirm dialog sends everything on a background thread through
 * GetNewInfos. That request's callback hides the loading dialog and, on a successful
 * "aftermarketApply", posts event 111 and closes the screen.
 */
package com.lanrolor.base.activity.after;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.WebActivity;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.AfterOpenBean;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.selectimage.SelectImageView;
import com.lanrolor.base.selectimage.X;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.MyLBaseAdapter;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weight.XRecyclerView;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ThreadPoolUtils;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AfterOpenActivity extends BaseActivity {

    SelectImageView selectImageView1;
    GetNewInfos mGetInfos;
    private OnHttpRequestCallback httpRequestCallback;
    LinearLayout after_lin2;
    LinearLayout after_lin3;
    LinearLayout after_lin4;

    TextView after_num;
    TextView after_post;
    EditText after_edit;
    TextView after_txt_cause;
    TextView after_txt_type;
    TextView after_time;

    XRecyclerView recycler_after;
    /**
     * Read from the "orderNo" Intent extra in initView and used both to load the data and to
     * submit.
     */
    String orderNo = "";
    /**
     * Comma-joined ids of the checked reasons, rebuilt from scratch each time the reason dialog's
     * positive button is pressed; if it is empty, submit stops.
     */
    String cause = "";
    /**
     * Id of the one method tapped in the type dialog; if it is empty, submit stops.
     */
    String way = "";
    String remarks = "";
    String images = "";
    /**
     * JSON rebuilt by getMerchInfo on every submit tap from the quantities currently chosen in
     * listBeans.
     */
    String merchInfo = "";


    /**
     * Item rows from the server; getMerchInfo reads each row's chosen quantity from getXuanzheNum.
     */
    List<AfterOpenBean.ListBean> listBeans;
    List<AfterOpenBean.MerchBean> merchBeans;
    /**
     * Both dialogs stay null until the load response arrives, which is why the click handlers
     * check them first.
     */
    Dialog dialog;
    Dialog dialogType;
    CauseAdapter causeAdapter;
    TypeAdapter typeAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_after;
    }

    @Override
    protected void initView(View view) {
        setTitle("发起售后");
        selectImageView1 = (SelectImageView) findViewById(R.id.selectImageView);
        recycler_after = (XRecyclerView) findViewById(R.id.recycler_after);
        after_lin2 = (LinearLayout) findViewById(R.id.after_lin2);
        after_lin3 = (LinearLayout) findViewById(R.id.after_lin3);
        after_lin4 = (LinearLayout) findViewById(R.id.after_lin4);
        after_txt_cause = (TextView) findViewById(R.id.after_txt_cause);
        after_txt_type = (TextView) findViewById(R.id.after_txt_type);
        after_post = (TextView) findViewById(R.id.after_post);
        after_num = (TextView) findViewById(R.id.after_num);
        after_time = (TextView) findViewById(R.id.after_time);
        after_edit = (EditText) findViewById(R.id.after_edit);

        selectImageView1.initParams(this, 4, 4, false);
        selectImageView1.setEnableSelectType(1);
        selectImageView1.setIcAddImgRes(R.drawable.add_img);
        selectImageView1.setIcDelImgRes(R.mipmap.ic_del);

        orderNo = getIntent().getStringExtra("orderNo");

        // Must run before any submit, because mGetInfos is only created inside initHttpData.
        initHttpData();
        getData();

        after_lin4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute((Activity) mContext, WebActivity.class, new Intent().putExtra("code","aftermarketExplain"));
            }
        });
        after_lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter and dialog exist only after a successful load, so before then, or
                // after a failed load, the tap does nothing.
                if (causeAdapter == null || dialog == null) {
                    return;
                }
                // Refreshes the rows so each checkbox shows its bean's isClick flag, which
                // CauseAdapter toggles directly on the bean.
                causeAdapter.notifyDataSetChanged();
                dialog.show();
            }
        });
        after_lin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeAdapter == null || dialogType == null) {
                    return;
                }
                typeAdapter.notifyDataSetChanged();
                dialogType.show();
            }
        });

        after_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                merchInfo = getMerchInfo();
                // Checks run in order: reason, then method, then at least one image. The first one
                // missing shows a toast and ends the tap.
                if(TextUtil.isEmpty(cause)){
                    SysAlertDialog.cancelLoadingDialog();
                    ToastUtil.showToast(mContext,"请选择售后原因",1);
                    return;
                }
                if(TextUtil.isEmpty(way)){
                    SysAlertDialog.cancelLoadingDialog();
                    ToastUtil.showToast(mContext,"请选择售后方式",1);
                    return;
                }
                final List<String> pathList = selectImageView1.getPathList();
                if (pathList.size() == 0) {
                    SysAlertDialog.cancelLoadingDialog();
                    ToastUtil.showToast(mContext, "请选择售后图片", 1);
                    return;
                }
                // The remark is trimmed but never checked, so an empty remark is allowed.
                remarks = after_edit.getText().toString().trim();
                TextDialog textDialog = new TextDialog(mContext, "请仔细核对信息，确认无误后提交售后", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SysAlertDialog.showLoadingDialog(mContext,"正在上传图片,请稍等...");
                        // The upload runs off the main thread; the loading dialog shown above
                        // stays up until the callback cancels it.
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                // cause, way, remarks and merchInfo are fields, so their values
                                // are read when the task runs, while pathList is the list taken at
                                // tap time.
                                mGetInfos.aftermarketApply(orderNo, cause, way, remarks, pathList, merchInfo);
                            }
                        });
                    }
                }, "取消", null);
                textDialog.show();
            }
        });
    }

    /**
     * Creates the callback and the GetNewInfos instance only if they are missing, then initializes
     * mGetInfos with this activity and the callback on every call.
     */
    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String tag, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    // Only the "aftermarketApply" tag gets handling here; any other success just
                    // closes the loading dialog.
                    if ("aftermarketApply".equals(tag)) {
                        BaseResponse bean = GsonUtil.Json2JavaType((String) data, new TypeToken<BaseResponse>() {
                        }.getType());
                        SysAlertDialog.showAutoHideDialog(mContext, "", bean.getMessage(), 0);
                        // Event 111 is for subscribers elsewhere; the subscriber in this class
                        // handles only 110.
                        EventBus.getDefault().post(new MyEventEntity(111));
                        finish();
                    }
                }

                @Override
                public void onFailure(String tag, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    SysAlertDialog.showAutoHideDialog(mContext, "", data.toString(), 0);
                }

                @Override
                public void onError(String tag, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    SysAlertDialog.showAutoHideDialog(mContext, "", data.toString(), 0);
                }
            };
        }
        if (mGetInfos == null)
            mGetInfos = new GetNewInfos();
        mGetInfos.initlize(this, httpRequestCallback);
    }

    /**
     * Builds a JSON array with one MerchBean entry for each item whose chosen quantity is neither
     * empty nor "0". For example, items with quantities "2", "0" and "" give one entry. If
     * listBeans is null (data not loaded), or nothing is chosen, it returns an empty array.
     */
    final String getMerchInfo() {
        merchBeans = new ArrayList<>();
        if (listBeans == null) {
            return new Gson().toJson(merchBeans);
        }
        for (AfterOpenBean.ListBean datasBean : listBeans) {
            if(TextUtil.isEmpty(datasBean.getXuanzheNum())||datasBean.getXuanzheNum().equals("0")){

            }else{
                AfterOpenBean.MerchBean merchBean= new AfterOpenBean.MerchBean();
                merchBean.setMerchId(datasBean.getMerchId());
                merchBean.setNum(datasBean.getXuanzheNum());
                merchBeans.add(merchBean);
            }
        }
        return new Gson().toJson(merchBeans);
    }

    /**
     * Shows a loading dialog and requests the order's after-sales data; each of the three outcomes
     * cancels the dialog first.
     */
    private void getData() {
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        NetUtil.aftermarketIndex(orderNo, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String message) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, message, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                // A parse or setData failure is only printed, which leaves the dialogs null and
                // the list empty, so the pickers stay inert.
                try {
                    BaseResponse<AfterOpenBean> bean = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<AfterOpenBean>>() {
                    }.getType());
                    setData(bean.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * listBeans must be set before showItemList binds it to the list.
     */
    private void setData(AfterOpenBean bean) {
        listBeans = bean.getList();
        after_num.setText(bean.getOrderNo());
        after_time.setText(bean.getOrderTime());
        // The dialogs are built only here, so the reason and method choices depend on this
        // response.
        setCauseDialog(bean.getCauseList());
        setType(bean.getWayList());
        showItemList();
    }


    /**
     * Builds the multi-select reason dialog over data. Its positive button gathers every bean with
     * isClick set: checking ids 3 and 5 gives cause "3,5" and a label joining the two names;
     * checking none leaves both empty and clears the label.
     */
    private void setCauseDialog(final List<AfterOpenBean.CauseListBean> data) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_normal_layout, null);
        ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        causeAdapter = new CauseAdapter(mContext, data, R.layout.item_title_menu);
        listView.setAdapter(causeAdapter);
        AfterCauseDialog.Builder builder =
                new AfterCauseDialog.Builder(mContext);
        builder.setPositiveButton(contentView, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cause = "";
                String txt = "";
                for (AfterOpenBean.CauseListBean datasBean : data) {
                    if (datasBean.isClick()) {
                        txt += datasBean.getName() + ",";
                        cause += datasBean.getId() + ",";
                    }
                }
                // The trailing comma is cut only when something was joined, since an empty string
                // has no comma to remove.
                if(!TextUtil.isEmpty(cause)){
                    cause = cause.substring(0,cause.length()-1);
                    txt = txt.substring(0,txt.length()-1);
                }
                after_txt_cause.setText(txt);
            }
        });
        dialog = builder.create();
    }

    /**
     * Builds the single-choice method dialog. Tapping a row closes it and sets way and the label
     * at once; its positive-button listener does nothing.
     */
    private void setType(final List<AfterOpenBean.WayListBean> typeData) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_type_layout, null);
        ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        typeAdapter = new TypeAdapter(mContext, typeData, R.layout.item_type_menu);
        listView.setAdapter(typeAdapter);
        AfterTypeDialog.Builder builder =
                new AfterTypeDialog.Builder(mContext);
        builder.setPositiveButton(contentView, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialogType = builder.create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialogType.dismiss();
                way = typeData.get(position).getId();
                after_txt_type.setText(typeData.get(position).getName());
            }
        });
    }


    /**
     * Sets up the inner RecyclerView with a vertical LinearLayoutManager and AfterHolder rows,
     * then gives listBeans to the adapter, so listBeans has to be set first.
     */
    private void showItemList() {
        recycler_after.getRecyclerView().setNestedScrollingEnabled(false);
        recycler_after.getRecyclerView().setHasFixedSize(true);
        recycler_after.getAdapter().bindHolder(new AfterHolder());
        recycler_after.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        recycler_after.getAdapter().onAttachedToRecyclerView(recycler_after.getRecyclerView());
        recycler_after.getAdapter().setData(0, listBeans);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to both image-selection helpers before the base class sees it, so
        // picked photos reach selectImageView1.
        X.rx().onActivityResult(requestCode, resultCode, data);
        SelectImageView.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checks registration first so a second register cannot happen; the unregister in
        // onDestroy balances it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only event type 110 is acted on: its data is taken as an image path string and removed from
     * the photo picker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity event) {
        switch (event.getType()) {
            case 110:
                selectImageView1.delelteImg((String) event.getData());
                break;
        }
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    /**
     * Each checkbox mirrors its bean's isClick, and a tap flips that flag on the bean itself. The
     * choice lives in the data list, survives row rebinds and is read by the reason dialog's
     * positive button.
     */
    public class CauseAdapter extends MyLBaseAdapter<AfterOpenBean.CauseListBean> {
        CheckBox checkBox;
        List<AfterOpenBean.CauseListBean> list;
        public CauseAdapter(Context context, List<AfterOpenBean.CauseListBean> datas, int layoutId) {
            super(context, datas, layoutId);
            this.list = datas;
        }

        @Override
        public void convert(ViewHolder holder, final AfterOpenBean.CauseListBean causeBean, int position) {
            checkBox = (CheckBox) holder.findViewById(R.id.after_dialog_box);
            checkBox.setChecked(causeBean.isClick());
            checkBox.setText(causeBean.getName());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    causeBean.setClick(!causeBean.isClick());
                }
            });

        }
    }

    /**
     * Shows only each method's name; the choice itself is handled by the item click listener set
     * in setType.
     */
    public class TypeAdapter extends MyLBaseAdapter<AfterOpenBean.WayListBean> {
        List<AfterOpenBean.WayListBean> list;
        public TypeAdapter(Context context, List<AfterOpenBean.WayListBean> datas, int layoutId) {
            super(context, datas, layoutId);
            this.list = datas;
        }

        @Override
        public void convert(ViewHolder holder, final AfterOpenBean.WayListBean wayBean, int position) {
            holder.setText(R.id.after_dialog_txt, wayBean.getName());

        }
    }
}
