/*
 * Shows a list of order groups, where each group row holds its own inner ListView of merchandise
 * lines filled by a nested adapter built fresh on every bind. Tapping any product row in a group
 * opens ChaJiaDetailActivity with that group's order id and bean id. The constructor registers one
 * HTTP callback with GetNewInfos. On success it shows a message and removes the row at
 * curPosition; on failure or error it shows the result text. Items are added through the two add
 * methods, which notify the list only when isRefresh is true.
 */
package com.lanrolor.base.adapter.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.pay.ChaJiaDetailActivity;
import com.lanrolor.base.bean.order.MemberOrderExpressBean;
import com.lanrolor.base.bean.order.MemberOrderMerchBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.utils.DataUtils;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.Utility;

import java.util.ArrayList;

/**
 * Both getView methods inflate with a null parent, which is what this lint suppression covers.
 */
@SuppressLint("InflateParams")
public class MyOrderExpListAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<MemberOrderExpressBean> list;
    private LayoutInflater inflater;
    private String mStep;
    private GetNewInfos mGetInfos;
    /**
     * Index that onSuccess passes to removeItem once a request succeeds.
     */
    private int curPosition;
    private OnHttpRequestCallback httpRequestCallback;
    /**
     * Reassigned on every outer getView, so it holds the adapter of the group bound most recently.
     */
    ShoppingCarMerchAdapter adapter;
    int groupPosition;

public MyOrderExpListAdapter(Activity activity) {
		this.mContext = activity;
		this.inflater = LayoutInflater.from(mContext);
		list = new ArrayList<MemberOrderExpressBean>();
		// Must run after mContext is set, because initHttpData passes mContext to GetNewInfos.
		initHttpData();
	}

public void setStep(String step){
	this.mStep = step;
}
    
