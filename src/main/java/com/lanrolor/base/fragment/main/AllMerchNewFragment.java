/*
 * Shows a tabbed merchandise catalog with a shared cart. On creation and when unhidden, it reloads
 * the cart from MerchCarCache into selectedList and requests the category list through
 * GetNewInfos. The success callback builds two fixed pages plus one page per category, and each
 * page receives selectedList. Quantity dialogs post an EvenBusBean with code 1, and onEvent adds
 * or replaces the item in selectedList, updates the count text and refreshes the current page. The
 * cart is written back to the cache on pause and destroy when MyApplication.lastIndex is 1. The
 * loading dialog follows the isLoadingDialog flag of the page at currIndex.
 */
package com.lanrolor.base.fragment.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.SearchMerchActivity;
import com.lanrolor.base.activity.order.ConfirmOrderActivity;
import com.lanrolor.base.activity.unstandard.SetSupplyActivity;
import com.lanrolor.base.adapter.BaseFragmentStateAdapter;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.EvenBusBean;
import com.lanrolor.base.bean.MerchCatListExV6Bean;
import com.lanrolor.base.bean.unstandard.AddMubanBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.fragment.BuyingAllMerchFragment;
import com.lanrolor.base.fragment.KindAllMerchFragment;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.interfaces.AddClickListener;
import com.lanrolor.base.listener.LoadingDialogListener;
import com.lanrolor.base.util.DensityUtils;
import com.lanrolor.base.util.MerchCarCache;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.view.CommidityBototmDialog;
import com.lanrolor.base.view.MerchDetailDialog;
import com.lanrolor.base.view.UnStandardSetNumDialog;
import com.lanrolor.utils.SysAlertDialog;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部商品——new
 */
public class AllMerchNewFragment extends BaseFragment implements LoadingDialogListener, MerchDetailDialog.OpenSetMerchNumDialogListener, UnStandardSetNumDialog.SetNumListener, AddClickListener {

    private ViewPager                    viewpager;// 内容
    private TabLayout                    tablayout;// 标题
    /**
     * Stays null until the first category response succeeds, and updataMerchCar uses that null to
     * skip refreshing pages.
     */
    private BaseFragmentStateAdapter     mFragmentAdapter;   //适配器
    private RelativeLayout               rel_search;//搜索
    /**
     * Holds the categories from the latest successful response; it is cleared and refilled on each
     * load.
     */
    private List<MerchCatListExV6Bean>   merchCatListExV6Datas;
    /**
     * Index 0 is a BuyingAllMerchFragment, index 1 an AllGiftFragment1, and every later index a
     * KindAllMerchFragment. The casts in notifyCacheFrament, show, cancel and onPageSelected
     * depend on this order, and the list runs parallel to mTitle.
     */
    private List<Fragment>               fragments;
    private OnHttpRequestCallback        httpRequestCallback;
    private GetNewInfos                  mGetInfos;
    /**
     * Tab titles in the same order and length as fragments; the category popup also uses them as
     * its labels.
     */
    private List<String>                 mTitle;
    /**
     * Index of the selected page, set by swipes and by taps in the category popup, and used to
     * pick the entry in fragments.
     */
    private int                          currIndex = 0;
    /**
     * The cart. After construction it is only changed in place (clear, addAll, set, add), so the
     * instance handed to the pages in setFragments stays the one this fragment updates.
     */
    private List<UnStandardMerch>        selectedList;//商品添加到的列表
    /**
     * Rebuilt from scratch before each use, then serialized to JSON for ConfirmOrderActivity.
     */
    private List<AddMubanBean>           upLoadList;//需要上传的商品列表
    private LinearLayout                 linear_dialog;// 购物车
    private TextView                     tv_place_order;// 下单
    private TextView                     tv_shopping_trolley_number;// 购物车数量
    private CommidityBototmDialog        mCommidityBototmDialog;
    private ImageView                    img_shopping_car;
    /**
     * Kept so showMerchCat can refuse to open a second popup while one is showing.
     */
    private PopupWindow                  popupWindow = null;//分类弹出框
    private RelativeLayout               rel_top;
    private int                          merch_num = 0;
    private TextView                     add_supplier;// 添加供应商

