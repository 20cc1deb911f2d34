/*
 * Lists collected or browsed items of three kinds. "doc" and "supp" rows use a text layout and
 * open a web page or a merchant page. "merch" rows show a thumbnail, a price and a toggle icon.
 * Tapping the toggle stores the row's position in curPosition and sends merchCollectToggle through
 * GetNewInfos. The callback built in initHttpData then removes that row on success and shows
 * mTvListInfoHint once the list is empty. The owner sets flag, which picks the icon merch rows
 * show and the empty-list text.
 */
package com.lanrolor.base.adapter.collect;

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
import com.lanrolor.base.activity.merch.MerchantActivity;
import com.lanrolor.base.activity.other.WebsiteActivity;
import com.lanrolor.base.bean.collect.CollectBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;

public class MyCollectListAdapter extends BaseAdapter {
    private Activity mContext;
    private ArrayList<CollectBean> list;
    private HttpImageFetcher m_imageThumbnail;
    /**
     * With 1, merch rows show the collect toggle and the empty hint reads "还没有收藏信息"; 11 gives the
     * browsing hint text; any other value shows iv_more and makes the hint visible without
     * changing its text.
     */
    private int flag;
    private GetNewInfos mGetInfos;
    private OnHttpRequestCallback httpRequestCallback;
    /**
     * Optional; while it is null, the empty-list hint step is skipped.
     */
    private TextView mTvListInfoHint;
    /**
     * Written when a toggle is tapped and read by onSuccess. It is the only link between a tap and
     * its response, so it always holds the most recently tapped row.
     */
    private int curPosition;


    public MyCollectListAdapter(Activity context) {
        this.mContext = context;
        list = new ArrayList<CollectBean>();
        // The request helper and the thumbnail fetcher are each built once per adapter, here.
        initHttpData();
        initImageFetcher();
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setmTvListInfoHint(TextView mTvListInfoHint) {
        this.mTvListInfoHint = mTvListInfoHint;
    }

    private void initImageFetcher() {
        ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(
                mContext, "http_photo_thumbnails");
        params.setMemCacheSizePercent(0.1f); // Set memory cache to 10% of
        // app memory
        m_imageThumbnail = new HttpImageFetcher(mContext,
                160, 160);
        m_imageThumbnail.setLoadingImage(R.drawable.img_def);
        m_imageThumbnail.addImageCache(mContext, params);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CollectBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addAllItems(ArrayList<CollectBean> elems) {
        if (elems != null) {
            list.addAll(elems);
        }
        notifyDataSetChanged();
    }

    /**
     * 清除数据
     */
    public void clearAllItems() {
        if (list != null) {
            list.clear();
            list = null;
        }
        list = new ArrayList<CollectBean>();
    }

    public void removeItem(int position) {
        if (list != null && list.size() > 0) {
            list.remove(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle merch rows only into merch rows. "merch" maps to 1,
        // and every other mtype, doc and supp included, to 0, so doc and supp share the text
        // layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getMtype().equals("merch") ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CollectBean info = getItem(position);
        ViewHolder viewHolder;

        // The layout is picked when a view is first created, from that item's mtype. Reused views
        // come from rows of the same view type, so they have the same layout.
        if (convertView == null) {
            if (info.getMtype().equals("doc") || info.getMtype().equals("supp")) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.collect_text_item, null);
            } else if (info.getMtype().equals("merch")) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.collect_merch_item, null);
            }
            viewHolder = new ViewHolder();
            // The doc/supp branch below sets only mTvTitle; the other holder fields are used only
            // for merch rows.
            viewHolder.mIvImg = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_collect_name);
            viewHolder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.mIvIsCollect = (ImageView) convertView.findViewById(R.id.iv_isCollect);
            viewHolder.mIvMore = (ImageView) convertView.findViewById(R.id.iv_more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (info.getMtype().equals("doc") || info.getMtype().equals("supp")) {
            viewHolder.mTvTitle.setText(info.getCname());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A supp tap opens MerchantActivity and a doc tap opens WebsiteActivity, both
                    // given the item's cid and cname.
                    if (info.getMtype().equals("supp")) {
                        MerchantActivity.startMerchant(mContext, 0, info.getCid(), info.getCname());
                    }
                    if (info.getMtype().equals("doc")) {
                        WebsiteActivity.start(mContext, info.getCname(), info.getCid(), true);
                    }
                }
            });
        } else if (info.getMtype().equals("merch")) {
            String imgUrl = info.getImgUrl();
            // A null or empty url gets img_def set directly, so a reused row does not keep an
            // earlier item's image.
            if (!TextUtils.isEmpty(imgUrl)) {
                m_imageThumbnail.loadImage(imgUrl, viewHolder.mIvImg);
            } else {
                viewHolder.mIvImg.setImageResource(R.drawable.img_def);
            }
            viewHolder.mTvTitle.setText(info.getCname());
            // The ingredient_price resource is a format string, filled with the price first and
            // the unit name second.
            viewHolder.mTvPrice.setText(String.format(mContext.getResources().getString(R.string.ingredient_price),info.getPrice(),info.getUnitName()));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // Visibility is only ever set to VISIBLE here; the other icon keeps whatever
            // visibility the layout gives it.
            if (flag == 1) {
                viewHolder.mIvIsCollect.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIvMore.setVisibility(View.VISIBLE);
            }

            viewHolder.mIvIsCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured per bind, so each toggle records its own row for
                    // onSuccess to remove.
                    curPosition = position;
                    // When no user is logged in, only an auto-hiding "请先登录" notice appears and no
                    // request is sent.
                    if (!UserUtils.getInstance().userIsLogin()) {
                        SysAlertDialog.showAutoHideDialog(mContext, "", "请先登录", Toast.LENGTH_SHORT);
                    } else {
                        // The loading dialog is closed by whichever of the three callbacks fires.
                        SysAlertDialog.showLoadingDialog(mContext, "");
                        mGetInfos.merchCollectToggle(info.getCid());
                    }
                }
            });
        }


        return convertView;
    }

    static class ViewHolder {
        ImageView mIvImg;
        TextView mTvTitle;
        TextView mTvPrice;
        ImageView mIvIsCollect;
        ImageView mIvMore;
    }

    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String url, Object object) {
                    SysAlertDialog.cancelLoadingDialog();
                    // Only a merchCollectToggle response changes the list; other urls just close
                    // the dialog.
                    if ("merchCollectToggle".equals(url)) {
                        // removeItem notifies the list, so the row disappears at once, and
                        // getCount below sees the new size.
                        removeItem(curPosition);
                        if (getCount() <= 0 && mTvListInfoHint != null) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            if (flag == 1) {
                                mTvListInfoHint.setText("还没有收藏信息");
                            } else if (flag == 11) {
                                mTvListInfoHint.setText("你没有浏览任何商品");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String url, Object object) {
                    SysAlertDialog.cancelLoadingDialog();
                    // The message shown is object.toString() from the helper's response.
                    SysAlertDialog.showAutoHideDialog(mContext, "", object.toString(),
                            Toast.LENGTH_SHORT);
                }

                @Override
                public void onError(String url, Object object) {
                    SysAlertDialog.cancelLoadingDialog();
                    SysAlertDialog.showAutoHideDialog(mContext, "", object.toString(),
                            Toast.LENGTH_SHORT);
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        // This links the context and the shared callback to the helper; merchCollectToggle results
        // arrive through that callback.
        mGetInfos.initlize(mContext, httpRequestCallback);
    }
}
