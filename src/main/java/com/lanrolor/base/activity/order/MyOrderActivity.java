/*
 * Shows a four-tab order screen in which a ViewPager is fed by MyPagerAdapter and a
 * PagerSlidingTabStrip shows titles taken from the OrderType each OrderTabInfo carries.
 * initView(View) runs the login check, binds views, sets the title and a right-side text that
 * opens WebActivity with code "aftermarketExplain", then reads the starting tab from the "index"
 * extra and calls setDefaultData to build the tab list and attach the adapter. The activity is
 * registered with EventBus from onCreate to onDestroy, and event type 111 makes the two after-sale
 * fragments refresh. onActivityResult refreshes the pager for some request codes and relays codes
 * 300, 301 and 303 to every fragment the support fragment manager holds.
 */
package com.lanrolor.base.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.WebActivity;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.fragment.order.AfterFragment;
import com.lanrolor.base.fragment.order.AfterHistoryFragment;
import com.lanrolor.base.fragment.order.Order3Fragment;
import com.lanrolor.base.fragment.order.WaitConsigneeFragment;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.ui.PagerSlidingTabStrip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderActivity extends BaseActivity {
    public static final String TAG = "MyCollectActivity";
    /**
     * Opens this screen on a given tab: index is stored as the "index" extra, read back in
     * initView and handed to the tab strip, so 0 opens the first tab and 3 the last of the four.
     */
    public static void start(Activity activity, int index){
        Intent intent = new Intent(activity,MyOrderActivity.class);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_slidingtab;
    }

    @Override
    protected void initView(View view) {
        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);
        // The private initView() looks up the tab strip and pager, and it must run before the
        // listener setup and setDefaultData, which dereference both.
        initView();
        setTitle(getStr(R.string.my_order));
        setRightText("售后\n规则").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute((Activity) mContext, WebActivity.class, new Intent().putExtra("code", "aftermarketExplain"));
            }
        });
        // Must be read before setDefaultData, which passes it to setCurrentItem; when the extra is
        // absent the default of 0 selects the first tab.
        mCurrentPosition=getIntent().getIntExtra("index",0);
        mTabClassifyList.setShouldExpand(true);
        mTabClassifyList.setIndicatorColorResource(R.color.colorPrimary);
        mTabClassifyList.setTextColorResource(R.color.xy_gray);
        // The listener is registered on the tab strip, and it only keeps mCurrentPosition in step
        // with the selected page; the other two callbacks do nothing.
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


    ViewPager mViewPager;
    PagerSlidingTabStrip mTabClassifyList;
    private ArrayList<OrderTabInfo> mOrderList;
    private int mCurrentPosition=0;


    private void initView() {
        mTabClassifyList = (PagerSlidingTabStrip) findViewById(R.id.tab_classify_list);
        mViewPager = (ViewPager) findViewById(R.id.vp_classify_order);
    }
    /**
     * Each constant pairs a type key with a display name, and getPageTitle reads the name as the
     * tab title. Because enum constants are single shared instances, setType and setName change
     * the value for every user of that constant.
     */
    public enum OrderType {
        ACCEPT("WaitExp", "待发货"), EXPRESS("express", "待收货"),
         SUBMIT("submit", "售后"),UN_PAY("accept", "历史售后");
        private String type;
        private String name;

        OrderType(String type, String name) {
            this.type = type;
            this.name = name;
        }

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
     * Pairs an optional id with an OrderType; getCollectType and setCollectType read and write
     * orderType. setDefaultData uses only the type-only constructor, so id stays null for all four
     * tabs.
     */
    public class OrderTabInfo implements Serializable {
        private static final long serialVersionUID = -7300461530049681757L;
        private String id;
        private MyOrderActivity.OrderType orderType;

        public OrderTabInfo() {

        }

        public OrderTabInfo(String id, MyOrderActivity.OrderType t) {
            this.id = id;
            this.orderType = t;
        }

        public OrderTabInfo(MyOrderActivity.OrderType t) {
            this.orderType = t;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public MyOrderActivity.OrderType getCollectType() {
            return orderType;
        }

        public void setCollectType(MyOrderActivity.OrderType orderType) {
            this.orderType = orderType;
        }

    }

    private MyPagerAdapter pagerAdapter;


    /**
     * The order of the adds fixes the tab order (0 ACCEPT, 1 EXPRESS, 2 SUBMIT, 3 UN_PAY), and
     * getItem depends on these positions to choose a fragment class.
     */
    private void setDefaultData() {
        mOrderList = new ArrayList<>();
        mOrderList.add(new OrderTabInfo(MyOrderActivity.OrderType.ACCEPT));
        mOrderList.add(new OrderTabInfo(MyOrderActivity.OrderType.EXPRESS));
        mOrderList.add(new OrderTabInfo(MyOrderActivity.OrderType.SUBMIT));
        mOrderList.add(new OrderTabInfo(MyOrderActivity.OrderType.UN_PAY));

        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // The adapter is set on the pager before the strip is attached, because the strip reads
        // its titles and count from the pager's adapter.
        mTabClassifyList.setViewPager(mViewPager);
        mTabClassifyList.setCurrentItem(mCurrentPosition);
    }


    /**
     * An inner class, so it reads mOrderList directly and writes the after-sale fragment fields
     * that the EventBus handler uses.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mOrderList.get(position).getCollectType().getName();
        }

        @Override
        public int getCount() {
            return mOrderList.size();
        }

        /**
         * Returning POSITION_NONE makes the ViewPager treat every page as stale on
         * notifyDataSetChanged and instantiate it again. FragmentPagerAdapter first looks up an
         * existing fragment by tag before calling getItem.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        /**
         * Position 0 gives Order3Fragment with ACCEPT and 1 gives WaitConsigneeFragment with
         * EXPRESS. Position 2 gives AfterFragment and any other position gives
         * AfterHistoryFragment, and these last two are stored in fields so events can reach them.
         */
        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            if (position == 1) {
                return WaitConsigneeFragment.newInstance(mOrderList.get(position).getCollectType());
            } else if (position == 0) {
                return Order3Fragment.newInstance(mOrderList.get(position).getCollectType());
            } else if (position == 2) {
                afterFragment = AfterFragment.newInstance();
                return afterFragment;
            } else {
                afterHistoryFragment = AfterHistoryFragment.newInstance();
                return afterHistoryFragment;
            }
        }
    }
    /**
     * Both fields stay null until getItem creates their pages, which is why the event handler
     * checks each one before calling it.
     */
    AfterFragment afterFragment;
    AfterHistoryFragment afterHistoryFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

        // Registration here is paired with unregistering in onDestroy, so events are delivered
        // only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, and it acts only for type 111, where it calls notifyAfter on
     * whichever after-sale fragments exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity entity) {
        if (entity.getType() == 111 ){
            if (afterFragment != null) {
                afterFragment.notifyAfter();
            }
            if (afterHistoryFragment != null) {
                afterHistoryFragment.notifyAfter();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled here. For code 100 with non-null data, the screen finishes if
        // the user is no longer logged in, and otherwise the pager and tab strip are refreshed;
        // code 300 refreshes them without checking data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if (data != null) {
                        if (!UserUtils.getInstance().userIsLogin()){
                            finish();
                        }else{
                            pagerAdapter.notifyDataSetChanged();
                            mTabClassifyList.notifyDataSetChanged();
                        }
                    }
                    break;
                case 300:
                    pagerAdapter.notifyDataSetChanged();
                    mTabClassifyList.notifyDataSetChanged();
                    break;
            }
        }
        // pass these results on to the pager's fragments
        if (requestCode == 300||requestCode==303||requestCode==301){
            // The relay below runs whatever the resultCode is, and each fragment the manager holds
            // gets the call, including fragments outside the pager.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments == null) return;
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    @Override
    public String getSimpleName() {
        return TAG;
    }
}
