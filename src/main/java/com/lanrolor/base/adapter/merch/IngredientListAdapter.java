/*
 * Lists purchasable items (RecommendInfo) with seller, name, pack size, origin, price, image and a
 * cart button per row. The constructor binds a GetNewInfos request helper to one shared callback,
 * then sets up a 160×160 thumbnail fetcher. The cart button sends an append request through that
 * helper, and the callback closes the loading dialog and shows the returned message. Stock comes
 * from the totalNum string through isSoldOut, which both getView and the cart click use, so the
 * icon and the click rule agree. When flag is 1, the seller line gains icons and opens the
 * merchant screen.
 */
package com.lanrolor.base.adapter.merch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.merch.MerchantActivity;
import com.lanrolor.base.bean.merch.RecommendInfo;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class IngredientListAdapter extends BaseAdapter {

    private Activity mContext;

    private LayoutInflater inflater;

    private List<RecommendInfo> list;

    private OnHttpRequestCallback httpRequestCallback;

    private GetNewInfos mGetInfos;
    /**
     * 图片加载
     */
    private HttpImageFetcher m_imageThumbnail;

    /**
     * Only the value 1 changes anything, in getView; the default 0 leaves the seller line plain,
     * so set it before the list binds rows.
     */
    private int flag;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public IngredientListAdapter(Activity context) {
        super();
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
        // Runs here so mGetInfos is ready before any cart button can be tapped.
        initHttpData();
        initImageFetcher();
    }

    /**
     * Same folder name and memory share as HomeCatLevelAdapter; img_def shows while a network
     * image is still loading.
     */
    private void initImageFetcher() {
        final String IMAGE_CACHE_DIR = "http_photo_thumbnails";
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mContext, IMAGE_CACHE_DIR);
        cacheParams.setMemCacheSizePercent(0.1f);
        m_imageThumbnail = new HttpImageFetcher(mContext, 160, 160);
        m_imageThumbnail.setLoadingImage(R.drawable.img_def);
        m_imageThumbnail.addImageCache(mContext, cacheParams);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public RecommendInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends rather than replaces; pass isNotify false to batch several adds and notify once.
     */
    public void addAllItems(ArrayList<RecommendInfo> list, boolean isNotify) {
        this.list.addAll(list);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    public void addMessageInfoItem(RecommendInfo mItem, boolean isNotify) {
        list.add(mItem);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Swaps in an empty list without notifying; the caller must trigger the redraw.
     */
    public void clearAllItems() {
        if (list != null) {
            list.clear();
            list = null;
        }
        list = new ArrayList<>();
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ingredient_item, null);
            holder = new ViewHolder(convertView);
            holder.mTvBusiness = (TextView) convertView.findViewById(R.id.tv_business);
            holder.mTvDistributionInfo = (TextView) convertView.findViewById(R.id.tv_distribution_info);
            holder.mIvImg = (ImageView) convertView.findViewById(R.id.iv_ingredient_img);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_ingredient_name);
            holder.mTvGrade = (TextView) convertView.findViewById(R.id.tv_ingredient_grade);
            holder.mTvProduced = (TextView) convertView.findViewById(R.id.tv_ingredient_produced);
            holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.img_isbhb = (ImageView) convertView.findViewById(R.id.img_isbhb);
            holder.mImgShoppingCar = (ImageView) convertView.findViewById(R.id.img_shopping_car);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RecommendInfo info = getItem(position);
        if (info != null) {
            holder.mTvBusiness.setText(info.getCompNM());
            holder.mTvDistributionInfo.setVisibility(View.GONE);
            // The distribution line is filled from a string resource with minNum and then
            // unitName, in that order, though the view is set GONE above.
            holder.mTvDistributionInfo.setText(String.format(mContext.getResources().getString(R.string.ingredient_distribution), info.getMinNum(), info.getUnitName()));
            holder.mTvName.setText(info.getName());
            holder.mTvGrade.setText(info.getPackSize());
            holder.mTvProduced.setText(info.getPlace());
            // The price resource receives price and then unit name, in that order, as its format
            // arguments.
            holder.mTvPrice.setText(String.format(mContext.getResources().getString(R.string.ingredient_price), info.getPrice(), info.getUnitName()));
            String smallheadURL = info.getSmallheadURL();
            // An empty URL shows merch_error directly, unlike img_def, which only covers the time
            // while an image loads.
            if (!TextUtils.isEmpty(smallheadURL)) {
                m_imageThumbnail.loadImage(smallheadURL, holder.mIvImg);
            } else {
                holder.mIvImg.setImageResource(R.drawable.merch_error);
            }
            // A missing or non-numeric totalNum counts as no stock. Stock of 0 or below shows
            // the sold-out icon and disables the button.
            if(isSoldOut(info.getTotalNum())){
                holder.mImgShoppingCar.setImageResource(R.drawable.icon_sold_out);
                holder.mImgShoppingCar.setEnabled(false);
            }else{
                holder.mImgShoppingCar.setImageResource(R.drawable.shopping_car_icon);
                holder.mImgShoppingCar.setEnabled(true);
            }
            // A missing bhbRule or support value hides the badge. INVISIBLE keeps the badge's
            // space, so rows stay aligned.
            if (info.getBhbRule() != null && "1".equals(info.getBhbRule().getSupport())) {
                holder.img_isbhb.setVisibility(View.VISIBLE);
            }else{
                holder.img_isbhb.setVisibility(View.INVISIBLE);
            }
        }
        // With flag 1 the seller text gets a left icon and a right arrow, and tapping it opens the
        // merchant screen in mode 0 for that seller's id and name.
        if (flag == 1) {
            holder.mTvBusiness.setCompoundDrawablesWithIntrinsicBounds(R.drawable.merch_icon, 0, R.drawable.more_icon1, 0);
            holder.mTvBusiness.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MerchantActivity.startMerchant(mContext, 0, info.getCompid(), info.getCompNM());
                }
            });
        }
        // Checks run in order: login first, then stock against the info captured at bind, then the
        // append request with the item id and an empty second argument.
        holder.mImgShoppingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserUtils.getInstance().userIsLogin()){
                    SysAlertDialog.showAutoHideDialog(mContext, "", "请先登录!", Toast.LENGTH_SHORT);
                }else if(isSoldOut(info.getTotalNum())){
                    SysAlertDialog.showAutoHideDialog(mContext, "", "库存不足", Toast.LENGTH_SHORT);
                }else{
                    mGetInfos.shoopingCarAppendMerch(info.getId(),"");
                }

            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItem(position);
            }
        });
        return convertView;
    }

    /**
     * Traced cases: null or "" → true; " 3 " trims to 3 → false; "0.5" → false; "0" or "-1" →
     * true; "abc" throws NumberFormatException and is caught → true.
     */
    private boolean isSoldOut(String totalNum) {
        if (TextUtils.isEmpty(totalNum)) {
            return true;
        }
        try {
            return Double.parseDouble(totalNum.trim()) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }


    /**
     * Both the callback and the helper are created only if absent, and initlize binds the helper
     * to this activity and callback. Each callback path closes the loading dialog first. Success
     * shows a message only for the cart-append method, while failure and error always show
     * result's text, so result must be non-null there.
     */
    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {

                @Override
                public void onSuccess(String method, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    if ("shoopingCarAppendMerch".equals(method)) {
                        SysAlertDialog.showAutoHideDialog(mContext, "", result.toString(), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(String method, Object result) {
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

        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(mContext, httpRequestCallback);
    }


    /**
     * Fields are filled by the findViewById calls in getView after ButterKnife.bind runs.
     */
    public class ViewHolder {
        TextView mTvBusiness;
        TextView mTvDistributionInfo;
        ImageView mIvImg;
        TextView mTvName;
        TextView mTvGrade;
        TextView mTvProduced;
        TextView mTvPrice;
        ImageView mImgShoppingCar;
        ImageView img_isbhb;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
