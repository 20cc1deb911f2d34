/*
 * Builds the home screen: a PullToRefreshListView of merchandise categories, whose separately
 * inflated header holds a banner pager and entry tiles that start other activities. Loading runs
 * as a chain through one GetNewInfos callback. getMerchCatLevelAll answers with a category tag,
 * and the handler colours and shows the categories, then calls getBannerList, whose "bannerList"
 * answer fills the banner images. Every response, success or not, closes the loading dialog, ends
 * the pull indicator, hides the loading and hint views and clears m_bMainViewRefreshing. A
 * pull-down goes through loadHomeInfo(true), which sends no new request while one is pending.
 */
package com.lanrolor.base.fragment.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.baihebi.BaiHeBiAreaListActivity;
import com.lanrolor.base.activity.event.GroupShoppingListActivity;
import com.lanrolor.base.activity.merch.MerchantActivity;
import com.lanrolor.base.activity.merch.ShoppingCarActivity;
import com.lanrolor.base.activity.smart.BomCookingStyleActivity;
import com.lanrolor.base.activity.unstandard.UnStandardListActivity;
import com.lanrolor.base.adapter.RollViewAdapter;
import com.lanrolor.base.adapter.merch.HomeCatLevelAdapter;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.bean.AdBean;
import com.lanrolor.base.bean.merch.MerchCatLevelOne;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.ui.ObservableScrollView;
import com.lanrolor.utils.ScreenUtils;
import com.lanrolor.utils.SysAlertDialog;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;

