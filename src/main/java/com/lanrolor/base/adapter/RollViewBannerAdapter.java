/*
 * Banner pager whose pages load their image from each BannerBean's file route and react to taps. A
 * banner without a linked merchandise id opens VipWebActivity, but only when its slide text
 * matches the fixed label. A banner with an id fetches that merchandise through
 * NetUtil.merchSingle, parses it into BaseResponse<UnStandardMerch> and shows a CommodityDialog.
 * From that dialog a MechDetailSetNumDialog can be opened, and its result is posted on EventBus as
 * EvenBusBean with code 1. The shared selectedList decides whether the commodity dialog is shown
 * in add mode.
 */
package com.lanrolor.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.vip.VipWebActivity;
import com.lanrolor.base.bean.BannerBean;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.EvenBusBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.view.CommodityDialog;
import com.lanrolor.base.view.MechDetailSetNumDialog;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class RollViewBannerAdapter extends StaticPagerAdapter {
    private ArrayList<BannerBean> imgs;
    private Context mContext;
    /**
     * Read only by isAddCommodity. A null list counts as nothing selected.
     */
    List<UnStandardMerch> selectedList;

    public RollViewBannerAdapter(Context mContext, RollPagerView rollPagerView
            , ArrayList<BannerBean> data,List<UnStandardMerch> selectedList) {
        imgs = data;
        this.mContext = mContext;
        this.selectedList=selectedList;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        Glide.with(mContext).load(imgs.get(position).getFileRoute()).placeholder(R.drawable.zw).error(R.drawable.zw).into(view);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read when the banner is tapped, not when the page is built.
                String merchId = imgs.get(position).getMerchId();
                // An empty id or "0" means no linked merchandise. Such a banner does nothing
                // unless its slide text equals the fixed label. The cast below needs mContext to
                // be an Activity.
                if (TextUtil.isEmpty(merchId) || merchId.equals("0")) {
                    if ("会员卡".equals(imgs.get(position).getSlideText())) {
                        GOTO.execute((Activity) mContext,VipWebActivity.class);
                    }
                } else {
                    shopDetail(merchId);
                }
            }
        });
        return view;
    }

    /**
     * Each of the three callbacks dismisses the shared loading dialog first, so it closes on
     * error, on failure and on success alike.
     */
    private void shopDetail(final String id) {
        NetUtil.merchSingle(id, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String errorMsg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, errorMsg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                BaseResponse<UnStandardMerch> result = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<UnStandardMerch>>() {
                }.getType());
                // The third argument is true only when isAddCommodity returns 1, that is, when the
                // merchandise is not yet in selectedList.
                final CommodityDialog dialog = new CommodityDialog(mContext, result.getData(), isAddCommodity(result.getData()) == 1,true);
                dialog.setListener(new CommodityDialog.OpenCommodityDialogListener() {
                    @Override
                    public void onOpenSetMerchNumDialog(UnStandardMerch data) {
                        final MechDetailSetNumDialog setNumDialog = new MechDetailSetNumDialog(mContext, data,true);
                        setNumDialog.SetSetNumListenerListener(new MechDetailSetNumDialog.SetNumListener() {
                            @Override
                            public void onSetNumListener(String num, String memo, UnStandardMerch data) {
                                // The number and memo are written into the data object itself
                                // before posting, so subscribers receive them inside the
                                // EvenBusBean with code 1.
                                data.setNum(num);
                                data.setMemo(memo);
                                EventBus.getDefault().post(new EvenBusBean(1, data));
                            }
                        });
                        setNumDialog.show();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Returns 1 when no selected entry has the same id, or when selectedList is null, and 0 as
     * soon as a match is found. With selected ids A and B, data id B gives 0 and data id C gives
     * 1. The comparison calls equals on each selected entry's id, so those ids must be non-null.
     */
    public int isAddCommodity(UnStandardMerch data) {
        int result = 1;
        if (selectedList != null) {
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedList.get(i).getId().equals(data.getId())) {
                    result = 0;
                    break;
                }
            }
        }
        return result;
    }


    @Override
    public int getCount() {
        // A null banner list gives a pager with no pages.
        return imgs == null ? 0 : imgs.size();
    }

}
