/*
 * Withdrawal screen: it loads the available cash and bank account from the server, shows them, and
 * submits an amount typed by the user. initView binds the views, starts availableCash and adds a
 * TextWatcher that reshapes the amount while it is typed. The submit button gets its click handler
 * only inside availableCash's success path, so until that reply parses the button has no handler
 * from this class. applyCash sends the amount and closes the screen only when the reply code is
 * SUCCESS.
 */
package com.lanrolor.base.outfood.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.CashBean;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import okhttp3.Call;

public class FoodCashActivity extends BaseActivity {
    TextView acticity_cash_price;
    TextView acticity_cash_item_type;
    TextView acticity_cash_item_num;
    TextView acticity_cash_item_name;
    EditText acticity_cash_edt_price;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_cash;
    }

    @Override
    protected void initView(View mContentView) {
        setTitle("我要提现");
        acticity_cash_price = (TextView) findViewById(R.id.acticity_cash_price);
        acticity_cash_item_type = (TextView) findViewById(R.id.acticity_cash_item_type);
        acticity_cash_item_num = (TextView) findViewById(R.id.acticity_cash_item_num);
        acticity_cash_item_name = (TextView) findViewById(R.id.acticity_cash_item_name);
        acticity_cash_edt_price = (EditText) findViewById(R.id.acticity_cash_edt_price);
        availableCash();
        // Keeps the amount at two decimals, prefixes a lone "." with "0" and drops leading zeros
        acticity_cash_edt_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // The digit count after the dot is length - 1 - index; for "12.345" that is 6
                    // - 1 - 2 = 3, so it is cut to index + 3 characters, giving "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText fires this watcher again; on that pass the text already has two
                        // decimals, so this branch makes no further change.
                        acticity_cash_edt_price.setText(s);
                        acticity_cash_edt_price.setSelection(s.length());
                    }
                }

                // substring(0) is the whole trimmed string, so this matches only a lone "."; it
                // becomes "0." and the cursor is set to 2, the end.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    acticity_cash_edt_price.setText(s);
                    acticity_cash_edt_price.setSelection(2);
                }

                // A leading 0 followed by anything other than "." collapses to "0": "05" becomes
                // "0", while "0.5" passes untouched. The return stops any later handling of this
                // change.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        acticity_cash_edt_price.setText(s.subSequence(0, 1));
                        acticity_cash_edt_price.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }
    /**
     * Filled by availableCash's reply; the submit listener checks the typed amount against its
     * cash value.
     */
    CashBean cashBean;
    /**
     * Fetches the balance and bank details; all callbacks dismiss the loading dialog, and a parse
     * failure only prints the stack trace, leaving the fields empty and the button without a
     * handler.
     */
    private void availableCash() {
        SysAlertDialog.showLoadingDialog(mContext, "");
        NetUtil.availableCash(new NetCallback() {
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
                    BaseResponse<CashBean> data = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<CashBean>>() {
                    }.getType());
                    cashBean = data.getData();
                    acticity_cash_price.setText("¥"+String.valueOf(cashBean.getCash()));
                    acticity_cash_item_type.setText(cashBean.getBankName());
                    acticity_cash_item_num.setText(cashBean.getBankNo());
                    acticity_cash_item_name.setText(cashBean.getAccount());
                    // The listener is attached only here, after cashBean is set, so the amount is
                    // never checked against an unloaded balance.
                    findViewById(R.id.cash_post).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String strPrice = acticity_cash_edt_price.getText().toString();
                            // A blank amount is ignored with no message.
                            if (strPrice.trim().isEmpty()) {
                                return;
                            }
                            // The strict less-than lets an amount equal to the balance through;
                            // for example, cash 50 with input "60.5" toasts insufficient funds and
                            // sends nothing.
                            if (cashBean !=null && cashBean.getCash() < Double.parseDouble(strPrice)){
                                ToastUtil.showToast(mContext, "可提现金额不足", 1000);
                                return ;
                            }
                            applyCash(strPrice);
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the amount string as typed, after the watcher's trimming; the server message is
     * toasted whenever the reply parses.
     */
    private void applyCash(String strPrice) {
        SysAlertDialog.showLoadingDialog(mContext, "");
        NetUtil.applyCash(strPrice, new NetCallback() {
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
                    // The code must match "SUCCESS" exactly, including case; any other code leaves
                    // the screen open so the user can retry.
                    if (data.getCode().equals("SUCCESS")){
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