/**
 * 描述：主页的fragment
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public class HomePageFragment extends BaseFragment {

    private static final String TAG = "HomeFragment";
    LinearLayout mLlTitleBar;
    PullToRefreshListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;
    View mainView;
    private HomeCatLevelAdapter mLevelAdapter;
    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;

    ObservableScrollView scrollView;
    RollPagerView mRollViewPager;
    RollViewAdapter mRollViewAdapter;
    // Image paths shown by the banner. RollViewAdapter holds this same list, so it is cleared and
    // refilled in place, never replaced.
    private ArrayList<String> imgs;
    // Banners from the last "bannerList" response, in the same order as imgs, so a click on banner
    // n reads entry n.
    ArrayList<AdBean> mAdList;
    ImageView mShoppingCar;
    // These two prefixes are compared with the part of a banner url before its first "/" to pick
    // the click target.
    private final String MERCHID = "merchId";
    private final String SUPPLIER = "supplier";

    // 收到城市名时去掉"市"后显示
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 102 is handled. The text is cut before its first "市", so "杭州市"
            // shows as "杭州"; an empty name is ignored.
            if (msg.what == 102) {
                String cityName = (String) msg.obj;
                if (TextUtils.isEmpty(cityName)) return;
                if (cityName.contains("市")) {
                    cityName = cityName.substring(0, cityName.indexOf("市"));
                }
                setLocationText(cityName);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // Views are then looked up by hand in initView(). That call must come before
        // setImageHeight and setAdapter, which use the views it assigns.
        ButterKnife.bind(this, view);
        initView();
        setBackIconShow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        setRightImage(R.drawable.scan_qr);
        setSearchEdit(false);
        // The loading view stays up, and the hint stays hidden, until the first callback hides
        // both.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);

        // Creates mGetInfos, which the category request below needs.
        initHttpData();

        setImageHeight();
        mLevelAdapter = new HomeCatLevelAdapter(mContext);
        mLvRefreshList.setAdapter(mLevelAdapter);
        // Closed in every callback by SysAlertDialog.cancelLoadingDialog.
        SysAlertDialog.showLoadingDialog(getContext(), "加载中...");
        mGetInfos.getMerchCatLevelAll();
    }


    private void initView() {
        // Inflated with no parent; the list supplies its layout params when the view is added as a
        // header.
        mainView = context.getLayoutInflater().inflate(R.layout.fragment_home_page_top, null);
        mLlTitleBar = (LinearLayout) findViewById(R.id.ll_title_bar);
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        // The header is added here, before initView(View) sets the adapter.
        mLvRefreshList.getRefreshableView().addHeaderView(mainView);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        findViewById(R.id.title_bar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchantActivity.start(mContext, true, "", "全部");
            }
        });
        setShoppingCarMenu(R.drawable.shopping_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingCarActivity.start(getActivity());
            }
        });
        mainView.findViewById(R.id.rl_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupShoppingListActivity.start(mContext);
            }
        });
        mainView.findViewById(R.id.rl_must_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BomCookingStyleActivity.start(mContext);
            }
        });
        findViewById(R.id.rel_baihe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), BaiHeBiAreaListActivity.class));
            }
        });

        findViewById(R.id.rel_unstandard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnStandardListActivity.start(getActivity());
            }
        });

        // Only pulling from the top is enabled, so only onPullDownToRefresh is reached.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLvRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadHomeInfo(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        imgs = new ArrayList<>();
        mRollViewPager = (RollPagerView) mainView.findViewById(R.id.mRollPagerView);
        mRollViewAdapter = new RollViewAdapter(this, mRollViewPager, imgs);
        mRollViewPager.setAdapter(mRollViewAdapter);
        mRollViewPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AdBean adBean = mAdList.get(position);
                String url = adBean.getUrl();
                try {
                    // The url is split at its first "/": "supplier/42" gives temp "supplier" and
                    // id "42", which opens that merchant with the banner's title. A url without
                    // "/" makes indexOf return -1, so substring throws and the catch shows the
                    // error toast.
                    int i = url.indexOf("/");
                    String temp = url.substring(0, i);
                    String id = url.substring(i + 1, url.length());
                    if (SUPPLIER.equals(temp)) {
                        MerchantActivity.startMerchant(mContext, 0, id, adBean.getTitle());
                    } else if (MERCHID.equals(temp)) {

                    }
                } catch (Exception e) {
                    toast("出现错误，请退出重新进入");
                }
            }
        });

    }


    public void loadHomeInfo(boolean isPullRefresh) {
        // False means a call from code rather than a gesture. After 500 ms it ends any refresh on
        // screen and puts the list back into the refreshing state.
        if (!isPullRefresh) {
            mLvRefreshList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLvRefreshList.isRefreshing()) {
                        mLvRefreshList.onRefreshComplete();
                    }
                    mLvRefreshList.setRefreshing();
                }
            }, 500);
            return;
        }
        // A request is still pending, so the new pull is closed without sending another one.
        if (m_bMainViewRefreshing) {
            mLvRefreshList.post(new Runnable() {
                @Override
                public void run() {
                    mLvRefreshList.onRefreshComplete();
                }
            });
            return;
        }
        // Cleared by whichever callback answers first.
        m_bMainViewRefreshing = true;
        if (mGetInfos != null) {
            mGetInfos.getMerchCatLevelAll();
        }
    }

    /**
     * 设置图片的高度
     */
    private void setImageHeight() {
        // 获取当前控件的布局对象
        LinearLayout.LayoutParams la = (LinearLayout.LayoutParams) mRollViewPager.getLayoutParams();
        // Height is one third of the screen width. uWidth * 1 / 3 is integer division done before
        // adding 0.5f, so widths of 1080 and 1081 px both give 360. The cast above needs the
        // pager's parent in the header layout to be a LinearLayout.
        int uWidth = ScreenUtils.getScreenWidth(getActivity());
        la.height = (int) (uWidth * 1 / 3 + 0.5f);
        mRollViewPager.setLayoutParams(la);

    }

    // Raised only by loadHomeInfo(true), so the first load from initView(View) never sets it.
    private boolean m_bMainViewRefreshing = false;

    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String tag, Object object) {
                    // Runs for both category and banner responses, so a category success already
                    // ends the refresh before the banner request it starts is answered.
                    SysAlertDialog.cancelLoadingDialog();
                    m_bMainViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    if ("bannerList".equals(tag)) {
                        // Each banner is mapped to its file route in the same order, keeping imgs
                        // and mAdList aligned.
                        mAdList = (ArrayList<AdBean>) object;
                        ArrayList<String> list = new ArrayList<>();
                        for (AdBean ad : mAdList) {
                            list.add(ad.getFileRoute());
                        }
                        imgs.clear();
                        imgs.addAll(list);
                        mRollViewAdapter.notifyDataSetChanged();
                    } else if (TextUtils.equals("restHomeCategory", tag) || "merchCatList4Restaurant".equals(tag)) {
                        // Banners are requested only here, after categories succeed; if the
                        // category request fails, banners are not loaded.
                        mGetInfos.getBannerList();
                        ArrayList<MerchCatLevelOne> list = (ArrayList<MerchCatLevelOne>) object;
                        // Colours cycle by index: items 0, 3 and 6 get the first colour, items 1,
                        // 4 and 7 the second, and so on.
                        String[] bgColor = {"#8fc748", "#5d9ceb", "#ffc12a"};
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            MerchCatLevelOne channel = list.get(i);
                            channel.setColorBg(bgColor[i % bgColor.length]);
                        }
                        // Each category response replaces the adapter's contents rather than
                        // merging with them.
                        mLevelAdapter.clearAllItems();
                        mLevelAdapter.addAllItems(list, true);
                    }
                }

                @Override
                public void onFailure(String tag, Object object) {
                    // Same clean-up as a success, with no data change, so the list keeps what it
                    // showed before; the message is toasted.
                    SysAlertDialog.cancelLoadingDialog();
                    m_bMainViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    toast(object.toString());
                }

                @Override
                public void onError(String tag, Object object) {
                    // Handled exactly like onFailure.
                    SysAlertDialog.cancelLoadingDialog();
                    m_bMainViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    toast(object.toString());
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(mContext, httpRequestCallback);
    }

    @Override
    public void onDestroyView() {
        System.gc();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public String getSimpleName() {
        // Returns "HomeFragment", which differs from the class name.
        return TAG;
    }
}
