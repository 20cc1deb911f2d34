/*
 * Admin-only screen that lists users in a pull-to-refresh list and links to adding a user.
 * initView checks login and the admin flag, wires GetListInfos to a load listener, and starts the
 * first fetch. The listener gathers each page into `list` and hands it to the adapter.
 * `m_bListViewRefreshing` marks a fetch in progress: it stops a second fetch from starting and
 * blocks paging until that one ends. Coming back from login (request 100) or from a user deletion
 * (request 125) reloads the list.
 */
package com.lanrolor.base.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.user.UserListAdapter;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.user.UserBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

/**
 * <p>   用户管理界面</p>
 */
public class RbacActivity extends BaseActivity {
    public static final String TAG = RbacActivity.class.getSimpleName();

    PullToRefreshListView mLvRefreshList;

    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;


    /**
     * Buffer for one page only: onGetPageStart creates or empties it, onGetItem appends to it, and
     * onGetPageFinish copies it into the adapter. Items must therefore not arrive before a page
     * start, because the list may still be null then.
     */
    private ArrayList<UserBean> list;
    private GetListInfos mGetListInfo;
    private OnListInfoItemLoadListener mUserItemLoadListener;



    /**
     * True from the moment startUserList is issued until onGetPageFinish, onFinish or onError
     * resets it. While it is true, new loads only close the pull indicator and pull-up paging is
     * ignored.
     */
    private boolean m_bListViewRefreshing;

    UserListAdapter adapter;

    public static void start(Activity context )
    {
        Intent intent = new Intent(context, RbacActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_rbac;
    }

    @Override
    protected void initView(View view)
    {
        //未登录，跳转至登录页面

        UserUtils.getInstance().userIsLogin(this);

        //检查权限 没权限finish()
        isAuth();

        ButterKnife.bind(this);
        initView();
        setTitle("权限管理");
        initHttpListData();
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        mLvRefreshList.setOnRefreshListener(refreshListener2);


        // The adapter is created after the listener; onGetPageFinish checks for null, so a page
        // that finished without an adapter would be dropped rather than crash.
        adapter = new UserListAdapter( this);
        mLvRefreshList.setAdapter(adapter);


        if (UserUtils.getInstance().userIsLogin())
        {
            // Without a login the first fetch never starts, and the loading panel made visible
            // above stays up.
            loadOrderItems(true);
        }
    }

    /**
     * 初始化控件
     */
    private void initView()
    {
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);

        findViewById(R.id.ll_add_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AddOrEditRbacActivity.start(RbacActivity.this,null);
            }
        });
    }
    /**
     * 检查用户权限
     */
    public void isAuth() {

        // Any value other than 0 counts as admin; 0 shows a toast and closes the screen.
        if (AppConfig.getInstance().getIsAdamin()==0)
        {
           toast("你不是管理员");
           finish();
        }
    }


    //用户列表刷新相关
    /**
     * 刷新列表显示数据
     */
    public void loadOrderItems(boolean bRequestFromNet)
    {
        // false: after 500 ms, closes any running refresh and puts the list into its refreshing
        // state. true while a fetch runs: only closes the pull indicator, so a pull-down during a
        // load starts no second request. true while idle: sets the flag and requests the user
        // list.
        if (!bRequestFromNet)
        {        // 用户手动下拉状态触发刷新状态
            mLvRefreshList.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mLvRefreshList.isRefreshing())
                    {
                        mLvRefreshList.onRefreshComplete();
                    }
                    mLvRefreshList.setRefreshing();
                }
            }, 500);
        } else if (m_bListViewRefreshing)
        {
            mLvRefreshList.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mLvRefreshList.onRefreshComplete();
                }
            });

        } else
        {
            //执行网络刷新操作
            m_bListViewRefreshing = true;
            if (mGetListInfo != null)
            {
                // If initHttpListData has not run, the flag is still set here with no request
                // issued, so later loads stay blocked until a listener callback clears it.
                mGetListInfo.startUserList(false);
            }
        }
    }
    //----------------------------------------
    //用户列表数据
    /**
     * 列表页面的刷新listener
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>()
    {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase)
        {

            //用户下拉刷新状态触发相应操作
            loadOrderItems(true);

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase)
        {
            if (!m_bListViewRefreshing)
            {
                //执行网络刷新操作
                if (!mGetListInfo.nextPage())
                {
                    Toast.makeText(RbacActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * 初始化列表页面的网络刷新
     */
    private void initHttpListData()
    {
        if (mUserItemLoadListener == null)
        {
            mUserItemLoadListener = new OnListInfoItemLoadListener()
            {

                @Override
                public void onStart()
                {
                }

                @Override
                public void onGetItem(Object item)
                {
                    list.add((UserBean) item);
                }

                @Override
                public void onGetPageStart()
                {

                    if (list == null)
                    {

                        list = new ArrayList();
                    }
                    if (list.size() > 0)
                    {
                        list.clear();
                    }


                }

                @Override
                public void onGetPageFinish(boolean isClear)
                {
                    // Clears the in-progress flag first so that pull gestures work again, then
                    // hides both the loading panel and the hint.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    if (adapter != null)
                    {
                        // isClear empties the adapter before this page is appended, as on a fresh
                        // load; otherwise the page is added after the rows already shown.
                        if (isClear)
                        {
                            adapter.clearAllItems();
                        }

                        if (list != null)
                        {
                            adapter.addAllItems(list, true);
                        }

                        //判断刷新方式：个数小于每页的显示数目只开启下拉刷新,否则开启上下拉
                        mLvRefreshList.setMode(adapter.getCount() >= mGetListInfo.getPageSize() ? PullToRefreshBase.Mode.BOTH
                                : PullToRefreshBase.Mode.PULL_FROM_START);

                        //显示用户列表为空的信息提示
                        if (adapter.getCount() <= 0)
                        {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("暂时没有用户");
                            return;
                        }
                    }
                }

                @Override
                public void onFinish()
                {
                    // Same reset as the end of a page, but the adapter is not touched, so the rows
                    // already shown stay as they are.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }

                @Override
                public void onError(boolean isNetworkError, String method, String result)
                {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    // The hint stays visible after an error. Its text tells a missing connection
                    // apart from any other failure, so the user knows whether pulling down again
                    // can help.
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // 0 表示当前没有网络连接
                    if (Utils.checkNetworkInfo(getApplicationContext()) == 0)
                    {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_network_pull_down_hint));
                    } else
                    {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_content));
                    }
                }
            };
        }

        if (mGetListInfo == null)
        {
            mGetListInfo = new GetListInfos();
        }


        mGetListInfo.initlize(this, mUserItemLoadListener);
    }

    //-------------------------------------------


    @Override
    public String getSimpleName()
    {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                // 登录过来
                case 100:
                    // Returning from login with data: if the user is still not logged in, the
                    // screen closes. Otherwise admin rights are checked again and the list
                    // reloads.
                    if (data != null)
                    {
                        if (!UserUtils.getInstance().userIsLogin())
                            finish();
                        else{

                            isAuth();
                            loadOrderItems(true);
                        }



                    }

                    break;
                //删除用户成功后 刷新页面
                case 125:
                    loadOrderItems(true);
                    break;
            }
        }
    }



}
