/*
 * Shows one product's detail screen: an image carousel, sales and price, a discount rule, stock
 * state, the latest review, shop ratings, and a two-tab pager for parameters and picture-text
 * detail. initView binds the views, creates one HTTP helper with one shared callback, and then
 * requests the product by the id taken from the launching intent. Every server reply comes back
 * through that callback and is dispatched by its string key. The merchInfo reply fills the views
 * and stores the product in recommendInfo, which the later favourite, cart, contact and shop
 * actions read. A scroll listener fades the title bar in as the top section scrolls away. The
 * visible tab's fragment is handed to the scrollable layout as its current inner container.
 */
package com.lanrolor.base.activity.merch;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.chat.helper.ChattingOperationCustomSample;
import com.chat.helper.LoginSampleHelper;
import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.lanrolor.AppPref;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.RollViewAdapter;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.IMBean;
import com.lanrolor.base.bean.merch.CommentMerchBean;
import com.lanrolor.base.bean.merch.RecommendInfo;
import com.lanrolor.base.bean.merch.SupplyInfo;
import com.lanrolor.base.fragment.detail_page.ImgTextFragment;
import com.lanrolor.base.fragment.detail_page.MerchParamFragment;
import com.lanrolor.base.fragment.detail_page.MyFragmentPagerAdapter;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;
import com.lanrolor.ui.PagerSlidingTabStrip;
import com.lanrolor.ui.banner.Banner;
import com.lanrolor.ui.banner.loader.GlideImageLoader;
import com.lanrolor.utils.DateTimeUtils;
import com.lanrolor.utils.DisplayUtil;
import com.lanrolor.utils.ScreenUtils;
import com.lanrolor.utils.StringUtils;
import com.lanrolor.utils.SysAlertDialog;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情界面
 */
public class MerchDetailActivity extends BaseActivity {

    @Override
    public String getSimpleName() {
        return TAG;
    }

    public static final String TAG = "MerchDetailActivity";

    /**
     * Intent extra key for the product id; start writes it and initView reads it back to drive
     * every request on this screen.
     */
    private static final String MERCHID = "merchId";
    /**
     * Intent extra key under which start stores its second argument.
     */
    public static final String TITLE = "title";

    ImageView mCivUserHead;
    LinearLayout mDetailTopLayout, mLlCommmentLayout, mLlTitleBar, mLlListLoading, mLayoutBottom;
    Button mBtnAddShoppingCar;
    ScrollableLayout mScrollableLayout;
    TextView mSalesAmount, mSalesThisMonth, mName, mPrice, mTvCommentCount, mTvUserName, mTvDate, mTvCommentContent, mTvShopName;
    TextView mTvSeller, mTvLogic, mTvCollect, mTxtContactShop, mTvNoComment, mTvShopScore, txt_bhb, mTvListInfoHint;
    ImageView mIvSoldOut, mIvShopHead;
    ViewPager viewPager;
    PagerSlidingTabStrip pagerSlidingTabStrip;
    /**
     * Favourite state, first taken from the loaded product and then replaced by each toggle reply.
     */
    boolean isCollect = false;
    /**
     * Product from the latest merchInfo reply; the contact, cart and shop actions read its company
     * id, stock and supplier.
     */
    RecommendInfo recommendInfo;
    /*********************
     * 图片轮播
     *************************/
    RollPagerView mRollViewPager;
    RollViewAdapter mRollViewAdapter;
    Banner banner;
    /**
     * mImageList is the list carried by the reply, while imgs is the very list instance the roll
     * adapter was built with, so imgs must be refilled in place rather than reassigned.
     */
    ArrayList<String> mImageList, imgs;

    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;
    private HttpImageFetcher m_imageThumbnail;
    private HttpImageFetcher mHeadThumbnail;
    /**
     * Scroll distance in pixels over which the title bar goes from transparent to opaque; measured
     * once after layout in initListeners.
     */
    private int imageHeight;
    private String merchId;


