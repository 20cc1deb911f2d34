/*
 * Backs the list of group-buy orders: each row shows the item's image and title, quantity with
 * unit, deposit, ordering progress and a payment message. It also shows a button whose action
 * depends on the deposit and balance pay states. The button's Integer tag records the action, and
 * a tap asks GetNewInfos either to sign a pay order or to confirm receipt. The shared callback
 * built in initHttpData handles every reply: a "signGroupOrderPayOrder" result goes to
 * AlipayUtil.pay, any other success shows a receipt message, and failures show the result text.
 * clearAllItems replaces the list without notifying.
 */
package com.lanrolor.base.adapter.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolor.base.R;
import com.lanrolor.base.alipay.AlipayUtil;
import com.lanrolor.base.bean.event.EventBean;
import com.lanrolor.base.bean.event.GroupOrderBean;
import com.lanrolor.base.bean.event.GroupOrderPayBean;
import com.lanrolor.base.bean.pay.PayOrderBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;
import com.lanrolor.utils.DataUtils;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;

public class GroupOrderListAdapter extends BaseAdapter {

    Activity mContext;

    LayoutInflater inflater;

    ArrayList<GroupOrderBean> list;


    public GroupOrderListAdapter(Activity context) {
	super();
	mContext = context;
	inflater = LayoutInflater.from(mContext);
	list = new ArrayList<GroupOrderBean>();

	initImageFetcher();
	initHttpData();
    }

    private HttpImageFetcher m_imageThumbnail;

