/*
 * Collects ratings for the items of one order and posts them. The order bean arrives as a
 * serializable extra, its merchandise list fills a CommentSubmitAdapter, and a footer with two
 * rating bars is added below the list. The title-bar button reads both bars as whole numbers,
 * turns each item into a JSON array entry and calls ratedOrderSave. A successful save sets
 * RESULT_OK and finishes; a failure or error only closes the loading dialog.
 */
package com.lanrolor.base.activity.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.lanrolor.base.R;
import com.lanrolor.base.adapter.comment.CommentSubmitAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.merch.RecommendInfo;
import com.lanrolor.base.bean.merch.ShoppingCarInfoBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评价
 *
 */
public class CommentSubmitActivity extends BaseActivity {
    public static final String TAG = "CommentSubmitActivity";
    public static final String ITEM_INFO = "info";

    ListView mListView;
    private CommentSubmitAdapter adapter;
    private GetNewInfos mGetInfos;
    private ShoppingCarInfoBean info;
    private RatingBar mRatingBarLogistics;
    private RatingBar mRatingBarAttitude;
    private View footer;
    private String orderId;
    private OnHttpRequestCallback httpRequestCallback;

    /**
     * Uses request code 124. After a successful save the caller gets RESULT_OK with no data.
     */
    public static void start(Activity activity, ShoppingCarInfoBean info) {
        Intent intent = new Intent(activity, CommentSubmitActivity.class);
        intent.putExtra(ITEM_INFO, info);
        activity.startActivityForResult(intent, 124);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_submit;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initView(View view) {
        initView();
        initHttpData();
        setTitle("发表评价");
        setRightText("发表");

        // The extra is required, because info is used straight away.
        info = (ShoppingCarInfoBean) getIntent().getSerializableExtra(ITEM_INFO);
        orderId = info.getId();
        footer = getLayoutInflater().inflate(R.layout.comment_submit_footer, null);
        // The footer is added before setAdapter, which older ListView versions require.
        mListView.addFooterView(footer);
        mRatingBarLogistics = (RatingBar) footer.findViewById(R.id.rating_bar_logistics);
        mRatingBarAttitude = (RatingBar) footer.findViewById(R.id.rating_bar_attitude);

        adapter = new CommentSubmitAdapter(this);
        if (info.getMerchInfoList() != null)
            adapter.addAllItems(info.getMerchInfoList());
        mListView.setAdapter(adapter);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.merch_listview);
        findViewById(R.id.title_bar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
    }

    /**
     * 提交评价信息
     */

    public void onSubmit() {
        // The int cast drops the fraction, so 3.5 stars becomes "3". The logistics bar feeds
        // descMatchScore and the attitude bar feeds bodyScore.
        String descMatchScore = "" + (int) mRatingBarLogistics.getRating();
        String bodyScore = "" + (int) mRatingBarAttitude.getRating();
        String comment = changeArray2Json(adapter.getList());
        // If the helper was never created, nothing is sent.
        if (mGetInfos != null)
            mGetInfos.ratedOrderSave(orderId, descMatchScore, bodyScore, comment);
    }

    /**
     * Each item becomes {"merchId", "score" as a string, "comment"}. An item whose put throws
     * JSONException is logged and left out. An empty list gives "[]".
     */
    public String changeArray2Json(ArrayList<RecommendInfo> list) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("merchId", list.get(i).getMerchId());
                jsonObject.put("score", "" + list.get(i).getDescMatchScore());
                jsonObject.put("comment", list.get(i).getCommentContent());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String requestName, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    // Only a success for ratedOrderSave closes the screen. The failure and error
                    // callbacks stay on the page and show no message.
                    if (requestName.equals("ratedOrderSave")) {
                        toast("评价成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onFailure(String requestName, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                }

                @Override
                public void onError(String requestName, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                }
            };
        }
        if (mGetInfos == null)
            mGetInfos = new GetNewInfos();
        mGetInfos.initlize(this, httpRequestCallback);
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }
}
