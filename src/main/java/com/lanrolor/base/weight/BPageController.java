/*
 * Drives paged loading for an XRecyclerView by registering itself as the refresh layout's
 * delegate, so pull-to-refresh calls refresh() and load-more calls nextPage(). Each of these sends
 * the request given to setRequest, with pageNo and pageSize added. The reply is parsed with
 * jsonType and passed to showView, which replaces the adapter's data on page 1 and appends on
 * later pages, then ends the matching spinner and notifies the DataListener. The page field is
 * shared state: it moves forward before a request and steps back when a later page fails, and
 * replies whose page no longer matches it are dropped.
 */
package com.lanrolor.base.weight;

import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * XRecyclerView 控制器
 * 网络请求生命周期管理
 */

public class BPageController implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Current page number, where 1 means a refresh; loadData keeps the page it was asked for, so
     * each reply can compare it with this field to see whether it is still current.
     */
    int page = 1;
    /**
     * View type passed on to the adapter's setData and addDataAll.
     */
    int type=0;
    String pageSize = "20";
    XRecyclerView xRecyclerView;
    int typeClass = 0;
    /**
     * Whether more pages may be requested; showView sets it false after an empty page, and
     * load-more then stops.
     */
    boolean isJiaZai = true;
    private DataListener dataListener;
    private RefreshListener refreshListener;
    private final XRecyclerViewAdapter adapter;
    /**
     * When false, showView leaves the adapter untouched and only reports pages through the
     * DataListener.
     */
    private boolean autoBindView=true;

    public BPageController(XRecyclerView refreshLayout) {
        xRecyclerView = refreshLayout;
        // Registering as delegate routes the layout's refresh and load-more gestures to the two
        // callbacks near the end of this class.
        refreshLayout.setDelegate(this);
        adapter = refreshLayout.getAdapter();
    }

    /**
     * setRequest replaces this map with the caller's own, so later pageNo, pageSize and setParams
     * writes go into the caller's map.
     */
    Map<String, String> mRequestParams = new HashMap<>();//参数
    String url = null; //访问地址
    /**
     * Gson type that the reply text is parsed into; it should describe a BaseResponse whose data
     * fits typeClass.
     */
    Type jsonType;

    /** 设置请求参数
     * url 地址
     * mRequestParams 参数列表
     * jsonType json 解析类型
     * typeClass = 0时 返回的是对象
     * typeClass = 1时 返回的是列表
     */

    public void setRequest(String url, Map<String, String> mRequestParams, Type jsonType, int typeClass) {
        try {
            this.url = url;
            this.mRequestParams = mRequestParams;
            this.jsonType = jsonType;
            this.typeClass = typeClass;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取数据
    private void loadData(final int page) {
        try {
            // Both keys are overwritten on every load, e.g. the second load-more sends pageNo "3".
            mRequestParams.put("pageNo", "" + page);
            mRequestParams.put("pageSize", pageSize);
            NetUtil.economizeOrder(mRequestParams, url, new NetCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (page <= 1) {
                        xRecyclerView.endRefreshing();
                    } else {
                        xRecyclerView.endLoadingMore();
                        // The counter steps back only if no newer request has moved it: if page 3
                        // fails while the field is still 3, it becomes 2 and the next load-more
                        // asks for 3 again.
                        if (page == BPageController.this.page)
                            BPageController.this.page = page - 1;
                    }
                    if(dataListener!=null)
                        dataListener.finish();
                }

                @Override
                public void onFailed(String errormsg) {
                    if (page <= 1) {
                        xRecyclerView.endRefreshing();
                    } else {
                        xRecyclerView.endLoadingMore();
                        if (page == BPageController.this.page)
                            BPageController.this.page = page - 1;
                    }
                    if(dataListener!=null)
                        dataListener.fail(errormsg);
                    if(dataListener!=null)
                        dataListener.finish();
                }

                @Override
                public void onResponse(String result, int id) {
                    if (page != BPageController.this.page) {
                        // A reply for a page that is no longer current (a refresh came since) is
                        // not shown.
                        if (page > 1) {
                            // Only the load-more spinner is ended here, since the newer refresh
                            // ends its own.
                            xRecyclerView.endLoadingMore();
                        }
                        return;
                    }
                    if (result != null) {
                        BaseResponse<PageEntity> baseResponse = (BaseResponse<PageEntity>) GsonUtil.Json2JavaType(result, jsonType);
                        showView(baseResponse);   //填充
                    } else {
                        Toast.makeText(MyApplication.getInstance(), "数据没了", Toast.LENGTH_SHORT).show();
                        if (page <= 1) {
                            xRecyclerView.endRefreshing();
                        } else {
                            xRecyclerView.endLoadingMore();
                        }
                        if(dataListener!=null)
                            dataListener.finish();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (page <= 1) {
                xRecyclerView.endRefreshing();
            } else {
                xRecyclerView.endLoadingMore();
                // Unlike the callbacks, this path steps the counter back without checking whether
                // it has moved.
                this.page = page - 1;
            }
        }
    }

    //显示数据
    private void showView(BaseResponse<PageEntity> pageEntityBaseResponse) {
        // With typeClass 1 the response data is itself the list, so it is wrapped in this fresh
        // entity.
        PageEntity pageEntity = new PageEntity();
        if (typeClass == 0) {
            pageEntity = pageEntityBaseResponse.getData();
        } else {
            pageEntity.setData((List) pageEntityBaseResponse.getData());
        }
        // A missing data object is treated as an empty page.
        if (pageEntity == null) {
            pageEntity = new PageEntity();
        }
        // noData fires only for an empty first page; an empty later page only stops load-more.
        if ((pageEntity.getData() == null || pageEntity.getData().size() == 0)&&dataListener!=null&&page<=1) {
            dataListener.noData();
        }
        if (pageEntity.getData() == null || pageEntity.getData().size() < 1) {
            isJiaZai = false;
        } else {
            isJiaZai = true;
        }
        if (page <= 1) {
            if(autoBindView) {
                // Page 1 replaces the list and later pages append, so a refresh drops rows from
                // earlier pages.
                adapter.setData(type,pageEntity.getData());//刷新
            }
        } else {
            if(autoBindView) {
                adapter.addDataAll(type,pageEntity.getData());//加载
            }
        }
        if(dataListener!=null)
            dataListener.data(">>>",pageEntity);
        if (page <= 1) {
            xRecyclerView.endRefreshing();
        }
        else {
            xRecyclerView.endLoadingMore();
        }
        if(dataListener!=null)
            dataListener.finish();
    }

    /**
     * The counter advances even when loadMore() returns false and no request is sent.
     */
    public void nextPage(){
        page=page+1;
        if(refreshListener!=null){
            if(refreshListener.loadMore()){
                loadData(page);
            }
        }else{
            loadData(page);
        }
    }
    public BPageController setType(int type){
        this.type=type;
        return this;
    }
    public void refresh(){
        // Resetting to 1 first makes any reply still pending for a later page stale, so it is
        // dropped.
        page = 1;
        if(refreshListener!=null){
            if(refreshListener.refresh()){
                loadData(1);
            }
        }else{
            loadData(1);
        }
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (!isJiaZai) {
            Toast.makeText(MyApplication.getContext(), "没有数据了", Toast.LENGTH_SHORT).show();
            // Returning false tells the layout not to start loading more.
            return false;
        }

        xRecyclerView.getRefreshViewHolder().updateLoadingMoreText("加载中");
        nextPage();
        return true;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Each method returns whether the controller should send its own request after the listener
     * has run.
     */
    public interface RefreshListener {
        public boolean refresh();

        public boolean loadMore();
    }

    public void setParams(String key,String val) {
        mRequestParams.put(key, val);
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * finish is called at the end of the error, failure, null-reply and shown-page paths, after
     * fail or data where those apply.
     */
    public interface DataListener {
        public void data(String json, PageEntity pageEntity);

        public void fail(String msg);

        public void finish();
        public void noData();
    }

    public void setAutoBindView(boolean autoBindView) {
        this.autoBindView = autoBindView;
    }
}
