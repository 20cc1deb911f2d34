/*
 * Bottom sheet, built as a DialogFragment, that lists UnStandardMerch entries passed in through
 * the fragment arguments inside a serializable SelectedListBean1. The window is pinned to the
 * bottom at full width and half the screen height; the view slides in when created and slides out
 * before the fragment is really dismissed. When the adapter reports a delete, matching entries are
 * removed from the list and the remaining list is pushed to the host Activity, which must
 * implement updataActivityListener.
 */
package com.lanrolor.base.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.lanrolor.base.R;
import com.lanrolor.base.adapter.unstandard.BottomDialogAdapter;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.SelectedListBean1;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.util.MyAnimationUtils;
import com.lanrolor.utils.ScreenUtils;

import java.util.List;

public class BottomMerchListDialog extends DialogFragment implements BottomDialogAdapter.DeleteSelectedClicllistaner{

    private String mTitle;
    private SelectedListBean1 items;
    private String mCancel;
    private View mRootView;
    ListView listview;
    BottomDialogAdapter adapter;
    List<UnStandardMerch> selectedList;
    public static BottomMerchListDialog newInstance(String title, List<UnStandardMerch> items) {
        // An empty cancel text makes initData fall back to its default label.
        return BottomMerchListDialog.newInstance(title, "", new SelectedListBean1(items));
    }
    public static BottomMerchListDialog newInstance(String title, String cancel, SelectedListBean1 items) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("cancel", cancel);
        // Kept in the arguments bundle so the fragment can rebuild its state after being
        // recreated.
        args.putSerializable("items",items);
        BottomMerchListDialog simpleDialog = new BottomMerchListDialog();
        simpleDialog.setArguments(args);
        return simpleDialog;
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Example: on a 1920-pixel-high screen the sheet is 960 pixels tall.
        params.height = (int)(ScreenUtils.getScreenHeight(MyApplication.getContext())*0.5);
        window.setAttributes(params);
        // Fully transparent window background, so only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Any touch that reaches the decor view is consumed and starts the animated dismiss.
        window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.PublicInputBoxDialogStyleBottom);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Has to run before content is added, so it comes ahead of inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reads the arguments before onViewCreated builds the adapter from items.
        initData();
        mRootView = inflater.inflate(R.layout.layout_bottom_sheet, container, false);
        MyAnimationUtils.slideToUp(mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listview=(ListView)view.findViewById(R.id.listview);
        adapter=new BottomDialogAdapter(getContext(),items.getData(),this);
        listview.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        // Defers the real dismiss until the slide-down animation ends; mRootView must already be
        // inflated.
        MyAnimationUtils.slideToDown(mRootView, new MyAnimationUtils.AnimationListener() {
            @Override
            public void onFinish() {
                BottomMerchListDialog.super.dismiss();
            }
        });
    }

    private void initData() {
        mTitle = getArguments().getString("title");
        items = (SelectedListBean1) getArguments().getSerializable("items");
        selectedList=items.getData();
        mCancel = getArguments().getString("cancel");
        if(TextUtils.isEmpty(mCancel)) {
            mCancel = "取消";
        }
    }
    public interface updataActivityListener {
        void updataCallback(List<UnStandardMerch> merch);
    }

    @Override
    public void DeleteSelectedClicllistaner(UnStandardMerch merch) {


        // Matches by id with equals, so every entry in the list needs a non-null id.
        for (int i=0;i<selectedList.size();i++){
            if (selectedList.get(i).getId().equals(merch.getId())){
                selectedList.remove(i);
                adapter.notifyDataSetChanged();
            }
        }
        // Casts the host Activity directly; a host that does not implement updataActivityListener
        // fails here.
        updataActivityListener mListener = (updataActivityListener) getActivity();

        //接口作用：主动回调给Activity
        mListener.updataCallback(selectedList);
   }
}