@SuppressWarnings("Recycle")
@Override
public View getView(final int position, View convertView, ViewGroup parent) {
    GroupViewHolder holder = null;
    if(convertView == null){
    	convertView = inflater.inflate(R.layout.item_wait_consignee_group, null);
    	holder = new GroupViewHolder(convertView);
    	holder.mMerchListView = (ListView)convertView.findViewById(R.id.merch_listview);
		holder.txt_group_name = (TextView)convertView.findViewById(R.id.txt_group_name);
        convertView.setTag(holder);
    }else{
    	holder = (GroupViewHolder)convertView.getTag();
    }
    // ArrayList.get throws IndexOutOfBoundsException for a position outside the list.
    final MemberOrderExpressBean info = getItem(position);
    if (info != null) {
        ArrayList<MemberOrderMerchBean> mMerchlist=info.getMerchList();
        // Sums num times price, with both values passed through Float.valueOf; for example, num 2
        // at price 3.5 and then num 1 at price 4 give 7.0 and then 11.0.
        float total=0;
        if (mMerchlist != null) for (MemberOrderMerchBean bean : mMerchlist) {
            float num = Float.valueOf(bean.getNum());
            total +=Float.valueOf(bean.getNum())*Float.valueOf(String.valueOf(bean.getPrice()));
            String countstr="￥"+ DataUtils.getDecimal(total) +"元";
            
        }
        // A new adapter per bind matters because addAllItems appends, so reusing one on a recycled
        // row would stack the previous group's products onto the new ones.
        adapter=new ShoppingCarMerchAdapter();
        adapter.setOrderNo(info.getOrderId());
        // Returns before an inner adapter or this method's click listener is set on the row.
        if(null==mMerchlist){
            return convertView;
        }
        adapter.addAllItems(mMerchlist);
        holder.mMerchListView.setAdapter(adapter);
        // Called after setAdapter so it works on the rows just attached.
        Utility.setListViewHeightBasedOnChildren(holder.mMerchListView);
    }
    /**商品列表项单击监听*/
    holder.mMerchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int rowPosition, long id) {
			// Uses the outer group position, not the tapped row's rowPosition, so every product row
			// in a group opens the same order detail.
			ChaJiaDetailActivity.start(mContext, getItem(position).getOrderId(), info.getId());
		}
	});
    return convertView;
}

 /**
  * Non-static so it can reuse the outer class's inflater.
  */
 class ShoppingCarMerchAdapter extends BaseAdapter {
    ArrayList<MemberOrderMerchBean> mMerchList = new ArrayList<>();
    private String orderNo = "";
	public ShoppingCarMerchAdapter() {
		super();
		mMerchList = new ArrayList<>();
	}
	public void setOrderNo(String orderNo){
		this.orderNo = orderNo;
	}
	@Override
	public int getCount() {
		return mMerchList != null ? mMerchList.size() : 0;
	}

	@Override
	public MemberOrderMerchBean getItem(int position) {
		return mMerchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    public void addAllItems(ArrayList<MemberOrderMerchBean> merchList) {
    	// Recreates the list if it was nulled, so the addAll call below cannot hit a null list.
    	if (mMerchList == null) mMerchList = new ArrayList<>();
    	mMerchList.addAll(merchList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder = null;
    	if(convertView == null){
    		// Only inflates and tags the row; no field of the merchandise bean is written to the
    		// view.
    		convertView = inflater.inflate(R.layout.item_wait_consignee_order, null);
    		holder =  new ViewHolder(convertView);
    		convertView.setTag(holder);
    	}else{
    		holder = (ViewHolder)convertView.getTag();
    	}
    	final MemberOrderMerchBean info = getItem(position);
    	return convertView;
    }
    
    public  class ViewHolder {
        public ViewHolder(View view) {
        	
        }
    }
}
	/**
	 * The outer getView fills both fields after construction, since the constructor ignores its
	 * view.
	 */
	public static class GroupViewHolder {
		TextView txt_group_name;
		ListView mMerchListView;
	    public  GroupViewHolder(View view) {

        }
	}
	
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public MemberOrderExpressBean getItem(int position) {
		return list.get(position);
	}
	
	/**
	 * With isRefresh false the data changes silently, so notifyDataSetChanged must be called
	 * before the ListView lays out again.
	 */
	public void addAllItems(ArrayList<MemberOrderExpressBean> items, boolean isRefresh) {
		this.list.addAll(items);
		if (isRefresh)notifyDataSetChanged();
	}
	
	public void addMessageInfoItem(MemberOrderExpressBean bean, boolean isRefresh){
		this.list.add(bean);
		if (isRefresh)notifyDataSetChanged();
    }

	/**
	 * The size check only guards an empty list; a position past the end still throws
	 * IndexOutOfBoundsException.
	 */
	public void removeItem(int position){
		if(null != list && list.size()>0){
			list.remove(position);
		}
		notifyDataSetChanged();
	}
	
    /**
     * Swaps in an empty list without calling notifyDataSetChanged.
     */
    public void clearAllItems() {
    	if (list != null) {
			list.clear();
			list = null;
		}
    	list = new ArrayList<>();
    }
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * The callback and GetNewInfos are created only once, but initlize runs again on every call to
	 * this method.
	 */
	private void initHttpData(){
    	if(null == httpRequestCallback){
    		httpRequestCallback = new OnHttpRequestCallback() {
    			@Override
    			public void onSuccess(String action, Object result) {
    				SysAlertDialog.cancelLoadingDialog();
    				String msg = "操作成功";
    				// Only the confirmReceiptV2 action gets the receipt message; every other
    				// action gets the generic success text.
    				if ("confirmReceiptV2".equals(action)) msg = "收货成功";
    				SysAlertDialog.showAutoHideDialog(mContext, "", msg, Toast.LENGTH_SHORT);
    				removeItem(curPosition);
    			}
                
    			@Override
    			public void onFailure(String action, Object result) {
    				SysAlertDialog.cancelLoadingDialog();
    				// Calls result.toString(), so a null result here throws NullPointerException.
    				SysAlertDialog.showAutoHideDialog(mContext, "", result.toString(), Toast.LENGTH_SHORT);
    			}
    			
    			@Override
    			public void onError(String action, Object result) {
    				SysAlertDialog.cancelLoadingDialog();
    				SysAlertDialog.showAutoHideDialog(mContext, "", result.toString(), Toast.LENGTH_SHORT);
    			}
    		};
    	}
    	if(null == mGetInfos){
    		mGetInfos = new GetNewInfos();
    	}
    	mGetInfos.initlize(mContext, httpRequestCallback);
	}
}
