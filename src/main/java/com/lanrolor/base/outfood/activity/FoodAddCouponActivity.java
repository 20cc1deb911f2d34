/*
 * Builds the form for adding a coupon and submits it to the server. initView calls setLabelDialog
 * first, because the type click handler shows the dialogType that call creates. The dialog's item
 * click sets typeId and the date picker sets time. The submit button reads both fields and the two
 * text inputs, checks them in a fixed order, and passes them to couponSave. A successful reply
 * posts an EventBus event and closes the screen.
 */
package com.lanrolor.base.outfood.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.after.AfterTypeDialog;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.SortBean;
import com.lanrolor.base.util.MyLBaseAdapter;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

//添加优惠券
public class FoodAddCouponActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_coupon;
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    /**
     * The price view is bound as an EditText in initView, and both inputs are read on submit; the
     * selection labels are only written to.
     */
    TextView add_coupon_txt_type, add_coupon_txt1, add_coupon_txt_time, add_coupon_edt_price;
    EditText add_coupon_edit_content;
    Dialog dialogType;
    /**
     * Both start empty and are filled only by the date picker and the type dialog callbacks, so an
     * empty value on submit means the user has not chosen yet.
     */
    String time = "";
    String typeId = "";

    @Override
    protected void initView(View view) {
        setTitle("添加优惠券");
        add_coupon_txt_type = findViewById(R.id.add_coupon_txt_type);
        add_coupon_txt1 = findViewById(R.id.add_coupon_txt1);
        add_coupon_txt_time = findViewById(R.id.add_coupon_txt_time);
        add_coupon_edit_content = findViewById(R.id.add_coupon_edit_content);
        add_coupon_edt_price = (EditText) findViewById(R.id.add_coupon_edt_price);

        // The list order matters: setLabelDialog treats position 0 as the numeric full_reduction
        // type and any other position as the text full_gift type.
        List<SortBean> data = new ArrayList<>();
        data.add(new SortBean("减", "full_reduction"));
        data.add(new SortBean("赠", "full_gift"));
        setLabelDialog(data);

        findViewById(R.id.add_coupon_lin1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogType.show();
            }
        });

        findViewById(R.id.add_coupon_lin2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dpd;
                // The picker opens on today's year, zero-based month and day of month, taken from
                // the device clock.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DATE);
                dpd = new DatePickerDialog(mContext,
                        DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        StringBuffer buffer = new StringBuffer();
                        // DatePicker reports months from zero, hence month + 1; month index 2 and
                        // day 5 are written as -03-05, so time is always a zero-padded yyyy-MM-dd
                        // string.
                        buffer.append(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
                        add_coupon_txt_time.setText(buffer.toString());
                        time = buffer.toString();
                    }
                }, year, month, day);
                // The minimum is one second before now, so today stays selectable and earlier days
                // are blocked.
                dpd.getDatePicker().setMinDate(new Date().getTime() - 1000);
                dpd.show();
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = add_coupon_edt_price.getText().toString().trim();
                if (TextUtil.isEmpty(price)) {
                    ToastUtil.showToast(mContext, "请输入优惠条件", 1000);
                    return;
                }
                String content = add_coupon_edit_content.getText().toString().trim();
                if (TextUtil.isEmpty(content)) {
                    ToastUtil.showToast(mContext, "请输入优惠内容", 1000);
                    return;
                }

                // Only for full_reduction, the value BigDecimalUtil.sub returns for price and
                // content is parsed as a float and must be above zero, or the save stops with a
                // toast. This runs before the empty-type check, so with no type chosen it is
                // skipped.
                if (typeId.equals("full_reduction")) {
                    if (Float.parseFloat(BigDecimalUtil.sub(price, content)) <= 0) {
                        ToastUtil.showToast(mContext, "满减金额必须大于配送金额", 1000);
                        return ;
                    }
                }

                if (TextUtil.isEmpty(typeId)) {
                    ToastUtil.showToast(mContext, "请选择类型", 1000);
                    return;
                }

                // Checks stop at the first failure in this order: condition, content, reduction
                // amount, type, date. Only one toast is shown per tap.
                if (TextUtil.isEmpty(time)) {
                    ToastUtil.showToast(mContext, "请选择时间", 1000);
                    return;
                }

                couponSave(price, content);
            }
        });
    }

    /**
     * Builds the type chooser once and stores it in dialogType for reuse. The positive button
     * listener does nothing, so choosing happens only through the list item click below.
     */
    private void setLabelDialog(final List<SortBean> data) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_type_layout, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("优惠券类别选择");
        ListView listView = (ListView) view.findViewById(R.id.list_view);

        TypeAdapter typeAdapter = new TypeAdapter(mContext, data, R.layout.item_title_menu);
        listView.setAdapter(typeAdapter);

        AfterTypeDialog.Builder dialogBuilder = new AfterTypeDialog.Builder(mContext);
        dialogBuilder.setPositiveButton(view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialogType = dialogBuilder.create();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialogType.dismiss();
                typeId = data.get(position).getId();
                add_coupon_txt1.setText(data.get(position).getName());
                add_coupon_txt_type.setText("满" + data.get(position).getName() + "券");
                if (position == 0) {
                    add_coupon_edit_content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    add_coupon_edit_content.setText("");
                    add_coupon_edit_content.setHint("请输入满减金额");
                } else {
                    add_coupon_edit_content.setInputType(InputType.TYPE_CLASS_TEXT);
                    add_coupon_edit_content.setHint("请输入满赠物品");
                }
            }
        });

    }

    /**
     * Renders each type row for the chooser. The layout's checkbox is hidden and only the label is
     * shown.
     */
    public class TypeAdapter extends MyLBaseAdapter<SortBean> {

        List<SortBean> list;

        public TypeAdapter(Context context, List<SortBean> data, int layoutId) {
            super(context, data, layoutId);
            this.list = data;
        }

        /**
         * These fields are overwritten on every convert call and hold only the views of the row
         * bound last.
         */
        CheckBox checkBox;
        TextView after_dialog_txt;

        @Override
        public void convert(ViewHolder holder, SortBean item, int position) {
            checkBox = (CheckBox) holder.findViewById(R.id.after_dialog_box);
            after_dialog_txt = (TextView) holder.findViewById(R.id.after_dialog_txt);
            after_dialog_txt.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
            // The label wraps the name in the same 满…券 pattern that the item click writes into
            // add_coupon_txt_type.
            after_dialog_txt.setText("满" + item.getName() + "券");
        }
    }

    /**
     * Shows a blocking loading dialog, then sends typeId, content, time and price through
     * NetUtil.couponSave. Each of the three callbacks cancels the dialog before it reports
     * anything.
     */
    private void couponSave(String price, String content) {
        SysAlertDialog.showLoadingDialog(FoodAddCouponActivity.this, "添加中。。。");
        NetUtil.couponSave(typeId, content, time, price, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String errmsg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, errmsg, 1000);
            }

            @Override
            public void onResponse(String json, int id) {
                SysAlertDialog.cancelLoadingDialog();

                // The reply is parsed into BaseResponse only to show its message. onResponse does
                // not inspect any other field before treating the save as done.
                BaseResponse cateResponse = GsonUtil.Json2JavaType(json,
                        new TypeToken<BaseResponse>() {
                        }.getType());

                ToastUtil.showToast(mContext, cateResponse.getMessage(), 1000);

                // Posts event code 122 so that EventBus subscribers elsewhere can react to the new
                // coupon, then closes this screen.
                EventBus.getDefault().post(new MyEventEntity(122));
                finish();
            }
        });
    }
}
