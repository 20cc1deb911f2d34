/*
 * Shows one product's details in a dialog sized to the screen, with an image pager above a text
 * area and an add button that straddles the pager's lower edge. onCreate inflates the layout, then
 * findView binds the views and wires the close and add clicks, then initData fills the text from
 * the UnStandardMerch passed in, and finally the sizes are set. The isShow flag decides whether
 * the add button appears, isVip decides what a tap on it does, and the merch's own getVip()
 * decides which prices appear. A member's add tap goes to the registered
 * OpenCommodityDialogListener; anyone else gets a prompt to open a membership.
 */
package com.lanrolor.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrolor.base.activity.vip.VipWebActivity;
import com.lanrolor.base.adapter.RollViewAdapter;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.lib.R;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.utils.DisplayUtil;
import com.lanrolor.utils.ScreenUtils;
import com.lanrolor.views.TextDialog;
import com.jude.rollviewpager.RollPagerView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class CommodityDialog extends Dialog {
	private View mContentView;
    private RollPagerView mRollViewPager;
    private RollViewAdapter mRollViewAdapter;
    private ImageView img_add;
    private TextView txt_des,txt_name,txt_guige,txt_price,txt_vip_price,txt_brand,txt_place, txt_gift,tv_bargainPrice;
    RelativeLayout rel_content;
    private LinearLayout linear_place;
	private LinearLayout linear_gift;
	LinearLayout lin_pp,linear_danjia;
	private RelativeLayout lin;
	private Context mContext;
	/**
	 * Set by the constructor; when true the add button hands the item to the listener, otherwise
	 * it shows the membership prompt.
	 */
	boolean isVip = false;
	
	/**
	 * When false, findView hides the add button.
	 */
	private boolean isShow;
	private UnStandardMerch data;

	TextView tv_danjia;

	
    @SuppressWarnings("static-access")
	public CommodityDialog(Context context, UnStandardMerch data, boolean isShow, boolean isVip) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.data = data;
        this.isShow = isShow;
        this.isVip = isVip;
    }
    
    /**
     * Receives the item when a member taps add; if none is set, that tap does nothing.
     */
    OpenCommodityDialogListener mOpenSetMerchNumDialogListener;
	public interface OpenCommodityDialogListener {
		void onOpenSetMerchNumDialog(UnStandardMerch data);
	}
	
	public void setListener(OpenCommodityDialogListener listener) {
		mOpenSetMerchNumDialogListener = listener;
	}
    
    /**
     * Image URLs for the pager; findView adds only the head image, so the pager shows one picture.
     */
    private ArrayList<String> imgs = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		mContentView = LayoutInflater.from(getContext()).inflate(com.lanrolor.base.R.layout.dialog_commodity, null);
		setContentView(mContentView);
        setCanceledOnTouchOutside(false);
		// findView must run before initData, since initData writes into the views it looks up.
		findView();
		initData();
        // The dialog box takes 90% of the screen width and 80% of its height.
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(lin.getLayoutParams());  
        params.width=ScreenUtils.getScreenWidth(mContext)*9/10;  
        params.height=ScreenUtils.getScreenHeight(mContext)*8/10;  
        lin.setLayoutParams(params);
        
        RelativeLayout.LayoutParams p= new RelativeLayout.LayoutParams(mRollViewPager.getLayoutParams());  
        p.width=ScreenUtils.getScreenWidth(mContext)*9/10;  
        // The pager gets 3/7 of the dialog height in integer steps: a 1920px screen gives
        // 1920*8/10 = 1536, 1536/7 = 219, 219*3 = 657.
        int height1 = ScreenUtils.getScreenHeight(mContext)*8/10/7*3;
        p.height=height1;  
        mRollViewPager.setLayoutParams(p);
        
        RelativeLayout.LayoutParams p1= new RelativeLayout.LayoutParams(rel_content.getLayoutParams());  
        p1.width=ScreenUtils.getScreenWidth(mContext)*9/10;  
        // The content area gets the other 4/7, e.g. 219*4 = 876, placed under the pager with 15dp
        // side margins and a 10dp top margin.
        p1.height=ScreenUtils.getScreenHeight(mContext)*8/10/7*4;  
        p1.addRule(RelativeLayout.BELOW, com.lanrolor.base.R.id.mRollPagerView);
        p1.setMargins(DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 10), DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 0));
        rel_content.setLayoutParams(p1);
        
        
        
        RelativeLayout.LayoutParams p2= new RelativeLayout.LayoutParams(img_add.getLayoutParams());  
        p2.width=DisplayUtil.dip2px(getContext(), 60);
        p2.height=DisplayUtil.dip2px(getContext(), 60);
        p2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The 60dp button's top sits 30dp above the pager's bottom edge, so its centre lands on
        // that edge; it stays 20dp from the right.
        p2.setMargins(0, height1-DisplayUtil.dip2px(getContext(), 30), DisplayUtil.dip2px(getContext(), 20), 0);
        img_add.setLayoutParams(p2);
    }

	/**
	 * 设置数据
	 */
	private void initData() {
		// A limit of "0" means no purchase limit; any other value is appended to the name, e.g.
		// "3" gives "name(限购3份)".
		if(data.getLimitNum().equals("0")){
			txt_name.setText(data.getName());
		}else{
			txt_name.setText(data.getName()+"(限购"+data.getLimitNum()+"份"+")");
		}
		txt_vip_price.setText("会员价 " + format1(data.getMemberCardPrice()));
		txt_price.setText("特价 " + format1(data.getPrice()));
		// OR-ing the flag keeps the paint's other flags and strikes through the original price.
		tv_bargainPrice.getPaint().setFlags(tv_bargainPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tv_bargainPrice.setText(format1(data.getBargainPrice()));
		// The unit-price row stays hidden unless the item is packed (isPacking "1"); then it shows
		// price divided by pack size per single unit.
		linear_danjia.setVisibility(View.GONE);
		if (TextUtils.equals(data.getIsPacking(), "1")) {
			linear_danjia.setVisibility(View.VISIBLE);
			tv_danjia.setText("单价：" + BigDecimalUtil.divide(data.getPrice(), data.getPackSize()) + "元/" + data.getSingleUnit());
		}
		// Items whose getVip() is true hide both the struck-through price and the member price,
		// leaving only the special price.
		if(data.getVip()){
			tv_bargainPrice.setVisibility(View.GONE);
			txt_vip_price.setVisibility(View.GONE);
		}else{
			tv_bargainPrice.setVisibility(View.VISIBLE);
			txt_vip_price.setVisibility(View.VISIBLE);
		}
		// Bulk items keep the weighing text; packed ones read packSize+singleUnit/unitName,
		// prefixed by metering and "*" when metering is non-empty.
		String spec = "规格：散装称重";
		if(TextUtils.equals(data.getIsPacking(), "1")){
			spec = "规格：" + data.getPackSize() + data.getSingleUnit() + "/" + data.getUnitName();
			if (!TextUtils.isEmpty(data.getMetering())) {
				spec = "规格：" + data.getMetering() + "*" + data.getPackSize() + data.getSingleUnit() + "/" + data.getUnitName();
			}
		}
		// Limited items swap the place, brand and spec rows for the gift row, which shows packSize
		// with each space turned into a line break.
		if(!data.getLimitNum().equals("0")){
			linear_place.setVisibility(View.GONE);
			lin_pp.setVisibility(View.GONE);
			txt_guige.setVisibility(View.GONE);
			linear_gift.setVisibility(View.VISIBLE);
			txt_gift.setText(data.getPackSize().replace(" ","\n"));
		}
		// The spec text is still written when its view was hidden above.
		txt_guige.setText(spec);
		// Missing or blank text shows as "- -" through getText.
		txt_des.setText(getText(data.getDescript()));
		txt_place.setText(getText(data.getPlace()));
		txt_brand.setText(getText(data.getBrand()));
	}
	
    private void findView() {
    	imgs.add(data.getHeadURL());
    	
    	lin = (RelativeLayout) mContentView.findViewById(com.lanrolor.base.R.id.lin);
    	
    	mRollViewPager = (RollPagerView) mContentView.findViewById(com.lanrolor.base.R.id.mRollPagerView);
    	rel_content=(RelativeLayout) mContentView.findViewById(com.lanrolor.base.R.id.rel_content);
    	txt_name = (TextView) mContentView.findViewById(com.lanrolor.base.R.id.txt_name);
    	txt_price = (TextView) mContentView.findViewById(com.lanrolor.base.R.id.txt_price);
    	txt_vip_price = (TextView) mContentView.findViewById(com.lanrolor.base.R.id.txt_vip_price);
    	txt_guige = (TextView) mContentView.findViewById(com.lanrolor.base.R.id.txt_guige);
    	txt_place = (TextView) mContentView.findViewById(com.lanrolor.base.R.id.txt_place);
    	txt_brand = (TextView) mContentView.findViewById(com.lanrolor.base.R.id.txt_brand);
    	txt_des = (TextView) mContentView.findViewById(com.lanrolor.base.R.id.txt_des);
        img_add = (ImageView) mContentView.findViewById(com.lanrolor.base.R.id.img_add);
        txt_gift=(TextView) mContentView.findViewById(com.lanrolor.base.R.id.txt_gift);
        linear_gift = (LinearLayout) mContentView.findViewById(com.lanrolor.base.R.id.linear_gift);
        linear_place = (LinearLayout) mContentView.findViewById(com.lanrolor.base.R.id.linear_place);
        lin_pp = (LinearLayout) mContentView.findViewById(com.lanrolor.base.R.id.lin_pp);
        linear_danjia = (LinearLayout) mContentView.findViewById(com.lanrolor.base.R.id.linear_danjia);
        tv_danjia = (TextView) mContentView.findViewById(com.lanrolor.base.R.id.tv_danjia);
        tv_bargainPrice = (TextView) mContentView.findViewById(com.lanrolor.base.R.id.tv_bargainPrice);

        mRollViewAdapter = new RollViewAdapter(getContext(), mRollViewPager,imgs);
        mRollViewPager.setAdapter(mRollViewAdapter);

        // The close view only dismisses; nothing is reported to the listener.
        mContentView.findViewById(com.lanrolor.base.R.id.close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommodityDialog.this.dismiss();				
			}
		});
        if (!isShow) {
			img_add.setVisibility(View.GONE);
		}
        
        img_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A member's tap forwards the item and closes this dialog, but only when a
				// listener is set; otherwise the dialog stays open.
				if (isVip) {
					if(mOpenSetMerchNumDialogListener != null){
						mOpenSetMerchNumDialogListener.onOpenSetMerchNumDialog(data);
						CommodityDialog.this.dismiss();
					}
				} else {
					// Non-members get a prompt whose confirm button starts VipWebActivity; this
					// casts mContext to Activity, so the dialog must be built with an Activity
					// context.
					TextDialog dialog = new TextDialog(mContext, "还未开通会员，请开通后再加入购物车！", "去开通", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GOTO.execute((Activity)mContext, VipWebActivity.class);
						}
					}, "取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					dialog.show();
				}
			}
		});
    }
    
    /**
     * Rounds a decimal string half-up to two places: "12.345" gives "12.35" and "5" gives "5.00".
     * Null or empty input gives ""; text BigDecimal cannot parse throws NumberFormatException.
     */
    public String format1(String pay){
    	if(TextUtils.isEmpty(pay)){
    		return "";
    	}
    	BigDecimal bd = new BigDecimal(pay);  
    	bd = bd.setScale(2, RoundingMode.HALF_UP);//四舍五入  
    	return bd.toString(); 
    }
    
    /**
     * Null, empty or whitespace-only text becomes "- -"; anything else is returned as is,
     * untrimmed.
     */
    public static String getText(String data)
	{
		if(isEmpty(data))
		{
			return "- -";
		}
		return data;
	}
	/**
	 * Trimming makes whitespace-only strings count as empty.
	 */
	public static boolean isEmpty(String data)
	{
		if(data == null || data.trim().length() == 0)
		{
			return true;
		}
		return false;
	}
	
}
