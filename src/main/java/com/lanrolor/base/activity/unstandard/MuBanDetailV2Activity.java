/*
 * Shows the goods of one order template, filtered through a three-level category menu: tabs for
 * level one, a left list for level two and a drop-down popup for level three. Each onResume
 * requests the category list, and jsonData rebuilds the tabs and menu from it, then posts a task
 * that sets group1 and group2 and calls getData. The first getData call finds data null and
 * requests the template itself, and the callback stores it and drops stale selections. Later
 * getData calls filter data's goods locally, with "0" meaning all at a level. Goods confirmed in
 * the quantity dialog go into SelectedList and upLoadList, and the order button sends SelectedList
 * as JSON to ConfirmOrderActivity.
 */
package com.lanrolor.base.activity.unstandard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.order.ConfirmOrderActivity;
import com.lanrolor.base.adapter.unstandard.MenuListAdapter;
import com.lanrolor.base.adapter.unstandard.MubanDetailAdapter;
import com.lanrolor.base.app.MyActivityManager;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.unstandard.AddMubanBean;
import com.lanrolor.base.bean.unstandard.MerchGroup1;
import com.lanrolor.base.bean.unstandard.MerchLevel;
import com.lanrolor.base.bean.unstandard.MuBanDetailSaveInstanceBean;
import com.lanrolor.base.bean.unstandard.MubanDetailBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.interfaces.AddClickListener;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.view.MuBanDetailBototmDialog;
import com.lanrolor.base.view.PopwindowListData;
import com.lanrolor.base.view.UnStandardSetNumDialog;
import com.lanrolor.ui.CircleProgressBar;
import com.lanrolor.ui.ExtEditText;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.utils.Utils;
import com.lanrolor.views.TextDialog;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 三级菜单的模板详情
 */