    /**
     * Same thumbnail setup as the event list: 160×160 fetches, default drawable while loading, 10%
     * memory cache.
     */
    private void initImageFetcher() {
	ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mContext, "http_photo_thumbnails");
	cacheParams.setMemCacheSizePercent(0.10f); // 10% of app memory
	m_imageThumbnail = new HttpImageFetcher(mContext, 160, 160);
	m_imageThumbnail.setLoadingImage(R.drawable.img_def);
	m_imageThumbnail.addImageCache(mContext, cacheParams);
    }

    @Override
    public int getCount() {
	return list == null ? 0 : list.size();
    }

    @Override
    public GroupOrderBean getItem(int position) {
	return list.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    /**
     * Appends items and repaints only when isNotify is true, so several adds can share one notify.
     */
    public void addAllItems(ArrayList<GroupOrderBean> items, boolean isNotify) {
	list.addAll(items);
	if (isNotify) {
	    notifyDataSetChanged();
	}
    }

    public void addMessageInfoItem(GroupOrderBean messageInfo, boolean isNotify) {
	list.add(messageInfo);
	if (isNotify) {
	    notifyDataSetChanged();
	}
    }

    public void clearAllItems() {
	if (list != null) {
	    list.clear();
	    list = null;
	}
	list = new ArrayList<GroupOrderBean>();
    }


    @SuppressLint("InflateParams")
    @SuppressWarnings("unused")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	ViewHolder holder = null;
	if (convertView == null) {
	    convertView = inflater.inflate(R.layout.group_order_item, null);
	    holder = new ViewHolder();
	    holder.mIvImg = (ImageView) convertView.findViewById(R.id.iv_merch_img);
	    holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);

	    holder.mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);

	    holder.mTvNumber = (TextView) convertView.findViewById(R.id.tv_number);
	    holder.mTvDeposit = (TextView) convertView.findViewById(R.id.tv_deposit);
	    holder.mTvProgress = (TextView) convertView.findViewById(R.id.tv_progress);

	    holder.mTvPayMsg = (TextView) convertView.findViewById(R.id.tv_pay_msg);
	    holder.mTvGoPay = (TextView) convertView.findViewById(R.id.tv_go_pay);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	GroupOrderBean item = getItem(position);
	EventBean groupInfo = item.getGroupInfo();
	GroupOrderPayBean preOrder = item.getPreOrder();
	GroupOrderPayBean balanceOrder = item.getBalanceOrder();

	if (item == null) {
	    return convertView;
	}
	holder.mTvName.setText(item.getTitle());

	String headImgURL = item.getHeadImgURL();
	if (!TextUtils.isEmpty(headImgURL)) {
	    m_imageThumbnail.loadImage(headImgURL, holder.mIvImg);
	} else {
	    holder.mIvImg.setImageResource(R.drawable.img_def);
	}

	// A missing deposit or balance order leaves its status as an empty string, so the
	// TextUtils.equals checks below take their fallback branches.
	String preStatus = "";
	if (preOrder != null) {
	    preStatus = preOrder.getPayStatus();
	}
	String balanceStatus = "";
	float tweRemainingPrice = 0;
	if (balanceOrder != null) {
	    balanceStatus = balanceOrder.getPayStatus();
	    // A positive parsed amount means a balance is still due and leads to tag 2; zero or below
	    // means only receipt needs confirming and leads to tag 3. Example: "25.00" parses to 25.0
	    // and gives tag 2, while "0" gives tag 3.
	    tweRemainingPrice = Float.valueOf(balanceOrder.getAmount());//尾款/剩余需要付款的价格

	}

	String step = "";
	String result = "";
	if (groupInfo != null) {
	    step = groupInfo.getStep();
	    result = groupInfo.getResult();
	}

	//付款，首付状态
	holder.mTvGoPay.setVisibility(View.GONE);
	// With the button hidden just above, this resets a recycled row to message-only before the
	// branches decide what to re-show.
	holder.mTvPayMsg.setVisibility(View.VISIBLE);
	// A deposit status other than "success" gives tag 1 to retry the deposit. With a successful
	// deposit, an empty balance status keeps only the message; "save" gives tag 2 or 3 by amount;
	// "success" shows received; any other status shows shipped.
	if (TextUtils.equals("success", preStatus)) {
	    holder.mTvPayMsg.setText("定金支付成功，等待卖家发货");


	    if (!TextUtils.isEmpty(balanceStatus)) {

		if (TextUtils.equals("save", balanceStatus) && tweRemainingPrice > 0) {
		    //更新尾款并在线支付支付
		    holder.mTvGoPay.setTag(2);
		    holder.mTvGoPay.setVisibility(View.VISIBLE);
		    holder.mTvGoPay.setText("收货并支付尾款");
		    // The amount_price string resource is formatted with the balance amount from
		    // DataUtils.getDecimal and then parsed as HTML, so the resource may carry markup.
		    holder.mTvPayMsg.setText(Html.fromHtml(String.format(mContext.getString(R.string.amount_price),
			    DataUtils.getDecimal(balanceOrder.getAmount()))));
		} else if (TextUtils.equals("save", balanceStatus) && tweRemainingPrice <= 0) {
		    //无需支付尾款，只需确定收货
		    holder.mTvGoPay.setTag(3);
		    holder.mTvGoPay.setText("确认收货");
		    holder.mTvGoPay.setVisibility(View.VISIBLE);
		    holder.mTvPayMsg.setVisibility(View.INVISIBLE);
		} else if (TextUtils.equals("success", balanceStatus)) {
		    //支付成功，
		    holder.mTvGoPay.setVisibility(View.GONE);
		    holder.mTvPayMsg.setText("已收货");
		} else {
		    holder.mTvPayMsg.setText("卖家已发货");
		}
	    }
	} else {
	    holder.mTvGoPay.setTag(1);
	    holder.mTvGoPay.setVisibility(View.VISIBLE);
	    holder.mTvPayMsg.setText("定金支付失败");
	}


	// The status view is blanked and hidden on every bind, whatever the order's state.
	holder.mTvStatus.setVisibility(View.INVISIBLE);
	holder.mTvStatus.setText("");

	// Without group info the three fields are cleared, so a recycled row cannot keep another
	// order's values.
	if (groupInfo != null) {
	holder.mTvNumber.setText(item.getNum() + groupInfo.getUnitName());

	holder.mTvDeposit.setText("￥" + DataUtils.getDecimal(groupInfo.getPrePay()) + "元");

	// Progress reads as ordered over limit, e.g. 8 ordered of a 20 limit shows "8/20".
	holder.mTvProgress.setText(groupInfo.getOrderNum() + "/" + groupInfo.getLimitNum());
	} else {
	    holder.mTvNumber.setText("");
	    holder.mTvDeposit.setText("");
	    holder.mTvProgress.setText("");
	}

	// The listener is replaced on each bind and captures this row's deposit and balance orders, so
	// a tap acts on the order the row now shows.
	holder.mTvGoPay.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		AlipayUtil.getInstance().initlize(mContext);
		// The button is visible only in branches that set an Integer tag, so the cast has a value.
		// Tags 1 and 2 sign the deposit's or the balance's pay order; tag 3 confirms receipt.
		switch ((Integer) v.getTag()) {
		    case 1:
			if (preOrder != null) {
			    getPayOrder(preOrder.getPayOrderNo(), "alipay");
			}
			break;
		    case 2:
			getPayOrder(balanceOrder.getPayOrderNo(), "alipay");
			break;
		    case 3:
			//无需支付尾款，只需确定收货
			mGetInfos.setGroupShoppingConfirmReceipt(balanceOrder.getPayOrderNo());
			break;
		    default:
			break;
		}

	    }
	});

	return convertView;
    }

    /**
     * Last pay method requested through getPayOrder; every call shown passes "alipay".
     */
    String payWay;

    /**
     * The signing reply comes back through the shared callback, whose onSuccess pays only when the
     * method name is "signGroupOrderPayOrder".
     */
    private void getPayOrder(String orderNo, String payWay) {
	this.payWay = payWay;
	mGetInfos.getsSignGroupOrderPayOrder(payWay, orderNo);
    }

    static class ViewHolder {
	ImageView mIvImg;
	TextView mTvName;
	TextView mTvStatus;
	TextView mTvNumber;
	TextView mTvDeposit;
	TextView mTvProgress;
	TextView mTvPayMsg;
	TextView mTvGoPay;
    }

    private GetNewInfos mGetInfos;
    private OnHttpRequestCallback httpRequestCallback;

    private void initHttpData() {
	if (httpRequestCallback == null) {
	    httpRequestCallback = new OnHttpRequestCallback() {

		@Override
		public void onSuccess(String method, Object result) {
		    SysAlertDialog.cancelLoadingDialog();
		    // Any other successful method, such as the confirm-receipt request from tag 3, is
		    // reported as a completed receipt.
		    if (method.equals("signGroupOrderPayOrder")) {
			// The result is cast to PayOrderBean, and its sign string is passed to AlipayUtil.pay
			// after initializing it with this activity.
			PayOrderBean item = (PayOrderBean) result;
			AlipayUtil alipayUtil = AlipayUtil.getInstance();
			alipayUtil.initlize(mContext);
			alipayUtil.pay(item.getSingStr());
		    } else {
			SysAlertDialog.showAutoHideDialog(mContext, "", "收货成功", Toast.LENGTH_SHORT);
		    }
		}

		@Override
		public void onFailure(String method, Object result) {
		    // Failure and error are handled alike: the loading dialog is cancelled and the
		    // result's text is shown briefly.
		    SysAlertDialog.cancelLoadingDialog();
		    SysAlertDialog.showAutoHideDialog(mContext, "", result.toString(), Toast.LENGTH_SHORT);
		}

		@Override
		public void onError(String method, Object result) {
		    SysAlertDialog.cancelLoadingDialog();
		    SysAlertDialog.showAutoHideDialog(mContext, "", result.toString(), Toast.LENGTH_SHORT);
		}
	    };
	}
	// The client is created once and then bound to the callback, so the deposit, balance and
	// receipt requests all report to it.
	if (mGetInfos == null) {
	    mGetInfos = new GetNewInfos();
	}
	mGetInfos.initlize(mContext, httpRequestCallback);
    }

}
