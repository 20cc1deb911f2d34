/*
 * Drives a paged list inside an XRecyclerView: pull-to-refresh loads page 1 and replaces the
 * adapter's data, and load-more loads the next page and appends it. Requests go through
 * NetUtil.economizeFoodOrder using the map given to setRequest plus pageNo and pageSize. Responses
 * are parsed with jsonType, the list is picked out by typeClass, and the result goes to the
 * adapter and an optional DataListener. A failed request for a later page steps the counter back
 * so that page is asked for again, and an optional RefreshListener can veto each refresh or
 * load-more. setRequest must be called before the first load, because url and jsonType start null.
 */
package com.lanrolor.base.outfood.utils;

import android.util.Log;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.weight.PageEntity;
import com.lanrolor.base.weight.XRecyclerView;
import com.lanrolor.base.weight.XRecyclerViewAdapter;
import com.lanrolor.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BPageFoodController implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * 1-based number of the page last requested; refresh resets it to 1.
     */
    int page = 1;
    /**
     * Cleared when a page comes back empty, so the next load-more attempt shows a toast and stops
     * instead of sending a request.
     */
    boolean isJiaZai = true;
    XRecyclerView xRecyclerView;
    //数据类型
    Type jsonType;
    /**
     * Passed as the first argument to the adapter's setData and addDataAll; set through setType.
     */
    int type = 0;
    //请求参数
    String pageSize = "20";//当前页数据条数
    private final XRecyclerViewAdapter adapter;
    private DataListener dataListener;
    private RefreshListener refreshListener;
    /**
     * Selects how showView extracts the list: 0 reads getOrderInfoBeans, 3 reads
     * getTransIncomeBeans, and any other value casts the whole data field to a List.
     */
    int typeClass = 0;
    // 是否自动绑定界面
    private boolean autoBindView = true;

    /**
     * Registers itself as the layout's delegate, so pull and load-more gestures arrive in the two
     * onBGARefreshLayout methods.
     */
    public BPageFoodController(XRecyclerView xRecyclerView) {
        this.xRecyclerView = xRecyclerView;
        xRecyclerView.setDelegate(this);
        adapter = xRecyclerView.getAdapter();
    }

    Map<String, String> mRequestParams = new HashMap<String, String>();
    String url = null;

    //设置请求
    public void setRequest(String url, Map<String, String> mRequestParams, Type jsonType, int typeClass) {
        // Replaces the params map outright, so keys added earlier with setParams are dropped; call
        // setParams after this.
        try {
            this.url = url;
            this.mRequestParams = mRequestParams;
            this.jsonType = jsonType;
            this.typeClass = typeClass;// 0：订单列表，3：收入列表，其他：直接为列表
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData(int page) {
        try {
            // Written into the map passed to setRequest, so the caller's own map gains pageNo and
            // pageSize, overwritten on every request.
            mRequestParams.put("pageNo", page + "");//页码
            mRequestParams.put("pageSize", pageSize + "");//当前⻚页显示多少条数据
            NetUtil.economizeFoodOrder(mRequestParams, url, new NetCallback() {
                @Override
                public void onFailed(String errorMsg) {
                    // Page 1 came from a refresh, so only the refresh spinner is stopped; for a
                    // later page the counter is rolled back, so a failed page 3 leaves page at 2
                    // and the next load-more asks for page 3 again.
                    if (page <= 1) {
                        xRecyclerView.endRefreshing();
                    } else {
                        xRecyclerView.endLoadingMore();
                        BPageFoodController.this.page = page - 1;
                    }
                    if (dataListener != null) {
                        dataListener.fail(errorMsg);
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (page <= 1) {
                        xRecyclerView.endRefreshing();
                    } else {
                        xRecyclerView.endLoadingMore();
                        BPageFoodController.this.page = page - 1;
                    }
                    if (dataListener != null) {
                        dataListener.fail(e.getMessage());
                    }
                }

                @Override
                public void onResponse(final String body, int id) {
                    Log.e(">>>>url", String.valueOf(body));

                    if (body != null) {
                        BaseResponse<PageEntity> response = null;
                        try {
                            response = (BaseResponse<PageEntity>) GsonUtil.Json2JavaType(body, jsonType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Types 0 and 3 read their list from inside data, so a null data counts as
                        // a parse failure and goes through onFailed, with the same page rollback.
                        if (response == null || ((typeClass == 0 || typeClass == 3) && response.getData() == null)) {
                            onFailed("数据解析失败");
                            return;
                        }
                        showView(response);
                    } else {
                        // Unlike onFailed, this path neither rolls the page back nor calls the
                        // DataListener.
                        Toast.makeText(MyApplication.getInstance(), "数据没了", Toast.LENGTH_SHORT).show();
                        if (page <= 1) {
                            xRecyclerView.endRefreshing();
                        } else {
                            xRecyclerView.endLoadingMore();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (page <= 1) {
                xRecyclerView.endRefreshing();
            } else {
                xRecyclerView.endLoadingMore();
                this.page = page - 1;
            }
        }
    }


    // 按 typeClass 取出列表数据并刷新界面
    private void showView(BaseResponse<PageEntity> response) {
        // For types 0 and 3, the new entity is replaced by the response's own data object, which
        // then gets its list set; for other types, the new entity only wraps the cast list.
        PageEntity entity = new PageEntity();
        if (typeClass == 0) {
            entity = response.getData();
            entity.setData(response.getData().getOrderInfoBeans());
        } else if (typeClass == 3) {
            entity = response.getData();
            entity.setData(response.getData().getTransIncomeBeans());
        } else
            entity.setData((List) response.getData());
        // noData fires only for an empty first page; an empty later page only clears isJiaZai.
        if (entity.getData() == null || entity.getData().size() == 0) {
            if (dataListener != null) {
                if (page <= 1) dataListener.noData();
            }
        }

        //设置是否加载
        if (entity.getData() == null || entity.getData().size() < 1) {
            isJiaZai = false;
        } else {
            isJiaZai = true;
        }

        // When autoBindView is false the adapter is not touched, but the entity still reaches
        // data().
        if (page <= 1) {
            if (autoBindView)
                adapter.setData(type, entity.getData());
        } else {
            if (autoBindView)
                adapter.addDataAll(type, entity.getData());
        }
        // The listener is called in this order: data, then the spinner is ended, then finish.
        if (dataListener != null) dataListener.data(">>>", entity);
        if (page <= 1) {
            xRecyclerView.endRefreshing();
        } else {
            xRecyclerView.endLoadingMore();
        }
        if (dataListener != null) dataListener.finish();
    }


    public void nextPage() {
        // The counter is advanced before the RefreshListener is consulted; if loadMore returns
        // false, only the request is skipped.
        page++;
        if (refreshListener != null) {
            if (refreshListener.loadMore()) loadData(page);
        } else loadData(page);

    }

    //设置对象类别
    public BPageFoodController setType(int type) {
        this.type = type;
        return this;
    }

    //下拉刷新
    public void refresh() {
        page = 1;
        if (refreshListener != null) {
            if (refreshListener.refresh()) loadData(1);
        } else loadData(1);

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refresh();
    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the layout that loading has begun, and endLoadingMore in the
        // request callbacks ends it; returning false starts no loading state.
        if (isJiaZai) {
            xRecyclerView.getRefreshViewHolder().updateLoadingMoreText("加载中");
            nextPage();
            return true;
        } else {
            Toast.makeText(MyApplication.getContext(), "没有数据了", Toast.LENGTH_SHORT).show();
            return false;
        }

    }


    //刷新接口
    public interface RefreshListener {
        //刷新
        boolean refresh();

        //加载
        boolean loadMore();

    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Adds to the current map, which the next setRequest replaces.
     */
    public void setParams(String key, String value) {
        mRequestParams.put(key, value);
    }

    //数据返回接口
    public interface DataListener {
        //请求数据
        void data(String tag, PageEntity entity);

        //请求失败
        void fail(String msg);

        //无更多数据
        void noData();

        void finish();

    }

    // 外部控制是否自动绑定界面
    public void setAutoBindView(boolean autoBindView) {
        this.autoBindView = autoBindView;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

}
