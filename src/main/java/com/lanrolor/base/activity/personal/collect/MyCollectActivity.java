/*
 * Shows the user's collections in a swipeable three-tab screen (goods, shops, articles), with a
 * tab strip above a ViewPager. The caller opens it for a result with request code 121, passing a
 * starting tab index. initView configures the strip, and setDefaultData builds the tab list before
 * the pager adapter, whose field initializers read that list. Because getItemPosition returns
 * POSITION_NONE, calling notifyDataSetChanged from onActivityResult rebuilds every page after a
 * login return or a 121 result.
 */
package com.lanrolor.base.activity.personal.collect;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.ui.PagerSlidingTabStrip;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCollectActivity extends BaseActivity{

    public static final String TAG = "MyCollectActivity";
    PagerSlidingTabStrip mTabClassifyList;
    ViewPager mViewPager;
    private ArrayList<OrderTabInfo> mOrderList;
    private MyPagerAdapter pagerAdapter;

    /**
     * The index extra chooses the tab shown first, and the caller receives this screen's result
     * under request code 121.
     */
    public static void start(Activity activity,int index){
        Intent intent = new Intent(activity, MyCollectActivity.class);
        intent.putExtra("index", index);
        activity.startActivityForResult(intent, 121);
    }

    /**
     * Starting tab from the index extra, default 0. It follows the selected page and is applied
     * once in setDefaultData.
     */
    private int mCurrentPosition = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_slidingtab;
    }

    @Override
    protected void initView(View view) {
        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);

        initView();
        setTitle("我的收藏");
        // Must be read before setDefaultData, which selects this tab.
        mCurrentPosition = getIntent().getIntExtra("index", 0);
        //设置PagerSlidingTabStrip的属性
        mTabClassifyList.setShouldExpand(true);
        mTabClassifyList.setIndicatorColorResource(R.color.colorPrimary);
        mTabClassifyList.setTextColorResource(R.color.xy_gray);
        // The listener is registered on the strip, and it keeps mCurrentPosition equal to the page
        // the user last selected.
        mTabClassifyList.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setDefaultData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTabClassifyList = (PagerSlidingTabStrip) findViewById(R.id.tab_classify_list);
        mViewPager = (ViewPager) findViewById(R.id.vp_classify_order);
    }

    private void setDefaultData(){
        // List order fixes the page positions: 0 is MERCH, 1 is SUPP, 2 is DOC. getCount,
        // getPageTitle and getItem all index into this list.
        mOrderList = new ArrayList<OrderTabInfo>();
        mOrderList.add(new OrderTabInfo(OrderType.MERCH));//商品
        mOrderList.add(new OrderTabInfo(OrderType.SUPP));//店铺
        mOrderList.add(new OrderTabInfo(OrderType.DOC));//文章
        // Must come after mOrderList is filled, because MyPagerAdapter's field initializers call
        // mOrderList.get(0) during construction and a null list would throw there.
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // The strip is attached only after the pager has its adapter; the saved position is then
        // selected.
        mTabClassifyList.setViewPager(mViewPager);
        mTabClassifyList.setCurrentItem(mCurrentPosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case 100: //由登陆界面返回
                    if (data != null){
                        if (!UserUtils.getInstance().userIsLogin()) {
                            finish();
                        } else {
                            // After a successful login both the pages and the tab titles are
                            // refreshed; a logged-out return closes the screen.
                            pagerAdapter.notifyDataSetChanged();
                            mTabClassifyList.notifyDataSetChanged();
                        }
                    }
                    break;
                // A RESULT_OK with code 121 refreshes the pages the same way, whether or not data
                // is attached.
                case 121:
                    pagerAdapter.notifyDataSetChanged();
                    mTabClassifyList.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }
    /**
     * Each constant pairs a short type code with the display name that getPageTitle shows as the
     * tab label.
     */
    public enum OrderType{
        MERCH("merch","商品"),
        SUPP("supp","店铺"),
        DOC("doc","文章");
        OrderType(String type, String name) {
            this.type = type;
            this.name = name;
        }
        private String type;
        private String name;
        public String getType() {
            return type;
        }
        public void setType(String type) {
            this.type = type;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
    }
    /**
     * Inner class, so every instance is tied to a MyCollectActivity. setDefaultData uses only the
     * type-only constructor, leaving id null.
     */
    public class OrderTabInfo implements Serializable{
        private static final long serialVersionUID = -7300461530049681757L;
        public OrderTabInfo() {
        }
        public OrderTabInfo(String id, OrderType orderType) {
            this.id = id;
            this.collectType = orderType;
        }
        public OrderTabInfo(OrderType orderType) {
            this.collectType = orderType;
        }
        private String id;
        private OrderType collectType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public OrderType getCollectType() {
            return collectType;
        }

        public void setCollectType(OrderType collectType) {
            this.collectType = collectType;
        }
    }

    /**
     * getCount and getPageTitle follow mOrderList, and getItem creates a MyCollectFragment for the
     * collect type at each position.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter{
        FragmentManager fm;
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }
        boolean[] fragmentsUpdateFlag = { false, false, false};
        Fragment f1 = MyCollectFragment.newInstance(mOrderList.get(0).getCollectType());
        Fragment f2 = MyCollectFragment.newInstance(mOrderList.get(0).getCollectType());
        Fragment f3 = MyCollectFragment.newInstance(mOrderList.get(0).getCollectType());
        Fragment[] fragments = new Fragment[] {f1, f2, f3};
        @Override
        public CharSequence getPageTitle(int position) {
            return mOrderList.get(position).getCollectType().getName();
        }
        @Override
        public int getCount() {
            return mOrderList.size();
        }
        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment for the type at the given position; the f1 to f3 fields are
            // not used here.
            return MyCollectFragment.newInstance(mOrderList.get(position).getCollectType());
        }
        @Override
        public int getItemPosition(Object object) {

            // Marks every page as changed, so notifyDataSetChanged makes the ViewPager remove and
            // re-instantiate all of them rather than keep them in place.
            return POSITION_NONE;
        }
    }
}
