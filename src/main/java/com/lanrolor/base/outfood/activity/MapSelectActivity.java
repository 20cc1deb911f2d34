/*
 * Lets the user type a keyword and runs an asynchronous AMap POI search on it, showing results in
 * an XRecyclerView. A search starts from the keyboard's search action or an Enter key, shows a
 * loading dialog, and completes in onPoiSearched, which closes the dialog before checking the
 * result code and then passes the POI list to the adapter.
 */
package com.lanrolor.base.outfood.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.outfood.holder.MapSelectHolder;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.weight.XRecyclerView;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

/**
 * Searches AMap POIs by keyword and lists them. Tapping a row posts event 120 with the PoiItem
 * (MapSelectHolder) and closes the screen.
 */
public class MapSelectActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    XRecyclerView map_select_list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_select;
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected void initView(View view) {
        map_select_list = (XRecyclerView) view.findViewById(R.id.map_select_list);
        // Row binding comes from MapSelectHolder; the layout manager is set on the inner
        // RecyclerView afterwards.
        map_select_list.getAdapter().bindHolder(new MapSelectHolder());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        map_select_list.getRecyclerView().setLayoutManager(layoutManager);
        // Hands the inner RecyclerView to the adapter's attach hook directly, after the layout
        // manager is in place.
        map_select_list.getAdapter().onAttachedToRecyclerView(map_select_list.getRecyclerView());

        setSearchEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action or a hardware Enter key; event is null for plain
                // IME actions, hence the check before reading its key code, and returning true
                // consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search(getStr(v));
                    return true;
                }
                return false;
            }
        });
    }

    private void search(String keyword) {
        // An empty keyword shows a prompt and returns before any dialog opens or request is sent.
        if (TextUtil.isEmpty(keyword)) {
            ToastUtil.showToast(mContext, "请输入地址", 1000);
            return;
        }
        SysAlertDialog.showLoadingDialog(mContext, "搜索中");
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Asynchronous; the result arrives later in onPoiSearched on this activity.
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        // Dismissed first so the dialog closes on every path, including failure.
        SysAlertDialog.cancelLoadingDialog();
        if (code != AMapException.CODE_AMAP_SUCCESS || poiResult == null) {
            ToastUtil.showToast(mContext, "搜索失败", 1000);
            return;
        }
        // An empty result only adds a toast; the empty list still goes to setData below, replacing
        // what was shown.
        if (poiResult.getPois().size() == 0) {
            ToastUtil.showToast(mContext, "没有搜索到相关地址", 1000);
        }
        map_select_list.getAdapter().setData(0, poiResult.getPois());
    }

    /**
     * Single-item lookups are never started here; the empty body only satisfies the listener
     * interface.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {

    }
}
