/*
 * Fills a list view with the merchandise lines of a paid order, one row per MerchBean in an
 * in-memory list. Callers refresh the rows with clearAllItems and then addAllItems, and each call
 * triggers a redraw. getView builds or reuses a row and fills in the name, pack size, brand,
 * price, memo and a thumbnail from a shared image fetcher. It shows the quantity as the ordered
 * amount plus or minus its difference from the second quantity, and when the two differ a tap
 * explains the split.
 */
package com.lanrolor.base.adapter.merch;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.pay.PayOrderDetailBean;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MerchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity mContext;
    /**
     * Holds the rows in display order. It is created empty in the constructor, so the null checks
     * in getCount and clearAllItems only matter if other code in the package replaces it.
     */
    ArrayList<PayOrderDetailBean.MerchBean> mMerchList;

    /**
     * Created once per adapter with 160 by 160 as its size arguments, and shared by every row.
     */
    private HttpImageFetcher m_imageThumbnail;

    public MerchAdapter(Activity context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        mMerchList = new ArrayList<PayOrderDetailBean.MerchBean>();
        initImageFetcher();
    }

    /**
     * Sets up the fetcher that getView uses: a cache named http_photo_thumbnails with a memory
     * share of 0.10, and img_def as the loading image.
     */
    private void initImageFetcher() {
        //init fetcher
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mContext, "http_photo_thumbnails");
        cacheParams.setMemCacheSizePercent(0.10f);

        m_imageThumbnail = new HttpImageFetcher(mContext, 160, 160);
        m_imageThumbnail.setLoadingImage(R.drawable.img_def);
        m_imageThumbnail.addImageCache(mContext, cacheParams);
    }

    @Override
    public int getCount() {
        return mMerchList != null ? mMerchList.size() : 0;
    }

    @Override
    public PayOrderDetailBean.MerchBean getItem(int position) {
        // Has no bounds check, so a position outside 0 to getCount()-1 throws
        // IndexOutOfBoundsException.
        return mMerchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with an item after the list is cleared and
        // refilled.
        return position;
    }

    /**
     * add items for refesh
     *
     * @param list
     */
    public void addAllItems(ArrayList<PayOrderDetailBean.MerchBean> list) {
        // A null list adds nothing but still notifies observers. New items go after the existing
        // ones, so a full refresh needs clearAllItems first.
        if (list != null) {
            mMerchList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * clear items for refesh
     */
    public void clearAllItems() {
        if (mMerchList != null) {
            mMerchList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its child views are kept in a ViewHolder tag. A recycled
        // row gets its holder back from the tag, so every view below must be set on each call or
        // data from an earlier item stays visible.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_merch_item, null);
            holder = new ViewHolder(convertView);
            holder.mIvImg = (ImageView) convertView.findViewById(R.id.iv_ingredient_img);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_ingredient_name);
            holder.mTvGrade = (TextView) convertView.findViewById(R.id.tv_ingredient_grade);
            holder.mTvProduced = (TextView) convertView.findViewById(R.id.tv_ingredient_produced);
            holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.mTvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.txt_memo=(TextView)convertView.findViewById(R.id.txt_memo);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final PayOrderDetailBean.MerchBean info = getItem(position);
        if (info != null) {
            // The empty-string prefix turns a null name into the text "null".
            holder.mTvName.setText("" + info.getName());
            holder.mTvGrade.setText(info.getPackSize());
            holder.mTvProduced.setText(info.getBrand());
            holder.mTvPrice.setText(String.format(mContext.getResources().getString(R.string.ingredient_price), info.getPrice(),
                    info.getUnitName()));
            String img = info.getHeadURL();
            // A null or empty URL sets the placeholder directly, which also replaces any image
            // left on a recycled row.
            if(!TextUtils.isEmpty(img))
            {
                m_imageThumbnail.loadImage(img, holder.mIvImg);
            }else
            {
                holder.mIvImg.setImageResource(R.drawable.img_def);
            }
            // The memo is hidden when blank, otherwise it is shown after a fixed label.
            if(TextUtils.isEmpty(info.getMemo())){
                holder.txt_memo.setVisibility(View.GONE);
            }else {
                holder.txt_memo.setVisibility(View.VISIBLE);
                holder.txt_memo.setText("备注："+info.getMemo());
            }
            // getExpNum and getNum must be decimal strings, or BigDecimal and parseFloat throw
            // NumberFormatException. The branches compare floats, but the difference comes from
            // exact BigDecimal subtraction. Example: num 2.5 and expNum 3 give "X (2.5+0.5)" plus
            // the unit name; num 2 and expNum 1.8 give "X (2-0.2)"; equal values give "X 2".
            BigDecimal currentNum=new BigDecimal(info.getExpNum());
            BigDecimal firstNum=new BigDecimal(info.getNum());

            if(Float.parseFloat(info.getExpNum())>Float.parseFloat(info.getNum())){
                holder.mTvNum.setText("X ("+info.getNum() +"+"+ currentNum.subtract(firstNum).floatValue()+")"+ info.getUnitName());
            }else if(Float.parseFloat(info.getExpNum())==Float.parseFloat(info.getNum())){
                holder.mTvNum.setText("X " + info.getNum()+ info.getUnitName());
            }else{
                holder.mTvNum.setText("X ("+info.getNum() +"-"+ firstNum.subtract(currentNum).floatValue()+")"+ info.getUnitName());
            }

                // Only rows whose two quantities differ get a tap handler.
                if(Float.parseFloat(info.getExpNum())!=Float.parseFloat(info.getNum()))
                {
                    final ViewHolder finalHolder = holder;
                    holder.mTvNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The toast repeats the row's quantity text, names num as the ordered
                            // weight and the positive difference as the sorting error. It reads
                            // the item captured when the listener was set.
                            if(Float.parseFloat(info.getExpNum())>Float.parseFloat(info.getNum())){
                                BigDecimal currentNum=new BigDecimal(info.getExpNum());
                                BigDecimal firstNum=new BigDecimal(info.getNum());
                                Toast.makeText(mContext, finalHolder.mTvNum.getText() + "中" + info.getNum() + "是下单称斤，" + currentNum.subtract(firstNum) + "是分拣时造成的误差", Toast.LENGTH_LONG).show();
                            }else {
                                BigDecimal currentNum=new BigDecimal(info.getExpNum());
                                BigDecimal firstNum=new BigDecimal(info.getNum());
                                Toast.makeText(mContext, finalHolder.mTvNum.getText() + "中" + info.getNum() + "是下单称斤，" + firstNum.subtract(currentNum) + "是分拣时造成的误差", Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                }
                else
                {
                    // recycled views must not keep the listener of a previous item
                    holder.mTvNum.setOnClickListener(null);
                }
            }
        return convertView;
    }


    /**
     * Holds a row's child views. The constructor ignores its argument, so getView assigns each
     * field itself.
     */
    public class ViewHolder {
        ImageView mIvImg;
        TextView mTvName;
        TextView mTvGrade;
        TextView mTvProduced;
        TextView mTvPrice;
        TextView mTvNum;
        TextView txt_memo;

        public ViewHolder(View itemView) {}
    }
}
