/*
 * Fetches one merch item's details and shows them as text fields plus a list of extended attribute
 * rows. initView reads merchId from the arguments, looks up the views, prepares the HTTP callback
 * and GetNewInfos in initHttpData, and then requests getMerchInfo; the request must come after
 * those steps. The callback's onSuccess fills the text views from the returned RecommendInfo and
 * inflates a row for each extended attribute through getItemView. Failures and errors show their
 * data as a toast.
 */
package com.lanrolor.base.fragment.detail_page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.app.CustomFragment;
import com.lanrolor.base.bean.AttributeBean;
import com.lanrolor.base.bean.merch.RecommendInfo;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.utils.DateTimeUtils;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;

/**
 * 商品参数
 */
public class MerchParamFragment extends CustomFragment {

    private static final String MERCHID = "merchId";
    private String merchId;
    ArrayList<AttributeBean> extendList;
    ScrollView scrollView;
    TextView mPackSize;//规格
    TextView mBrand;//品牌
    TextView mGrade;//等级
    TextView mMinNum;
    TextView mDescription;
    TextView mPlace;
    TextView mDistributionTime;
    LinearLayout mExtendLayout;//扩展属性布局

    public static final String TAG = "MerchParamFragment";
    private GetNewInfos mGetInfos;
    private OnHttpRequestCallback httpRequestCallback;

    /**
     * merchId travels in the argument bundle, which initView reads, so instances should come from
     * here.
     */
    public static MerchParamFragment newInstance(String merchId) {
        MerchParamFragment fragment = new MerchParamFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MERCHID, merchId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_merch_param;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        merchId = getArguments().getString(MERCHID);
        initView();
        initHttpData();
        mGetInfos.getMerchInfo(merchId);
    }

    private void initView(){
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        mPackSize= (TextView) findViewById(R.id.tv_pack_size);//规格
        mBrand= (TextView) findViewById(R.id.tv_brand);//品牌
        mGrade= (TextView) findViewById(R.id.tv_grade);//等级
        mMinNum= (TextView) findViewById(R.id.tv_min_num);
        mDescription= (TextView) findViewById(R.id.tv_description);
        mPlace= (TextView) findViewById(R.id.tv_place);
        mDistributionTime= (TextView) findViewById(R.id.tv_distribution_time);
        mExtendLayout= (LinearLayout) findViewById(R.id.extend_layout);
    }

    private void initHttpData() {
        // The callback and GetNewInfos are created once per fragment instance and reused when the
        // view is rebuilt, but initlize runs every time to bind them to the current context.
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {

                @Override
                public void onSuccess(String key,Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    // Only the merchInfo key fills the views; shoopingCarAppendMerch just shows
                    // its message, and any other key does nothing after the dialog closes.
                    if(key.equals("merchInfo")) {
                        RecommendInfo recommendInfo = (RecommendInfo) data;
                        mPackSize.setText(recommendInfo.getPackSize());
                        mBrand.setText(recommendInfo.getBrand());
                        mGrade.setText(recommendInfo.getGrade());
                        // Appending an empty string makes setText receive text; a bare int would
                        // be taken as a string resource id.
                        mMinNum.setText(recommendInfo.getMinNum() + "");
                        mDescription.setText(recommendInfo.getDescript());
                        mPlace.setText(recommendInfo.getPlace());
                        String beforeTime = recommendInfo.getBeforeTimes();
                        String afterTime = recommendInfo.getAfterTimes();
                        // The distribution_times string receives four values in order: the
                        // day-of-hour value and the time slot for the before time, then the same
                        // pair for the after time.
                        mDistributionTime.setText(String.format(getStr(R.string.distribution_times),recommendInfo.getDayofhour(), DateTimeUtils.getTimeSlotByHour(beforeTime),recommendInfo.getDayofhour(), DateTimeUtils.getTimeSlotByHour(afterTime)));
                        extendList = recommendInfo.getExtendList();
                        // Rows are added after any already in the layout; extendList must be
                        // assigned before getItemView reads it by position.
                        for (int i = 0; i < extendList.size(); i++) {
                            mExtendLayout.addView(getItemView(R.layout.extend_list_item, i));
                        }
                    }else if(key.equals("shoopingCarAppendMerch")){
                        toast(data.toString());
                    }
                }

                @Override
                public void onFailure(String key,Object data) {
                    // Every outcome closes the loading dialog; failure and error both call
                    // toString on data, so data must not be null.
                    SysAlertDialog.cancelLoadingDialog();
                    toast(data.toString());
                }

                @Override
                public void onError(String key,Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(data.toString());
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(mContext, httpRequestCallback);
    }

    private View getItemView(int layoutID, final int position) {
        // Inflating with a null parent leaves the row's root layout attributes unapplied, and
        // addView then gives it default LinearLayout parameters.
        View view = LayoutInflater.from(context).inflate(layoutID, null);
        AttributeBean attributeBean = extendList.get(position);
        TextView mName = (TextView) view.findViewById(R.id.tv_name);
        TextView mValue = (TextView) view.findViewById(R.id.tv_value);
        mName.setText(attributeBean.getName());
        mValue.setText(attributeBean.getValue());
        return view;
    }

    public View getScrollableView() {
        return scrollView;
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

}
