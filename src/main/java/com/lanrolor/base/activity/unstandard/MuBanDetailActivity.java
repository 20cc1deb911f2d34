/*
 * Shows one order template's goods and collects a selection to open the order screen. Every
 * network call goes through one GetNewInfos built in initHttpData, so initHttpData must run before
 * getData. Its shared callback routes results by tag: a removal refetches, a save is ignored, and
 * anything else is treated as the template detail. Tapping a plus icon only plays a flying-icon
 * animation toward the cart counter. The bottom dialog reports the chosen goods through
 * updataCallback, which fills upLoadList. saveMubanV2 serializes upLoadList to JSON for
 * OderUnStandardActivity.
 */
package com.lanrolor.base.activity.unstandard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.unstandard.MubanDetailAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.unstandard.AddMubanBean;
import com.lanrolor.base.bean.unstandard.MubanDetailBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.interfaces.AddClickListener;
import com.lanrolor.base.view.BottomMerchListDialog;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * 描    述：模板详情
 * ================================================
 */
@Deprecated
public class MuBanDetailActivity extends BaseActivity implements AddClickListener, BottomMerchListDialog.updataActivityListener {
    TextView btOder;
    ListView listview;
    TextView mTvListInfoHint;
    TextView txtNum;
    LinearLayout mLlListLoading;
    RelativeLayout rel;
    TextView txtMuban;
    private Gson gson;
    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;
    private String mubanId;//模板id
    private String mubanName;//模板名称
    /**
     * count is the figure shown in txtNum. addCart adds one per finished animation, and
     * updataCallback resets it to the upload list's size.
     */
    private int count = 0;
    /**
     * This buffer is reused on every animation frame to receive the x,y point on the path.
     */
    private float[] mCurrentPosition = new float[2];
    private PathMeasure mPathMeasure;

    MubanDetailAdapter adapter;
    List<UnStandardMerch> listdata;
    /**
     * SelectedList is reassigned from the adapter's current selection whenever the dialog opens or
     * an order is saved.
     */
    List<UnStandardMerch> SelectedList;
    List<AddMubanBean> listMubanBean;
    List<AddMubanBean> upLoadList;//点击弹框列表的时候，把选择的商品后台临时存起来

