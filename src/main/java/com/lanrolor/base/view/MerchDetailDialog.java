/*
 * Shows one UnStandardMerch in a fixed-size dialog: a one-image pager on top, then name, price,
 * member price, unit price, spec, brand, place and description text below, plus an add button.
 * onCreate inflates the layout, then findView binds the widgets and the pager, then initData fills
 * the texts, and only then are sizes set from the screen size. Which rows are visible, and the
 * price wording, depend on getLimitNum() and getIsPacking(). The add button hands the merch to an
 * OpenSetMerchNumDialogListener and closes the dialog.
 */
package com.lanrolor.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrolor.base.adapter.RollViewAdapter;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.lib.R;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.utils.DisplayUtil;
import com.lanrolor.utils.ScreenUtils;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;

public class MerchDetailDialog extends Dialog {
    private View mContentView;
    private Context mContext;
    private UnStandardMerch data;

    private TextView txt_name, txt_gift, txt_price, txt_vip_price, txt_guige;
    private TextView txt_place, txt_brand, txt_des, tv_danjia;
    private RelativeLayout rel_content;
    private RollViewAdapter mRollViewAdapter;
    private RollPagerView mRollViewPager;
    private RelativeLayout lin;
    private ImageView img_add;
    /**
     * Filled by findView with only the head URL, so the pager always has exactly one image.
     */
    private ArrayList<String> imgs = new ArrayList<String>();
    LinearLayout linear_gift, linear_place, lin_pp,linear_danjia;
    private boolean isShow;
    /**
     * Set through setListener at any time before the add button is tapped; while it is null,
     * tapping the button does nothing.
     */
    OpenSetMerchNumDialogListener mOpenSetMerchNumDialogListener;


    public void setListener(OpenSetMerchNumDialogListener listener) {
        this.mOpenSetMerchNumDialogListener = listener;
    }


    /**
     * isShow decides whether the add button stays visible; the data is read in onCreate, so it
     * must be non-null by then.
     */
    public MerchDetailDialog(Context context, UnStandardMerch data, boolean isShow) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.data = data;
        this.isShow = isShow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置自定义布局
        mContentView = LayoutInflater.from(getContext()).inflate(
                com.lanrolor.base.R.layout.dialog_merch_detail, null);
        setContentView(mContentView);
        setCanceledOnTouchOutside(false);
        // 绑定布局控件
        findView();
        initData();

