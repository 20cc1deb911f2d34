/*
 * Dialog for setting the quantity and remark of one item. Creation builds the views, fills them
 * from the item, and then wires the handlers. Submit runs checkInput first. An item with a
 * purchase limit opens order confirmation directly. Any other item returns its trimmed quantity
 * and remark through one of two listeners, chosen by isAddNew. The plus and minus buttons change
 * the quantity by one using BigDecimal. A text watcher limits it to two decimal places, and an
 * input filter is also applied.
 */
package com.lanrolor.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.LinearLayout;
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
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class MechDetailSetNumDialog extends Dialog {

    LinearLayout unstandard_vip_price;
    TextView tv_danjia;
    private View mContentView;
    private Context mContext;
    private ImageView img;
    private ImageView img_subtract;
    private ImageView img_add;
    private TextView txt_value_name;
    private TextView txt_scopePrice;
    private TextView txt_vip_money;
    private TextView txt_guige;
    private TextView txt_unit;
    private EditText txt_num;
    private EditText txt_comments;
    private Button btn_delete;
    private Button btn_submit;
    private UnStandardMerch data;
    /**
     * Decides which listener submit calls: true uses setNumListener, false uses
     * fragmentSetNumListener; limited items call neither.
     */
    private boolean isAddNew;
    SetNumListener setNumListener;
    FragmentSetNumListener fragmentSetNumListener;
    /**
     * Attached to txt_num only at the end of onCreate, so the text written by initData is set
     * before the filter is active.
     */
    InputFilter[] filter = new InputFilter[]{new EditInputFilter(9999)};

    /**
     * Despite its name, this sets the listener used when isAddNew is false.
     */
    public void SetNumListener(FragmentSetNumListener fragmentSetNumListener) {
        this.fragmentSetNumListener = fragmentSetNumListener;
    }

    /**
     * Sets the listener used when isAddNew is true.
     */
    public void SetSetNumListenerListener(SetNumListener setNumListener) {
        this.setNumListener = setNumListener;
    }

    public interface SetNumListener {
        void onSetNumListener(String num,String comments,UnStandardMerch data);
    }

    public interface FragmentSetNumListener {
        void onFragmentSetNumListener(String num, String comments, UnStandardMerch data);
    }

    /**
     * Only stores its arguments; the views are built in onCreate. data and its limit number must
     * be non-null, because they are dereferenced there.
     */
    public MechDetailSetNumDialog(Context context, UnStandardMerch data, boolean isAddNew) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.data = data;
        this.isAddNew = isAddNew;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContentView = LayoutInflater.from(getContext()).inflate(com.lanrolor.base.R.layout.dialog_unstandard_setnum, null);
        setContentView(mContentView);
        setCanceledOnTouchOutside(false);
        // findView must run before initData, which writes into the views. Because the watcher and
        // filter are added after initData, the starting quantity is not trimmed by them.
        findView();
        initData();
        btn_submit.setOnClickListener(view -> {
            if (checkInput()) {
                // A limit number other than "0" marks a limited item. It goes straight to order
                // confirmation as a one-item list, and the dialog closes with no listener
                // called.
                if (!(data.getLimitNum()).equals("0")) {
                    List<AddMubanBean> choiceList = new ArrayList<>();
                    choiceList.add(new AddMubanBean(data.getId(),data.getName(), txt_num.getText().toString().trim(), txt_comments.getText().toString().trim(), data.getUnitName(), "",data.getLinkMerchId(),data.getVip()));
                    if (choiceList == null || choiceList.size() == 0) {
                        return;
                    }
                    String json = new Gson().toJson(choiceList);
                    InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before dismiss, because findView forces it visible
                    // and the window token comes from this dialog's decor view.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    dismiss();
                    ConfirmOrderActivity.start(getContext(), json,"1");
                }else {
                    InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    dismiss();
                    // The listeners run after dismiss and receive the same data object that was
                    // passed in, not a copy.
                    if (isAddNew) {
                        if (setNumListener != null) {
                            setNumListener.onSetNumListener(txt_num.getText().toString().trim(), txt_comments.getText().toString().trim(), data);
                        }
                    } else {
                        if (fragmentSetNumListener != null) {
                            fragmentSetNumListener.onFragmentSetNumListener(txt_num.getText().toString().trim(), txt_comments.getText().toString().trim(), data);
                        }
                    }
                }
            }
        });

        img_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field makes minus do nothing.
                if (TextUtils.isEmpty(txt_num.getText().toString().trim())) {
                    return;
                }
                try {
                    // Values below one become "0" instead of going negative: "0.5" gives "0" and
                    // "2.5" gives "1.5". Text that cannot be parsed causes an exception that is
                    // swallowed, so the field stays as it was.
                    if (Float.parseFloat(txt_num.getText().toString()) < 1) {
                        txt_num.setText("0");
                    } else {
                        txt_num.setText(new BigDecimal(txt_num.getText().toString().trim()).subtract(new BigDecimal(1)).toString());
                    }
                    // setText puts the cursor at the start, so it is moved back to the end.
                    txt_num.setSelection(txt_num.getText().length());
                } catch (Exception e) {

                }

            }
        });

        img_add.setOnClickListener(view -> {

            if (TextUtils.isEmpty(txt_num.getText().toString().trim())) {
                // An empty field starts at one when plus is tapped.
                txt_num.setText("1");
                txt_num.setSelection(txt_num.getText().length());
                return;
            }
            try {
                // BigDecimal keeps the scale of the typed value, so "1.25" becomes "2.25". The
                // result still passes through the filter and the watcher.
                txt_num.setText(new BigDecimal(txt_num.getText().toString().trim()).add(new BigDecimal(1)).toString());
                txt_num.setSelection(txt_num.getText().length());
            } catch (Exception e) {

            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                dismiss();
            }
        });

        txt_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();

                if (".".equals(s)) {
                    // A lone dot is removed. s still holds ".", so the index check below returns
                    // at once.
                    editable.delete(0,1);
                }
                // 找到小数点
                int index = s.indexOf(".");
                // 没有小数点或小数点在开头
                if (index <= 0) {
                    return;
                }
                // 小数位超过两位时删掉多出的一位
                if (s.length() - index - 1 > 2) {
                    // Removes one character after the second decimal: for "1.234" the dot is at 1,
                    // three decimals exceed two, and delete(4,5) leaves "1.23". Editing here fires
                    // the watcher again, so longer pasted input is cut one digit at a time.
                    editable.delete(index + 3, index + 4);
                }

            }
        });

        txt_num.setFilters(filter);
    }


    private void initData() {
        Glide.with(mContext).load(data.getSmallHeadURL()).error(com.lanrolor.base.R.drawable.merch_error).placeholder(com.lanrolor.base.R.drawable.merch_error).into(img);
        // A limit number of "0" shows the plain name; any other value appends the limit count to
        // the name.
        if (data.getLimitNum().equals("0")) {
            txt_value_name.setText(data.getName());
        } else {
            txt_value_name.setText(data.getName() + "(限购" + data.getLimitNum() + "份)");
        }
        // A true vip flag hides the member-price row.
        if (data.getVip()) {
            unstandard_vip_price.setVisibility(View.GONE);
        } else {
            unstandard_vip_price.setVisibility(View.VISIBLE);
        }
        txt_comments.setText(data.getMemo());

        // Bulk (weighed) items keep this default label. Packed items ("1") show pack size, single
        // unit and unit name, with metering and "*" in front when present. For example, pack size
        // 5, unit kg and unit name bag give "5kg/bag".
        String spec = "规格：散装称重";

        if (TextUtils.equals(data.getIsPacking(), "1")) {
            spec = "规格：" + data.getPackSize() + data.getSingleUnit() + "/" + data.getUnitName();
            if (!TextUtils.isEmpty(data.getMetering())) {
                spec = "规格：" + data.getMetering() + "*" + data.getPackSize() + data.getSingleUnit() + "/" + data.getUnitName();
            }
        }

        // Limited items override every case above with just the pack size.
        if(!(data.getLimitNum()).equals("0")){
            spec = "规格："+data.getPackSize();
        }

        tv_danjia.setVisibility(View.GONE);

        // Packed and limited items accept whole numbers only; other items accept decimals. Packed
        // items also show price divided by pack size per single unit, so price 20 with pack size 5
        // gives 4.
        if (TextUtils.equals(data.getIsPacking(), "1")) {
            txt_num.setInputType(InputType.TYPE_CLASS_NUMBER);
            tv_danjia.setVisibility(View.VISIBLE);
            tv_danjia.setText("单价：" + BigDecimalUtil.divide(data.getPrice(), data.getPackSize()) + "元/" + data.getSingleUnit());
        } else if(!(data.getLimitNum()).equals("0")){
            txt_num.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else {//称重数量 可以输入小数
            txt_num.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        }

        txt_guige.setText(spec);
        txt_scopePrice.setText(format1(TextUtil.getText(data.getPrice())));
        txt_vip_money.setText(format1(TextUtil.getText(data.getMemberCardPrice())));
        try {
            // A stored quantity of zero leaves the field empty so the user types a fresh value. A
            // null or non-numeric quantity throws, and the catch also empties the field.
            if (Float.parseFloat(data.getNum()) == 0) {
                txt_num.setText("");
                txt_num.setSelection(txt_num.getText().length());
            } else {
                txt_num.setText(data.getNum());
                txt_num.setSelection(txt_num.getText().length());
            }
        } catch (Exception e) {
            txt_num.setText("");
            txt_num.setSelection(txt_num.getText().length());
        }

        txt_comments.setSelection(txt_comments.getText().length());
    }

    private boolean checkInput() {

        // Rejects empty text, a leading or trailing dot, or a value equal to zero, so "0.00" also
        // fails. The dot checks come before the parse, so "5." is rejected without parsing. On
        // failure a toast is shown for 1500 ms.
        if (TextUtils.isEmpty(txt_num.getText().toString().trim()) || txt_num.getText().toString().trim().endsWith(".") || txt_num.getText().toString().trim().startsWith(".") || Float.parseFloat(txt_num.getText().toString().trim()) == 0) {
            ToastUtil.showToast(mContext, "输入正确数量", 1500);
            return false;
        } else {
            return true;
        }
    }


    private void findView() {
        tv_danjia = mContentView.findViewById(com.lanrolor.base.R.id.tv_danjia);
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
        unstandard_vip_price = mContentView.findViewById(com.lanrolor.base.R.id.unstandard_vip_price);
        // The quantity field takes focus and the keyboard is forced open when the dialog shows;
        // the close paths hide it again.
        txt_num.setFocusable(true);//设置输入框可聚集
        txt_num.setFocusableInTouchMode(true);//设置触摸聚焦
        txt_num.requestFocus();//请求焦点
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    //保留两位小数
    public String format1(String value) {
        // Null or empty input gives "", so a missing price shows nothing.
        if (TextUtils.isEmpty(value)){
            return "";
        }
        // Rounds half-up to two places: "3.145" gives "3.15" and "2" gives "2.00".
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toString();
    }

}
