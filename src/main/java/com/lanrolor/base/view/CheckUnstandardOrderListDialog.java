/*
 * Order summary dialog that lists AllMerchBean entries, counts the available ones and shows a
 * payment line built from the money, member and coupon strings. Submit reports 1 and cancel
 * reports 0 to the listener before dismissing, while the close icon only dismisses. The listener
 * is set only when the context implements CheckUnstandardorderListener. The context must also be
 * an Activity for setDialog, which fixes the window at 80% of the screen width and the list at
 * half the screen height.
 */
package com.lanrolor.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrolor.base.adapter.unstandard.CheckUnstandardOrderListAdapter;
import com.lanrolor.base.bean.confirmorder.AllMerchBean;
import com.lanrolor.lib.R;

import java.util.List;

public class CheckUnstandardOrderListDialog extends Dialog {
    View mContentView;
    Context context;
    private Button btn_cancel, btn_submit;
    private ListView listview;
    CheckUnstandardOrderListAdapter adapter;
    List<AllMerchBean>  merchList;
    private ImageView img_close;
    private TextView  txt_all_money,txt_order_all;
    private String money,reduceMoney,vip;
    /**
     * Assigned only in the constructor, from the context; the submit and cancel buttons rely on
     * it.
     */
    private CheckUnstandardorderListener listener;

    public interface CheckUnstandardorderListener {
        void onCheckUnstandardorderListener(int ENABLE);
    }

    public CheckUnstandardOrderListDialog(Context context, List<AllMerchBean> merchList, String money ,String reduceMoney,String vip) {
        super(context, R.style.dialog);
        this.context = context;
        this.merchList=merchList;
        this.money=money;
        this.reduceMoney=reduceMoney;
        this.vip=vip;
        if (context instanceof CheckUnstandardorderListener) {
            listener = (CheckUnstandardorderListener) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContentView = LayoutInflater.from(getContext()).inflate(com.lanrolor.base.R.layout.dialog_check_unstandard_order_list, null);
        setContentView(mContentView);
        this.setCanceledOnTouchOutside(false);
        // findView must come first, since initData and setDialog use the views it looks up.
        findView();

        initData();
        setDialog(this,listview);
    }

    private void initData(){

        adapter=new CheckUnstandardOrderListAdapter(getContext(),merchList);
        listview.setAdapter(adapter);

        // Counts only entries whose getIsfind() is the string "true"; "true".equals treats a null
        // value as not found. Example: values "true", "false" and null give 1.
        int fit=0;
        for (AllMerchBean merch:merchList){
            if("true".equals(merch.getIsfind())){
            fit++;
            }
        }
        txt_order_all.setText("有货合计:"+fit+"件");
        // The amounts are shown exactly as passed, with no formatting or arithmetic.
        txt_all_money.setText("实付:¥"+money+"\n会员:-¥"+vip+"  用劵:-¥"+reduceMoney);
    }

    private void findView() {
         listview =(ListView)mContentView.findViewById(com.lanrolor.base.R.id.listview);
        img_close =(ImageView)mContentView.findViewById(com.lanrolor.base.R.id.img_close);
        txt_order_all =(TextView)mContentView.findViewById(com.lanrolor.base.R.id.txt_order_all);
        txt_all_money =(TextView)mContentView.findViewById(com.lanrolor.base.R.id.txt_all_money);
        btn_cancel = (Button) mContentView.findViewById(com.lanrolor.base.R.id.btn_cancel);
        btn_submit = (Button) mContentView.findViewById(com.lanrolor.base.R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCheckUnstandardorderListener(1);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCheckUnstandardorderListener(0);
                dismiss();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setDialog(Dialog dialog,ListView listView) {
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            Activity a = (Activity) context;
            Display d = a.getWindowManager()
                    .getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
            // The list height comes from the screen, not from its rows, so a long list scrolls
            // inside the fixed area; the layout params come from the inflated layout and must
            // exist. Example: a 1920-pixel-high display gives a 960-pixel list.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height= (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
            listView.setLayoutParams(params);

            dialogWindow.setAttributes(p); // 设置生效
        }
    }


    // 获取listView高度

    public int getTotalHeightofListView(ListView listView) {
        // Without an adapter the height is 0.
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Each row is built fresh with no recycled view and measured with UNSPECIFIED specs,
            // so it reports its natural height; divider heights are not added.
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));

            // Example: three rows of 120 pixels sum to 360.
            totalHeight += mView.getMeasuredHeight();
        }
        return totalHeight;
    }

}