public class MuBanDetailV2Activity extends FragmentActivity implements AddClickListener, MuBanDetailBototmDialog.updateMerchListListener,
        PopwindowListData.PopClickBackListener, UnStandardSetNumDialog.SetNumListener {
    /**
     * Scratch list refilled by every local getData filter before it is handed to the adapter.
     */
    List<UnStandardMerch> NewListdata;
    MubanDetailAdapter adapter;
    TextView bt_oder;
    private OnHttpRequestCallback httpRequestCallback;
    private ArrayList<UnStandardMerch> mMerchantInfoList;
    private GetListInfos mGetListInfo;
    private OnListInfoItemLoadListener mItemLoadListener;
    MenuListAdapter listAdapter;
    ListView listview;
    /**
     * 一级目录的选中状态
     */
    TabLayout.Tab lastTab = null;
    /**
     * Index of the current level-one tab in allGroupList, used to map a left-list row position to
     * its level-two id.
     */
    private int groupInt1 = 0;
    /**
     * 模板id
     */
    private String mubanId;
    /**
     * When it is "0" or empty, the "添加商品" title button may open AddMuBanMerchActivity; any other
     * value leaves that button with no effect.
     */
    private String systmpId;
    /**
     * 标题
     */
    private String mubanName;
    private GetNewInfos mGetInfos;
    MubanDetailBean data;
    private Resources res;
    private Gson gson = new Gson();
    /**
     * 左边的三级data
     */
    List<List<String>> menuListdata = new ArrayList<>();
    /**
     * 所有菜单
     */
    List<MerchGroup1> allGroupList = new ArrayList<>();
    /**
     * 切换一级菜单的tag，上次选中的菜单
     */
    private int currentTabPosition = 0;
    /**
     * 添加列表
     */
    List<AddMubanBean> upLoadList = new ArrayList<>();
    /**
     * Goods the user has confirmed with a quantity; restored from saved state, pruned against the
     * template in addMubanBackSelectedList, and the source of the order JSON.
     */
    List<UnStandardMerch> SelectedList = new ArrayList<>();
    /**
     * Backing list handed to the adapter at construction; the template callback refills it in
     * place so the adapter sees the new goods.
     */
    List<UnStandardMerch> adapterList = new ArrayList<>();
    /**
     * 三级菜单选择窗口
     */
    private PopwindowListData livel3PopWindow;
    /**
     * Level-three entries for the current level-two id, refilled by every showLevelPop response.
     */
    private List<MerchLevel> listlevel3Data = new ArrayList<>();
    /**
     * 当前tab下的集合list（除去三级菜单）
     */
    ArrayList<UnStandardMerch> currentTabsList = new ArrayList<>();
    /**
     * Static index of the chosen level-three entry; reset to 0 on each new view setup, tab change
     * or left-row click, and set in onClickBack.
     */
    public static int selectedPositions = 0;

    /**
     * Launch helper; the three extra keys must match the ones initView reads back when there is no
     * saved state.
     */
    public static void start(Context context, String mubanId, String systmpId, String mubanName) {
        Intent intent = new Intent(context, MuBanDetailV2Activity.class);
        intent.putExtra("mubanId", mubanId);
        intent.putExtra("systmpId", systmpId);
        intent.putExtra("mubanName", mubanName);
        context.startActivity(intent);
    }

    /**
     * Ignores zero or negative layout ids, so only a real resource id from getLayoutId is
     * inflated.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID > 0) {
            super.setContentView(layoutResID);
        }
    }

    /**
     * Registers with MyActivityManager, inflates the layout, then wires views before the window
     * background and, when Utils.hasKitkatBean() is true, the translucent status bar flag are
     * applied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d("------MuBanDetailV2Activity-");
        MyActivityManager.getMyActivityManager().addActivity(this);
        res = getResources();
        setContentView(getLayoutId());
        initView(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.colorPrimary);
        if (Utils.hasKitkatBean()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_mu_ban_detail_v2;
    }

    /**
     * Works out the template ids and saved lists first, because findView reads SelectedList to
     * seed the counter and the adapter is built around the same list objects.
     */
    protected void initView(Bundle savedInstanceState) {
        selectedPositions = 0;
        KLog.d("-------initview");
        // After recreation the ids and both lists come from the bean saved in onSaveInstanceState;
        // if reading it throws (for example a null bean), the ids fall back to the launch extras
        // and the lists stay empty.
        if (savedInstanceState != null) {
            MuBanDetailSaveInstanceBean muBanDetailBean = (MuBanDetailSaveInstanceBean) savedInstanceState
                    .getSerializable("saveData");
            try {
                mubanId = muBanDetailBean.getMubanId();
                systmpId = muBanDetailBean.getSystmpId();
                mubanName = muBanDetailBean.getMubanName();
                upLoadList.clear();
                SelectedList.clear();
                upLoadList.addAll(muBanDetailBean.getUpLoadList());
                SelectedList.addAll(muBanDetailBean.getSelectedList());
            } catch (Exception e) {
                mubanId = getIntent().getStringExtra("mubanId");
                systmpId = getIntent().getStringExtra("systmpId");
                mubanName = getIntent().getStringExtra("mubanName");
            }
        } else {
            mubanId = getIntent().getStringExtra("mubanId");
            systmpId = getIntent().getStringExtra("systmpId");
            mubanName = getIntent().getStringExtra("mubanName");
        }
        // Order matters: views must be found and the HTTP helper initialised before the adapter
        // and listeners below use them.
        findView();
        initHttpData();
        adapter = new MubanDetailAdapter(this, adapterList, SelectedList, this);
        listview.setAdapter(adapter);
        NewListdata = new ArrayList<>();
        // Any tab selection clears the level-three filter back to "全部"; reselecting the current
        // position stops there.
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedPositions = 0;
                txt_level3_name.setText("全部");
                group3 = "0";
                // jsonData resets currentTabPosition to 0 before adding tabs, so when TabLayout
                // auto-selects the first added tab this check returns early instead of reloading.
                if (currentTabPosition == tab.getPosition()) {
                    return;
                }
                currentTabPosition = tab.getPosition();
                // group1 holds the selected tab's level-one id (its content description); the
                // empty-menu check keeps this from running before jsonData has built menuListdata.
                if (!group1.equals(tab.getContentDescription().toString()) && menuListdata.size() != 0) {
                    setLeftMenu(tab);
                    // Switching tabs always starts at the first level-two entry of the new group;
                    // a group with no subgroups makes get(0) throw here.
                    group2 = allGroupList.get(tab.getPosition()).getSub().get(0).getId();
                    getData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                MuBanDetailV2Activity.this.lastTab = tab;
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Left-list row click picks a level-two id from the current tab's subgroups and
        // re-filters, moving the colour highlight from the previous row to this one.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPositions = 0;
                txt_level3_name.setText("全部");
                group3 = "0";
                try {
                    // Clicking the row that is already active does nothing beyond resetting the
                    // level-three label.
                    if (group2.equals(allGroupList.get(groupInt1).getSub().get(position).getId())) {
                        return;
                    }
                    if (currentView != null) {
                        ((TextView) currentView).setTextColor(getResources().getColor(R.color.black));
                    }
                    currentView = view.findViewById(R.id.txt_name);
                    ((TextView) currentView).setTextColor(getResources().getColor(R.color.colorPrimary));
                    group2 = allGroupList.get(groupInt1).getSub().get(position).getId();
                    getData();
                } catch (Exception e) {

                }
            }
        });

        // The level-three bar fetches and shows the popup for the current group2 on each click.
        rel_level3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevelPop();
            }
        });
        bt_oder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turn2OderUnStandardActivity();
            }
        });
        txt_muban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom dialog receives SelectedList itself, and changes come back through
                // onupdateMerchListListener.
                if (SelectedList == null || SelectedList.size() == 0) {
                    toast("您还未添加商品");
                } else {
                    MuBanDetailBototmDialog dialog = MuBanDetailBototmDialog.newInstance(
                            MuBanDetailV2Activity.this, "食材添加列表", SelectedList, true);
                    dialog.setListener(MuBanDetailV2Activity.this);
                    dialog.show(getSupportFragmentManager(), "dialog");
                }
            }
        });
        RightText = setRightText("添加商品");
        this.RightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only templates whose systmpId is "0" or empty can open the goods-adding screen.
                if ("0".equals(systmpId) || TextUtils.isEmpty(systmpId)) {
                    AddMuBanMerchActivity.start(MuBanDetailV2Activity.this, mubanId, systmpId, mubanName, true);
                }
            }
        });

        setSearchEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Handles both the keyboard search action and a hardware Enter key; returning true
                // consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Before the template has loaded there is nothing to search, so the key press
                    // is swallowed.
                    if (data == null)
                        return true;
                    // An empty query restores the full template list, ignoring any category
                    // filter.
                    if (android.text.TextUtils.isEmpty(textView.getText().toString().trim())) {
                        adapter.clearAllItems();
                        adapter.addAllItems(data.getMerchList(), true);
                        return true;
                    }
                    // The search always runs over all template goods, not the current category;
                    // with no match the list is left as it was and only a toast appears.
                    ArrayList<UnStandardMerch> searchlist = (ArrayList<UnStandardMerch>) search(
                            textView.getText().toString().trim(), data.getMerchList());
                    if (searchlist != null && searchlist.size() != 0) {
                        adapter.clearAllItems();
                        adapter.addAllItems(searchlist, true);
                    } else {
                        toast("模板不存在该商品");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void toast(String msg) {
        ToastUtil.showToast(this, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 三级菜单
     */
    private void showLevelPop() {
        // The popup list is rebuilt from scratch on every open from a network call keyed by the
        // current level-two id.
        listlevel3Data.clear();
        NetUtil.getMerchName(group2, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(MuBanDetailV2Activity.this, msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                listlevel3Data.clear();
                BaseResponse<List<MerchLevel>> baseResponse = GsonUtil.Json2JavaType(response,
                        new TypeToken<BaseResponse<List<MerchLevel>>>() {
                        }.getType());
                // A level-two group with no level-three names still gets a single "全部" entry so
                // the popup is never empty.
                if (baseResponse.getData().size() != 0) {
                    listlevel3Data.addAll(baseResponse.getData());
                    livel3PopWindow = new PopwindowListData(MuBanDetailV2Activity.this, listlevel3Data);
                } else {
                    listlevel3Data.add(new MerchLevel("全部"));
                    livel3PopWindow = new PopwindowListData(MuBanDetailV2Activity.this, listlevel3Data);
                }
                // Anchored below the tab bar; a new popup object is created for each response.
                livel3PopWindow.showAsDropDown(mTabs);
            }
        });
    }

    /**
     * Returns goods whose name contains key as a plain, case-sensitive substring; for key "a.b", a
     * name "xa.by" matches but "axb" does not. Each element of list must be an UnStandardMerch
     * with a non-null name.
     */
    public List search(String key, List list) {
        List searchList;
        searchList = new ArrayList();
        // 按字面匹配关键字，避免输入中的正则符号导致异常
        Pattern p = Pattern.compile(Pattern.quote(key));
        Matcher m;
        for (int i = 0; i < list.size(); i++) {
            m = p.matcher(((UnStandardMerch) list.get(i)).getName()); // 获取 matcher 对象
            if (m.find()) {
                searchList.add(list.get(i));
            }
        }
        return searchList;
    }

    /**
     * Binds the views this class reads and seeds the cart counter from SelectedList, which
     * initView may already have restored.
     */
    private void findView() {
        bt_oder = (TextView) findViewById(R.id.bt_oder);
        mTabs = (TabLayout) findViewById(R.id.tabs);
        mList = (ListView) findViewById(R.id.list);
        listview = (ListView) findViewById(R.id.listview);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        mCpbListLoading = (CircleProgressBar) findViewById(R.id.cpb_list_Loading);
        mTvListHint = (TextView) findViewById(R.id.tv_list_hint);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        txt_num = (TextView) findViewById(R.id.txt_num);
        txt_muban = (TextView) findViewById(R.id.txt_muban);
        rel_root = (RelativeLayout) findViewById(R.id.rel_root);
        rel_level3 = (RelativeLayout) findViewById(R.id.rel_level3);
        txt_level3_name = (TextView) findViewById(R.id.txt_level3_name);
        // Single choice mode on the level-two list, alongside the manual text-colour highlight
        // tracked in currentView.
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        selectedCount = SelectedList.size();
        txt_num.setText(String.valueOf(selectedCount));
    }

    /**
     * Rebuilds upLoadList from SelectedList on every submit, so it mirrors the selection
     * regardless of earlier edits; a null compid is sent as "".
     */
    private void turn2OderUnStandardActivity() {
        upLoadList.clear();
        for (int i = 0; i < SelectedList.size(); i++) {
            upLoadList.add(new AddMubanBean(SelectedList.get(i).getId(), SelectedList
                    .get(i).getName(), SelectedList.get(i).getNum(), SelectedList.get(i).getMemo(), SelectedList
                    .get(i).getUnitName(), SelectedList.get(i).getCompid() == null ? "" : SelectedList.get(i)
                    .getCompid()));
        }
        // With nothing selected no order screen opens and only a toast is shown.
        if (upLoadList == null || upLoadList.size() == 0) {
            toast("请设置商品数量");
        } else {
            ConfirmOrderActivity.start(this, gson.toJson(upLoadList));
        }
    }

    /**
     * Current level-one id, taken from a tab's content description.
     */
    private String group1 = "";
    /**
     * Current level-two id; "0" selects every level two under group1.
     */
    private String group2 = "";
    /**
     * Current level-three id; "0" means all, the value every tab or row change resets it to.
     */
    private String group3 = "0";

    /**
     * 按当前选中的分类筛选商品
     */
    private void getData() {
        // Cleared first so results from an earlier filter never carry over.
        NewListdata.clear();
        if (data == null) {
            mGetInfos.getRestOrderTemplateInfo(mubanId);
        } else {
            // A level-one id of "0" shows every template good without further checks.
            if ("0".equals(group1)) {
                KLog.d("-----一级全部-" + data.getMerchList().size());
                adapter.clearAllItems();
                adapter.addAllItems(data.getMerchList(), true);
                currentTabsList.clear();
                currentTabsList.addAll(data.getMerchList());
            } else {
                if ("0".equals(group2)) {
                    for (int i = 0; i < data.getMerchList().size(); i++) {
                        if (data.getMerchList().get(i).getLevel1Code().equals(group1)) {
                            NewListdata.add(data.getMerchList().get(i));
                        }
                    }
                    adapter.clearAllItems();
                    adapter.addAllItems(NewListdata, true);
                    KLog.d("-----er级全部-" + NewListdata.size());
                    currentTabsList.clear();
                    currentTabsList.addAll(NewListdata);
                } else if ("0".equals(group3)) {
                    // Level three is "all", so only the first two codes must match.
                    for (int i = 0; i < data.getMerchList().size(); i++) {
                        if (data.getMerchList().get(i).getLevel1Code().equals(group1)
                                && data.getMerchList().get(i).getLevel2Code().equals(group2)) {
                            NewListdata.add(data.getMerchList().get(i));
                        }
                    }
                    adapter.clearAllItems();
                    adapter.addAllItems(NewListdata, true);
                    currentTabsList.clear();
                    currentTabsList.addAll(NewListdata);
                } else {
                    // All three levels must match; level three is compared against each good's
                    // nameId.
                    for (int i = 0; i < data.getMerchList().size(); i++) {
                        if (data.getMerchList().get(i).getLevel1Code().equals(group1)
                                && data.getMerchList().get(i).getLevel2Code().equals(group2)
                                && data.getMerchList().get(i).getNameId().equals(group3)) {
                            NewListdata.add(data.getMerchList().get(i));
                        }
                    }
                    adapter.clearAllItems();
                    adapter.addAllItems(NewListdata, true);
                    currentTabsList.clear();
                    currentTabsList.addAll(NewListdata);
                }
            }
        }
    }

    /**
     * Name TextView of the highlighted left-list row, kept so the next selection can recolour it
     * black.
     */
    private View currentView;

    /**
     * The tab's tag is its index in menuListdata as set by jsonData, and it is used to pick that
     * tab's level-two names.
     */
    private void setLeftMenu(TabLayout.Tab tab) {
        int position = Integer.parseInt(tab.getTag().toString());
        groupInt1 = tab.getPosition();
        group1 = tab.getContentDescription().toString();
        listAdapter = new MenuListAdapter(this, menuListdata.get(position));
        mList.setAdapter(listAdapter);
        // Posted so it runs after the list lays out its rows; the first row is highlighted only
        // when every row is on screen as a child view.
        mList.post(new Runnable() {
            @Override
            public void run() {
                if (menuListdata.get(position).size() == mList.getChildCount()) {
                    // With the first visible position 0 this is child 0, the view for adapter row
                    // 0.
                    View view = mList.getChildAt(0 - mList.getFirstVisiblePosition());
                    view.findViewById(R.id.txt_name).setSelected(true);
                    view.findViewById(R.id.lin).setSelected(true);
                    if (currentView != null) {
                        ((TextView) currentView).setTextColor(getResources().getColor(R.color.black));
                    }
                    currentView = view.findViewById(R.id.txt_name);
                    ((TextView) currentView).setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        });
    }

    /**
     * Row view whose add button was tapped; set in onAddClicklistener and cleared when the
     * fly-to-cart animation ends.
     */
    View addView;
    /**
     * Measures the current animation curve so update callbacks can turn a distance into a point.
     */
    private PathMeasure mPathMeasure;
    /**
     * Reused buffer that getPosTan fills with the x and y of the moving image.
     */
    private float[] mCurrentPosition = new float[2];

    /**
     * Builds the shared callback once and hands it to the GetNewInfos helper; both loading
     * indicators are hidden on every outcome.
     */
    private void initHttpData() {
        if (this.httpRequestCallback == null) {
            this.httpRequestCallback = new OnHttpRequestCallback() {

                @Override
                public void onSuccess(String method, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    // Results are told apart by the request method name: the category list feeds
                    // jsonData, the template info replaces data.
                    if (TextUtils.equals("restOrderTemplateCategoryList", method)) {
                        List<MerchGroup1> list = new ArrayList<>();
                        list.addAll((Collection<? extends MerchGroup1>) result);
                        jsonData(list);
                    } else if (TextUtils.equals("restOrderTemplateInfoV2", method)) {
                        // Stored data is what getData filters and search scans; clearing it later
                        // forces a fresh request.
                        data = (MubanDetailBean) result;
                        adapterList.clear();
                        adapterList.addAll(data.getMerchList());
                        // Runs before notifyDataSetChanged so the adapter renders against the
                        // pruned selection.
                        addMubanBackSelectedList();
                        adapter.notifyDataSetChanged();
                        currentTabsList.clear();
                        currentTabsList.addAll(data.getMerchList());
                        if (adapterList == null || adapterList.size() == 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(String method, Object result) {
                    // Failure and error both show the retry text in the list hint.
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }

                @Override
                public void onError(String method, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }
            };
        }

        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        // Called on each initHttpData run, binding the helper to this activity and the shared
        // callback.
        mGetInfos.initlize(MuBanDetailV2Activity.this, this.httpRequestCallback);
    }

    /**
     * 只保留模板中仍存在的已选商品
     */
    private void addMubanBackSelectedList() {
        // Selected goods are matched to the template by name, not id; if the template or selection
        // is empty, the selection becomes empty. Example: selected names X and Y against template
        // names Y and Z leaves only Y and sets the counter to 1. upLoadList is not touched here.
        List<String> templateNames = new ArrayList<>();
        if (data != null) {
            for (UnStandardMerch merch : data.getMerchList()) {
                templateNames.add(merch.getName());
            }
        }
        int size = SelectedList.size();
        List<UnStandardMerch> list = new ArrayList<>();
        if (templateNames.size() != 0 && SelectedList.size() != 0) {
            for (int i = 0; i < size; i++) {
                if (templateNames.contains(SelectedList.get(i).getName())) {
                    list.add(SelectedList.get(i));
                }
            }
        }
        SelectedList.clear();
        SelectedList.addAll(list);
        selectedCount = SelectedList.size();
        txt_num.setText(String.valueOf(selectedCount));
    }

    /**
     * 一级菜单返回值
     *
     * @param list
     */
    private void jsonData(final List<MerchGroup1> list) {
        // Reset before tabs are added so the automatic first-tab selection hits the same-position
        // early return in onTabSelected.
        currentTabPosition = 0;
        allGroupList.clear();
        allGroupList.addAll(list);
        menuListdata.clear();
        // Tabs, allGroupList and menuListdata are rebuilt together so tab index, tag and menu
        // index stay aligned.
        mTabs.removeAllTabs();
        for (int i = 0; i < list.size(); i++) {
            // The tag stores the index used by setLeftMenu; the content description stores the
            // level-one id compared against group1.
            mTabs.addTab(mTabs.newTab().setText(list.get(i).getName()).setTag(i)
                    .setContentDescription(list.get(i).getId()));
            List<MerchGroup1> sub = list.get(i).getSub();
            List<String> subNames = new ArrayList<>();
            for (int j = 0; j < sub.size(); j++) {
                subNames.add(sub.get(j).getName());
            }
            menuListdata.add(subNames);
        }
        // Requires at least one level-one group; an empty list makes get(0) throw.
        listAdapter = new MenuListAdapter(this, menuListdata.get(0));
        mList.setAdapter(listAdapter);
        // Only the highlight of the first row depends on this check. Setting group1 and group2
        // and the first getData call always run.
        mList.post(new Runnable() {
            @Override
            public void run() {
                // Starts on the first group and its first subgroup, which must exist.
                group1 = list.get(0).getId();
                group2 = list.get(0).getSub().get(0).getId();
                if (menuListdata.get(0).size() == mList.getChildCount()) {
                    View view = mList.getChildAt(0 - mList.getFirstVisiblePosition());
                    currentView = view.findViewById(R.id.txt_name);
                    ((TextView) currentView).setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                getData();
            }
        });
    }

    /**
     * 设置购买数据
     *
     * @param view
     */
    @Override
    public void onAddClicklistener(View view, UnStandardMerch bean) {
        // 获取属性面板
        setMerchNumAndComments(bean);
        // Kept so onSetNumListener can run the fly-to-cart animation from this row after the
        // dialog confirms.
        addView = view;
    }

    /**
     * 设置商品数量和备注的对话框
     *
     * @param item
     */
    private void setMerchNumAndComments(UnStandardMerch item) {
        // The dialog reports back through onSetNumListener, which this activity implements.
        UnStandardSetNumDialog dialog = new UnStandardSetNumDialog(this, item, true);
        dialog.SetSetNumListenerListener(this);
        dialog.show();
    }

    /**
     * 点击商品，获取它的坐标，使用属性动画
     *
     * @param imageView
     */
    private void addCart(View imageView) {
        // Adds a temporary 100 by 100 pixel image to rel_root and moves it along a curve from the
        // tapped view to just above the template button.
        final ImageView goods = new ImageView(this);
        goods.setImageDrawable(getResources().getDrawable(R.drawable.color_primary_add));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        rel_root.addView(goods, params);

        int[] parentLocation = new int[2];
        rel_root.getLocationInWindow(parentLocation);
        int[] startLoc = new int[2];
        imageView.getLocationInWindow(startLoc);
        int[] endLoc = new int[2];
        txt_muban.getLocationInWindow(endLoc);
        //购物车动画的开始x
        float startX = startLoc[0] - parentLocation[0];
        //购物车动画的开始y
        float startY = startLoc[1] - parentLocation[1];
        //购物车动画的结束x
        float toX = endLoc[0] - parentLocation[0] + txt_muban.getWidth() / 5;
        // Ends 100 pixels above the button's top edge and a fifth of its width in from its left
        // edge.
        float toY = endLoc[1] - parentLocation[1] - 100;

        // Quadratic curve whose control point sits at the horizontal midpoint at the start height;
        // for start (200, 800) and end (60, 1500) the control point is (130, 800).
        Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        mPathMeasure = new PathMeasure(path, false);
        // Animates distance along the curve from 0 to its full length over 500 ms at constant
        // speed.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                // 获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength())，然后会计算当前距
                // 离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                // mCurrentPosition此时就是中间距离点的坐标值
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        // The end listener attached below still receives the end callback, since the animation
        // ends on a later frame.
        valueAnimator.start();
        // 动画结束后的处理
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The counter rises only here, once the image lands, and the temporary image is
                // removed from rel_root.
                selectedCount++;
                txt_num.setText(String.valueOf(selectedCount));
                rel_root.removeView(goods);
                addView = null;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Every resume refetches the category list, which rebuilds the tabs, resets to the first tab
     * and reloads or re-filters the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        KLog.d("------onResume-");
        mGetInfos.restOrderTemplateCategoryList(mubanId, systmpId);

    }

    /**
     * Called by the level-three popup with the chosen entry and its position.
     */
    @Override
    public void onClickBack(MerchLevel bean, int position) {
        txt_level3_name.setText(bean.getName());
        listlevel3Data.get(position).setSelected(true);
        selectedPositions = position;
        // Takes the level-three id and re-filters within the current level one and level two.
        group3 = bean.getId();
        getData();
    }

    /**
     * 添加完成
     *
     * @param num
     * @param desc
     * @param item
     */
    @Override
    public void onSetNumListener(String num, String desc, UnStandardMerch item) {
        // Quantity and memo are written onto the good object itself, the same object the adapter
        // list holds.
        item.setNum(num);
        item.setMemo(desc);
        // No duplicate check: confirming the same good twice appends it twice to both lists.
        SelectedList.add(item);
        upLoadList.add(new AddMubanBean(item.getId(), item.getName(), num, desc, item.getUnitName(),
                item.getCompid() == null ? "" : item.getCompid()));
        // Exactly one path raises the counter by one: after the animation when a row view was
        // recorded, or right away otherwise.
        if (addView != null) {
            addView.setVisibility(View.GONE);
            addCart(addView);
        } else {
            selectedCount++;
            txt_num.setText(String.valueOf(selectedCount));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取更新后的添加列表
     *
     * @param merchList
     */
    @Override
    public void onupdateMerchListListener(List<UnStandardMerch> merchList) {
        // Rebuilds upLoadList from the dialog's list and sets the counter to its size;
        // SelectedList is not replaced here.
        upLoadList.clear();
        for (int i = 0; i < merchList.size(); i++) {
            upLoadList.add(new AddMubanBean(merchList.get(i).getId(), merchList.get(i).getName(),
                    merchList.get(i).getNum(), merchList.get(i).getMemo(), merchList.get(i).getUnitName(),
                    merchList.get(i).getCompid() == null ? "" : merchList.get(i).getCompid()));
        }
        txt_num.setText("" + upLoadList.size());
        selectedCount = upLoadList.size();
        // Re-runs the current filter so the adapter redraws with the updated selection.
        getData();
    }

    /**
     * Number shown in txt_num; raised by add paths and reset whenever the selection is rebuilt or
     * pruned.
     */
    private int selectedCount = 0;

    /**
     * Submit from the bottom dialog follows the same path as the order button.
     */
    @Override
    public void setSubmit() {
        turn2OderUnStandardActivity();
    }

    /**
     * Saves both lists and the three ids in one serializable bean that initView reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("saveData", new MuBanDetailSaveInstanceBean(upLoadList, SelectedList, mubanId,
                systmpId, mubanName));
        KLog.d("--------onSaveInstanceState--");
        super.onSaveInstanceState(outState);
    }

    /**
     * Styles the title field as a search box and returns it for the editor-action listener.
     */
    public EditText setSearchEdit() {
        ExtEditText editTitle = (ExtEditText) findViewById(R.id.tv_title);
        editTitle.setDrawable(true);
        editTitle.setBackgroundResource(R.drawable.search_top_bg);
        editTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_icon, 0, 0, 0);
        editTitle.setHint(getStr(R.string.search_hint));
        editTitle.setGravity(Gravity.CENTER_VERTICAL);
        editTitle.setPadding(20, 0, 15, 0);
        editTitle.setEnabled(true);
        editTitle.setFocusable(true);
        editTitle.setTextColor(getColors(R.color.colorContent));
        editTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        return editTitle;
    }

    /**
     * Reads from the Resources object cached in onCreate, so it must not be called before that.
     */
    public String getStr(int stringId) {
        return res.getString(stringId);

    }

    public int getColors(int colorId) {
        return res.getColor(colorId);

    }

    /**
     * Right-hand title button that opens the add-goods screen when allowed.
     */
    TextView RightText;

    public TextView setRightText(String text) {
        TextView textTitle = getRightTitleFontType();
        textTitle.setText(text);

        return textTitle;
    }

    /**
     * Makes the right title view visible when the layout has one; returns null otherwise.
     */
    public TextView getRightTitleFontType() {
        TextView txtTitle = (TextView) findViewById(R.id.title_bar_right);
        if (txtTitle != null) {
            txtTitle.setVisibility(View.VISIBLE);
        }
        return txtTitle;
    }

    TextView txt_num;
    TextView txt_muban;
    CircleProgressBar mCpbListLoading;
    LinearLayout mLlListLoading;
    TextView mTvListHint;
    RelativeLayout rel_root, rel_level3;
    TextView txt_level3_name, mTvListInfoHint;
    TabLayout mTabs;
    ListView mList;

    /**
     * On a press, hides the soft keyboard when the focused view is an EditText and the touch lands
     * outside it; other actions go to the window first, then onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Inside means strictly within the view's bounds in window coordinates; for a field at left 20
     * and width 300, x = 20 or x = 320 count as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * A result with request code 301 and RESULT_OK clears the loaded template, so the category
     * reload on the following onResume fetches it again through getData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.d("--------onActivityResult-");
        if (requestCode == 301 && resultCode == Activity.RESULT_OK) {
            KLog.d("------mubanId-" + mubanId);
            this.data = null;
        }
    }

    /**
     * Back presses go to backTip; the key event itself is not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backTip();
        }
        return false;
    }

    public void onBack(View v) {
        backTip();
    }

    /**
     * Closing with goods still selected asks for confirmation first, because leaving discards the
     * cart; cancelling keeps the screen open.
     */
    private void backTip() {
        if (SelectedList != null && SelectedList.size() != 0) {
            new TextDialog(this, "如果返回，将清空购物车。", "确定返回", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, "取消", null).show();
        } else {
            finish();
        }
    }
}