    public static void start(Activity activity, String mubanId) {
        Intent intent = new Intent(activity, MuBanDetailActivity.class);
        intent.putExtra("mubanId", mubanId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mu_ban_detail;
    }

    @Override
    protected void initView(View view) {
        setTitle("模板详情");
        btOder = (TextView) findViewById(R.id.bt_oder);
        listview = (ListView) findViewById(R.id.listview);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        txtNum = (TextView) findViewById(R.id.txt_num);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        rel = (RelativeLayout) findViewById(R.id.rel);
        txtMuban = (TextView) findViewById(R.id.txt_muban);
        gson = new Gson();
        initHttpData();
        // mubanId must be read before getData, which sends it as the request's template id.
        mubanId = getIntent().getStringExtra("mubanId");
        mLlListLoading.setVisibility(View.VISIBLE);
        getData();
        // listdata and the adapter are created after the request is sent. The success callback
        // clears listdata, so it must run after this method returns.
        upLoadList = new ArrayList<>();
        //商品列表。
        listdata = new ArrayList<>();
        SelectedList = new ArrayList<>();
        adapter = new MubanDetailAdapter(this, listdata, SelectedList, this);
        listview.setAdapter(adapter);
        btOder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMubanV2();
            }
        });
        // The hint text doubles as the retry button after a failed load. Tapping it hides the
        // hint, shows the loading view and refetches.
        mTvListInfoHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvListInfoHint.setVisibility(View.GONE);
                mLlListLoading.setVisibility(View.VISIBLE);
                getData();
            }
        });
        setRightText("编辑模板");

        txtMuban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //传递数据，展示购物车里的数量

                SelectedList = adapter.getselectedList();
                // With nothing selected the dialog is not shown, and the user is told to add goods
                // first.
                if (SelectedList == null || SelectedList.size() == 0) {
                    toast("您还未添加商品！");
                    return;
                }
                // The activity implements the dialog's update listener, so the dialog's changes
                // come back through updataCallback.
                BottomMerchListDialog.newInstance("食材添加列表", SelectedList).show(getSupportFragmentManager(), "dialog");

            }
        });
    }


    /**
     * Checks the quantities typed into the adapter's list before opening the order screen with the
     * template id and a JSON list.
     */
    private void saveMuban() {
        List<UnStandardMerch> list = adapter.getList();
        listMubanBean = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // A quantity is rejected when it is non-empty, is not "0", "0.0" or "0.00", and
                // ends with a dot. For example, "3." stops the order.
                if (!TextUtils.isEmpty(list.get(i).getNum()) && !"0".equals(list.get(i).getNum())
                        && !"0.0".equals(list.get(i).getNum()) && !"0.00".equals(list.get(i).getNum())
                        && list.get(i).getNum().endsWith(".")
                        ) {
                    toast("输入数量有误，请检查后再下单");
                    return;
                }
            }
            if (listMubanBean == null || listMubanBean.size() == 0) {
                toast("请设置商品数量");
                return;
            }
            OderUnStandardActivity.start(this, mubanId, gson.toJson(listMubanBean));
        }
    }

    /**
     * Sets each selected item's quantity to "1", then opens the order screen with upLoadList as
     * JSON. For example, two items chosen in the dialog become two AddMubanBean entries carrying
     * their ids.
     */
    private void saveMubanV2() {
        SelectedList = adapter.getselectedList();

        for (int i = 0; i < SelectedList.size(); i++) {
            SelectedList.get(i).setNum("1");
        }
        // Only updataCallback fills upLoadList, so the order cannot proceed until the dialog has
        // reported a selection.
        if (upLoadList == null || upLoadList.size() == 0) {
            toast("请设置商品数量");
            return;
        }
        OderUnStandardActivity.start(this, mubanId, gson.toJson(upLoadList));

    }


    private void getData() {
        mGetInfos.getRestOrderTemplateInfo(mubanId);//模板详情接口
    }

    /**
     * The callback is built once and handed to GetNewInfos. The tag says which request a result
     * belongs to.
     */
    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String tag, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    // After a goods item is removed, the server message is shown and the template
                    // is fetched again so the list matches.
                    if (TextUtils.equals("restOrderTemplateMerchRemove", tag)) {
                        toast("" + data);
                        getData();
                    } else if (TextUtils.equals("restOrderTemplateSave", tag)) {
                        //模板保存结果不做处理
                    } else {//获取模板详情
                        // Every other tag is taken as the detail response, and its data is cast to
                        // MubanDetailBean. The list is replaced, not appended, so repeated fetches
                        // do not duplicate rows.
                        MubanDetailBean bean = (MubanDetailBean) data;
                        mubanName = bean.getName();
                        listdata.clear();
                        listdata.addAll(bean.getMerchList());
                        adapter.notifyDataSetChanged();
                        // An empty template shows the hint view.
                        if (listdata == null || listdata.size() == 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(String tag, Object data) {
                    // Failure and error are handled the same way: the loading view is hidden and
                    // the hint turns into a retry prompt.
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }

                @Override
                public void onError(String tag, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }
            };
        }

        if (mGetInfos == null) mGetInfos = new GetNewInfos();
        mGetInfos.initlize(this, httpRequestCallback);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK return for request code 301 reloads the template.
        if (resultCode == Activity.RESULT_OK && requestCode == 301) {
            getData();
        }
    }

    /**
     * 点击加入购物车 动画
     *
     * @param view
     */
    private void addCart(View view) {

        // A 100×100 px icon is added to rel as the moving item. It is removed when the animation
        // ends.
        final ImageView goods = new ImageView(MuBanDetailActivity.this);
        goods.setImageDrawable(getResources().getDrawable(R.drawable.color_primary_add));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        rel.addView(goods, params);

        // 设置 小球开始位置
        int[] parentLoc = new int[2];
        rel.getLocationInWindow(parentLoc);   //将整个布局设置为抛物线的辅助布局


        int startLoc[] = new int[2];
        view.getLocationInWindow(startLoc);//将ImageView 和小球的开始位置设置为一致


        // 设置 小球 结束 位置
        int endLoc[] = new int[2];
        txtMuban.getLocationInWindow(endLoc);


        // 开始掉落的商品的起始点：商品起始点 - 父布局起始点
        float startX = startLoc[0] - parentLoc[0];
        float startY = startLoc[1] - parentLoc[1];

        // 商品掉落后的终点坐标：购物车起始点-父布局起始点 +购物车图片的1/5
        float toX = endLoc[0] - parentLoc[0] + txtMuban.getWidth() / 5;
        float toY = endLoc[1] - parentLoc[1] - 100;


        Path path = new Path();
        path.moveTo(startX, startY);//path轨迹的起始位置。
        //二阶贝塞尔曲线：前两个参数为控制点，后两个参数为终点
        path.quadTo((startX + toX) / 2, startY, toX, toY);

        mPathMeasure = new PathMeasure(path, false);


        //属性动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 当前动画进度对应的路径长度
                float value = (float) valueAnimator.getAnimatedValue();
                // 获取当前点坐标封装到mCurrentPosition
                // CurrentPosition[0]  坐标点X轴  和 CurrentPosition[1]  坐标点Y轴
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                // 小球移动
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });

        // 开始执行动画
        valueAnimator.start();

        // 动画结束后处理自己的逻辑
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 更新数量，并将进入动画的图片从父布局中移除
                count++;
                txtNum.setText(String.valueOf(count));
                rel.removeView(goods);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 点击加号计算数量
     *
     * @param addIcon
     * @param merch
     */
    @Override
    public void onAddClicklistener(View addIcon, UnStandardMerch merch) {
        // Tapping plus only plays the animation and bumps the counter. The real selection is kept
        // by the adapter and the dialog.
        addCart(addIcon);
    }


    @Override
    public void updataCallback(List<UnStandardMerch> mlist) {

        // The upload list is rebuilt from scratch on each dialog update. If mlist holds 3 items,
        // the list gets 3 id-only beans and the counter shows "3".
        upLoadList.clear();

        for (int i = 0; i < mlist.size(); i++) {
            upLoadList.add(new AddMubanBean(mlist.get(i).getId()));
        }
        //更新购物车里的数据
        txtNum.setText("" + upLoadList.size());
        count = upLoadList.size();

        //刷新购物车列表
        getData();
    }

    @Override
    public String getSimpleName() {
        // Returns null for this activity's simple name.
        return null;
    }
}
