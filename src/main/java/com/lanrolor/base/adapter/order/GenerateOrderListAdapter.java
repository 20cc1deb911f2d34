/*
 * Builds the order confirmation list: one row per shop (ShoppingCarInfoBean), each holding a
 * nested ListView of that shop's ordered goods, a buyer message box, and a line with the item
 * count and total price. getView gives every row a fresh ShoppingCarMerchAdapter and sums
 * quantity, and quantity times price, over the same OrderMerchBean list. Text typed into the
 * message box is written straight back into the shop bean through a TextWatcher, so getList
 * returns beans that carry the current messages. All goods thumbnails share one HttpImageFetcher
 * built in the constructor.
 */
package com.lanrolor.base.adapter.order;

import android.app.Activity;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.merch.RecommendInfo;
import com.lanrolor.base.bean.merch.ShoppingCarInfoBean;
import com.lanrolor.base.bean.order.OrderMerchBean;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;
import com.lanrolor.utils.DataUtils;

import java.util.ArrayList;

/**
 * 订单生成--订单列表适配器
 */
public class GenerateOrderListAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater inflater;
    private ArrayList<ShoppingCarInfoBean> list;
    /**
     * Holds only the goods adapter made by the most recent getView call; each row's ListView keeps
     * its own instance.
     */
    ShoppingCarMerchAdapter adapter;
    private HttpImageFetcher m_imageThumbnail;
    int groupPosition;

    public GenerateOrderListAdapter(Activity activity) {
        this.mContext = activity;
        this.inflater = LayoutInflater.from(mContext);
        list = new ArrayList<>();
        initImageFetcher();
    }

    /**
     * Returns the backing list itself, including the buyer messages the TextWatchers have written
     * into it.
     */
    public ArrayList<ShoppingCarInfoBean> getList() {
        return list;
    }

    /**
     * 初始化图片实例
     */
    private void initImageFetcher() {
        // Thumbnails are fetched at 160 by 160 with an in-memory cache sized to 10% of app memory,
        // and img_def is shown until a picture arrives.
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mContext, "http_photo_thumbnails");// 小缓存图，用于本界面上的显示
        cacheParams.setMemCacheSizePercent(0.1f);// Set memory cache to 10% of
        // app memory
        m_imageThumbnail = new HttpImageFetcher(mContext, 160, 160);
        m_imageThumbnail.setLoadingImage(R.drawable.img_def);// 设置图片加载完成前显示图片
        m_imageThumbnail.addImageCache(mContext, cacheParams);
    }

    @Override
    public int getCount() {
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
     * A null list is skipped, and the view refreshes regardless.
     */
    public void addAllItems(ArrayList<ShoppingCarInfoBean> infoList) {
        if (infoList != null) {
            this.list.addAll(infoList);
        }
        this.notifyDataSetChanged();
    }

    public static class ViewHolder {
        TextView mTvBusiness;
        ListView mMerchListView;
        EditText mBuyerMessage;
        TextView mOrderNumAndPrice;
        /**
         * The watcher currently attached to mBuyerMessage, kept so the next bind of this recycled
         * row can detach it.
         */
        TextWatcher mWatcher;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_group_item, null);
            viewholder = new ViewHolder(convertView);
            viewholder.mTvBusiness = (TextView) convertView.findViewById(R.id.tv_business);
            viewholder.mMerchListView = (ListView) convertView.findViewById(R.id.merch_listview);
            viewholder.mBuyerMessage = (EditText) convertView.findViewById(R.id.et_buyer_message);
            viewholder.mOrderNumAndPrice = (TextView) convertView.findViewById(R.id.tv_order_num_and_price);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // The previous watcher is removed before the setText below; otherwise setting this row's
        // message would fire it and overwrite the message of the shop the view was last bound to.
        if (viewholder.mWatcher != null) {
            viewholder.mBuyerMessage.removeTextChangedListener(viewholder.mWatcher);
        }
        final ShoppingCarInfoBean info = getItem(position);
        if (info != null) {
            viewholder.mTvBusiness.setText(info.getCompNM());
            viewholder.mBuyerMessage.setText(info.getBuyerMessage());
            // A new goods adapter is made on every bind, so a reused row shows only this shop's
            // goods.
            adapter = new ShoppingCarMerchAdapter();
            ArrayList<OrderMerchBean> merchInfoList = info.getMerchOrderList();
            if (merchInfoList != null) {
                adapter.addAllItems(merchInfoList);
            }
            viewholder.mMerchListView.setAdapter(adapter);
            String price = "";
            float allPrice = 0;
            int allNum = 0;
            // Quantity and price are parsed with Float.valueOf, so a non-numeric value throws
            // NumberFormatException, and the compound assignment casts the running count back to
            // int at each step. Example: quantities 2 and 3 at prices 1.5 and 4 give allNum 5 and
            // allPrice 2*1.5 + 3*4 = 15. price is rebuilt on each pass, so only the final total
            // remains; with no goods it stays empty and allNum stays 0.
            if (merchInfoList != null) {
                for (OrderMerchBean orderMerch : merchInfoList) {
                    allNum += Float.valueOf(orderMerch.getNum());
                    allPrice += Float.valueOf(orderMerch.getNum()) * Float.valueOf(orderMerch.getPrice());
                    price = "￥" + DataUtils.getDecimal(allPrice) + "元";
                }
            }
            viewholder.mOrderNumAndPrice.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.total_num_and_price_txt), String.valueOf(allNum), price)));
        }

        // The watcher is attached only after the setText above, so binding the saved message
        // causes no write-back; each later edit stores the full text into this row's bean.
        viewholder.mWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                info.setBuyerMessage(s.toString());
            }
        };
        viewholder.mBuyerMessage.addTextChangedListener(viewholder.mWatcher);

        return convertView;
    }

    /**
     * Walks every checked shop and every checked item inside it, joins their ids with commas, then
     * drops the trailing comma. Example: checked items with ids 12 and 7 give "12,7", and with
     * none checked the result is an empty string. It reads getMerchInfoList, not the
     * getMerchOrderList shown in the rows.
     */
    public String getCheckedClassId() {
        String checkedID = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                ArrayList<RecommendInfo> merchInfoList = list.get(i).getMerchInfoList();
                for (int j = 0; j < merchInfoList.size(); j++) {
                    if (merchInfoList.get(j).isChecked()) {
                        checkedID += merchInfoList.get(j).getId() + ",";
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(checkedID)) {
            checkedID = checkedID.substring(0, checkedID.length() - 1);
        }
        return checkedID;
    }

    /**
     * 购物车商品列表
     */
    class ShoppingCarMerchAdapter extends BaseAdapter {

        /**
         * As a non-static inner class it uses the outer inflater, context and shared thumbnail
         * fetcher.
         */
        ArrayList<OrderMerchBean> mMerchList;

        public ShoppingCarMerchAdapter() {
            mMerchList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mMerchList != null ? mMerchList.size() : 0;
        }

        @Override
        public OrderMerchBean getItem(int position) {
            return mMerchList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * No null check here; the outer getView checks the list for null before calling.
         */
        public void addAllItems(ArrayList<OrderMerchBean> merchInfoList) {
            this.mMerchList.addAll(merchInfoList);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ViewHolder here resolves to this adapter's own nested holder, which shadows the
            // outer class of the same name.
            ViewHolder viewholder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_merch_item, null);
                viewholder = new ViewHolder(convertView);
                viewholder.mIvImg = (ImageView) convertView.findViewById(R.id.iv_ingredient_img);
                viewholder.mTvName = (TextView) convertView.findViewById(R.id.tv_ingredient_name);
                viewholder.img_bhb = (ImageView) convertView.findViewById(R.id.img_bhb);
                viewholder.mTvGrade = (TextView) convertView.findViewById(R.id.tv_ingredient_grade);
                viewholder.mTvProduced = (TextView) convertView.findViewById(R.id.tv_ingredient_produced);
                viewholder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                viewholder.mTvNum = (TextView) convertView.findViewById(R.id.tv_num);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            OrderMerchBean merchInfo = getItem(position);
            if (merchInfo != null) {
                viewholder.mTvName.setText(merchInfo.getName());
                viewholder.mTvGrade.setText(merchInfo.getPackSize());
                viewholder.mTvProduced.setText(merchInfo.getPlace());
                viewholder.mTvPrice.setText(String.format(mContext.getResources().getString(R.string.ingredient_price), merchInfo.getPrice(), merchInfo.getUnitName()));
                String imgUrl = merchInfo.getHeadURL();
                // A null or empty URL sets the placeholder directly instead of going through the
                // fetcher.
                if (!TextUtils.isEmpty(imgUrl)) {
                    m_imageThumbnail.loadImage(imgUrl, viewholder.mIvImg);
                } else {
                    viewholder.mIvImg.setImageResource(R.drawable.img_def);
                }
                viewholder.mTvNum.setText("x" + merchInfo.getNum());
                // The badge shows only when a BhbRule exists and its support value is the string
                // "1"; INVISIBLE rather than GONE keeps its space in the layout.
                if (merchInfo.getBhbRule() != null && "1".equals(merchInfo.getBhbRule().getSupport())) {
                    viewholder.img_bhb.setVisibility(View.VISIBLE);
                } else {
                    viewholder.img_bhb.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }

        public class ViewHolder {

            ImageView mIvImg, img_bhb;
            TextView mTvName;
            TextView mTvGrade;
            TextView mTvProduced;
            TextView mTvPrice;
            TextView mTvNum;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);

            }
        }
    }
}
