/*
 * Loads the delivery-note entries for one order and shows them as a description line plus a
 * vertical column of images, each of which opens a full-screen preview when tapped. initView reads
 * the order id and starts getDeliveryNote, which shows a loading dialog and asks NetUtil for the
 * data. On success the response is parsed into DeliveryNoteInfoList, the preview list
 * mThumbViewInfoList is built from the image entries, and setData then adds one ImageView per
 * image entry. Both lists skip the description entries in the same order, so a view's position in
 * the column is also its index in the preview list.
 */
package com.lanrolor.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.DeliveryNoteInfo;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ImageViewInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryNoteShowActivity extends BaseActivity {
    /**
     * Read from the "orderId" extra that start() sets, and sent unchanged to
     * NetUtil.getDeliveryNote.
     */
    private String orderId;
    /**
     * Parsed entries in response order; cleared at the start of each request so a reload does not
     * append to old results.
     */
    private List<DeliveryNoteInfo> DeliveryNoteInfoList = new ArrayList<>();
    /**
     * One preview entry per image entry, in the same order that setData adds image views, so a
     * click position indexes straight into this list.
     */
    private ArrayList<ImageViewInfo> mThumbViewInfoList = new ArrayList<>();
    ScrollView scr_view;

    TextView mTxtDes;
    TextView txt_empty;
    LinearLayout mLinImg;
    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.delivery_note_show;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this);
        // getStringExtra gives null when the activity was launched without start(), and that null
        // is then sent with the request.
        orderId = getIntent().getStringExtra("orderId");

        setTitle("送货单详情");
        scr_view = (ScrollView) findViewById(R.id.scr_view);
        mTxtDes = (TextView) findViewById(R.id.txt_des);
        txt_empty = (TextView) findViewById(R.id.txt_empty);
        mLinImg = (LinearLayout) findViewById(R.id.lin_img);
        // The request starts only after every view is looked up, because the response callback
        // writes to scr_view, txt_empty, mTxtDes and mLinImg.
        getDeliveryNote();
    }

    public static void start(Activity context, String orderid) {
        Intent starter = new Intent(context, DeliveryNoteShowActivity.class);
        starter.putExtra("orderId", orderid);
        context.startActivity(starter);
    }

    private void getDeliveryNote() {
        DeliveryNoteInfoList.clear();
        // Each of the three callbacks closes this dialog before doing anything else.
        SysAlertDialog.showLoadingDialog(this,"加载中。。。");
        NetUtil.getDeliveryNote(orderId, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(DeliveryNoteShowActivity.this,e.getMessage(),1000);
            }

            @Override
            public void onFailed(String error) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(DeliveryNoteShowActivity.this,error,1000);

            }

            @Override
            public void onResponse(String data, int id) {
                SysAlertDialog.cancelLoadingDialog();
                JSONObject json = null;
                try {
                    // Expects an object with a "code" string and a "data" array of two-element
                    // arrays [index, value]; for example [[1,"a.jpg"],[1000000,"text"]] yields one
                    // image and one description.
                    json = new JSONObject(data);
                    if ("SUCCESS".equals(json.getString("code"))) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray model = (JSONArray) jsonArray.get(i);
                            Integer num = (Integer) model.get(0);
                            String img = (String) model.get(1);
                            DeliveryNoteInfoList.add(new DeliveryNoteInfo(num, img));
                        }
                        // The preview list is filled before setData adds the click handlers that
                        // index into it.
                        for (int i = 0; i < DeliveryNoteInfoList.size(); i++) {
                            if(!(DeliveryNoteInfoList.get(i).getIndex()==1000000)) {
                                mThumbViewInfoList.add(new ImageViewInfo(DeliveryNoteInfoList.get(i).getUrl()));
                            }
                        }
                        setData(DeliveryNoteInfoList);
                        // An empty data array shows the empty hint instead of the scroll view; a
                        // response holding only a description still counts as non-empty.
                        if (DeliveryNoteInfoList.size() == 0) {
                            scr_view.setVisibility(View.GONE);
                            txt_empty.setVisibility(View.VISIBLE);
                        } else {
                            scr_view.setVisibility(View.VISIBLE);
                            txt_empty.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.showToast(DeliveryNoteShowActivity.this,"送货单获取失败，请重试",1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(DeliveryNoteShowActivity.this,"送货单获取失败，请重试",1000);
                }

            }
        });
    }

    /**
     * Walks the entries in order: an index of 1000000 puts the value into the description line (a
     * later one overwrites an earlier one), and any other index adds a full-width ImageView loaded
     * by Glide. imgPos counts only image entries, so for [image, description, image] the second
     * image gets preview position 1, not 2.
     */
    private void setData(List<DeliveryNoteInfo> mList) {
        int imgPos = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getIndex() == 1000000) {
                mTxtDes.setText("说明：" + mList.get(i).getUrl());
                mTxtDes.setVisibility(View.VISIBLE);
            } else {
                ImageView img = new ImageView(this);
                LinearLayout.LayoutParams params;
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                img.setLayoutParams(params);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(this)
                        .load(mList.get(i).getUrl())
                        .asBitmap()
                        .dontAnimate()
                        .into(img);
                mLinImg.addView(img);
                // The click handler needs a final copy of the image's position in the preview list.
                final int previewPos = imgPos++;
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBigImg(previewPos);
                    }
                });
            }
        }
    }

    /**
     * Opens the preview at the tapped position with a numeric indicator, and does nothing while
     * there are no preview entries.
     */
    private void showBigImg(int pos) {
        if (mThumbViewInfoList.size() == 0) {
            return;
        }
        GPreviewBuilder.from(this)
                .setData(mThumbViewInfoList)
                .setCurrentIndex(pos)
                .setSingleFling(true)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
