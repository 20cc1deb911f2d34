/*
 * Shows a bottom sheet that lists selected UnStandardMerch items with a count, and lets the user
 * delete items or edit their quantity and memo. newInstance packs the title, cancel text, list and
 * a button flag into the arguments, and onCreateView reads them back through initData before it
 * builds the adapter. The adapter calls back into this fragment on deletions and quantity taps. A
 * quantity edit goes through MechDetailSetNumDialog, whose result replaces the matching entry by
 * id and rebuilds the adapter. The host hears about changes through updateMerchListListener, both
 * after deletions and whenever the sheet is dismissed.
 */
package com.lanrolor.base.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.adapter.unstandard.BottomCommidityDialogAdapter;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.SelectedListBean1;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.util.MyAnimationUtils;
import com.lanrolor.utils.ScreenUtils;

import java.util.List;

public class CommidityBototmDialog extends DialogFragment implements BottomCommidityDialogAdapter.DeleteOrNumUpdatdeClicllistaner, MechDetailSetNumDialog.FragmentSetNumListener {

    private List<UnStandardMerch> selectedList;
    ListView listview;
    private Context mContext;
    private BottomCommidityDialogAdapter adapter;
    LinearLayout lin_bottom;
    TextView txt_order_all;

    private boolean isShowButton;

    /**
     * Wraps the list in SelectedListBean1 so it can go into the arguments as a Serializable. An
     * empty cancel text is later replaced with "取消".
     */
    public static CommidityBototmDialog newInstance(Context context, String title, List<UnStandardMerch> items, boolean isShowButton) {
        return newInstance(context, title, "", new SelectedListBean1(items), isShowButton);

    }

    /**
     * A Context cannot be put in a Bundle, so it is kept in a field, while everything else goes
     * into the arguments for initData to read back.
     */
    public static CommidityBototmDialog newInstance(Context mContext, String mTitle, String mCancel, SelectedListBean1 items, boolean isShowButton) {
        Bundle args = new Bundle();
        args.putString("title", mTitle);
        args.putString("cancel", mCancel);
        args.putSerializable("items", items);
        args.putBoolean("isShowButton", isShowButton);
        CommidityBototmDialog fragment = new CommidityBototmDialog();
        fragment.mContext = mContext;
        fragment.setArguments(args);
        return fragment;
    }


    private View mRootView;

    private String mTitle;
    private String mCancel;
    private SelectedListBean1 items;

    /**
     * Optional: every call site checks it for null before use.
     */
    updateMerchListListener listener;

    public void setListener(updateMerchListListener listener) {
        this.listener = listener;
    }

    public interface updateMerchListListener {
        void onupdateMerchListListener(List<UnStandardMerch> selectedList);

        void setSubmit();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The sheet takes 70% of the screen height, truncated to int: a 1920 px screen gives 1344
        // px.
        params.height = (int) (ScreenUtils.getScreenHeight(MyApplication.getContext()) * 0.7);
        dialogWindow.setAttributes(params);

        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));//透明背景
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.PublicInputBoxDialogStyleBottom);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This must run before the adapter is built, because it fills selectedList and
        // isShowButton from the arguments. getArguments() is null if the fragment was not created
        // through newInstance.
        initData();
        mRootView = inflater.inflate(R.layout.layout_bottom_muban_detail, container, false);
        listview = (ListView) mRootView.findViewById(R.id.listview);
        lin_bottom = (LinearLayout) mRootView.findViewById(R.id.lin_bottom);
        txt_order_all = (TextView) mRootView.findViewById(R.id.txt_order_all);
        adapter = new BottomCommidityDialogAdapter(mContext, selectedList, this);
        listview.setAdapter(adapter);


        if (isShowButton) {
            lin_bottom.setVisibility(View.VISIBLE);
        } else {
            lin_bottom.setVisibility(View.GONE);
            // With the bottom bar gone, the total text is pinned to the parent's bottom. The cast
            // requires that text's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) txt_order_all.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            txt_order_all.setLayoutParams(lp);

        }

        mRootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRootView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit does not dismiss the sheet; that is left to the host.
                if (listener != null)
                    listener.setSubmit();
            }
        });

        // With three entries the text reads "合计：3种商品".
        txt_order_all.setText("合计：" + items.getData().size() + "种商品");
        return mRootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void dismiss() {
        // The real dismissal runs only when the slide-down animation finishes, while the listener
        // below is told at once, with the current list.
        MyAnimationUtils.slideToDown(mRootView, new MyAnimationUtils.AnimationListener() {
            @Override
            public void onFinish() {
                CommidityBototmDialog.super.dismiss();
            }
        });
        if (listener != null)
            listener.onupdateMerchListListener(selectedList);
    }

    private void initData() {
        mTitle = getArguments().getString("title");
        isShowButton = getArguments().getBoolean("isShowButton");
        items = (SelectedListBean1) getArguments().getSerializable("items");
        selectedList = items.getData();
        mCancel = getArguments().getString("cancel");
        if (TextUtils.isEmpty(mCancel)) {
            mCancel = "取消";
        }
    }

    @Override
    public void onDeleteUpdatdeClicllistaner() {
        // The count is taken from the adapter's list rather than selectedList, and that same list
        // is passed to the host.
        txt_order_all.setText("合计：" + adapter.getList().size() + "种商品");
        if (listener != null)
            listener.onupdateMerchListListener(adapter.getList());
    }

    @Override
    public void onChangeNumUpdatdeClicllistaner(int position) {
        MechDetailSetNumDialog dialog = new MechDetailSetNumDialog(getContext(), selectedList.get(position), false);
        dialog.show();
        // The listener is registered after show(). The dialog reports the edited merch through
        // onFragmentSetNumListener.
        dialog.SetNumListener(this);

    }

    @Override
    public void onFragmentSetNumListener(String num, String memo, UnStandardMerch merch) {
        // num and memo are written onto the returned merch object before it is matched into the
        // list.
        merch.setNum(num);
        merch.setMemo(memo);
        for (int i = 0; i < selectedList.size(); i++) {
            // Every entry with the same id is replaced, not just the first. A list entry with a
            // null id throws here.
            if (selectedList.get(i).getId().equals(merch.getId())) {
                selectedList.set(i, merch);
            }
        }
        adapter = null;
        // A fresh adapter over the updated list is set on the ListView so that the rows redraw
        // with the new values.
        adapter = new BottomCommidityDialogAdapter(getContext(), selectedList, this);
        listview.setAdapter(adapter);


    }


}