    /**
     * Needs at least two extras, in the order product id then title; fewer throws
     * ArrayIndexOutOfBoundsException. The result comes back under request code 121, and
     * onBackPressed sets RESULT_OK.
     */
    public static void start(Activity context, String... extras) {
        Intent intent = new Intent(context, MerchDetailActivity.class);
        intent.putExtra(MERCHID, extras[0]);
        intent.putExtra(TITLE, extras[1]);
        context.startActivityForResult(intent, 121);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merch_detail;
    }

    @Override
    protected void initView(View v) {
        ButterKnife.bind(this);
        // Views must be looked up before initLoadData runs, because it changes the visibility of
        // the loading, hint and scroll views.
        initView();
        initImageFetcher();

        // The id is read before initHttpData and initLoadData, and also before the two tab
        // fragments are created, since all of them use it.
        merchId = getIntent().getStringExtra(MERCHID);
        setTitle(getStr(R.string.goods_detail));
        // initHttpData must run first: initLoadData only sends the product request when mGetInfos
        // already exists.
        initHttpData();
        initLoadData();

        mLlTitleBar.setBackgroundResource(R.color.colorPrimary);
        // mutate gives this background its own drawable state, so changing its alpha does not
        // change other drawables that share the same colour resource.
        mLlTitleBar.getBackground().mutate().setAlpha(0);

        banner = (Banner) findViewById(R.id.banner);
        imgs = new ArrayList<>();
        mRollViewPager = (RollPagerView) findViewById(R.id.mRollPagerView);
        // The adapter keeps imgs, which starts empty and is filled when the product arrives.
        mRollViewAdapter = new RollViewAdapter(this, mRollViewPager, imgs);
        mRollViewPager.setAdapter(mRollViewAdapter);

        setImageHeight();

        final ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(MerchParamFragment.newInstance(merchId));
        fragmentList.add(ImgTextFragment.newInstance(merchId));
        ArrayList<String> titles = new ArrayList<>();
        titles.add("商品参数");
        titles.add("图文详情");
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(myFragmentPagerAdapter);
        // Both tab fragments are cast to ScrollableHelper.ScrollableContainer, so each fragment
        // type must implement that interface or this cast throws ClassCastException. The first tab
        // starts as the current container.
        mScrollableLayout.getHelper().setCurrentScrollableContainer(((ScrollableHelper.ScrollableContainer) fragmentList.get(0)));
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setShouldExpand(true);
        pagerSlidingTabStrip.setIndicatorColorResource(R.color.colorPrimary);
        pagerSlidingTabStrip.setTextColorResource(R.color.xy_gray);
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("onPageSelected", "page:" + position);
                // Each time the tab changes, the fragment now shown becomes the scrollable
                // layout's current container; the position indexes fragmentList, so it must stay
                // in step with the titles list.
                mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragmentList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(0);
        // Listeners go on last, after the pager and tab strip are fully set up.
        initListeners();
    }

