/*
 * Binds a list of orders to rows that each hold a nested ListView of the order's merchandise,
 * filled by the inner ShoppingCarMerchAdapter. The shared mStep, set through setStep, picks each
 * row's button labels, visibility and click actions, so it must be set before rows are drawn:
 * getView switches on it and a null String in a switch throws. The operate buttons open confirm
 * dialogs that send requests through mGetInfos. Replies come to the callback built in
 * initHttpData, which removes the cancelled row using mDeletePosition and shows a message. A
 * single thumbnail fetcher created in the constructor loads images for every nested merchandise
 * row.
 */
package com.lanrolor.base.adapter.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.ChaOrTuiDetailActivity;
import com.lanrolor.base.activity.pay.PayOrderDetailActivity;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.bean.merch.RecommendInfo;
import com.lanrolor.base.bean.merch.ShoppingCarInfoBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;
import com.lanrolor.utils.DataUtils;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.Utility;
import com.socks.library.KLog;
import com.wevey.selector.dialog.NormalAlertDialog;

import java.util.ArrayList;

/**
 * 我的订单列表适配器
 */
@SuppressLint("InflateParams")
public class MyOrderListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity mContext;
    private ArrayList<ShoppingCarInfoBean> list;
    private GetNewInfos mGetInfos;
    /**
     * Written by a cancel confirm handler and read by onSuccess for orderStep2Cancel, so only one
     * pending cancel is tracked; a second confirm before the first reply overwrites it.
     */
    private int mDeletePosition;
    private OnHttpRequestCallback httpRequestCallback;
    ShoppingCarMerchAdapter adapter;

    private HttpImageFetcher m_imageThumbnail;
    NormalAlertDialog phoneDialog;
    /**
     * Order step shared by all rows, e.g. "submit", "express", "WaitExp" or "accept"; any other
     * value hides the main operate button.
     */
    private String mStep;
    private String payWay;

    public void setStep(String step) {
        mStep = step;
    }

    /**
     * The list starts empty, so getCount is 0 until items are added; the request callback and
     * image fetcher are set up once here and reused by every row.
     */
    public MyOrderListAdapter(Activity context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<ShoppingCarInfoBean>();
        initHttpData();
        initImageFetcher();
    }

    /**
     * The cache is keyed by the name "http_photo_thumbnails" and capped at 10% of app memory;
     * images are fetched at 160 by 160, showing merch_error while they load.
     */
    private void initImageFetcher() {
        ImageCache.ImageCacheParams imageCacheParams = new ImageCache.ImageCacheParams(mContext, "http_photo_thumbnails");
        imageCacheParams.setMemCacheSizePercent(0.1f); // Set memory cache to 10% of app memory
        m_imageThumbnail = new HttpImageFetcher(mContext, 160, 160);    //图片的大小
        m_imageThumbnail.setLoadingImage(R.drawable.merch_error);//默认图片
        m_imageThumbnail.addImageCache(mContext, imageCacheParams);
    }

    @Override
    public int getCount() {
        // The null check is defensive: every path that replaces list assigns a new ArrayList right
        // after.
        return list != null ? list.size() : 0;
    }

    @Override
    public ShoppingCarInfoBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This does not clear the list. With isNotify false no refresh is sent, and the caller must
     * call notifyDataSetChanged itself.
     */
    public void addAllItems(ArrayList<ShoppingCarInfoBean> newList, boolean isNotify) {
        list.addAll(newList);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    public void addMessageInfoItem(ShoppingCarInfoBean info, boolean isNotify) {
        list.add(info);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * 删除某一item
     *
     * @param postion
     */
    public void removeItem(int postion) {
        if (list != null && list.size() > 0) {
            list.remove(postion);
        }
        notifyDataSetChanged();
    }

    /**
     * The old list is replaced by a new empty one, but no refresh is sent, so the caller must call
     * notifyDataSetChanged.
     */
    public void clearAllItems() {
        if (list != null) {
            list.clear();
            list = null;
        }
        list = new ArrayList<ShoppingCarInfoBean>();
    }


    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Rows are recycled: a new row inflates my_order_group_item and stores its holder in the
        // tag, a reused row reads it back, so every view set below must be reset for each
        // position.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_order_group_item, null);
            holder = new ViewHolder(convertView);
            holder.mTvBusiness = (TextView) convertView.findViewById(R.id.tv_business);
            //将商品展示到一个listView
            holder.mMerchListView = (ListView) convertView.findViewById(R.id.merch_listview);
            holder.mOrderNumAndPrice = (TextView) convertView.findViewById(R.id.tv_order_num_and_price);
            holder.mTvOperate = (TextView) convertView.findViewById(R.id.tv_operate);
            holder.tv_operate0 = (TextView) convertView.findViewById(R.id.tv_operate0);
            holder.txt_can_use_bhb = (TextView) convertView.findViewById(R.id.txt_can_use_bhb);
            holder.txt_order_type = (TextView) convertView.findViewById(R.id.txt_order_type);
            holder.pay_status = (TextView) convertView.findViewById(R.id.pay_status);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.mTvOrderDate = (TextView) convertView.findViewById(R.id.tv_order_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener is made per bind so the click acts on this row's position, not the
        // position the recycled view was first built for.
        ClickListener listener = new ClickListener(position);
        holder.mTvOperate.setOnClickListener(listener);
        holder.tv_operate0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the orders permission value is 0 the click only shows a no-permission
                // message and sends no request.
                if (AppConfig.getInstance().getOrders() == 0) {
                    SysAlertDialog.showAutoHideDialog(mContext, "", "你还没有该的权限，请联系管理员", 0);
                    return;
                }
                final ShoppingCarInfoBean info = getItem(position);
                final String step = mStep;
                // c chooses the branch of the next switch: it starts at 65535, and only a step
                // equal to "accept" sets it to 0; every other step falls to default and the click
                // does nothing.
                char c = 65535;
                switch (step.hashCode()) {

                    case -1423461112:
                        if (step.equals("accept")) {
                            c = 0;
                        }
                        break;
                }
                switch (c) {

                    case 0:
                        // A main order ("0") is cancelled after confirmation; any other value
                        // opens the pay detail screen with the "noshow" flag instead.
                        if ("0".equals(info.getIsSubOrder())) {
                            SysAlertDialog.showAlertDialog(mContext, "温馨提示", "正在取消订单，是否确认？", "确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SysAlertDialog.showLoadingDialog(mContext, "正在取消订单...");
                                    mGetInfos.orderStep2Cancel(info.getOrderNo());
                                    // Saved so onSuccess can drop this row once the cancel request
                                    // succeeds.
                                    mDeletePosition = position;
                                }
                            }, "取消", null);
                        } else {
                            PayOrderDetailActivity.start(mContext, info.getOrderNo(), mStep, info.getHasPayOrder(), "noshow", info.getPlatform());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        ShoppingCarInfoBean info = getItem(position);
        if (info != null) {
            // The pay status must be non-null. The available-coin line is only written for "save";
            // for other statuses it is cleared, and later steps may set their own text.
            if (info.getPayStatus().equals("save")) {
                holder.txt_can_use_bhb.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.can_use_bhb), info.getBhbAmount())));
            } else {
                holder.txt_can_use_bhb.setText("");
            }
            holder.mTvBusiness.setText(info.getCompNM());
            holder.tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone is read from the row's bean when tapped and shown in a confirm
                    // dialog before dialling.
                    callPhone(info.getSuppPhone());
                }
            });
            // Drops the last three characters of the creation time, e.g. a 19-character time
            // string keeps its first 16; a string shorter than three characters makes substring
            // throw.
            holder.mTvOrderDate.setText(info.getCreateTime().substring(0, info.getCreateTime().length() - 3));
            // Only payfirst with one of four platforms, or paylater, sets a label; any other
            // combination leaves the text a recycled row already held.
            if ("payfirst".equals(info.getPayway())) {
                if ("lous".equals(info.getPlatform())) {
                    holder.pay_status.setText("白条支付");
                } else if ("weixin".equals(info.getPlatform())) {
                    holder.pay_status.setText("微信支付");
                } else if ("alipay".equals(info.getPlatform())) {
                    holder.pay_status.setText("支付宝支付");
                } else if ("balance".equals(info.getPlatform())) {
                    holder.pay_status.setText("余额支付");
                }

            } else if ("paylater".equals(info.getPayway())) {
                holder.pay_status.setText("货到付款");
            }
            final String payway = info.getPayway();

            // Because mStep is the same for every row, all recycled rows take the same visibility
            // branch; "submit" and "express" only change labels.
            switch (mStep) {
                case "submit":
                    holder.mTvOperate.setText("取消订单");
                    //取消订单
                    break;
                case "express":
                    // Pay-on-delivery orders read "收货付款" here, while the click still sends the
                    // same receive-confirm request.
                    if (TextUtils.equals("paylater", payway)) {
                        holder.mTvOperate.setText("收货付款");
                    } else {
                        //确认收货
                        holder.mTvOperate.setText("确认收货");
                    }
                    break;
                case "WaitExp":
                    // Replaces the text chosen above with the used-coin line and hides both
                    // buttons, so these rows have no actions.
                    holder.txt_can_use_bhb.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.used_bhb), info.getBhbAmount())));
                    holder.tv_operate0.setVisibility(View.GONE);
                    holder.mTvOperate.setVisibility(View.GONE);
                    break;
                case "accept":
                    // Main orders show both pay and cancel buttons; sub-orders show the order-type
                    // tag and only the pay button, since tv_operate0 is hidden.
                    if ("0".equals(info.getIsSubOrder())) {
                        //去付款
                        holder.mTvOperate.setText("去支付");
                        holder.tv_operate0.setVisibility(View.VISIBLE);
                        holder.txt_order_type.setVisibility(View.GONE);
                        holder.tv_operate0.setText("取消订单");
                    } else {
                        holder.txt_order_type.setVisibility(View.VISIBLE);
                        holder.mTvOperate.setText("去支付");
                        holder.tv_operate0.setVisibility(View.GONE);
                        holder.tv_operate0.setText("查看原始订单");
                    }
                    break;
                default:
                    holder.mTvOperate.setVisibility(View.GONE);
                    break;
            }


            // A fresh merch adapter is made on each bind, so the nested list always shows exactly
            // this order's items.
            adapter = new ShoppingCarMerchAdapter();
            adapter.setOrderNo(info.getOrderNo());
            ArrayList<RecommendInfo> merchInfoList = info.getMerchInfoList();
            // Without a merch list the row gets an empty nested list and no item click, and
            // returns before the totals line is written.
            if (merchInfoList == null) {
                holder.mMerchListView.setAdapter(adapter);
                holder.mMerchListView.setOnItemClickListener(null);
                return convertView;
            }
            adapter.addAllItems(merchInfoList);
            holder.mMerchListView.setAdapter(adapter);
            KLog.d("-------liatview" + (holder.mMerchListView == null) + " " + (holder.mMerchListView.getAdapter() == null));
            // A ListView inside a list row does not size to its content, so its height is set from
            // its children to show every item.
            Utility.setListViewHeightBasedOnChildren(holder.mMerchListView);
            float totalPrice = 0;
            for (RecommendInfo merch : merchInfoList) {
                float num = Float.valueOf(merch.getNum());
                totalPrice += Float.valueOf(merch.getNum()) * Float.valueOf(merch.getPrice());
                String merchtotal = "￥" + DataUtils.getDecimal(totalPrice) + "元";
            }

            // The count is the number of merch entries and the amount is the order's need-pay
            // value with 元 appended, e.g. 3 entries and need-pay 12.5 give the arguments "3" and
            // "12.5元".
            holder.mOrderNumAndPrice.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.total_num_and_price_txt),
                    String.valueOf(info.getMerchInfoList().size()), info.getNeedPay() + "元")));
        }


        // Tapping any item opens the order: a main order ("0") goes to the pay detail screen with
        // an empty flag, a sub-order ("1") to ChaOrTuiDetailActivity with type 2, and other values
        // do nothing.
        holder.mMerchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("0".equals(info.getIsSubOrder())) {
                    PayOrderDetailActivity.start(mContext, info.getOrderNo(), mStep, info.getHasPayOrder(), "", info.getPlatform());
                } else if ("1".equals(info.getIsSubOrder())) {
                    ChaOrTuiDetailActivity.start(mContext, 2, info.getOrderNo(), null);
                }

            }
        });
        return convertView;
    }

    private void callPhone(final String phone) {
        // The dialog is kept in phoneDialog so its button listener can dismiss it before dialling.
        phoneDialog = new NormalAlertDialog.Builder(mContext)
                .setHeight(0.23f)
                .setWidth(0.65f)
                .setTitleVisible(true)
                .setTitleText("供应商电话")
                .setTitleTextColor(R.color.colorPrimary)
                .setContentText(phone)
                .setSingleMode(true)
                .setSingleButtonText("拨打电话")
                .setCanceledOnTouchOutside(true)
                .setSingleListener(new com.wevey.selector.dialog.DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                    @Override
                    public void clickSingleButton(NormalAlertDialog dialog, View view) {
                        phoneDialog.dismiss();
                        // ACTION_DIAL only fills the number into the dialer; the user still places
                        // the call.
                        mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                }).build();
        phoneDialog.show();
    }

    // view holder 优化
    public static class ViewHolder {
        TextView pay_status;
        TextView txt_order_type;
        TextView mTvBusiness;
        TextView mOrderNumAndPrice;
        TextView mTvOperate;
        TextView tv_operate0;
        TextView txt_can_use_bhb;
        TextView tv_phone;
        TextView mTvOrderDate;
        ListView mMerchListView;

        /**
         * Views are also looked up by id in getView after this bind, so those assignments are what
         * fill the fields.
         */
        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Shows one order's merchandise; getView creates a new instance for each bind and adds the
     * items once.
     */
    class ShoppingCarMerchAdapter extends BaseAdapter {
        ArrayList<RecommendInfo> mMerchList;
        private String orderNo = "";

        public ShoppingCarMerchAdapter() {
            mMerchList = new ArrayList<RecommendInfo>();
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        @Override
        public int getCount() {
            return mMerchList != null ? mMerchList.size() : 0;
        }

        @Override
        public RecommendInfo getItem(int position) {
            return mMerchList.get(position);
        }

        /**
         * Appends rather than replaces and refreshes at once; a null incoming list makes addAll
         * throw.
         */
        public void addAllItems(ArrayList<RecommendInfo> newlist) {
            if (mMerchList == null) {
                mMerchList = new ArrayList<RecommendInfo>();
            }
            mMerchList.addAll(newlist);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Rows reuse their holder through the view tag the same way as the outer list.
                convertView = inflater.inflate(R.layout.order_merch_item, null);
                holder = new ViewHolder(convertView);
                holder.mIvImg = (ImageView) convertView.findViewById(R.id.iv_ingredient_img);
                holder.mTvName = (TextView) convertView.findViewById(R.id.tv_ingredient_name);
                holder.mTvGrade = (TextView) convertView.findViewById(R.id.tv_ingredient_grade);
                holder.txt_memo = (TextView) convertView.findViewById(R.id.txt_memo);
                holder.mTvProduced = (TextView) convertView.findViewById(R.id.tv_ingredient_produced);
                holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                holder.mTvNum = (TextView) convertView.findViewById(R.id.tv_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final RecommendInfo info = getItem(position);

            if (info != null) {
                holder.mTvName.setText(info.getName());
                holder.mTvGrade.setText(info.getPackSize());
                holder.mTvProduced.setText(info.getPlace());
                holder.mTvPrice.setText(String.format(mContext.getResources().getString(R.string.ingredient_price),
                        info.getPrice(), info.getUnitName()));
                String imgURL = info.getHeadURL();
                // A non-empty memo is shown with a "备注：" prefix; otherwise the line is hidden so
                // recycled rows lose an earlier memo.
                if (!TextUtils.isEmpty(info.getMemo())) {
                    holder.txt_memo.setText("备注：" + info.getMemo().toString());
                    holder.txt_memo.setVisibility(View.VISIBLE);
                } else {
                    holder.txt_memo.setVisibility(View.GONE);
                }
                // An empty URL sets the error drawable directly, so a recycled row does not keep
                // another item's picture.
                if (!TextUtils.isEmpty(imgURL)) {
                    m_imageThumbnail.loadImage(imgURL, holder.mIvImg);
                } else {
                    holder.mIvImg.setImageResource(R.drawable.merch_error);
                }
                holder.mTvNum.setText("X " + info.getNum());
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            ImageView mIvImg;
            TextView mTvName;
            TextView mTvGrade;
            TextView mTvProduced;
            TextView mTvPrice;
            TextView mTvNum;
            TextView txt_memo;

            public ViewHolder(View convertView) {
                ButterKnife.bind(this, convertView);
            }
        }
    }


    /**
     * Holds the row position at bind time so the dialog and the saved delete position refer to
     * that row.
     */
    class ClickListener implements View.OnClickListener {
        private int position;

        public ClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (AppConfig.getInstance().getOrders() == 0) {
                SysAlertDialog.showAutoHideDialog(mContext, "", "你还没有该的权限，请联系管理员", 0);
                return;
            }
            final ShoppingCarInfoBean info = getItem(position);
            // "submit" confirms and sends a cancel, and the row is removed in onSuccess; "express"
            // confirms receipt, which only shows a generic success message and leaves the list
            // unchanged; other steps do nothing.
            switch (mStep) {
                case "submit":
                    SysAlertDialog.showAlertDialog(mContext, "温馨提示", "正在取消订单，是否确认？", "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SysAlertDialog.showLoadingDialog(mContext, "正在取消订单...");
                            mGetInfos.orderStep2Cancel(info.getOrderNo());
                            mDeletePosition = position;
                        }
                    }, "取消", null);
                    break;
                case "express":
                    SysAlertDialog.showAlertDialog(mContext, "温馨提示", "是否确认收货？", "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SysAlertDialog.showLoadingDialog(mContext, "正在确认收货...");
                            mGetInfos.orderStep2ExpressOK(info.getOrderNo());
                        }
                    }, "取消", null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Collects ids of checked items inside checked orders, comma-joined, e.g. items 5 and 9 give
     * "5,9," and the trailing comma is cut to "5,9"; with none checked the result is "".
     */
    public String getCheckedClassId() {
        String checkedIds = "";
        String joinedIds = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                ArrayList<RecommendInfo> itemList = list.get(i).getMerchInfoList();
                for (int j = 0; j < itemList.size(); j++) {
                    if (itemList.get(j).isChecked()) {
                        joinedIds += itemList.get(j).getId() + ",";
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(joinedIds)) {
            checkedIds = joinedIds.substring(0, joinedIds.length() - 1);
        }
        return checkedIds;
    }


    //本类请求回调
    private void initHttpData() {
        // The callback and GetNewInfos are created only if absent, and initlize always binds them
        // to this context.
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String requestName, Object object) {
                    // The loading dialog is closed on every reply so it never stays open after a
                    // request ends.
                    SysAlertDialog.cancelLoadingDialog();
                    String msg = "操作成功";
                    // Only a successful cancel changes the list, by removing the row saved in
                    // mDeletePosition; other requests just show "操作成功".
                    if ("orderStep2Cancel".equals(requestName)) {
                        msg = "已取消订单";
                        list.remove(mDeletePosition);
                        notifyDataSetChanged();
                    }
                    SysAlertDialog.showAutoHideDialog(mContext, "", msg, 0);
                }

                @Override
                public void onFailure(String requestName, Object object) {
                    SysAlertDialog.cancelLoadingDialog();
                    // Failure and error replies show the reply object's text and leave the list
                    // unchanged.
                    SysAlertDialog.showAutoHideDialog(mContext, "", object.toString(), 0);
                }

                @Override
                public void onError(String requestName, Object netError) {
                    SysAlertDialog.cancelLoadingDialog();
                    SysAlertDialog.showAutoHideDialog(mContext, "", netError.toString(), 0);
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(mContext, httpRequestCallback);
    }
}
