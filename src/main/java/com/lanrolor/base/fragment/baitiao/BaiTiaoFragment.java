/*
 * Shows a credit summary loaded from one LousMain request and links to related screens.
 * onActivityCreated registers the callback, binds the views, shows a loading dialog and sends the
 * request. A successful response is kept in data and fills the available, total and next-payment
 * amounts. The bill-check tap uses data and does nothing until a response has arrived. onDestroy
 * dismisses the dialog in case a request is still pending.
 */
package com.lanrolor.base.fragment.baitiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.H5Activity;
import com.lanrolor.base.activity.baitiao.MyBillActivity;
import com.lanrolor.base.activity.baitiao.RepayOrderListActivity;
import com.lanrolor.base.bean.baitiao.LousMainBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.utils.SysAlertDialog;

import java.math.BigDecimal;

public class BaiTiaoFragment extends Fragment {
    TextView txt_can_use, txt_detail, txt_nextmonth_pay, txt_all_money;
    LinearLayout lin_check, lin_quota;
    private GetNewInfos submitInfos;
    private OnHttpRequestCallback httpRequestCallback;//网络请求回调接口
    /**
     * Null until the first successful response; the lin_check handler ignores taps until then.
     */
    LousMainBean data;
    public BaiTiaoFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bai_tiao, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the callback must be bound before LousMain is sent, and the views must be
        // found before onSuccess writes to them.
        initHttpData();
        findView(getView());
        SysAlertDialog.showLoadingDialog(getContext(), "加载中。。。");
        submitInfos.LousMain();
    }

    private void findView(View view) {
        txt_can_use = (TextView) view.findViewById(R.id.txt_can_use);
        txt_detail = (TextView) view.findViewById(R.id.txt_detail);
        txt_nextmonth_pay = (TextView) view.findViewById(R.id.txt_nextmonth_pay);
        txt_all_money = (TextView) view.findViewById(R.id.txt_all_money);
        lin_check = (LinearLayout) view.findViewById(R.id.lin_check);
        lin_quota = (LinearLayout) view.findViewById(R.id.lin_quota);
        view.findViewById(R.id.instructions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), H5Activity.class);
                // The "type" extra with "BaiTiao" is read by H5Activity.
                intent.putExtra("type","BaiTiao");
                startActivity(intent);
            }
        });
        txt_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RepayOrderListActivity.start(getActivity());
            }
        });
        lin_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //核对本期账单
                if (data == null) {
                    return;
                }
                MyBillActivity.start(getActivity(),data.getBill(),data.getNobill(),data.getRepayTime());
            }
        });
        lin_quota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提升额度
            }
        });
    }

    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String tag, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    // Every success is cast to LousMainBean, whatever the tag, because LousMain is
                    // the only request this fragment sends.
                    data = (LousMainBean) result;
                    txt_can_use.setText(data.getBalance().toString());
                    txt_all_money.setText(data.getCreditLins().toString());
                    // The next-payment figure is the billed plus unbilled amounts added as
                    // BigDecimal; for example, bill 100 and nobill 50 show "150".
                    BigDecimal bill = new BigDecimal(data.getBill());
                    BigDecimal nobill = new BigDecimal(data.getNobill());
                    txt_nextmonth_pay.setText(bill.add(nobill).toString());
                }

                @Override
                public void onFailure(String tag, Object error) {
                    SysAlertDialog.cancelLoadingDialog();
                    if (getContext() == null) {
                        return;
                    }
                    Toast.makeText(getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String tag, Object error) {
                    SysAlertDialog.cancelLoadingDialog();
                    if (getContext() == null) {
                        return;
                    }
                    Toast.makeText(getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                }
            };
        }

        if (submitInfos == null) {
            submitInfos = new GetNewInfos();
        }

        // Runs on every call so the existing callback is bound to the current context.
        submitInfos.initlize(getContext(), httpRequestCallback);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if the fragment is destroyed while LousMain is still loading.
        SysAlertDialog.cancelLoadingDialog();
    }
}
