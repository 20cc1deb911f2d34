/*
 * Binds VIPStoreReportActivity's annotated fields to views in its layout and routes their clicks
 * to its handler methods, following ButterKnife's ViewBinder contract. bind looks up each id in
 * the source through the Finder, casts the view to the field's declared type and stores it on the
 * target. Where the activity declares an @OnClick handler for that id, bind also attaches a
 * debounced click listener. unbind clears the same fields, so the target stops holding those
 * views. bind must run after the layout has been set, because every lookup is required and fails
 * on an absent id.
 */
package com.lanrolor.lbh.activity.report;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanrolor.lbh.R;

/**
 * Generic over T so it also serves subclasses of the activity. It writes the activity's
 * package-private fields directly, which only works because it lives in the same package.
 */
public class VIPStoreReportActivity$$ViewBinder<T extends VIPStoreReportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object that views are searched in; for ButterKnife.bind(activity) the Finder
   * resolves ids against the activity itself. The quoted text in each lookup only names the field
   * or method for the error raised when the id is missing, so it must stay in step with the
   * activity's declarations.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_list_Loading, "field 'mLlListLoading'");
    target.mLlListLoading = finder.castView(view, R.id.ll_list_Loading, "field 'mLlListLoading'");
    // This id carries both a field and a click handler, so one view is stored and also given a
    // listener. The debouncing listener ignores further taps until it re-enables itself on a later
    // main-thread pass, so a burst of taps gives one reload.
    view = finder.findRequiredView(source, R.id.tv_list_info_hint, "field 'mTvListInfoHint' and method 'onReloadData'");
    target.mTvListInfoHint = finder.castView(view, R.id.tv_list_info_hint, "field 'mTvListInfoHint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // onReloadData takes no arguments, so the clicked view p0 is not forwarded.
        target.onReloadData();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_refresh_list, "field 'mLvRefreshList'");
    target.mLvRefreshList = finder.castView(view, R.id.lv_refresh_list, "field 'mLvRefreshList'");
    view = finder.findRequiredView(source, R.id.ll_date_choose, "field 'mLlDateChoose'");
    target.mLlDateChoose = finder.castView(view, R.id.ll_date_choose, "field 'mLlDateChoose'");
    // All five category views share onChooseDate and pass the clicked view, which the handler
    // tells apart by id. Adding a category means a new lookup here plus a new case in that switch.
    view = finder.findRequiredView(source, R.id.tv_category1, "field 'mTvCategory1' and method 'onChooseDate'");
    target.mTvCategory1 = finder.castView(view, R.id.tv_category1, "field 'mTvCategory1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseDate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_category2, "field 'mTvCategory2' and method 'onChooseDate'");
    target.mTvCategory2 = finder.castView(view, R.id.tv_category2, "field 'mTvCategory2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseDate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_category3, "field 'mTvCategory3' and method 'onChooseDate'");
    target.mTvCategory3 = finder.castView(view, R.id.tv_category3, "field 'mTvCategory3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseDate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_category4, "field 'mTvCategory4' and method 'onChooseDate'");
    target.mTvCategory4 = finder.castView(view, R.id.tv_category4, "field 'mTvCategory4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseDate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_category5, "field 'mTvCategory5' and method 'onChooseDate'");
    target.mTvCategory5 = finder.castView(view, R.id.tv_category5, "field 'mTvCategory5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseDate(p0);
      }
    });
    // Bound only as a field, with no click handler.
    view = finder.findRequiredView(source, R.id.layout_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.layout_header, "field 'mHeader'");
    // The first four header titles share onMenuTypeChoose, which picks the sort column from the
    // clicked view's id.
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'mTvHeaderTitle' and method 'onMenuTypeChoose'");
    target.mTvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'mTvHeaderTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMenuTypeChoose(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_header_title2, "field 'mTvHeaderTitle2' and method 'onMenuTypeChoose'");
    target.mTvHeaderTitle2 = finder.castView(view, R.id.tv_header_title2, "field 'mTvHeaderTitle2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMenuTypeChoose(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_header_title3, "field 'mTvHeaderTitle3' and method 'onMenuTypeChoose'");
    target.mTvHeaderTitle3 = finder.castView(view, R.id.tv_header_title3, "field 'mTvHeaderTitle3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMenuTypeChoose(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_header_title4, "field 'mTvHeaderTitle4' and method 'onMenuTypeChoose'");
    target.mTvHeaderTitle4 = finder.castView(view, R.id.tv_header_title4, "field 'mTvHeaderTitle4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMenuTypeChoose(p0);
      }
    });
    // The fifth header title gets no listener, matching the activity's @OnClick list, which ends
    // at tv_header_title4.
    view = finder.findRequiredView(source, R.id.tv_header_title5, "field 'mTvHeaderTitle5'");
    target.mTvHeaderTitle5 = finder.castView(view, R.id.tv_header_title5, "field 'mTvHeaderTitle5'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'm_drawerLayout'");
    target.m_drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'm_drawerLayout'");
    // Both arrow images call the same handler, which opens or closes the drawer depending on its
    // current state.
    view = finder.findRequiredView(source, R.id.iv_hide_more, "field 'm_tivHideMenu' and method 'onShowSearchLayout'");
    target.m_tivHideMenu = finder.castView(view, R.id.iv_hide_more, "field 'm_tivHideMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShowSearchLayout(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_show_more, "field 'm_tivShowMenu' and method 'onShowSearchLayout'");
    target.m_tivShowMenu = finder.castView(view, R.id.iv_show_more, "field 'm_tivShowMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShowSearchLayout(p0);
      }
    });
    // Stored without castView because the target field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.layout_search, "field 'm_layoutLeftMenu'");
    target.m_layoutLeftMenu = view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onSearchInfo'");
    target.mBtnSearch = finder.castView(view, R.id.btn_search, "field 'mBtnSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSearchInfo(p0);
      }
    });
    // The summary panel and its nine amount fields are plain lookups; the report callback writes
    // text into them.
    view = finder.findRequiredView(source, R.id.ll_value_sammary, "field 'mLlValueSammary'");
    target.mLlValueSammary = finder.castView(view, R.id.ll_value_sammary, "field 'mLlValueSammary'");
    view = finder.findRequiredView(source, R.id.tv_new_total, "field 'mTvNewTotal'");
    target.mTvNewTotal = finder.castView(view, R.id.tv_new_total, "field 'mTvNewTotal'");
    view = finder.findRequiredView(source, R.id.tv_new_capital, "field 'mTvNewCapital'");
    target.mTvNewCapital = finder.castView(view, R.id.tv_new_capital, "field 'mTvNewCapital'");
    view = finder.findRequiredView(source, R.id.tv_new_give, "field 'mTvNewGive'");
    target.mTvNewGive = finder.castView(view, R.id.tv_new_give, "field 'mTvNewGive'");
    view = finder.findRequiredView(source, R.id.tv_consume_total, "field 'mTvConsumeTotal'");
    target.mTvConsumeTotal = finder.castView(view, R.id.tv_consume_total, "field 'mTvConsumeTotal'");
    view = finder.findRequiredView(source, R.id.tv_consume_capital, "field 'mTvConsumeCapital'");
    target.mTvConsumeCapital = finder.castView(view, R.id.tv_consume_capital, "field 'mTvConsumeCapital'");
    view = finder.findRequiredView(source, R.id.tv_consume_give, "field 'mTvConsumeGive'");
    target.mTvConsumeGive = finder.castView(view, R.id.tv_consume_give, "field 'mTvConsumeGive'");
    view = finder.findRequiredView(source, R.id.tv_store_balance, "field 'mTvStoreBalance'");
    target.mTvStoreBalance = finder.castView(view, R.id.tv_store_balance, "field 'mTvStoreBalance'");
    view = finder.findRequiredView(source, R.id.tv_capital_balance, "field 'mTvCapitalBalance'");
    target.mTvCapitalBalance = finder.castView(view, R.id.tv_capital_balance, "field 'mTvCapitalBalance'");
    view = finder.findRequiredView(source, R.id.tv_give_balance, "field 'mTvGiveBalance'");
    target.mTvGiveBalance = finder.castView(view, R.id.tv_give_balance, "field 'mTvGiveBalance'");
  }

  /**
   * Nulls each of the 31 fields that bind assigned, in the same order. The listeners set in bind
   * are left on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mLlListLoading = null;
    target.mTvListInfoHint = null;
    target.mLvRefreshList = null;
    target.mLlDateChoose = null;
    target.mTvCategory1 = null;
    target.mTvCategory2 = null;
    target.mTvCategory3 = null;
    target.mTvCategory4 = null;
    target.mTvCategory5 = null;
    target.mHeader = null;
    target.mTvHeaderTitle = null;
    target.mTvHeaderTitle2 = null;
    target.mTvHeaderTitle3 = null;
    target.mTvHeaderTitle4 = null;
    target.mTvHeaderTitle5 = null;
    target.m_drawerLayout = null;
    target.m_tivHideMenu = null;
    target.m_tivShowMenu = null;
    target.m_layoutLeftMenu = null;
    target.mEtSearch = null;
    target.mBtnSearch = null;
    target.mLlValueSammary = null;
    target.mTvNewTotal = null;
    target.mTvNewCapital = null;
    target.mTvNewGive = null;
    target.mTvConsumeTotal = null;
    target.mTvConsumeCapital = null;
    target.mTvConsumeGive = null;
    target.mTvStoreBalance = null;
    target.mTvCapitalBalance = null;
    target.mTvGiveBalance = null;
  }
}
