/*
 * Shows discounted goods as tabs, one CommodityFragment per category fetched from the server, with
 * a shopping-cart badge and bottom sheet. The cart lives in selectedList: it is loaded from
 * MerchCarCache when views are created, grows through sticky EventBus events, is handed to every
 * fragment, and is saved back to the cache on each pause. Category data arrives through the shared
 * OnHttpRequestCallback, which builds the fragments and binds the tab strip to the pager. Cart
 * changes refresh only the fragments around the current page, and checkout serializes the cart to
 * JSON for ConfirmOrderActivity.
 */
package com.lanrolor.base.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.order.ConfirmOrderActivity;
import com.lanrolor.base.adapter.BaseFragmentStateAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.EvenBusBean;
import com.lanrolor.base.bean.MerchCatLeveV6Bean;
import com.lanrolor.base.bean.unstandard.AddMubanBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.fragment.main.CommodityFragment;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.listener.LoadingDialogListener;
import com.lanrolor.base.util.MerchCarCache;
import com.lanrolor.base.view.CommidityBototmDialog;
import com.lanrolor.ui.PagerSlidingTabStrip;
import com.lanrolor.utils.SysAlertDialog;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreferentialGoodsActivity extends BaseActivity implements LoadingDialogListener {

    private ViewPager viewpager;
    private LinearLayout linear_back;
    private RelativeLayout relative_shopping_trolley;
    /**
     * The same list object is passed to each CommodityFragment, and it is replaced in place
     * (clear, then addAll) rather than reassigned.
     */
    public List<UnStandardMerch> selectedList = new ArrayList<>();//保存购物车数据
    private List<String> mTitle;
    private List<Fragment> fragments;
    private PagerSlidingTabStrip tab_classify_list;
    private BaseFragmentStateAdapter mFragmentAdapter;
    /**
     * Index of the selected page; it stays 0 until the user changes tabs.
     */
    private int currIndex;
    private TextView tv_shopping_trolley_number;
    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;
    private List<MerchCatLeveV6Bean> merchCatLeveV6Datas;
    /**
     * Rebuilt from selectedList each time it is used, so it never carries entries between uses.
     */
    private List<AddMubanBean> upLoadList = new ArrayList<>();
    private CommidityBototmDialog mCommidityBototmDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preferential_goods;
    }

    @Override
    protected void initView(View parentView) {
        tab_classify_list = parentView.findViewById(R.id.tab_classify_list);
        viewpager = parentView.findViewById(R.id.viewpager);
        relative_shopping_trolley = parentView.findViewById(R.id.relative_shopping_trolley);
        tv_shopping_trolley_number = parentView.findViewById(R.id.tv_shopping_trolley_number);
        linear_back = parentView.findViewById(R.id.linear_back);
        // Runs while mFragmentAdapter is still null, so no fragment is refreshed and only the
        // badge count is set.
        updataMerchCar();
        merchCatLeveV6Datas = new ArrayList<>();
        // Registered once the views and the cached cart are in place: a sticky event is handled here.
        EventBus.getDefault().register(this);//在需要的地方注册
        linear_back.setOnClickListener(v -> finish());
        relative_shopping_trolley.setOnClickListener(v -> {
            // An empty cart opens no dialog and shows only a toast.
            if (selectedList == null || selectedList.size() == 0) toast("您还未添加商品！");
            else {
                mCommidityBototmDialog = CommidityBototmDialog.newInstance(this, "食材添加列表", selectedList, true);
                mCommidityBototmDialog.setListener(new CommidityBototmDialog.updateMerchListListener() {
                    @Override
                    public void onupdateMerchListListener(List<UnStandardMerch> bottomList) {
                        upLoadList.clear();
                        for (int i = 0; i < selectedList.size(); i++) {
                            // A null compid is stored as an empty string, so the bean never holds
                            // null for it.
                            upLoadList.add(new AddMubanBean(selectedList.get(i).getId(), selectedList.get(i).getName(), selectedList.get(i).getNum(), selectedList.get(i).getMemo(), selectedList.get(i).getUnitName(), selectedList.get(i).getCompid() == null ? "" : selectedList.get(i).getCompid(), selectedList.get(i).getVip()));
                        }
                        notifyCacheFrament();
                        tv_shopping_trolley_number.setText(selectedList.size() + "");
                    }

                    @Override
                    public void setSubmit() {
                        turn2OderUnStandardActivity();
                    }
                });
                mCommidityBototmDialog.show(getSupportFragmentManager(), "dialog");
            }
        });
        initHttpData();
        // Must come after initHttpData, which creates mGetInfos and attaches the callback.
        mGetInfos.getMerchCatLeveV6();
    }

    /**
     * Sticky, so the last posted event is also delivered at register time. Only message code 1
     * adds the merch; an entry with the same id is replaced, otherwise the item is appended.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EvenBusBean event) {
        if (event != null) {
            UnStandardMerch merch = (UnStandardMerch) event.getObject();
            if (event.getMessageCode() == 1) {
                boolean found = false;
                for (int i = 0; i < selectedList.size(); i++) {
                    // Ids are compared through String.valueOf, so ids of different numeric types
                    // still match when their text is equal, e.g. 12 and "12".
                    if (String.valueOf(selectedList.get(i).getId()).equals(String.valueOf(merch.getId()))) {
                        selectedList.set(i, merch);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    selectedList.add(merch);
                }
                tv_shopping_trolley_number.setText(selectedList.size() + "");
                notifyCacheFrament();
            }
        }
    }

    /**
     * Shows the loading dialog and then prepares the request helper; the callback is created only
     * once and reused if this runs again.
     */
    private void initHttpData() {
        SysAlertDialog.showLoadingDialog(this, "正在加载...");
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {

                @Override
                public void onSuccess(String tag, Object object) {
                    switch (tag) {
                        // Only this tag is handled, and any other tag is ignored; the list
                        // replaces the previous categories before the fragments are rebuilt.
                        case "merchCatLeveV6":
                            List<MerchCatLeveV6Bean> list = (List<MerchCatLeveV6Bean>) object;
                            merchCatLeveV6Datas.clear();
                            merchCatLeveV6Datas.addAll(list);
                            setFragments(merchCatLeveV6Datas);
                            // The tab strip is bound only after setFragments has set the adapter,
                            // so the tabs pick up the new titles.
                            tab_classify_list.setViewPager(viewpager);
                            tab_classify_list.setCurrentItem(0);
                            break;
                    }
                }

                @Override
                public void onFailure(String tag, Object object) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(object.toString());
                }

                @Override
                public void onError(String tag, Object object) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(object.toString());
                }
            };
        }
        if (mGetInfos == null) mGetInfos = new GetNewInfos();
        mGetInfos.initlize(mContext, httpRequestCallback);
    }

    /**
     * 跳转至确认订单页面
     */
    private void turn2OderUnStandardActivity() {
        upLoadList.clear();
        for (int i = 0; i < selectedList.size(); i++) {
            // Unlike the dialog path, the id is converted to a string and compid is always empty.
            upLoadList.add(new AddMubanBean(selectedList.get(i).getId() + "", selectedList.get(i).getName(), selectedList.get(i).getNum(), selectedList.get(i).getMemo(), selectedList.get(i).getUnitName(), "", selectedList.get(i).getVip()));
        }
        // With an empty cart no bean is built, so this shows the toast instead of opening the
        // order page.
        if (upLoadList == null || upLoadList.size() == 0) toast("请设置商品数量");
        else ConfirmOrderActivity.start(this, new Gson().toJson(upLoadList));
    }

    /**
     * 设置主页面的内容碎片
     */
    private void setFragments(List<MerchCatLeveV6Bean> lists) {
        fragments = new ArrayList<>();
        mTitle = new ArrayList<>();
        // Fragments and titles are filled in the same order, so tab i shows the name of category
        // i.
        for (int i = 0; i < lists.size(); i++) {
            fragments.add(CommodityFragment.newInstance(lists.get(i).getId(), selectedList, true, this));
            mTitle.add(lists.get(i).getName());
        }
        mFragmentAdapter = new BaseFragmentStateAdapter(getSupportFragmentManager(), fragments, mTitle);
        viewpager.setAdapter(mFragmentAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both branches assign position, so currIndex always equals the selected page.
                if (currIndex < position) currIndex = position;
                else currIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /***
     * 刷新购物车界面
     */
    private void updataMerchCar() {
        KLog.d("-------all刷新购物车");
        ArrayList<UnStandardMerch> sList = MerchCarCache.loadListCache(this, MerchCarCache.MerchCarCacheName);
        // A missing or empty cache empties the cart, so stale items from an earlier load are
        // dropped.
        if (sList == null || sList.size() == 0) selectedList.clear();
        else {
            selectedList.clear();
            selectedList.addAll(sList);
        }
        if (mFragmentAdapter != null) notifyCacheFrament();
        tv_shopping_trolley_number.setText(selectedList.size() + "");
    }

    /**
     * Refreshes the current page and its two neighbours, which are the pages the pager most likely
     * holds. Bounds are checked against the category count, which matches the fragment count after
     * setFragments; e.g. with 3 categories and currIndex 0, pages 0 and 1 are refreshed and -1 is
     * skipped.
     */
    private void notifyCacheFrament() {
        if (currIndex >= 0 && currIndex < merchCatLeveV6Datas.size())
            ((CommodityFragment) fragments.get(currIndex)).setNotifyDataSetChanged();
        if (currIndex - 1 >= 0 && currIndex - 1 < merchCatLeveV6Datas.size())
            ((CommodityFragment) fragments.get(currIndex - 1)).setNotifyDataSetChanged();
        if (currIndex + 1 >= 0 && currIndex + 1 < merchCatLeveV6Datas.size())
            ((CommodityFragment) fragments.get(currIndex + 1)).setNotifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        KLog.d("------asdasd-onPause-");
        // Persists the cart on every pause so the next screen and the next updataMerchCar read the
        // current contents.
        pageChange();
        if (mCommidityBototmDialog != null) {
            try {
                // Any exception from dismiss is swallowed so the pause still completes.
                mCommidityBototmDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }

    public void pageChange() {
        // The cast holds because selectedList is created as an ArrayList and is never reassigned.
        MerchCarCache.saveListCache(this, (ArrayList<UnStandardMerch>) selectedList, MerchCarCache.MerchCarCacheName);
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void show() {
        // Shows the loading dialog only when the current fragment's flag is set, and cancel closes
        // it only when the flag is cleared.
        if (((CommodityFragment) fragments.get(currIndex)).isLoadingDialog)
            SysAlertDialog.showLoadingDialog(mContext, "正在加载...");
    }

    @Override
    public void cancel() {
        if (!((CommodityFragment) fragments.get(currIndex)).isLoadingDialog)
            SysAlertDialog.cancelLoadingDialog();
    }
}
