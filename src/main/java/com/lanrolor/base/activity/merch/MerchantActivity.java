/*
 * Shows a pull-to-refresh list of goods, fetched page by page through GetListInfos. The list is
 * narrowed by shop id, two category codes, a search word, brand, price range and sort field, all
 * held in fields and sent again by loadMerchInfoList after every change. The mode read from the
 * intent picks the screen: mode 1, which is also used when no mode extra is present, is category
 * browsing with a prefilled search box, and any other mode is a shop page with a header image and
 * a collect toggle. Mode 3 also adds a complete button that returns RESULT_OK. On shop pages the
 * category reply requests the header image, and that reply requests the collect state for a
 * logged-in user. The m_bListViewRefreshing flag keeps only one refresh request in flight, and the
 * list callbacks clear it.
 */
package com.lanrolor.base.activity.merch;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.H5Activity;
import com.lanrolor.base.activity.smart.BuyedActivity;
import com.lanrolor.base.adapter.merch.IngredientListAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.InputFilterBean;
import com.lanrolor.base.bean.merch.MerchCatLevelOne;
import com.lanrolor.base.bean.merch.RecommendInfo;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.view.InputFilterPopup;
import com.lanrolor.base.view.SingleRowPopupWindow;
import com.lanrolor.base.view.wheel.WheelDialog;
import com.lanrolor.utils.ScreenUtils;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.Utils;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantActivity extends BaseActivity {

    /**
     * Tag returned by getSimpleName.
     */
    private final String TAG = "MerchantActivity";

    /**
     * Intent extra keys read back in initView; each start method fills a different subset of them.
     */
    public static final String MERCHANT_ID = "mMerchantId";
    public static final String ISVISIBLE = "isVisible";
    public static final String INTO_TYPE = "mIntoType";
    public static final String LEVEL1CODE = "level1Code";
    public static final String LEVEL1NAME = "level1Name";
    public static final String LEVEL2CODE = "level2Code";
    public static final String LEVEL2NAME = "level2Name";
    public static final String MERCHANT_NAME = "mMerchantName";

    /**
     * Opens category browsing. info must hold at least the level-one code and name, and may add
     * the level-two code and name in that order; a shorter array throws
     * ArrayIndexOutOfBoundsException. E.g. start(a, 1, "c1", "Fruit") leaves level two empty,
     * which initView shows as 全部.
     */
    public static void start(Activity activity, int intoType, String... info) {
        Intent intent = new Intent(activity, MerchantActivity.class);
        intent.putExtra(INTO_TYPE, intoType);
        intent.putExtra(LEVEL1CODE, info[0]);
        intent.putExtra(LEVEL1NAME, info[1]);
        if (info.length >= 3) {
            intent.putExtra(LEVEL2CODE, info[2]);
        }
        if (info.length >= 4) {
            intent.putExtra(LEVEL2NAME, info[3]);
        }
        activity.startActivity(intent);
    }

    /**
     * Opens a shop page for a result under request code 121; info[0] is the shop id and info[1]
     * its name. The caller gets RESULT_OK from the complete button in mode 3 or from the back key.
     */
    public static void startMerchant(Activity activity, int intoType, String... info) {
        Intent intent = new Intent(activity, MerchantActivity.class);
        intent.putExtra(INTO_TYPE, intoType);
        intent.putExtra(MERCHANT_ID, info[0]);
        intent.putExtra(MERCHANT_NAME, info[1]);
        activity.startActivityForResult(intent, 121);
    }
    /**
     * Puts no INTO_TYPE extra, so initView falls back to mode 1 and shows the category layout,
     * even though a shop id and name are passed.
     */
    public static void start(Activity activity, boolean isVisible, String... info) {
        Intent intent = new Intent(activity, MerchantActivity.class);
        intent.putExtra(ISVISIBLE, isVisible);
        intent.putExtra(MERCHANT_ID, info[0]);
        intent.putExtra(MERCHANT_NAME, info[1]);
        activity.startActivity(intent);
    }
    /**
     * Opens mode 1, since no INTO_TYPE extra is put. The search box is prefilled with search, and
     * that word is sent as the first query's keyword.
     */
    public static void start(Activity activity, boolean isVisible, String search) {
        Intent intent = new Intent(activity, MerchantActivity.class);
        intent.putExtra(ISVISIBLE, isVisible);
        intent.putExtra("Search", search);
        activity.startActivity(intent);
    }

    @BindView(R.id.tv_cat_level1)
    TextView mCatLevel1;
    @BindView(R.id.tv_cat_level2)
    TextView mCatLevel2;
    @BindView(R.id.tv_intelligence)
    TextView mIntelligence;
    @BindView(R.id.iv_my_buy)
    TextView iv_my_buy;
    @BindView(R.id.iv_shopping_car)
    ImageView iv_shopping_car;
    @BindView(R.id.tv_filter_more)
    TextView mFilterMore;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.lv_refresh_list)
    PullToRefreshListView mLvRefreshList;


    @BindView(R.id.ll_list_Loading)
    LinearLayout mLlListLoading;
    @BindView(R.id.tv_list_info_hint)
    TextView mTvListInfoHint;

    /**
     * Collect icon; assigned only on shop pages, so it stays null in mode 1.
     */
    TextView mTvCollect;

    /**
     * 商铺头图
     */
    private ImageView head_img_bg;

    /**
     * Holds one page of results: cleared at each page start, filled item by item, then handed to
     * the adapter when the page finishes.
     */
    private ArrayList<RecommendInfo> mMerchantInfoList;
    private IngredientListAdapter mMerchantAdapter;
    private GetListInfos mGetListInfo;
    private GetNewInfos mGetInfos;
    private String mTypeName;
    /**
     * 商铺id
     */
    private String mMerchantId = "";
    /**
     * 一级分类
     */
    private String level1Code = "";
    /**
     * 二级分类
     */
    private String level2Code = "";
    /**
     * 搜索关键字
     */
    private String mSearch = "";

    /**
     * 品牌筛选
     */
    private String mBrandId = "";
    /**
     * 最低价格
     */
    private String mPriceMin = "";
    /**
     * 最高价格
     */
    private String mPriceMax = "";

    /**
     * 排序类型
     */
    private String mOrderField = "";

    /**
     * 当前选中
     */
    private MerchCatLevelOne mCurrentSort;

    /**
     * 1 for category browsing, any other value for a shop page, 3 for a shop page with a complete
     * button.
     */
    private int mIntoType;
    private String mMerchantName;
    /**
     * isCollect holds the latest collect state from the isCollect or suppCollectToggle reply.
     */
    boolean isVisible, isCollect = false;
    /**
     * Last filter chosen in the more-filters popup, passed back in so the popup opens with it;
     * null until the first completion.
     */
    InputFilterBean filterBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant;
    }

    @Override
    protected void initView(View view) {
        // Binding first lets the helper calls below reach the annotated views; initView() then
        // looks the same views up again by id and attaches listeners.
        ButterKnife.bind(this);
        KLog.d("-----wocao a ");
        initView();
        // Both HTTP helpers must be created here, before loadMerchInfoList and getMerchCatLevelAll
        // are called further down, since those use mGetListInfo and mGetInfos.
        initHttpListData();
        initHttpData();
        // Not bound by annotation, so it is looked up here before the mode 3 branch uses it.
        iv_complete = (TextView) findViewById(R.id.iv_complete);
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        // Extras not filled by the chosen start method come back null, except the mode, which
        // defaults to 1, and ISVISIBLE, which defaults to false.
        mSearch = getIntent().getStringExtra("Search");
        mIntoType = getIntent().getIntExtra(INTO_TYPE, 1);
        level1Code = getIntent().getStringExtra(LEVEL1CODE);
        mTypeName = getIntent().getStringExtra(LEVEL1NAME);
        level2Code = getIntent().getStringExtra(LEVEL2CODE);
        String level2Name = getIntent().getStringExtra(LEVEL2NAME);
        mCatLevel2.setText(TextUtils.isEmpty(level2Name) ? "全部" : level2Name);

        mMerchantId = getIntent().getStringExtra(MERCHANT_ID);
        mMerchantName = getIntent().getStringExtra(MERCHANT_NAME);
        isVisible = getIntent().getBooleanExtra(ISVISIBLE, false);

        // In mode 1 the search box starts with any passed keyword, and the keyboard is hidden so
        // the screen opens on the list.
        if (mIntoType == 1) {
            mCatLevel1.setText(TextUtils.isEmpty(mTypeName) ? "全部" : mTypeName);
            EditText editText = setSearchEdit();
            editText.setText(mSearch);
            editText.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            //设置TextView控件的事件监听器
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                //表示软键盘的操作,回车或者搜索等。
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    //进行判断，如果等于 EditorInfo.IME_ACTION_SEARCH或者
                    // event.getKeyCode = =KeyEvent.KEYCODE_ENTER就能进行后续操作。
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        // The new keyword replaces the old one; category, brand, price and sort
                        // filters stay as they are for this refresh.
                        mSearch = getStr(view);
                        // 开始查询搜索
                        loadMerchInfoList(true);
                        return true;
                    } else {
                        return false;
                    }
                }
            });

        } else {
            // The header is inflated now but only added to the list when the suppHeadImg reply
            // brings a non-empty image url.
            Shop_head = LayoutInflater.from(this).inflate(R.layout.view_shop_head, null);
            head_img_bg = (ImageView) Shop_head.findViewById(R.id.img_bg);
            // Tapping the shop image opens the web page of type ShopDetail for this shop id and
            // name.
            head_img_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MerchantActivity.this, H5Activity.class);
                    intent.putExtra("title", mMerchantName);
                    intent.putExtra("id", mMerchantId);
                    intent.putExtra("type", "ShopDetail");
                    startActivity(intent);
                }
            });

            // Starts with the not-collected icon; the isCollect reply swaps it once the real state
            // is known.
            mTvCollect = setRightImage(R.drawable.icon_collect_w_n);
            mTvCollect.setEnabled(true);
            mTvCollect.setClickable(true);
            EditText editText = setSearchEdit();
            editText.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            //设置TextView控件的事件监听器
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                //表示软键盘的操作,回车或者搜索等。
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    //进行判断，如果等于 EditorInfo.IME_ACTION_SEARCH或者
                    // event.getKeyCode = =KeyEvent.KEYCODE_ENTER就能进行后续操作。
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        mSearch = getStr(view);
                        // 开始查询搜索
                        loadMerchInfoList(true);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            mTvCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCollect();
                }
            });

            // Mode 3 swaps the cart and bought-items buttons for a complete button that finishes
            // with RESULT_OK.
            if (mIntoType == 3) {
                iv_complete.setVisibility(View.VISIBLE);
                iv_my_buy.setVisibility(View.GONE);
                iv_shopping_car.setVisibility(View.GONE);
                iv_complete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

        }

        mLvRefreshList.setOnRefreshListener(refreshListener2);
        mMerchantAdapter = new IngredientListAdapter(this);
        mLvRefreshList.setAdapter(mMerchantAdapter);
        // First query, sent with the filters read from the intent above.
        loadMerchInfoList(true);
        // The reply comes back under tag merchCatList4Restaurant; on shop pages it goes on to
        // request the header image.
        mGetInfos.getMerchCatLevelAll();
        // Empty selection for the category wheel; the category reply replaces it with the first
        // entry when the list is non-empty.
        mCurrentSort = new MerchCatLevelOne();
    }

    /**
     * Looks the views up again by id and wires the toolbar buttons, category labels, sort and
     * filter controls; both category labels open the same wheel dialog.
     */
    private void initView() {
        iv_my_buy = (TextView) findViewById(R.id.iv_my_buy);
        iv_shopping_car = (ImageView) findViewById(R.id.iv_shopping_car);
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        iv_shopping_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShoppingCarActivity.start(MerchantActivity.this);
            }
        });
        iv_my_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuyedActivity.start(MerchantActivity.this);
            }
        });
        mCatLevel1 = (TextView) findViewById(R.id.tv_cat_level1);
        mCatLevel2 = (TextView) findViewById(R.id.tv_cat_level2);

        mCatLevel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCatDialog();
            }
        });
        mCatLevel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCatDialog();
            }
        });

        mIntelligence = (TextView) findViewById(R.id.tv_intelligence);
        mIntelligence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sort list is rebuilt on each tap. selectPos passes the last chosen row to
                // the popup, starting at 0.
                getSortList();
                mSinglePopup = new SingleRowPopupWindow(getApplicationContext(), mSortList, itemsOnClick,
                        ScreenUtils.getScreenWidth(getApplicationContext()), selectPos, 0);

                mSinglePopup.showAsDropDown(mDivider);
            }
        });
        mFilterMore = (TextView) findViewById(R.id.tv_filter_more);
        mFilterMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On completion the price range and brand are copied into the query fields, the
                // whole bean is kept for the next open, and the list reloads.
                InputFilterPopup.showPopup(getApplicationContext(), filterBean,
                        new InputFilterPopup.OnCompleteClickListener() {
                            @Override
                            public void onComplete(InputFilterBean bean) {
                                mPriceMin = bean.getMinPrice();
                                mPriceMax = bean.getMaxPrice();
                                mBrandId = bean.getBrand();
                                filterBean = bean;
                                loadMerchInfoList(true);
                            }
                        }).showAsDropDown(mDivider);
            }
        });
        // Same view ButterKnife already bound; the listeners above only read mDivider when tapped,
        // so this later lookup is in time.
        mDivider = findViewById(R.id.divider);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
    }


    /**
     * Row last picked in the sort popup; 0 before any pick.
     */
    private int selectPos;
    private PopupWindow mSinglePopup;
    private List<Map<String, Object>> mSortList;

    /**
     * Maps a sort row to its query value. E.g. position 1 gives mOrderField "price.desc" and label
     * 价格降序, then the list reloads and the popup closes.
     */
    AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectPos = position;
            mOrderField = mSortList.get(position).get("id").toString();
            mIntelligence.setText(mSortList.get(position).get("name").toString());
            loadMerchInfoList(true);
            mSinglePopup.dismiss();
        }
    };

    /**
     * Called only from the collect icon, which exists only on shop pages; the result comes back
     * under tag suppCollectToggle.
     */
    public void addCollect() {
        // Only logged-in users can toggle. The loading dialog opened here is closed by the toggle
        // reply, onFailure or onError.
        if (!UserUtils.getInstance().userIsLogin()) {
            toast("请先登录!");
        } else {
            SysAlertDialog.showLoadingDialog(this, "");
            mGetInfos.suppCollectToggle(mMerchantId);
        }
    }

    /**
     * 开始查询列表
     */
    public void loadMerchInfoList(boolean isRefresh) {
        // With isRefresh false, waits 500 ms, ends any running refresh animation and puts the list
        // back into the refreshing state; this branch sends no query itself.
        if (!isRefresh) {
            mLvRefreshList.postDelayed(new Runnable() {
                public void run() {
                    if (mLvRefreshList.isRefreshing()) {
                        mLvRefreshList.onRefreshComplete();
                    }
                    mLvRefreshList.setRefreshing();
                }
            }, 500);
        } else if (m_bListViewRefreshing) {
            // A refresh asked for while one is in flight is not sent; only the pull indicator is
            // closed, through a posted runnable.
            mLvRefreshList.post(new Runnable() {
                public void run() {
                    mLvRefreshList.onRefreshComplete();
                }
            });
        } else {
            // Set before the request and cleared by onGetPageFinish, onError or onFinish of the
            // list listener.
            m_bListViewRefreshing = true;

            // mGetListInfo is created in initHttpListData, which initView calls before the first
            // load.
            if (mGetListInfo != null) {
                // Sends every current filter field; fields still empty are sent as empty strings,
                // and fields read from absent extras as null.
                mGetListInfo.startGetMerchinfoListRestaurant(false,
                        "",
                        mMerchantId,
                        level1Code,
                        level2Code,
                        mSearch, mBrandId,
                        mPriceMin,
                        mPriceMax,
                        mOrderField);
            }
        }
    }

    /**
     * Three fixed sort options; the id of each is the value sent as the order field, and the name
     * is the label shown.
     */
    private void getSortList() {
        mSortList = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", "price.asc");
        map.put("name", "价格升序");
        mSortList.add(map);
        map = new HashMap<String, Object>();
        map.put("id", "price.desc");
        map.put("name", "价格降序");
        mSortList.add(map);
        map = new HashMap<String, Object>();
        map.put("id", "orderNum.desc");
        map.put("name", "销量");
        mSortList.add(map);
    }

    private void showCatDialog() {
        // mCatLevelList stays null until the category reply arrives, and mCurrentSort marks the
        // preset entry of the wheel.
        WheelDialog.showAlertSortDialog(this,
                "选择分类",
                mCatLevelList,
                mCurrentSort,
                "确定",
                new WheelDialog.OnPositiveClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which,
                                        MerchCatLevelOne selected) {
                        // The chosen entry gives both levels at once; its sub id and sub name
                        // become the level-two code and label.
                        level1Code = selected.getId();
                        level2Code = selected.getSubId();
                        mCatLevel1.setText(selected.getName());
                        mCatLevel2.setText(selected.getSubName());
                        loadMerchInfoList(true);
                    }
                },
                "取消",
                null,
                true);
    }


    /**
     * 列表是否正在刷新
     */
    private boolean m_bListViewRefreshing;
    /**
     * Category tree from the merchCatList4Restaurant reply.
     */
    private List<MerchCatLevelOne> mCatLevelList;
    /**
     * 商铺头布局
     */
    View Shop_head;
    /**
     * Complete button, shown only in mode 3.
     */
    TextView iv_complete;
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        // Pull down reloads with the current filters.
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadMerchInfoList(true);
        }

        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull up asks for the next page only when no refresh is in flight, and nextPage
            // returning false is reported with the all-loaded toast. This path does not set
            // m_bListViewRefreshing.
            if (!m_bListViewRefreshing) {
                if (!mGetListInfo.nextPage()) {
                    Toast.makeText(MerchantActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Creates the list listener and GetListInfos once and registers the listener; the listener
     * moves each page from mMerchantInfoList into the adapter.
     */
    private void initHttpListData() {
        // 设置回调对象
        if (mItemLoadListener == null) {
            mItemLoadListener = new OnListInfoItemLoadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onGetPageStart() {
                    // Allocated on the first page, then reused and emptied at the start of each
                    // later page, so it only holds the current page.
                    if (mMerchantInfoList == null) {
                        mMerchantInfoList = new ArrayList<RecommendInfo>();
                    }

                    if (mMerchantInfoList.size() > 0) {
                        mMerchantInfoList.clear();
                    }
                }

                @Override
                public void onGetItem(Object info) {
                    // Each item is cast to RecommendInfo; the buffer was allocated by
                    // onGetPageStart.
                    mMerchantInfoList.add((RecommendInfo) info);
                }

                @Override
                public void onGetPageFinish(boolean isResetAll) {
                    // Ends the in-flight refresh so the next loadMerchInfoList(true) is sent.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);

                    if (mMerchantAdapter != null) {
                        // A reset replaces the shown list with this page; otherwise the page is
                        // appended after the earlier ones.
                        if (isResetAll) {
                            mMerchantAdapter.clearAllItems();
                        }

                        if (mMerchantInfoList != null) {
                            mMerchantAdapter.addAllItems(mMerchantInfoList, true);
                        }

                        // Pull-up is enabled only once the adapter holds at least one full page.
                        // E.g. with page size 10, 10 items allow pull-up, while 7 items leave
                        // pull-down only.
                        mLvRefreshList.setMode(mMerchantAdapter.getCount() >= mGetListInfo.getPageSize() ? PullToRefreshBase.Mode.BOTH :
                                PullToRefreshBase.Mode.PULL_FROM_START);
                        // An empty result shows the hint text in place of the list.
                        if (mMerchantAdapter.getCount() <= 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onError(boolean isNetworkError, String status, String message) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // Network state 0 gives the no-network pull-down hint; any other state gives
                    // the no-content text.
                    if (Utils.checkNetworkInfo(getApplicationContext()) == 0) {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_network_pull_down_hint));
                    } else {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_content));
                    }
                }

                // Clears the same loading state as the page-finish path but leaves the adapter
                // untouched.
                @Override
                public void onFinish() {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }
            };
        }

        // Created once and reused; initlize is called on each run with the same listener.
        if (mGetListInfo == null) {
            mGetListInfo = new GetListInfos();
        }

        mGetListInfo.initlize(this, mItemLoadListener);
    }

    /**
     * 初始化网络请求回调
     */
    private void initHttpData() {
        // 设置回调对象
        if (httpRequestCallback == null) {
            // One callback for all GetNewInfos requests, told apart by tag: category list, collect
            // state or toggle, and shop header image.
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String tag, Object result) {
                    if (TextUtils.equals("merchCatList4Restaurant", tag)) {

                        // The reply is cast unchecked; a null or empty list leaves mCurrentSort
                        // unchanged.
                        mCatLevelList = (List<MerchCatLevelOne>) result;
                        if (mCatLevelList != null && !mCatLevelList.isEmpty()) {
                            mCurrentSort = mCatLevelList.get(0);
                        }
                        // Shop pages go on to request the header image and keep the loading dialog
                        // until its reply; mode 1 closes it here.
                        if (mIntoType != 1) {

                            mGetInfos.getSuppHeadImg(mMerchantId);
                        } else {
                            SysAlertDialog.cancelLoadingDialog();
                        }
                    } else if (TextUtils.equals("isCollect", tag) ||
                            TextUtils.equals("suppCollectToggle", tag)) {
                        // 是否收藏
                        if (TextUtils.equals("suppCollectToggle", tag)) {
                            // Only the toggle opened a loading dialog in addCollect, so only its
                            // reply closes one here.
                            SysAlertDialog.cancelLoadingDialog();
                        }
                        // Boolean.parseBoolean gives true only for the text true in any letter
                        // case; any other reply text counts as not collected.
                        isCollect = Boolean.parseBoolean(result.toString());
                        // Re-enables the icon if it was disabled; it starts enabled in initView.
                        if (!mTvCollect.isEnabled()) {
                            mTvCollect.setEnabled(true);
                        }
                        // The icon follows the state for both tags, but the toasts only show after
                        // a user toggle, not for the initial state query.
                        if (isCollect) {
                            setRightImage(R.drawable.icon_collect_w_c);
                            if (TextUtils.equals("suppCollectToggle", tag)) {
                                toast("收藏成功");
                            }
                        } else {
                            setRightImage(R.drawable.icon_collect_w_n);
                            if (TextUtils.equals("suppCollectToggle", tag)) {
                                toast("已取消收藏");
                            }
                        }
                    } else if (TextUtils.equals("suppHeadImg", tag)) {
                        //成功获取商铺图片url的回调
                        SysAlertDialog.cancelLoadingDialog();
                        try {
                            // An empty url leaves the header out of the list; the collect query
                            // below still runs.
                            if (!TextUtils.isEmpty(result.toString())) {
                                // getSuppHeadImg is requested only from the category reply, and
                                // the header is added whenever that reply brings a non-empty url.
                                mLvRefreshList.getRefreshableView().addHeaderView(Shop_head);
                                Glide.with(MerchantActivity.this).load(result).into(head_img_bg);
                            }
                            // The collect state is requested only for logged-in users; otherwise
                            // the icon keeps the not-collected image. An exception thrown earlier
                            // in this block skips this query.
                            if (mIntoType != 1 && UserUtils.getInstance().userIsLogin()) {
                                mGetInfos.isCollect("supp", mMerchantId);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }

                // Failures and errors of any tag only close the loading dialog; state such as the
                // collect icon stays as it was.
                @Override
                public void onFailure(String tag, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                }

                @Override
                public void onError(String tag, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                }
            };
        }

        // Created once; initlize registers the shared callback again on each run.
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }

        mGetInfos.initlize(this, httpRequestCallback);
    }

    /**
     * Both listeners are created on first use in the init methods and kept, so repeated init calls
     * reuse them.
     */
    private OnListInfoItemLoadListener mItemLoadListener;
    private OnHttpRequestCallback httpRequestCallback;

    @Override
    public String getSimpleName() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // The back key also reports RESULT_OK, so a caller from startMerchant sees the same result
        // as from the complete button.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