    /**
     * The cart lists are created here rather than in initView, so they outlive view recreation,
     * unlike the lists initView reassigns.
     */
    public AllMerchNewFragment() {
        selectedList = new ArrayList<>();
        upLoadList = new ArrayList<>();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the cart is reloaded from the cache and the
        // categories are requested again; a successful response rebuilds every page.
        if (!hidden) {
            updataMerchCar();
            mGetInfos.getMerchCatListExV6();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_merch_new;
    }

    @Override
    protected void initView(View view) {
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        tablayout = (TabLayout) view.findViewById(R.id.tablayout);
        rel_search = (RelativeLayout) view.findViewById(R.id.rel_search);
        linear_dialog = (LinearLayout) view.findViewById(R.id.linear_dialog);
        tv_place_order = (TextView) view.findViewById(R.id.tv_place_order);
        tv_shopping_trolley_number = (TextView) view.findViewById(R.id.tv_shopping_trolley_number);
        img_shopping_car = (ImageView) view.findViewById(R.id.img_shopping_car);
        rel_top = (RelativeLayout) view.findViewById(R.id.rel_top);
        add_supplier = (TextView) view.findViewById(R.id.add_supplier);

        // Fresh lists per view; fragments starts empty, so notifyCacheFrament does nothing until
        // the pages exist.
        merchCatListExV6Datas = new ArrayList<>();
        fragments = new ArrayList<>();
        mTitle = new ArrayList<>();
        // The text views are already bound, so the count can be set. Because fragments is still
        // empty, no page refresh happens here.
        updataMerchCar();
        initHttpData();
        // Must follow initHttpData, which creates mGetInfos and binds the response callback to it.
        mGetInfos.getMerchCatListExV6();
        //搜索商品
        rel_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchMerchActivity.start(getActivity());
            }
        });
        //购物车
        img_shopping_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new cart dialog is built on each tap over the current selectedList.
                mCommidityBototmDialog = CommidityBototmDialog.newInstance(getActivity(), "食材添加列表", selectedList, true);
                mCommidityBototmDialog.setListener(new CommidityBototmDialog.updateMerchListListener() {
                                                       @Override
                                                       public void onupdateMerchListListener(List<UnStandardMerch> list) {
                                                           // Rebuilds upLoadList from the list the dialog
                                                           // reports, turning a null compid into "". The count
                                                           // then shows that list's size.
                                                           upLoadList.clear();
                                                           for (int i = 0; i < list.size(); i++) {
                                                               upLoadList.add(new AddMubanBean(list.get(i).getId(), list.get(i).getName(), list.get(i).getNum(),
                                                                       list.get(i).getMemo(), list.get(i).getUnitName()
                                                                       , list.get(i).getCompid() == null ? "" : list.get(i).getCompid(), list.get(i).getVip()));
                                                           }
                                                           notifyCacheFrament();
                                                           tv_shopping_trolley_number.setText("" + list.size());
                                                       }

                                                       @Override
                                                       public void setSubmit() {
                                                           // Submitting from the dialog orders from
                                                           // selectedList through turn2OderUnStandardActivity,
                                                           // not from the list the dialog reported.
                                                           turn2OderUnStandardActivity();
                                                       }
                                                   }
                );
                mCommidityBototmDialog.show(getChildFragmentManager(), "dialog");
            }
        });
        //下单
        tv_place_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts each cart item into an AddMubanBean with an empty compid. For example,
                // two cart items give a JSON array of two entries; an empty cart shows a toast and
                // does not navigate.
                upLoadList.clear();
                for (int i = 0; i < selectedList.size(); i++) {
                    upLoadList.add(new AddMubanBean(selectedList.get(i).getId(), selectedList.get(i).getName(), selectedList.get(i).getNum(),
                            selectedList.get(i).getMemo(), selectedList.get(i).getUnitName(), "", selectedList.get(i).getVip()));
                }
                if (upLoadList != null && upLoadList.size() != 0) {
                    ConfirmOrderActivity.start(getContext(), new Gson().toJson(upLoadList));
                } else {
                    toast("请设置商品数量");
                }
            }
        });
        //分类列表
        linear_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only after the titles have loaded.
                if (mTitle != null && mTitle.size() > 0) {
                    showMerchCat(rel_top);
                }
            }
        });
        //添加供应商
        add_supplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SetSupplyActivity.class));
            }
        });
        // Registering last means that in onEvent the text views and lists are already bound.
        // Keep registration before any postSticky that should reach this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call at the end of initView, so each view lifetime is registered
        // once; EventBus rejects a second register of the same subscriber.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Same conversion as the place-order button: every selectedList item becomes an AddMubanBean
     * with compid "", and the order screen opens only when at least one exists.
     */
    private void turn2OderUnStandardActivity() {
        upLoadList.clear();
        for (int i = 0; i < selectedList.size(); i++) {
            upLoadList.add(new AddMubanBean(selectedList.get(i).getId(), selectedList.get(i).getName(), selectedList.get(i).getNum(),
                    selectedList.get(i).getMemo(), selectedList.get(i).getUnitName(), "", selectedList.get(i).getVip()));
        }
        if (upLoadList != null && upLoadList.size() != 0) {
            ConfirmOrderActivity.start(getContext(), new Gson().toJson(upLoadList));
        } else {
            toast("请设置商品数量");
        }
    }

    /**
     * Because the subscription is sticky, the latest sticky EvenBusBean is delivered as soon as
     * register runs. Delivery on the main thread lets the handler touch views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EvenBusBean bean) {
        if (bean == null) {
            return;
        }
        // Only message code 1 is handled, and its payload is cast to UnStandardMerch; other codes
        // are ignored.
        if (bean.getMessageCode() == 1) {
            UnStandardMerch merch = (UnStandardMerch) bean.getObject();
            // An item already in the cart (same id) is replaced; otherwise it is appended.
            int existing = -1;
            for (int i = 0; i < selectedList.size(); i++) {
                // Ids are compared through String.valueOf. For example, with a cart of ids 5 and
                // 7, an event for id 7 replaces position 1 and the count stays "2", while id 9 is
                // appended and the count becomes "3".
                if (String.valueOf(selectedList.get(i).getId()).equals(String.valueOf(merch.getId()))) {
                    existing = i;
                    break;
                }
            }
            if (existing >= 0) {
                selectedList.set(existing, merch);
            } else {
                selectedList.add(merch);
            }
            tv_shopping_trolley_number.setText("" + selectedList.size());
            notifyCacheFrament();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads selectedList from the cache, so cache changes made while another
        // screen was in front are picked up.
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the cart when the fragment leaves the foreground.
        pageChange();
    }

    public void pageChange() {
        // Writes the cache only when MyApplication.lastIndex is 1; otherwise nothing is saved. The
        // ArrayList cast holds because selectedList is created as an ArrayList and never
        // reassigned.
        if (MyApplication.lastIndex == 1) {
            MerchCarCache.saveListCache(getActivity(), (ArrayList<UnStandardMerch>) selectedList, MerchCarCache.MerchCarCacheName);
        }
    }

    //根据标记适配fragment
    private void setFragments(List<MerchCatListExV6Bean> datas) {
        // Both lists are replaced on each load, with the two fixed pages first. Categories whose
        // id reads "950000" get no page, so three categories with one such id give four pages,
        // indexed 0 to 3.
        fragments = new ArrayList<>();
        mTitle = new ArrayList<>();
        fragments.add(BuyingAllMerchFragment.newInstance(selectedList, this));
        fragments.add(AllGiftFragment1.newInstance(this));
        mTitle.add("大家都买");
        mTitle.add("特价礼包");

        for (int i = 0; i < datas.size(); i++) {
            if (!TextUtil.getText(datas.get(i).getId()).equals("950000")) {
                mTitle.add(TextUtil.getText(datas.get(i).getName()));
                fragments.add(KindAllMerchFragment.newInstance(datas.get(i), this, selectedList, this,this));
            }
        }
        // A new adapter is built over the new lists every time the categories load.
        mFragmentAdapter = new BaseFragmentStateAdapter(getChildFragmentManager(), fragments, mTitle);
        viewpager.setAdapter(mFragmentAdapter);
        // 监听滑动
        viewpager.clearOnPageChangeListeners();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currIndex ends up equal to the selected position; the loading dialog then
                // follows that page's isLoadingDialog flag.
                if (currIndex < position) {
                    currIndex = position;
                } else {
                    currIndex = position;
                }
                if (currIndex == 0) {
                    if (((BuyingAllMerchFragment) fragments.get(0)).isLoadingDialog) {
                        SysAlertDialog.showLoadingDialog(getContext(), "正在加载...");
                    } else {
                        SysAlertDialog.cancelLoadingDialog();
                    }
                } else if (currIndex == 1) {
                    if (((AllGiftFragment1) fragments.get(1)).isLoadingDialog) {
                        SysAlertDialog.showLoadingDialog(getContext(), "正在加载...");
                    } else {
                        SysAlertDialog.cancelLoadingDialog();
                    }
                } else {
                    // Every page from index 2 onward is a category page, so the cast matches the
                    // order set above.
                    if (((KindAllMerchFragment) fragments.get(currIndex)).isLoadingDialog) {
                        SysAlertDialog.showLoadingDialog(getContext(), "正在加载...");
                    } else {
                        SysAlertDialog.cancelLoadingDialog();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shows the loading dialog before the request; only the failure, error and null-list paths
     * cancel it in this method.
     */
    private void initHttpData() {
        SysAlertDialog.showLoadingDialog(getContext(), "正在加载...");
        // The callback and mGetInfos are created once and reused when the view is recreated, while
        // initlize rebinds them to mContext on every call.
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String tag, Object data) {
                    switch (tag) {
                        case "merchCatListExV6":
                            merchCatListExV6Datas.clear();
                            // The response is cast to a category list; a null list leaves the
                            // existing pages untouched.
                            List<MerchCatListExV6Bean> merchCatListBeen = (List<MerchCatListExV6Bean>) data;
                            if (merchCatListBeen != null) {
                                merchCatListExV6Datas.addAll(merchCatListBeen);
                                setFragments(merchCatListExV6Datas);
                                // Runs after setFragments has set the adapter, so the tabs take
                                // their titles from it.
                                tablayout.setupWithViewPager(viewpager);
                            } else {
                                SysAlertDialog.cancelLoadingDialog();
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(String tag, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    // Shows the failure payload's text as the toast message.
                    toast(data.toString());
                }

                @Override
                public void onError(String tag, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(data.toString());
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(mContext, httpRequestCallback);
    }

    // 刷新数据
    public void onRefresh() {
        // Refreshing only reloads the cart; categories are not requested again here.
        updataMerchCar();
    }

    //更新购物车
    private void updataMerchCar() {
        KLog.d("-------all刷新购物车");
        // A null or empty cache empties the cart; otherwise the cart is replaced by the cached
        // items.
        ArrayList<UnStandardMerch> cache = MerchCarCache.loadListCache(getActivity(), MerchCarCache.MerchCarCacheName);
        if (cache != null && cache.size() != 0){
            selectedList.clear();
            selectedList.addAll(cache);
        } else {
            selectedList.clear();
        }

        // Before the first category load there are no pages to refresh.
        if (mFragmentAdapter != null) {
            notifyCacheFrament();
        }
        tv_shopping_trolley_number.setText("" + selectedList.size());
    }

    //刷新fragment
    private void notifyCacheFrament() {
        // Only the page at currIndex is told to redraw; the other pages are not notified here.
        if (fragments.size() > 0) {
            if (currIndex == 0) {
                ((BuyingAllMerchFragment) fragments.get(0)).setNotifyDataSetChanged();
            } else if (currIndex == 1) {
                ((AllGiftFragment1) fragments.get(1)).setNotifyDataSetChanged();
            } else {
                ((KindAllMerchFragment) fragments.get(currIndex)).setNotifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the cart again under the same lastIndex condition as onPause.
        pageChange();
    }

    @Override
    public void show() {
        if (currIndex == 0) {
            if (((BuyingAllMerchFragment) fragments.get(0)).isLoadingDialog) {
                SysAlertDialog.showLoadingDialog(getContext(), "正在加载...");
            }
        } else if (currIndex == 1) {
            if (((AllGiftFragment1) fragments.get(1)).isLoadingDialog) {
                SysAlertDialog.showLoadingDialog(getContext(), "正在加载...");
            }
        } else {
            if (((KindAllMerchFragment) fragments.get(currIndex)).isLoadingDialog) {
                SysAlertDialog.showLoadingDialog(getContext(), "正在加载...");
            }
        }
    }

    @Override
    public void cancel() {
        if (currIndex == 0) {
            if (!((BuyingAllMerchFragment) fragments.get(0)).isLoadingDialog) {
                SysAlertDialog.cancelLoadingDialog();
            }
        } else if (currIndex == 1) {
            if (!((AllGiftFragment1) fragments.get(1)).isLoadingDialog) {
                SysAlertDialog.cancelLoadingDialog();
            }
        } else {
            if (!((KindAllMerchFragment) fragments.get(currIndex)).isLoadingDialog) {
                SysAlertDialog.cancelLoadingDialog();
            }
        }
    }

    /**
     * 顶部菜单
     */
    private void showMerchCat(View view) {
        // A tap while the popup is already showing does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_merch_cat, null);
        FlexboxLayout flexbox_layout = (FlexboxLayout) contentView.findViewById(R.id.flexbox_layout);
        flexboxLayoutAddView(flexbox_layout, mTitle);
        // The background drawable, focus and outside-touch settings together let a tap outside the
        // popup dismiss it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindow_Top);

        popupWindow.showAsDropDown(view, 0, 0);
        // Dims the activity window to 0.7 alpha; the dismiss listener restores it to 1.
        darkenBackground(0.7f);
        // 设置消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackground(1f);
            }
        });
    }

    /**
     * 背景变暗
     */
    private void darkenBackground(Float bgcAlpha) {
        // Changes the alpha of the whole activity window, not just this fragment's view.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgcAlpha;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 顶部菜单
     */
    private void flexboxLayoutAddView(FlexboxLayout flexbox_layout, List<String> titles) {
        // Clears old labels so reopening the popup does not duplicate them.
        flexbox_layout.removeAllViews();
        if (titles == null && titles.size() == 0) {
            return;
        }

        // Sizes cells so three fit per row. For example, a 1080 px screen with a 200 px sample
        // label gives (1080−600)/10 = 48, so each cell is 296 px wide plus a 48 px left margin,
        // 344 px in all; three cells take 1032 px.
        int marginSize = (DensityUtils.getScreenWidth(mContext) - 3 * getTexViewSize()) / 10;

        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            final TextView textView = new TextView(mContext);
            textView.setMaxLines(5);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // The label for the current page gets the selected background and white text.
            if (i == currIndex) {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_flexboxlayout_selector));
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_flexboxlayout));
                textView.setTextColor(0xff333333);
            }
            textView.setText(titles.get(i));
            textView.setTextSize(14);
            textView.setPadding(0, 12, 0, 12);
            textView.setGravity(Gravity.CENTER);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setCurrentItem triggers onPageSelected, which also sets currIndex and
                    // updates the loading dialog for the new page.
                    currIndex = index;
                    viewpager.setCurrentItem(currIndex);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

            flexbox_layout.addView(textView);
            // Layout params exist only after addView, so the margins and width are set afterwards.
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            if (layoutParams instanceof FlexboxLayout.LayoutParams) {
                FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) layoutParams;
                lp.setMargins(marginSize, 20, 0, 20);
                lp.setWidth(getTexViewSize() + 2 * marginSize);
            }
        }
    }

    /**
     * Measures a fixed sample label with the same size and padding as the popup labels; measure(0,
     * 0) is an unspecified measure spec, so the result is the label's natural width.
     */
    private int getTexViewSize() {
        TextView textView = new TextView(mContext);
        textView.setTextSize(14);
        textView.setPadding(0, 12, 0, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setText("初级经济师");
        textView.measure(0, 0);
        //获取测量后的宽度
        return textView.getMeasuredWidth();
    }

    @Override
    public void onOpenSetMerchNumDialog(UnStandardMerch merch) {
        // Opened from the merchandise detail dialog; the number dialog reports back through
        // onSetNumListener.
        UnStandardSetNumDialog unStandardSetNumDialog = new UnStandardSetNumDialog(mContext, merch, true);
        unStandardSetNumDialog.SetSetNumListenerListener(this);
        unStandardSetNumDialog.show();
    }

    @Override
    public void onSetNumListener(String num, String memo, UnStandardMerch merch) {
        // Updates the merch object in place before posting it.
        merch.setNum(num);
        merch.setMemo(memo);
        // Message code 1 goes to onEvent, which runs on the main thread and adds or replaces the
        // item in the cart.
        EventBus.getDefault().post(new EvenBusBean(1, merch));
    }

    @Override
    public void onAddClicklistener(View v,UnStandardMerch unStandardMerch) {
        // The add button on a page opens the same quantity dialog as the detail dialog does.
        setMerchNumAndComments(unStandardMerch);
    }

    private void setMerchNumAndComments(UnStandardMerch unstandMerch) {
        UnStandardSetNumDialog unStandardSetNumDialog = new UnStandardSetNumDialog(mContext, unstandMerch,true);
        unStandardSetNumDialog.SetSetNumListenerListener(this);
        unStandardSetNumDialog.show();
    }

    @Override
    public String getSimpleName() {
        // Always returns null.
        return null;
    }
}