    private void initView() {

        mLlTitleBar = (LinearLayout) findViewById(R.id.ll_title_bar);

        txt_bhb = (TextView) findViewById(R.id.txt_bhb);

        mDetailTopLayout = (LinearLayout) findViewById(R.id.detail_top_layout);
        mSalesAmount = (TextView) findViewById(R.id.tv_sales_amount);
        mSalesThisMonth = (TextView) findViewById(R.id.tv_sales_this_month);
        mName = (TextView) findViewById(R.id.tv_name);
        mPrice = (TextView) findViewById(R.id.tv_price);

        mTxtContactShop = (TextView) findViewById(R.id.txt_contact_ahop);
        mTxtContactShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog offers two ways to reach the shop, phone or chat, and both use the
                // loaded product's company id. Nothing is shown if the id is empty or the helper
                // is absent. Each button only sends a request; the dial or chat action happens
                // when the reply reaches the callback.
                if (mGetInfos != null && !TextUtils.isEmpty(recommendInfo.getCompid())) {
                    SysAlertDialog.showAlertDialog(
                            MerchDetailActivity.this,
                            "温馨提示",
                            " 选择联系方式!",
                            "电话",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //点击电话
                                    mGetInfos.SuppUserPhone(recommendInfo.getCompid());
                                }
                            },
                            "客服",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The static flag is set before the chat user list is
                                    // requested, so it is already true when the chat screen opens
                                    // from the reply.
                                    ChattingOperationCustomSample.isShowSendMerch = true;
                                    //点击客服
                                    mGetInfos.getImTaobaoUserList(recommendInfo.getCompid());
                                }
                            }
                    );
                }
            }
        });

        mBtnAddShoppingCar = (Button) findViewById(R.id.btn_add_shopping_car);
        mBtnAddShoppingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addShoppingCar();
            }
        });
        mIvSoldOut = (ImageView) findViewById(R.id.iv_sold_out);
        mTvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        mCivUserHead = (ImageView) findViewById(R.id.civ_user_head);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvCommentContent = (TextView) findViewById(R.id.tv_comment_content);
        mLlCommmentLayout = (LinearLayout) findViewById(R.id.ll_commmentLayout);
        mTvNoComment = (TextView) findViewById(R.id.tv_noComment);
        mIvShopHead = (ImageView) findViewById(R.id.iv_shop_head);
        mTvShopName = (TextView) findViewById(R.id.tv_shop_name);

        mTvSeller = (TextView) findViewById(R.id.tv_seller);
        mTvLogic = (TextView) findViewById(R.id.tv_logic);
        mLayoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);

        mTvCollect = (TextView) findViewById(R.id.tv_collect);
        mTvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCollect();
            }
        });

        mTvShopScore = (TextView) findViewById(R.id.tv_shop_score);

        // 以下为商品详情部分视图

        mScrollableLayout = (ScrollableLayout) findViewById(R.id.detail_scrollable_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager_content);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerStrip);


        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        // Tapping the failure hint retries the product request.
        mTvListInfoHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLoadData();
            }
        });
    }

    private void setImageHeight() {

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRollViewPager.getLayoutParams();
        // Sets the carousel's height to the screen width, making it square; for example, a
        // 1080px-wide screen gives a 1080px-tall carousel.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(this) + 0.5f);
        mRollViewPager.setLayoutParams(layoutParams);
    }

    private void initListeners() {
        // Delayed by 300 ms and then deferred to the next global layout, so the top section's
        // height is read after it has been measured.
        mDetailTopLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                mDetailTopLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        // Removed on the first callback, so the height is measured once and only
                        // one scroll listener is installed.
                        mDetailTopLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // For example, a 1200px top section with 50dp at density 3 (150px) gives
                        // imageHeight 1050. If the section is no taller than 50dp, the result is
                        // zero or less, and any positive scroll goes straight to the opaque
                        // branch.
                        imageHeight = mDetailTopLayout.getHeight() - DisplayUtil.dip2px(getApplicationContext(), 50);

                        mScrollableLayout.setScrollViewListener(new ScrollableLayout.ScrollViewListener() {
                            public void onScrollChanged(ScrollableLayout view, int l, int t, int oldl, int oldt) {
                                // Scroll offset t picks one of three states: at or above the top,
                                // the bar is transparent with no tab margin; inside the fade
                                // range, it is partly see-through; past it, the bar is opaque and
                                // the tab strip gets a 50dp top margin, the same 50dp subtracted
                                // from imageHeight.
                                if (t <= 0) {
                                    setMarginTop(0);
                                    mLlTitleBar.setBackgroundResource(R.color.colorPrimary);
                                    mLlTitleBar.getBackground().mutate().setAlpha(0);
                                } else if (t > 0 && t < imageHeight) {
                                    // Alpha grows linearly with scroll: with imageHeight 1050 and
                                    // t 525, the scale is 0.5 and alpha is 127.5, truncated to
                                    // 127.
                                    float scale = (float) t / imageHeight;
                                    float alpha = (255 * scale);
                                    mLlTitleBar.setBackgroundResource(R.color.colorPrimary);
                                    mLlTitleBar.getBackground().mutate().setAlpha((int) alpha);
                                    setMarginTop(0);
                                } else {
                                    setMarginTop(50);
                                    mLlTitleBar.setBackgroundResource(R.color.colorPrimary);
                                    mLlTitleBar.getBackground().mutate().setAlpha(255);
                                }
                            }
                        });
                    }
                });
            }
        }, 300);
    }

    /**
     * Takes the margin in dp and converts it to pixels; the cast assumes the tab strip sits in a
     * LinearLayout.
     */
    private void setMarginTop(int x) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pagerSlidingTabStrip.getLayoutParams();
        layoutParams.topMargin = DisplayUtil.dip2px(getApplicationContext(), x);
        pagerSlidingTabStrip.setLayoutParams(layoutParams);
    }

    /**
     * Shows the loading view and hides both the retry hint and the content, so the callback can
     * reveal whichever one applies. The request is silently skipped if the helper was never
     * created.
     */
    private void initLoadData() {
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        mScrollableLayout.setVisibility(View.GONE);

        if (mGetInfos != null) {
            mGetInfos.getMerchInfo(merchId);
        }
    }


    public void onGoShoppingCar(View view) {
        ShoppingCarActivity.start(this);
    }

    public void lookAllComment(View view) {
        CommentMerchListActivity.start(this, merchId);
    }

    /**
     * Opens the shop only when supplier info has loaded, passing 0, the company id and the
     * supplier name.
     */
    public void goShop(View view) {
        if (recommendInfo.getSupplyInfo() != null) {
            MerchantActivity.startMerchant(this, 0, recommendInfo.getCompid(), recommendInfo.getSupplyInfo().getName());
        }
    }

    /**
     * 收藏操作
     */
    public void addCollect() {
        // Both this and addShoppingCar stop with a toast when no user is logged in. Here a loading
        // dialog is shown first; any callback path dismisses it.
        if (!UserUtils.getInstance().userIsLogin()) {
            toast("请先登录!");
            return;
        } else {
            SysAlertDialog.showLoadingDialog(this, "");
            mGetInfos.merchCollectToggle(merchId);
        }
    }

    public void addShoppingCar() {
        if (!UserUtils.getInstance().userIsLogin()) {
            toast("请先登录!");
            return;
        } else {
            // Uses the same stock test as the sold-out badge, so a blank or non-numeric count
            // blocks the add. The request is sent with an empty second argument.
            if (isSoldOut(recommendInfo.getTotalNum())) {
                toast("库存不足");
            } else {
                mGetInfos.shoopingCarAppendMerch(merchId, "");
            }
        }
    }

    /**
     * Any stock value that cannot prove positive counts as sold out: null or empty gives true,
     * "abc" throws and gives true, "0.0" gives true, and " 3 " trims to 3 and gives false.
     */
    private boolean isSoldOut(String totalNum) {
        if (TextUtils.isEmpty(totalNum)) {
            return true;
        }
        try {
            return Double.parseDouble(totalNum.trim()) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private void initHttpData() {
        // Created once and reused, so a repeated call keeps the same callback. mGetInfos is
        // likewise created once, but initlize re-binds it to this activity and the callback on
        // every call.
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {

                @Override
                public void onSuccess(String key, Object data) {

                    // Every successful reply, whatever its key, dismisses the loading dialog,
                    // hides the loading and retry views and shows the content.
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    mScrollableLayout.setVisibility(View.VISIBLE);

                    // 查询商品详情成功
                    if (key.equals("merchInfo")) {
                        // The bottom action bar is shown only once a product has loaded.
                        mLayoutBottom.setVisibility(View.VISIBLE);

                        recommendInfo = (RecommendInfo) data;
                        // Writes the product's name, price text, image URL and id to app
                        // preferences before the views are filled.
                        SaveChatMsg(recommendInfo.getPrice(), recommendInfo.getUnitName(), recommendInfo.getName(), recommendInfo.getSmallheadURL(), recommendInfo.getId());
                        mImageList = recommendInfo.getImageList();
                        // An empty or null image list leaves the banner and carousel as they are.
                        // Otherwise both get the same images, and imgs is refilled in place so the
                        // adapter sees them after notifyDataSetChanged.
                        if (mImageList != null && mImageList.size() > 0) {
                            banner.setImages(mImageList).setImageLoader(new GlideImageLoader()).start();
                            imgs.clear();
                            imgs.addAll(mImageList);
                            mRollViewAdapter.notifyDataSetChanged();
                        }

                        mSalesAmount.setText(String.format(getStr(R.string.order_num), recommendInfo.getOrderNum()));
                        mSalesThisMonth.setText(String.format(getStr(R.string.order_num), recommendInfo.getMonthOrderNum()));
                        mName.setText(recommendInfo.getName());
                        mPrice.setText(String.format(getStr(R.string.ingredient_price),
                                recommendInfo.getPrice(),
                                recommendInfo.getUnitName()));

                        // The discount line is filled only when the rule exists and its support
                        // flag is "1". Way "1" formats the limit amount and then the deduct amount
                        // twice; way "2" formats the rate with a percent sign, twice. Any other
                        // way leaves the line as the layout set it.
                        if (recommendInfo.getBhbRule() != null && "1".equals(recommendInfo.getBhbRule().getSupport())) {
                            if (recommendInfo.getBhbRule().getSupportWay().equals("1")) {//满减
                                txt_bhb.setVisibility(View.VISIBLE);
                                txt_bhb.setText(String.format(
                                        getStr(R.string.detail_bhb_manjian),
                                        recommendInfo.getBhbRule().getLimitAmount(),
                                        recommendInfo.getBhbRule().getDeductAmount(),
                                        recommendInfo.getBhbRule().getDeductAmount()
                                ));
                            } else if (recommendInfo.getBhbRule().getSupportWay().equals("2")) {//比减
                                txt_bhb.setVisibility(View.VISIBLE);
                                txt_bhb.setText(String.format(
                                        getStr(R.string.detail_bhb_bijian),
                                        recommendInfo.getBhbRule().getDecutRate() + "%",
                                        recommendInfo.getBhbRule().getDecutRate() + "%"
                                ));
                            }
                        }

                        // The same stock test drives both the cart button's enabled state and the
                        // sold-out badge.
                        if (isSoldOut(recommendInfo.getTotalNum())) {
                            mBtnAddShoppingCar.setEnabled(false);
                            mIvSoldOut.setVisibility(View.VISIBLE);
                        } else {
                            mBtnAddShoppingCar.setEnabled(true);
                            mIvSoldOut.setVisibility(View.GONE);
                        }
                        mTvCommentCount.setText(String.format(getString(R.string.comment_count), recommendInfo.getCommentNum()));
                        CommentMerchBean newRatedInfo = recommendInfo.getNewRatedInfo();
                        // The review block is hidden, and the no-comment text shown, when there is
                        // no latest review or the comment count is 0.
                        if (newRatedInfo == null || recommendInfo.getCommentNum() == 0) {
                            mLlCommmentLayout.setVisibility(View.GONE);
                            mTvNoComment.setVisibility(View.VISIBLE);
                        } else {
                            mLlCommmentLayout.setVisibility(View.VISIBLE);
                            mTvNoComment.setVisibility(View.GONE);

                            if (TextUtils.isEmpty(newRatedInfo.getHeadURL())) {
                                mCivUserHead.setImageResource(R.drawable.default_port);
                            } else {
                                mHeadThumbnail.loadImage(newRatedInfo.getHeadURL(), mCivUserHead);
                            }
                            // The reviewer label is the review's getRealCd value passed through
                            // StringUtils.jiaMIPhone.
                            mTvUserName.setText(StringUtils.jiaMIPhone(newRatedInfo.getRealCd()));

                            int heartLeveResourceId = R.drawable.heart1;
                            // Grades 1 to 5 pick heart1 to heart5; any other grade keeps heart1.
                            // The chosen drawable goes on the right side of the name.
                            switch (newRatedInfo.getRestGrade()) {
                                case 1:
                                    heartLeveResourceId = R.drawable.heart1;
                                    break;
                                case 2:
                                    heartLeveResourceId = R.drawable.heart2;
                                    break;
                                case 3:
                                    heartLeveResourceId = R.drawable.heart3;
                                    break;
                                case 4:
                                    heartLeveResourceId = R.drawable.heart4;
                                    break;
                                case 5:
                                    heartLeveResourceId = R.drawable.heart5;
                                    break;
                                default:
                                    break;
                            }
                            mTvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, heartLeveResourceId, 0);

                            mTvDate.setText(DateTimeUtils.getYMDdate(newRatedInfo.getCreateTime()));
                            mTvCommentContent.setText(newRatedInfo.getComment());
                        }

                        SupplyInfo supplyInfo = recommendInfo.getSupplyInfo();
                        if (supplyInfo != null) {
                            mTvShopName.setText(supplyInfo.getName());
                            int heartLeveResourceId = R.drawable.heart1;
                            // Same grade-to-heart mapping as the review, applied to the supplier's
                            // grade beside the shop name.
                            switch (supplyInfo.getGrade()) {
                                case 1:
                                    heartLeveResourceId = R.drawable.heart1;
                                    break;
                                case 2:
                                    heartLeveResourceId = R.drawable.heart2;
                                    break;
                                case 3:
                                    heartLeveResourceId = R.drawable.heart3;
                                    break;
                                case 4:
                                    heartLeveResourceId = R.drawable.heart4;
                                    break;
                                case 5:
                                    heartLeveResourceId = R.drawable.heart5;
                                    break;
                                default:
                                    break;
                            }
                            mTvShopName.setCompoundDrawablesWithIntrinsicBounds(0, 0, heartLeveResourceId, 0);

                            // num is used as the divisor for the service and express scores; when
                            // it is 0 those two views keep their previous text.
                            int num = supplyInfo.getNum();
                            int service = supplyInfo.getService();
                            int express = supplyInfo.getExpress();
                            if (recommendInfo.getCommentNum() == 0) {
                            } else {
                                // Average score is the total comment score divided by the comment
                                // count; with a count of 0 the view keeps its previous text.
                                mTvShopScore.setText(recommendInfo.getCommentScore() / recommendInfo.getCommentNum()
                                        + "");
                            }
                            if (num == 0) {
                            } else {
                                // Integer division: service 23 with num 5 shows "4", dropping the
                                // remainder.
                                mTvSeller.setText(service / num + "");
                                mTvLogic.setText(express / num + "");
                            }

                        }

                        // The favourite icon and label are set from the loaded product; the toggle
                        // reply below applies the same two looks.
                        isCollect = recommendInfo.isCollect();
                        if (isCollect) {
                            mTvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_collect_c, 0, 0);
                            mTvCollect.setText("已收藏");
                        } else {
                            mTvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_collect_n, 0, 0);
                            mTvCollect.setText("收藏");
                        }

                    } else if (key.equals("shoopingCarAppendMerch")) {

                        // The cart reply's payload is shown directly as a toast.
                        toast(data.toString());

                    } else if (TextUtils.equals("merchCollectToggle", key)) {
                        // Boolean.parseBoolean yields true only for "true", ignoring case; any
                        // other payload is treated as not favourited.
                        isCollect = Boolean.parseBoolean(data.toString());
                        if (isCollect) {
                            mTvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_collect_c, 0, 0);
                            mTvCollect.setText("已收藏");
                            toast("收藏成功");
                        } else {
                            mTvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_collect_n, 0, 0);
                            mTvCollect.setText("收藏");
                            toast("取消收藏成功");
                        }
                    } else if (TextUtils.equals("imTaobaoUserList", key)) {
                        // Only the first user in the list is used to open a chat; an empty or null
                        // list ends the handler with no feedback.
                        List<IMBean> list = (List<IMBean>) data;
                        if (list == null || list.size() == 0) {
                            return;
                        } else {
                            sendMessage(list.get(0).getTaobaoUserId());
                        }
                    } else if (TextUtils.equals("suppUserPhone", key)) {
                        if (data == null) {
                            MerchDetailActivity.this.toast("对不起，该商家没有预留电话");
                        } else {
                            // ACTION_DIAL opens the dialer with the number filled in and leaves
                            // placing the call to the user.
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data)));
                        }
                    }

                }

                @Override
                public void onFailure(String key, Object data) {
                    // Failure and error are handled alike for every key: the retry hint is shown
                    // and the payload is toasted, even when the failed request was a cart or
                    // favourite action.
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                    toast(data.toString());
                }

                @Override
                public void onError(String key, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                    toast(data.toString());
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        // Binds the helper to this activity and the callback; replies for all request keys arrive
        // at that one callback.
        mGetInfos.initlize(this, httpRequestCallback);
    }


    private void initImageFetcher() {
        // One set of cache parameters, with a memory share of 10 percent, is shared by both
        // fetchers.
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "http_photo_thumbnails");
        cacheParams.setMemCacheSizePercent(0.10f);
        m_imageThumbnail = new HttpImageFetcher(this, 960, 540);
        m_imageThumbnail.setLoadingImage(R.drawable.img_def);
        m_imageThumbnail.addImageCache(this, cacheParams);

        // The 66x66 fetcher loads reviewer avatars and shows the default portrait while loading.
        mHeadThumbnail = new HttpImageFetcher(this, 66, 66);
        mHeadThumbnail.setLoadingImage(R.drawable.default_port);
        mHeadThumbnail.addImageCache(this, cacheParams);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The title bar becomes transparent again each time the screen becomes visible, and the
        // banner resumes auto-play.
        mLlTitleBar.getBackground().setAlpha(0);
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The title bar is left opaque and the banner stops auto-play while the screen is not
        // visible.
        mLlTitleBar.getBackground().setAlpha(255);
        banner.stopAutoPlay();
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK before finishing, so the caller of start gets it under request code 121.
        setResult(RESULT_OK);
        mLlTitleBar.getBackground().setAlpha(255);
        super.onBackPressed();
    }

    private void sendMessage(String taobaoUserId) {
        // getIMkit is called twice and yields null when no chat user id is stored, in which case
        // no chat opens.
        if (getIMkit() != null) {
            startActivity(getIMkit().getChattingActivityIntent(taobaoUserId, LoginSampleHelper.APP_KEY));
        }
    }


    private YWIMKit getIMkit() {
        // The kit is looked up by the stored chat user id together with the app key.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getTaobaoUserId())) {
            return (YWIMKit) YWAPI.getIMKitInstance(AppConfig.getInstance().getTaobaoUserId(), LoginSampleHelper.APP_KEY);
        }
        return null;
    }


    private void SaveChatMsg(String price, String unit, String name, String url, String id) {
        AppPref.putString("displayName", name);
        // Price and unit are joined with "元/": price "12.5" and unit "斤" give "12.5元/斤".
        AppPref.putString("displayMoney", price + "元/" + unit);
        AppPref.putString("avatar", url);
        AppPref.putString("goodsID", id);
    }

}
