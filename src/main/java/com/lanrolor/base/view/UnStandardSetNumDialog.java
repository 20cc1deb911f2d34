/*
 * Shows a dialog where the user sets a quantity and a note for one UnStandardMerch item, then
 * passes the result on. onCreate inflates the layout, findView binds the views and asks for the
 * keyboard, and initData fills in the name, spec, prices and starting quantity from data. Only
 * after that are the button, stepper and text listeners attached. On submit, checkInput validates
 * the quantity. Items with a purchase limit go straight to ConfirmOrderActivity as a one-item JSON
 * list, and all other items are handed back through the listener that isAddNew selects.
 */
package com.lanrolor.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanrolor.base.activity.order.ConfirmOrderActivity;
import com.lanrolor.base.bean.unstandard.AddMubanBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.util.EditInputFilter;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.lib.R;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UnStandardSetNumDialog extends Dialog {

    private Button btn_delete,btn_submit;
    private EditText txt_num,txt_comments;
    private TextView txt_value_name,txt_unit,txt_guige,txt_scopePrice,txt_vip_money;
    private ImageView img,img_add,img_subtract;
    private UnStandardMerch data;
    private View mContentView;
    private Context mContext;
    /**
     * Per-single-unit price line. initData hides it and shows it again only for packed items
     * without a purchase limit.
     */
    TextView tv_danjia;
    private boolean isAddNew;

    InputFilter[] filter = {new EditInputFilter(9999)};
    /**
     * fragmentSetNumListener gets the result when isAddNew is false, setNumListener when it is
     * true. If the chosen one is null, the result is dropped after the dialog closes.
     */
    FragmentSetNumListener fragmentSetNumListener;
    SetNumListener setNumListener;
    public interface FragmentSetNumListener{
        void onFragmentSetNumListener(String num, String comments, UnStandardMerch unStandardMerch);
    }
    public interface SetNumListener {
        void onSetNumListener(String num, String comments, UnStandardMerch unStandardMerch);
    }
    /**
     * 接口回调
     */
    public void SetNumListener(FragmentSetNumListener listener){
        this.fragmentSetNumListener = listener;
    }
    /**
     * Each register method replaces the listener set earlier. The two slots are independent,
     * because submit reads only the slot that isAddNew selects.
     */
    public void SetSetNumListenerListener(SetNumListener listener){
        this.setNumListener = listener;
    }
    /**
     * Only stores its arguments, and the views are built later in onCreate. data and its limitNum
     * must be non-null before the dialog is shown, because initData and submit call equals on
     * limitNum.
     */
    public UnStandardSetNumDialog(Context context,UnStandardMerch data, boolean isAddNew) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.data = data;
        this.isAddNew = isAddNew;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's own layout attributes are not applied by
        // a container.
        mContentView = LayoutInflater.from(getContext()).inflate(com.lanrolor.base.R.layout.dialog_unstandard_setnum,null,false);
        setContentView(mContentView);
        // A tap outside the dialog does not close it. Only btn_delete, submit or the back key
        // dismiss it.
        setCanceledOnTouchOutside(false);
        // findView must run first, because initData and every listener below use the fields it
        // assigns.
        findView();
        initData();

        btn_submit.setOnClickListener(v -> {
            // On failure checkInput shows its own toast, so a failed check just leaves the dialog
            // open for correction.
            if (checkInput()){
                    // Any limitNum other than the string "0" marks a limited item. Such an item
                    // skips both listeners and goes directly to order confirmation.
                    if (!data.getLimitNum().equals("0")){
                        //立即购买
                        List<AddMubanBean> addMubanBeans =new ArrayList<>();
                        // The list holds exactly this one item. Its quantity and note are read
                        // trimmed from the fields at click time.
                        addMubanBeans.add(
                                new AddMubanBean(  data.getId(),
                                         data.getName(),
                                         txt_num.getText().toString().trim(),
                                        txt_comments.getText().toString().trim(),
                                         data.getUnitName(),
                                        "",
                                         data.getLinkMerchId(),
                                         data.getVip()));
                        if (addMubanBeans==null|| addMubanBeans.size()==0){
                            return;
                        }
                        // The one-item list reaches ConfirmOrderActivity.start as a Gson JSON
                        // string, with "1" as the third argument.
                        String json = new Gson().toJson(addMubanBeans);
                        // The keyboard is hidden before dismiss, while the decor view still
                        // carries the window token that hideSoftInputFromWindow needs.
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                        dismiss();
                        ConfirmOrderActivity.start(getContext(), json,"1");
                    }
                    else {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                        dismiss();

                        // The fields are read after dismiss. The views still hold their text, so
                        // the chosen listener gets the trimmed quantity, the note and the same
                        // data object.
                        if(isAddNew){
                            if(setNumListener !=null){
                                setNumListener.onSetNumListener(txt_num.getText().toString().trim(),txt_comments.getText().toString().trim(),data);
                            }
                        }else {
                            if(fragmentSetNumListener!=null){
                                fragmentSetNumListener.onFragmentSetNumListener(txt_num.getText().toString().trim(),txt_comments.getText().toString().trim(),data);
                            }
                        }

                    }
            }
        });

        img_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is left alone, because there is nothing to subtract from.
                if (TextUtils.isEmpty(txt_num.getText().toString().trim())){
                    return;
                }
                try {
                    // Values below 1 clamp to 0 rather than going negative. For example, 0.5
                    // becomes 0, while 2.5 becomes 1.5.
                    if (Float.parseFloat(txt_num.getText().toString())<1){
                        txt_num.setText("0");
                    }else {
                        // BigDecimal keeps the typed scale and avoids float rounding, so "2.50"
                        // minus 1 gives "1.50".
                        txt_num.setText(new BigDecimal(txt_num.getText().toString().trim()).subtract(new BigDecimal(1)).toString());
                    }
                    // The caret moves to the end after each programmatic setText. Text that fails
                    // to parse leaves the field unchanged, because the exception is swallowed.
                    txt_num.setSelection(txt_num.getText().length());
                }catch (Exception e){
                }
            }
        });
        img_add.setOnClickListener(v -> {
            // An empty field starts at 1 instead of failing to parse.
            if (TextUtils.isEmpty(txt_num.getText().toString().trim())){
                txt_num.setText("1");
                txt_num.setSelection(txt_num.getText().length());
                return;
            }
            try {
                // For example, "1.25" becomes "2.25", and whole numbers stay whole.
                txt_num.setText(new BigDecimal(txt_num.getText().toString().trim()).add(new BigDecimal(1)).toString());
                txt_num.setSelection(txt_num.getText().length());
            }catch (Exception e){
            }

        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel path. It only hides the keyboard and dismisses, and no listener is
                // called.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                UnStandardSetNumDialog.this.dismiss();
            }
        });
        // Added after initData, so the starting quantity written there is not checked by this
        // watcher.
        txt_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // A lone "." is removed. text still holds the old text, so the dot check below
                // returns at index 0.
                if (".".equals(text)) {
                    editable.delete(0, 1);
                }
                // index <= 0 covers both the no-dot case (-1) and a leading dot. checkInput
                // rejects a leading dot later.
                int index = text.indexOf(".");
                if (index <= 0) {
                    return;
                }
                //只能输入两位小数
                if (text.length() - index - 1 > 2) {
                    // Removes the third decimal digit. For "1.234" the index is 1 and the length
                    // is 5, so 5-1-1=3 > 2, and delete(4, 5) leaves "1.23".
                    editable.delete(index + 3, index + 4);
                }
            }
        });
        // Installed last, after initData has already written the starting quantity into the field.
        txt_num.setFilters(filter);
    }

    private void initData() {
        // Glide shows merch_error both while the image loads and when loading fails.
        Glide.with(mContext).load(data.getSmallHeadURL()).error(com.lanrolor.base.R.drawable.merch_error).placeholder(com.lanrolor.base.R.drawable.merch_error).into(img);
        // Limited items get the limit appended. For example, limitNum 2 gives the name followed by
        // (限购2份).
        if (data.getLimitNum().equals("0")){
            txt_value_name.setText(data.getName());
        }else {
            txt_value_name.setText(data.getName()+"(限购"+data.getLimitNum()+"份"+")");
        }
        txt_comments.setText(data.getMemo());
        txt_unit.setText(data.getUnitName());
        String guigeFix="";
        // Packed items ("1") show the pack size with single and outer units, and metering plus "*"
        // is prefixed when it is set. For example, metering 500g, packSize 12, singleUnit 瓶 and
        // unitName 箱 give 规格：500g*12瓶/箱. Any other item shows 散装称重.
        if (TextUtils.equals(data.getIsPacking(),"1")){
            guigeFix="规格："+data.getPackSize()+data.getSingleUnit()+"/"+data.getUnitName();
            if (!TextUtils.isEmpty(data.getMetering())) {
                guigeFix="规格："+data.getMetering()+"*"+data.getPackSize()+data.getSingleUnit()+"/"+data.getUnitName();
            }
        }
        else {
            guigeFix="规格：散装称重";
        }
        // Starts hidden, and the branches below show it only for packed items without a limit.
        tv_danjia.setVisibility(View.GONE);
        // Min and max are compared after TextUtil.getText. When they match, one price is shown;
        // otherwise a "min -- max" range is shown.
        if ((TextUtil.getText(data.getMinPrice())).equals(TextUtil.getText(data.getMaxPrice()))){
            if (TextUtils.equals(data.getIsPacking(), "1")&&data.getLimitNum().equals("0")) {
                //换算后的规格价格
                tv_danjia.setVisibility(View.VISIBLE);
                // When minPrice is empty, the base price is divided instead. For example, price 12
                // over packSize 6 gives the price per singleUnit.
                if (TextUtil.isEmpty(data.getMinPrice())){
                    tv_danjia.setText("单价："+BigDecimalUtil.divide(data.getPrice(),data.getPackSize())+"元/"+ data.getSingleUnit());
                }
                else {
                    tv_danjia.setText("单价："+BigDecimalUtil.divide(data.getMinPrice(),data.getPackSize())+"元/"+ data.getSingleUnit());
                }
            }
            // The total_dialog_txt1 template is filled with the price and the unit name and then
            // rendered as HTML.
            txt_scopePrice.setText(Html.fromHtml(String.format(mContext.getResources().getString(com.lanrolor.base.R.string.total_dialog_txt1), TextUtil.getText(data.getMinPrice()), TextUtil.getText(data.getUnitName()))));
        }
        else {
            if (TextUtils.equals(data.getIsPacking(), "1")&&data.getLimitNum().equals("0")) {
                //换算后的规格价格
                tv_danjia.setVisibility(View.VISIBLE);
                tv_danjia.setText("单价："+BigDecimalUtil.divide(data.getMinPrice(),data.getPackSize())+"--"+BigDecimalUtil.divide(data.getMaxPrice(),data.getPackSize())+"元/"+ data.getSingleUnit());
            }
            txt_scopePrice.setText(Html.fromHtml(String.format(mContext.getResources().getString(com.lanrolor.base.R.string.total_dialog_txt1),TextUtil.getText(data.getMinPrice())+" -- "+TextUtil.getText(data.getMaxPrice()), TextUtil.getText(data.getUnitName()))));
        }

        // Member-card prices follow the same rule of a single value or a range.
        if ((TextUtil.getText(data.getMemberCardMinPrice())).equals(TextUtil.getText(data.getMemberCardMaxPrice()))){
            txt_vip_money.setText(Html.fromHtml(String.format(mContext.getResources().getString(com.lanrolor.base.R.string.total_dialog_txt1), TextUtil.getText(data.getMemberCardMinPrice()), TextUtil.getText(data.getUnitName()))));
        }
        else {
            txt_vip_money.setText(Html.fromHtml(String.format(mContext.getResources().getString(com.lanrolor.base.R.string.total_dialog_txt1),TextUtil.getText(data.getMemberCardMinPrice())+" -- "+TextUtil.getText(data.getMemberCardMaxPrice()), TextUtil.getText(data.getUnitName()))));
        }
        // Limited items overwrite the spec and both price lines set above with the bare pack size
        // and the fixed prices in 元.
        if (!data.getLimitNum().equals("0")){
            guigeFix="规格："+data.getPackSize();
            txt_scopePrice.setText(TextUtil.getText(data.getPrice())+"元");

            txt_vip_money.setText(TextUtil.getText(data.getMemberCardPrice())+"元");
        }
        // Only loose weighed items without a limit accept decimals.
        if (TextUtils.equals(data.getIsPacking(),"1")||!data.getLimitNum().equals("0")){
            txt_num.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        else {
            txt_num.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        }
        txt_guige.setText(guigeFix);
        // A stored quantity of 0, or one that fails to parse (null included), leaves the field
        // empty.
        try {
            if (Float.parseFloat(data.getNum())==0){
                txt_num.setText("");
                txt_num.setSelection(txt_num.getText().length());
            }
            else {
                txt_num.setText(data.getNum());
                txt_num.setSelection(txt_num.getText().length());
            }
        }catch (Exception e){
            txt_num.setText("");
            txt_num.setSelection(txt_num.getText().length());
        }
        // Puts the caret at the end of the prefilled note.
        txt_comments.setSelection(txt_comments.getText().length());
    }

    /**
     * Shows a toast and returns false on the first rule that fails: the quantity is empty, starts
     * or ends with a dot, or is zero. Then, when limitNum is non-zero, a quantity above the limit
     * also fails. For example, limit 3 rejects 4 and accepts 3. The empty check comes first, so
     * parseFloat never sees an empty string.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(txt_num.getText().toString().trim())||txt_num.getText().toString().trim().endsWith(".")||txt_num.getText().toString().trim().startsWith(".")||Float.parseFloat(txt_num.getText().toString().trim())==0){
            ToastUtil.showToast(mContext,"输入正确数量",1500);
            return false;
        }

        if (Float.parseFloat(data.getLimitNum())!=0&&Float.parseFloat(txt_num.getText().toString().trim())> Float.parseFloat(data.getLimitNum())){
            ToastUtil.showToast(mContext,"超过限制购买份数",1500);
            return false;
        }
        return true;
    }

    private void findView() {
        img = mContentView.findViewById(com.lanrolor.base.R.id.img);
        txt_value_name = mContentView.findViewById(com.lanrolor.base.R.id.txt_value_name);
        txt_unit = mContentView.findViewById(com.lanrolor.base.R.id.txt_unit);
        txt_guige = mContentView.findViewById(com.lanrolor.base.R.id.txt_guige);
        txt_scopePrice = mContentView.findViewById(com.lanrolor.base.R.id.txt_scopePrice);
        txt_vip_money = mContentView.findViewById(com.lanrolor.base.R.id.txt_vip_money);
        img_subtract = mContentView.findViewById(com.lanrolor.base.R.id.img_subtract);
        txt_num = mContentView.findViewById(com.lanrolor.base.R.id.txt_num);
        img_add = mContentView.findViewById(com.lanrolor.base.R.id.img_add);
        txt_comments = mContentView.findViewById(com.lanrolor.base.R.id.txt_comments);
        btn_delete = mContentView.findViewById(com.lanrolor.base.R.id.btn_delete);
        btn_submit = mContentView.findViewById(com.lanrolor.base.R.id.btn_submit);
        tv_danjia = mContentView.findViewById(com.lanrolor.base.R.id.tv_danjia);

        // Focus plus SOFT_INPUT_STATE_ALWAYS_VISIBLE open the keyboard on the quantity field as
        // soon as the dialog appears.
        txt_num.setFocusable(true);
        txt_num.setFocusableInTouchMode(true);
        txt_num.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
