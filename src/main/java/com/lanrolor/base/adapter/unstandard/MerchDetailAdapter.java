/*
 * Displays ordered merchandise with a thumbnail, name, pack size, brand, price per unit, an
 * optional memo and the quantity. The adapter owns its list, which starts empty. addAllItems
 * appends to it and clearAllItems empties it, and each is followed by notifyDataSetChanged.
 * Thumbnails are loaded through one HttpImageFetcher built in the constructor. When the expected
 * quantity differs from the ordered quantity, the row shows both and becomes clickable, and a tap
 * explains the difference in a toast.
 */
package com.lanrolor.base.adapter.unstandard;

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
import com.lanrolor.base.bean.smart.MemberOrderMerchBean;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MerchDetailAdapter extends BaseAdapter {

    /**
     * Created empty in the constructor and changed only through addAllItems and clearAllItems, so
     * getCount's null check never sees null here.
     */
    ArrayList<MemberOrderMerchBean> mMerchList;
    private Activity mContext;
    private HttpImageFetcher m_imageThumbnail;
    private LayoutInflater inflater;


    public MerchDetailAdapter(Activity context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mMerchList = new ArrayList<>();


        // The fetcher must exist before the first getView, because every row with an image URL
        // calls loadImage on it.
        initImageFetcher();
    }

    private void initImageFetcher() {
        // The fetcher requests 160 by 160 images and shows img_def while loading. The cache
        // parameters, named "http_photo_thumbnails" with a memory share of 0.1, are attached to it
        // through addImageCache.
        ImageCache.ImageCacheParams imageCacheParams = new ImageCache.ImageCacheParams(mContext, "http_photo_thumbnails");
        imageCacheParams.setMemCacheSizePercent(0.1f);
        m_imageThumbnail = new HttpImageFetcher(mContext, 160, 160);
        m_imageThumbnail.setLoadingImage(R.drawable.img_def);
        m_imageThumbnail.addImageCache(mContext, imageCacheParams);

    }

    @Override
    public int getCount() {
        return mMerchList != null ? mMerchList.size() : 0;
    }

    @Override
    public MemberOrderMerchBean getItem(int position) {
        return mMerchList.get(position);
    }

    public void addAllItems(ArrayList<MemberOrderMerchBean> arrayList) {
        // A null argument adds nothing, but the redraw still runs.
        if (arrayList != null) {
            mMerchList.addAll(arrayList);
        }
        notifyDataSetChanged();

    }

    public void clearAllItems() {
        if (mMerchList != null) {
            mMerchList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_merch_item, null);
            // The ViewHolder constructor ignores the view it is given; the fields are filled by
            // the lookups that follow.
            holder = new ViewHolder(convertView);

            holder.mIvImg = (ImageView) convertView.findViewById(R.id.iv_ingredient_img);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_ingredient_name);
            holder.mTvGrade = (TextView) convertView.findViewById(R.id.tv_ingredient_grade);
            holder.mTvProduced = (TextView) convertView.findViewById(R.id.tv_ingredient_produced);
            holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.mTvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.txt_memo = (TextView) convertView.findViewById(R.id.txt_memo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MemberOrderMerchBean info = getItem(position);
        // A null item skips every setter, so a recycled row keeps whatever the previous item put
        // in it.
        if (info != null) {
            holder.mTvName.setText(info.getName());
            holder.mTvGrade.setText(info.getPackSize());
            holder.mTvProduced.setText(info.getBrand());

            // Price and unit are filled into the ingredient_price string resource through
            // String.format.
            holder.mTvPrice.setText(String.format(mContext.getResources().getString(R.string.ingredient_price), info.getPrice(), info.getUnitName()));

            String imgURL = info.getHeadURL();
            // A null or empty URL sets img_def directly, so a recycled ImageView does not keep
            // another item's image.
            if (!TextUtils.isEmpty(imgURL)) {
                this.m_imageThumbnail.loadImage(imgURL, holder.mIvImg);
            } else {
                holder.mIvImg.setImageResource(R.drawable.img_def);
            }
            // The memo is hidden when empty and otherwise shown with its label prefix. Visibility
            // is set in both branches for recycled rows.
            if (TextUtils.isEmpty(info.getMemo())) {
                holder.txt_memo.setVisibility(View.GONE);
            } else {
                holder.txt_memo.setVisibility(View.VISIBLE);
                holder.txt_memo.setText("备注：" + info.getMemo());
            }
            // BigDecimal gives the exact difference for display, while Float does the comparisons.
            // A non-numeric getExpNum or getNum throws NumberFormatException.
            BigDecimal expNum = new BigDecimal(info.getExpNum());
            BigDecimal orderedNum = new BigDecimal(info.getNum());
            //系统预计商品数量大于用户下单
            if (Float.parseFloat(info.getExpNum()) > Float.parseFloat(info.getNum())) {
                holder.mTvNum.setText("X " + "(" + info.getNum() + "+" + expNum.subtract(orderedNum).floatValue() + ")" + info.getUnitName());
            } else if (Float.parseFloat(info.getExpNum()) == Float.parseFloat(info.getNum())) {
                holder.mTvNum.setText("X " + info.getNum() + info.getUnitName());
            } else {
                holder.mTvNum.setText("X " + "(" + info.getNum() + "-" + orderedNum.subtract(expNum).floatValue() + ")" + info.getUnitName());
            }
            // Only rows whose quantities differ get a listener. Equal rows clear it below, so a
            // tap on them does nothing.
            if (Float.parseFloat(info.getExpNum()) != Float.parseFloat(info.getNum())) {
                // A final copy is needed for the anonymous listener. It reads the quantity text at
                // click time.
                final ViewHolder finalHolder = holder;
                holder.mTvNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The toast recomputes the difference as BigDecimal without floatValue, so
                        // the decimal scale is kept: exp "5.50" and num "5" give 0.50 here but 0.5
                        // on the row.
                        if (Float.parseFloat(info.getExpNum()) > Float.parseFloat(info.getNum())) {
                            BigDecimal expNum = new BigDecimal(info.getExpNum());
                            BigDecimal orderedNum = new BigDecimal(info.getNum());
                            Toast.makeText(mContext, finalHolder.mTvNum.getText() + "中" + info.getNum() + "是下单称斤，" + expNum.subtract(orderedNum) + "是分拣时造成的误差", Toast.LENGTH_LONG).show();
                        } else {
                            BigDecimal expNum = new BigDecimal(info.getExpNum());
                            BigDecimal orderedNum = new BigDecimal(info.getNum());
                            Toast.makeText(mContext, finalHolder.mTvNum.getText() + "中" + info.getNum() + "是下单称斤，" + orderedNum.subtract(expNum) + "是分拣时造成的误差", Toast.LENGTH_LONG).show();

                        }
                    }

                });
            } else {
                // a recycled row may still carry the listener of another item
                holder.mTvNum.setOnClickListener(null);
            }
        }

        return convertView;
    }

    /**
     * Not static, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder {

        ImageView mIvImg;
        TextView mTvName;
        TextView mTvGrade;
        TextView mTvProduced;
        TextView mTvPrice;
        TextView mTvNum;
        TextView txt_memo;

        public ViewHolder(View view) {
        }
    }

}
