/*
 * Shows the tracking detail of one shipment, passed in whole as a serializable extra, with no
 * network request. starter() puts the bean under INFO, and initView reads it back. initView builds
 * a header showing the first goods image, the goods count, the status label, the courier name and
 * the tracking number. The tracking entries then go to ExpAdapter in a list whose pull-to-refresh
 * is turned off.
 */
package com.lanrolor.base.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.order.ExpAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.order.MemberOrderExpressBean;
import com.lanrolor.base.bean.order.MemberOrderExpressDetail;
import com.lanrolor.base.bean.order.MemberOrderMerchBean;

import java.util.ArrayList;

public class LogisticsDetailActivity extends BaseActivity {
    public static final String INFO = "info";
    public static final String TAG = "LogisticsDetailActivity";

    /**
     * The bean travels as a Serializable extra under INFO, which is the key initView reads.
     */
    public static void starter(Activity context, MemberOrderExpressBean bean) {
        Intent intent = new Intent(context, LogisticsDetailActivity.class);
        intent.putExtra(INFO, bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    PullToRefreshListView mLvRefreshList;
    ExpAdapter adapter;
    MemberOrderExpressBean info;

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this);
        // If the activity starts without the INFO extra, info is null and the next line throws
        // NullPointerException.
        info = (MemberOrderExpressBean) getIntent().getSerializableExtra(INFO);

        ArrayList<MemberOrderExpressDetail> expList = info.getExpList();
        ArrayList<MemberOrderMerchBean> merchList = info.getMerchList();

        setTitle("物流详情");
        mLvRefreshList = ButterKnife.findById(this, R.id.lv_refresh_list);


        View headerView = getLayoutInflater().inflate(R.layout.exp_detail_header, null);

        // The header is added before setAdapter further down, an order that older ListView
        // versions require.
        mLvRefreshList.getRefreshableView().addHeaderView(headerView);

        ImageView mIvMerchImg = (ImageView) headerView.findViewById(R.id.iv_merch_img);
        TextView mTvExpStatus = (TextView) headerView.findViewById(R.id.tv_expStatus);
        TextView mTvExpComp = (TextView) headerView.findViewById(R.id.tv_expComp);
        TextView mTvExpNo = (TextView) headerView.findViewById(R.id.tv_expNo);
        TextView mTvMerchanCount = (TextView) headerView.findViewById(R.id.tv_merchanCount);

        // The image loads only when the goods list is non-empty and its first URL is not empty;
        // color_bg serves as both placeholder and error image. The count line shows whenever the
        // list is non-null, so an empty list reads "共0类商品".
        if (merchList != null) {
            if (merchList.size() > 0

                    && !TextUtils.isEmpty(merchList.get(0).getHeadURL())) {
                Glide.with(this)
                        .load(merchList.get(0).getHeadURL())
                        .placeholder(R.color.color_bg)
                        .error(R.color.color_bg)
                        .into(mIvMerchImg);
            }
            mTvMerchanCount.setText("共" + merchList.size() + "类商品");
        }

        // The status string maps first to an index and then to a label. An unknown status leaves
        // -1, so no label case matches and the view keeps its layout text. A null status throws
        // NullPointerException in the string switch.
        int state = -1;
        switch (info.getStatus()) {
            case "signed":
                state = 0;
                break;
            case "question":
                state = 1;
                break;
            case "delivering":
                state = 2;
                break;
            case "sending":
                state = 3;
                break;
            case "collected":
                state = 4;
                break;
            case "ready":
                state = 5;
                break;
        }
        switch (state) {
            case 0:
                mTvExpStatus.setText("已签收");
                break;
            case 1:
                mTvExpStatus.setText("问题件");
                break;
            case 2:
                mTvExpStatus.setText("派送中");
                break;
            case 3:
                mTvExpStatus.setText("运输中");
                break;
            case 4:
                mTvExpStatus.setText("已揽件");
                break;
            case 5:
                mTvExpStatus.setText("待揽件");
                break;
        }
        mTvExpComp.setText(info.getEname());
        mTvExpNo.setText(info.getExpno());


        // Pull is disabled because the list only shows the entries carried in the intent.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new ExpAdapter(this);
        mLvRefreshList.setAdapter(adapter);
        // The tracking entries are handed to the adapter only after it is attached to the list.
        adapter.addAllItems(expList);


    }

    @Override
    public String getSimpleName() {
        return TAG;
    }
}
