/*
 * Bottom-sheet DialogFragment that lists UnStandardMerch items with BottomMubanDetailDialogAdapter
 * and shows how many there are. newInstance packs the title, cancel text, list and button flag
 * into the arguments, and initData reads them back in onCreateView. The adapter reports deletions
 * and quantity-edit taps back here. Quantity edits open UnStandardSetNumDialog, whose callback
 * writes the number and memo into the item and rebuilds the adapter. Every dismiss slides the view
 * down before closing and passes the current list to updateMerchListListener.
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
import com.lanrolor.base.adapter.unstandard.BottomMubanDetailDialogAdapter;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.SelectedListBean1;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.util.MyAnimationUtils;
import com.lanrolor.utils.ScreenUtils;

import java.util.List;

public class MuBanDetailBototmDialog extends DialogFragment implements BottomMubanDetailDialogAdapter.DeleteOrNumUpdatdeClicllistaner,
        UnStandardSetNumDialog.FragmentSetNumListener {

    private View mRootView;
    private SelectedListBean1 items;
    private String mTitle;
    ListView listview;
    private String mCancel;
    updateMerchListListener listener;
    BottomMubanDetailDialogAdapter adapter;
    LinearLayout lin_bottom;
    TextView txt_order_all;
    /**
     * The same list object returned by items.getData(); quantity edits replace entries in it
     * directly.
     */
    List<UnStandardMerch> selectedList;

    boolean isShowButton;


    public static MuBanDetailBototmDialog newInstance(Context mContext, String title, List<UnStandardMerch> items, boolean isShowButton) {

        // Wraps the list in SelectedListBean1 so it can go into the Bundle; the empty cancel text
        // is later replaced by the default in initData.
        return newInstance(mContext, title, "", new SelectedListBean1(items), isShowButton);
    }

    public static MuBanDetailBototmDialog newInstance(Context mContext, String title, String cancel, SelectedListBean1 items, boolean isShowButton) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("cancel", cancel);
        // Stored with putSerializable, so the items travel with the fragment arguments instead of
        // a field set after construction.
        args.putSerializable("items", items);
        args.putBoolean("isShowButton", isShowButton);
        MuBanDetailBototmDialog fragment = new MuBanDetailBototmDialog();
        fragment.setArguments(args);
        return fragment;
    }


    public interface updateMerchListListener {
        void onupdateMerchListListener(List<UnStandardMerch> list);
        /**
         * setSubmit is called from the submit button, onupdateMerchListListener on deletions and
         * on every dismiss.
         */
        void setSubmit();
    }

    public void setListener(updateMerchListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Pinned to the bottom, full width, 70% of screen height (1344 px on a 1920 px screen);
        // the transparent background lets the layout's own background show.
        lp.gravity = Gravity.BOTTOM;

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) (ScreenUtils.getScreenHeight(MyApplication.getContext()) * 0.7);

        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.PublicInputBoxDialogStyleBottom);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the adapter is built, since it sets selectedList and isShowButton.
        initData();
        mRootView = inflater.inflate(R.layout.layout_bottom_muban_detail, container, false);
        listview = (ListView) mRootView.findViewById(R.id.listview);
        lin_bottom = (LinearLayout) mRootView.findViewById(R.id.lin_bottom);
        txt_order_all = (TextView) mRootView.findViewById(R.id.txt_order_all);
        adapter = new BottomMubanDetailDialogAdapter(getContext(), selectedList,this);
        listview.setAdapter(adapter);

        if (isShowButton)
            lin_bottom.setVisibility(View.VISIBLE);
        else {
            lin_bottom.setVisibility(View.GONE);
            // With the button bar gone, the total text is anchored to the parent bottom; the cast
            // requires its parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txt_order_all.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            txt_order_all.setLayoutParams(params);
        }

        mRootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mRootView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting only notifies the listener; the dialog stays open.
                if (listener != null)
                    listener.setSubmit();
            }
        });

        // Counts entries in items.getData(), the same list the adapter was given.
        txt_order_all.setText("合计：" + items.getData().size() + "种商品");
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void dismiss() {
        // mRootView must already exist; the real dismiss runs only after the slide animation
        // finishes.
        MyAnimationUtils.slideToDown(mRootView, new MyAnimationUtils.AnimationListener() {
            @Override
            public void onFinish() {
                MuBanDetailBototmDialog.super.dismiss();
            }
        });
        // The listener gets selectedList immediately, before the animation ends, each time dismiss
        // is called.
        if (listener != null)
            listener.onupdateMerchListListener(selectedList);
    }

    private void initData() {
        mTitle = getArguments().getString("title");
        isShowButton = getArguments().getBoolean("isShowButton");
        items = (SelectedListBean1) getArguments().getSerializable("items");
        selectedList = items.getData();
        mCancel = getArguments().getString("cancel");
        if (TextUtils.isEmpty(mCancel))
            mCancel = "取消";
    }

    @Override
    public void onDeleteUpdatdeClicllistaner() {
        // The count comes from the adapter's own list, which reflects the deletion just made.
        txt_order_all.setText("合计：" + adapter.getList().size() + "种商品");
        if (listener != null)
            listener.onupdateMerchListListener(adapter.getList());
    }

    @Override
    public void onChangeNumUpdatdeClicllistaner(int pos) {
        // pos indexes selectedList, so it must match the adapter's position for the same row.
        UnStandardSetNumDialog editMerchDiollog = new UnStandardSetNumDialog(getContext(), selectedList.get(pos), false);
        editMerchDiollog.show();
        // The callback is set after show(); it is used only after user input, so the order is
        // harmless.
        editMerchDiollog.SetNumListener(this);
    }

    @Override
    public void onFragmentSetNumListener(String num, String memo, UnStandardMerch item) {
        item.setNum(num);
        item.setMemo(memo);
        // Every entry with the same id is replaced, so duplicates all end up as this item; getId()
        // must be non-null.
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i).getId().equals(item.getId())) {
                selectedList.set(i, item);
            }
        }
        adapter=null;
        // A new adapter is set instead of a refresh, so the list redraws with the new number and
        // memo; the total text stays unchanged because the count does not change.
        adapter= new BottomMubanDetailDialogAdapter(getContext(), selectedList,this);
        listview.setAdapter(adapter);

    }
}