        // Box is 90% of screen width and 80% of screen height; on a 1080x1920 screen that is
        // 972x1536.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lin.getLayoutParams());
        params.width = ScreenUtils.getScreenWidth(mContext) * 9 / 10;
        params.height = ScreenUtils.getScreenHeight(mContext) * 8 / 10;
        lin.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mRollViewPager.getLayoutParams());
        params1.width = ScreenUtils.getScreenWidth(mContext) * 9 / 10;
        // Dividing by 7 before multiplying truncates first: 1536/7 = 219, so the pager gets 219*3
        // = 657 and the content below gets 219*4 = 876, together 1533, never more than the box
        // height.
        params1.height = ScreenUtils.getScreenHeight(mContext) * 8 / 10 / 7 * 3;
        mRollViewPager.setLayoutParams(params1);

        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(rel_content.getLayoutParams());
        params5.width = ScreenUtils.getScreenWidth(mContext) * 9 / 10;
        params5.height = ScreenUtils.getScreenHeight(mContext) * 8 / 10 / 7 * 4;
        // Anchored below the pager so the two heights stack inside the box.
        params5.addRule(RelativeLayout.BELOW, com.lanrolor.base.R.id.mRollPagerView);
        params5.setMargins(DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 10), DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 0));
        rel_content.setLayoutParams(params5);


        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(img_add.getLayoutParams());
        params6.width = DisplayUtil.dip2px(getContext(), 60);
        params6.height = DisplayUtil.dip2px(getContext(), 60);
        params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Top margin is the pager height minus 30dp, half of the 60dp button, so the button sits
        // centred on the pager's bottom edge at the right side.
        params6.setMargins(0, ScreenUtils.getScreenHeight(mContext) * 8 / 10 / 7 * 3 - DisplayUtil.dip2px(getContext(), 30), DisplayUtil.dip2px(getContext(), 20), 0);
        img_add.setLayoutParams(params6);

    }

    private void initData() {

        // getLimitNum() must be non-null; "0" keeps the plain name, any other value appends the
        // limit text with the number in parentheses.
        if (data.getLimitNum().equals("0"))
            txt_name.setText(data.getName());
        else
            txt_name.setText(data.getName() + "(限购" + data.getLimitNum() + "份)");

        // Hidden first, so it is shown only by the two packed branches below.
        linear_danjia.setVisibility(View.GONE);
        //设置普通价格
        if (TextUtil.getText(data.getMinPrice()).equals(TextUtil.getText(data.getMaxPrice()))) {
            txt_price.setText(Html.fromHtml(String.format(mContext.getResources().getString(com.lanrolor.base.R.string.total_scopeprice_txt), TextUtil.getText(data.getMinPrice()),  TextUtil.getText(data.getUnitName()))));
            // The unit price row appears only for packed merch (getIsPacking "1") whose limit
            // number is "0"; the price is divided by the pack size, so 12 with pack size 6 gives 2
            // per single unit.
            if (TextUtils.equals(data.getIsPacking(), "1") &&data.getLimitNum().equals("0")) {
                linear_danjia.setVisibility(View.VISIBLE);
                tv_danjia.setText("单价："+BigDecimalUtil.divide(data.getMinPrice(), data.getPackSize())+"元/"+data.getSingleUnit());
            }
        } else {
            if (TextUtils.equals(data.getIsPacking(), "1") && data.getLimitNum().equals("0")) {
                linear_danjia.setVisibility(View.VISIBLE);
                // With a price range, both ends are divided by the pack size, so 12 and 18 with
                // pack size 6 give 2 -- 3.
                tv_danjia.setText("单价："+BigDecimalUtil.divide(data.getMinPrice(), data.getPackSize()) + "--" + BigDecimalUtil.divide(data.getMaxPrice(), data.getPackSize())+"元/"+data.getSingleUnit());
            }
            txt_price.setText(Html.fromHtml(String.format(mContext.getResources().getString(com.lanrolor.base.R.string.total_scopeprice_txt),
                    TextUtil.getText(data.getMinPrice()) + " -- " + TextUtil.getText(data.getMaxPrice()),   TextUtil.getText(data.getUnitName()))));
        }
        //设置会员价格
        if (TextUtil.getText(data.getMemberCardMinPrice()).equals(TextUtil.getText(data.getMemberCardMaxPrice())))
            txt_vip_price.setText(Html.fromHtml(String.format(mContext.getResources().getString(com.lanrolor.base.R.string.total_scopeprice_txt1), TextUtil.getText(data.getMemberCardMinPrice()), TextUtil.getText(data.getUnitName()))));
        else
            txt_vip_price.setText(Html.fromHtml(String.format(mContext.getResources().getString(com.lanrolor.base.R.string.total_scopeprice_txt1),
                    TextUtil.getText(data.getMemberCardMinPrice()) + " -- " + TextUtil.getText(data.getMemberCardMaxPrice()),TextUtil.getText(data.getUnitName()))));

        // Empty brand or place shows a dash placeholder.
        String brand = TextUtils.isEmpty(data.getBrand()) ? "- -" : data.getBrand();
        String place = TextUtils.isEmpty(data.getPlace()) ? "- -" : data.getPlace();
        String guige = "规格：散装称重";

        // Only packed merch replaces the default spec; for example metering 500g, pack size 6,
        // single unit bottle and unit box give 500g*6bottle/box after the prefix.
        if (TextUtils.equals(data.getIsPacking(), "1")) {
            guige = "规格：" + data.getPackSize() + data.getSingleUnit()+"/"+data.getUnitName();
            if (!TextUtils.isEmpty(data.getMetering())) {
                guige = "规格：" + data.getMetering() + "*" + data.getPackSize() + data.getSingleUnit()+"/"+data.getUnitName();
            }
        }


        // A non-"0" limit number overrides the work above: the place, brand and spec rows are
        // hidden, the gift row is shown, and both price texts set earlier are replaced by
        // gift-format strings from getPrice and getMemberCardPrice.
        if (!data.getLimitNum().equals("0")){
            linear_place.setVisibility(View.GONE);
            lin_pp.setVisibility(View.GONE);
            txt_guige.setVisibility(View.GONE);
            linear_gift.setVisibility(View.VISIBLE);
            // Each space in the pack size string becomes a line break, so space-separated entries
            // appear one per line.
            txt_gift.setText(data.getPackSize().replace(" ","\n"));
            txt_price.setText(Html.fromHtml(String.format(mContext.getResources().getString(com.lanrolor.base.R.string.total_gift_txt),TextUtil.getText(data.getPrice()))));
            txt_vip_price.setText(Html.fromHtml(String.format(mContext.getResources().getString(com.lanrolor.base.R.string.total_gift_txt1),  TextUtil.getText(data.getMemberCardPrice()))));
        }
        // The spec text is set even when its view was hidden above.
        txt_guige.setText(guige);
        txt_brand.setText(brand);
        txt_place.setText(place);
        txt_des.setText(data.getDescript());

    }

    private void findView() {

        imgs.add(data.getHeadURL());
        lin = (RelativeLayout) mContentView.findViewById(com.lanrolor.base.R.id.lin);
        mRollViewPager = (RollPagerView) mContentView.findViewById(com.lanrolor.base.R.id.mRollPagerView);
        rel_content = (RelativeLayout) mContentView.findViewById(com.lanrolor.base.R.id.rel_content);

        txt_name = (TextView) mContentView.findViewById(com.lanrolor.base.R.id.txt_name);
        linear_danjia= (LinearLayout) mContentView.findViewById(com.lanrolor.base.R.id.linear_danjia);

        tv_danjia= (TextView) mContentView.findViewById(com.lanrolor.base.R.id.tv_danjia);
        txt_price = (TextView) mContentView.findViewById(com.lanrolor.base.R.id.txt_price);
        txt_vip_price = (TextView) mContentView.findViewById(com.lanrolor.base.R.id.txt_vip_price);
        txt_guige = (TextView) mContentView.findViewById(com.lanrolor.base.R.id.txt_guige);
        txt_gift = (TextView) mContentView.findViewById(com.lanrolor.base.R.id.txt_gift);
        txt_place = (TextView) mContentView.findViewById(com.lanrolor.base.R.id.txt_place);
        linear_gift = (LinearLayout) mContentView.findViewById(com.lanrolor.base.R.id.linear_gift);
        linear_place = (LinearLayout) mContentView.findViewById(com.lanrolor.base.R.id.linear_place);
        lin_pp = (LinearLayout) mContentView.findViewById(com.lanrolor.base.R.id.lin_pp);
        txt_brand = (TextView) mContentView.findViewById(com.lanrolor.base.R.id.txt_brand);
        txt_des = (TextView) mContentView.findViewById(com.lanrolor.base.R.id.txt_des);
        img_add = (ImageView) mContentView.findViewById(com.lanrolor.base.R.id.img_add);


        mRollViewAdapter = new RollViewAdapter(getContext(), mRollViewPager, imgs);
        mRollViewPager.setAdapter(mRollViewAdapter);

        mContentView.findViewById(com.lanrolor.base.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the dialog; no listener is told.
                dismiss();
            }
        });

        // Only hidden here, never shown, so it keeps its layout visibility when isShow is true.
        if (!isShow)
            img_add.setVisibility(View.GONE);

        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOpenSetMerchNumDialogListener != null) {
                    // The listener gets the same data object the dialog shows; the dialog closes
                    // only after a listener exists.
                    mOpenSetMerchNumDialogListener.onOpenSetMerchNumDialog(data);
                    dismiss();
                }
            }
        });
    }


    public interface OpenSetMerchNumDialogListener {
        void onOpenSetMerchNumDialog(UnStandardMerch merch);
    }
}
