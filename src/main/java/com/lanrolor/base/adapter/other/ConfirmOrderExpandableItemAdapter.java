/*
 * Binds a two-level confirm-order list: level-1 rows are supplier groups and level-2 rows are the
 * goods under them, and the constructor maps each level to its own layout. convert dispatches on
 * the view type. For suppliers it picks one of three layouts by getType(), fills in totals and
 * coupon text, and wires expand/collapse, phone and coupon clicks. Type-2 supplier rows hold an
 * order-message box whose text is saved per supplier id into descMap, which the host reads back
 * through getDescMap. orderNum is shared by all rows and switches off coupon use when it is
 * neither empty nor "0"; setOrderNum rebinds every row so the change shows.
 */
package com.lanrolor.base.adapter.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.coupon.CouponCenterActivity;
import com.lanrolor.base.activity.order.ConfirmOrderActivity;
import com.lanrolor.base.bean.confirmorder.ConfirmOrderLevel1;
import com.lanrolor.base.bean.confirmorder.ConfirmOrderLevel2;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.utils.ToastUtil;
import com.socks.library.KLog;
import com.wevey.selector.dialog.DialogInterface;
import com.wevey.selector.dialog.NormalAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Items must be ConfirmOrderLevel1 for TYPE_LEVEL_1 and ConfirmOrderLevel2 for TYPE_LEVEL_2,
 * because convert casts each item according to its view type.
 */
public class ConfirmOrderExpandableItemAdapter   extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = "ConfirmOrderExpandableItemAdapter";

    public static final int TYPE_LEVEL_1 = 0;
    public static final int TYPE_LEVEL_2 = 1;
    private NormalAlertDialog phoneDialog;
    /**
     * An isGift of "1" makes goods rows show the pack size. orderNum is compared with "" and "0"
     * by calling equals on it, so neither value may be null.
     */
    String isGift = "",orderNum = "";
    /**
     * Maps supplier id to the typed order message. The message watchers fill it, and rebinding
     * reads from it so text survives row recycling.
     */
    private Map<String, String> descMap = new HashMap<>();
    private Context mContext;
    /**
     * Stays null unless the context passed in implements the interface, and in that case coupon
     * clicks do nothing.
     */
    private showCouponListDialogListener mshowCouponListDialogListener;
    //  店铺点击显示优惠券信息
    public interface showCouponListDialogListener {
        /**
         * Called with the supplier row when its coupon line is tapped and that supplier already
         * has coupon money set.
         */
        void onshowCouponListDialogClickListener(ConfirmOrderLevel1 supplier);
    }

    public ConfirmOrderExpandableItemAdapter(Context context, List<MultiItemEntity> data, String mIsGift, String mOrderNum) {
        super(data);
        this.mContext = context;
        this.isGift = mIsGift;
        this.orderNum = mOrderNum;
        // The host activity opts in to coupon callbacks by implementing the interface; other
        // contexts are accepted but get no callback.
        if (context instanceof showCouponListDialogListener) {
            mshowCouponListDialogListener = (showCouponListDialogListener) context;
        }
        addItemType(TYPE_LEVEL_1, R.layout.confirm_order_level1);
        addItemType(TYPE_LEVEL_2, R.layout.confirm_order_level2);
    }

    /**
     * Returns the live map, not a copy, so the caller sees every message typed so far, keyed by
     * supplier id.
     */
    public Map<String, String> getDescMap() {
        return descMap;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
        // A full rebind is needed because the coupon text and coupon click of every supplier row
        // depend on orderNum.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_1:
                final ConfirmOrderLevel1 level1 = (ConfirmOrderLevel1) item;

              // getType() picks the row layout: 2 is the message row, 1 is a full supplier block,
              // and 0 is a bare header that toggles its goods from the name area.
              if (level1.getType() == 2){
                  holder.getView(R.id.lin_context).setVisibility(View.GONE);
                  holder.getView(R.id.lin_message).setVisibility(View.VISIBLE);
                  holder.getView(R.id.lin_order).setVisibility(View.VISIBLE);
                  holder.getView(R.id.lin_coupon).setVisibility(View.VISIBLE);
                  holder.getView(R.id.rel_xiaoji).setVisibility(View.VISIBLE);
                  holder.getView(R.id.line1).setVisibility(View.VISIBLE);
                  holder.getView(R.id.line2).setVisibility(View.VISIBLE);
                  holder.getView(R.id.lin_expand_status).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.txt_half_circle_gray_line));
                  // The watcher bound for the previous supplier is removed first, so setText does
                  // not save under that supplier's id.
                  Object oldWatcher = holder.getView(R.id.edt_message).getTag(R.id.edt_message);
                  if (oldWatcher instanceof TextWatcher) {
                      ( (EditText) holder.getView(R.id.edt_message)).removeTextChangedListener((TextWatcher) oldWatcher);
                  }
                  try {
                      // A supplier with no saved message gets an empty field.
                      String savedMessage = descMap.get(level1.getSupplierid());
                      ( (EditText) holder.getView(R.id.edt_message)).setText(savedMessage == null ? "" : savedMessage.trim());
                  }catch (Exception e){

                  }
                              // If any part of the inserted text matches the pattern, the whole
                              // chunk is rejected and a toast is shown. Returning null keeps the
                              // input as typed, so a paste with one matching character drops
                              // everything in that paste.
                              InputFilter emojiFilter = new InputFilter() {
                                  Pattern emoji = Pattern.compile(
                                          "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                                          Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                                  @Override
                                  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                                             int dend) {
                                      Matcher emojiMatcher = emoji.matcher(source);
                                      if (emojiMatcher.find()) {
                                          ToastUtil.showToast(mContext, "不支持输入表情", 1000);
                                          return "";
                                      }
                                      return null;
                                  }
                              };

                              ( (EditText) holder.getView(R.id.edt_message)).setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(200)});
                              // Saves on every edit, so descMap always holds this supplier's
                              // current field text without any explicit save step.
                              TextWatcher messageWatcher = new TextWatcher() {
                                  @Override
                                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                  }
                                  @Override
                                  public void onTextChanged(CharSequence s, int start, int before, int count) {
                                  }

                                  @Override
                                  public void afterTextChanged(Editable editable) {
                                      String text = editable.toString();
                                      // level1 is captured as final, so the key is the supplier
                                      // this watcher was bound for, not whatever row the view
                                      // shows later.
                                      descMap.put(level1.getSupplierid(), text);
                                      KLog.d("------ 保存的数据" +level1.getSupplierid() + "   " + text);
                                  }
                              };
                              ( (EditText) holder.getView(R.id.edt_message)).addTextChangedListener(messageWatcher);
                              // Kept as a view tag so the next bind of this recycled view can find
                              // and remove it before calling setText.
                              holder.getView(R.id.edt_message).setTag(R.id.edt_message, messageWatcher);
                              // Type-2 rows stop here, so no name, money, coupon, expand or phone
                              // bindings are applied to them.
                              return ;
              }else if (level1.getType() == 1){
                  holder.getView(R.id.lin_context).setVisibility(View.VISIBLE);
                  holder.getView(R.id.line1).setVisibility(View.VISIBLE);
                  holder.getView(R.id.line2).setVisibility(View.VISIBLE);
                  holder.getView(R.id.lin_message).setVisibility(View.GONE);
                  holder.getView(R.id.img_supplier).setVisibility(View.VISIBLE);
                  holder.getView(R.id.lin_order).setVisibility(View.VISIBLE);
                  holder.getView(R.id.lin_coupon).setVisibility(View.VISIBLE);
                  holder.getView(R.id.rel_xiaoji).setVisibility(View.VISIBLE);
                  holder.getView(R.id.lin_expand_status).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.txt_half_circle_gray_line));
              }else if (level1.getType() == 0){
                  holder.getView(R.id.lin_context).setVisibility(View.VISIBLE);
                  holder.getView(R.id.line1).setVisibility(View.GONE);
                  holder.getView(R.id.line2).setVisibility(View.GONE);
                  holder.getView(R.id.lin_message).setVisibility(View.GONE);
                  holder.getView(R.id.img_supplier).setVisibility(View.GONE);
                  holder.getView(R.id.lin_order).setVisibility(View.GONE);
                  holder.getView(R.id.lin_coupon).setVisibility(View.GONE);
                  holder.getView(R.id.rel_xiaoji).setVisibility(View.GONE);
                  holder.getView(R.id.lin_expand_status).setBackgroundDrawable(null);

                  // Only bare headers toggle from the name area. The listener is set on every bind
                  // and replaces the one from the view's previous item.
                  holder.getView(R.id.lin_name).setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          KLog.d("-----店家啊啊啊啊啊啊啊啊");
                          // The position is read at click time, because the position at bind time
                          // can be stale after goods rows are inserted or removed.
                          int pos = holder.getAdapterPosition();
                          if (level1.getType() == 0) {
                              if (level1.isExpanded()) {
                                  collapse(pos, false);

                                  holder.getView(R.id.img_status).setBackground(mContext.getResources().getDrawable(R.drawable.expand_close));
                              } else {
                                  expand(pos, false);

                                  holder.getView(R.id.img_status).setBackground(mContext.getResources().getDrawable(R.drawable.expand_open));
                              }
                          }
                      }
                  });

              }
                // A supplier name containing the fixed marker text is shown in red; any other name
                // uses the primary colour.
                if (level1.getSupplierName().contains("缺货商品")){
                    ((TextView)holder.getView(R.id.txt_supplier_name)).setTextColor(mContext.getResources().getColor(R.color.red));
                }else {
                    ((TextView)holder.getView(R.id.txt_supplier_name)).setTextColor(mContext.getResources().getColor(R.color.newcolorPrimary));
                }
                // For example, a name "A" with a merchNum of 3 shows as "A(3)", and txt_merchNum
                // shows "(3)".
                holder.setText(R.id.txt_supplier_name, level1.getSupplierName()+"("+level1.getMerchNum()+")");
                holder.setText(R.id.txt_merchNum, "("+level1.getMerchNum()+")");
                holder.setText(R.id.order_num, "¥" + level1.getOrderMoney());
                 // When a coupon reduction is present, the actual amount shown is
                 // BigDecimalUtil.sub applied to the order money and the reduction. Otherwise the
                 // order money is shown unchanged.
                 if(!TextUtils.isEmpty(level1.getCouponReduce())){
                     holder.setText(R.id.txt_realmoney, "¥" + BigDecimalUtil.sub(level1.getOrderMoney(),level1.getCouponReduce()));
                 }else {
                    holder.setText(R.id.txt_realmoney, "¥" + level1.getOrderMoney());
                 }

                // A non-empty orderNum other than "0" blocks coupons, and the same test guards the
                // coupon click below.
                if (!orderNum.equals("") && !orderNum.equals("0")) {
                    holder.setText(R.id.txt_coupon,"保价不支持优惠券");
                    //预售订单不支持优惠券
                } else {
                    // Shows the coupon threshold and reduction when coupon money is set; otherwise
                    // it shows an invitation to collect coupons.
                    if(!TextUtils.isEmpty(level1.getCouponMoney())) {
                        holder.setText(R.id.txt_coupon,"满"+level1.getCouponMoney()+"减"+level1.getCouponReduce());
                    }else {
                        holder.setText(R.id.txt_coupon,"去领取优惠券");
                    }
                }

                // The label and icon are set from the group's expanded flag on every bind, so
                // after recycling they follow the stored state rather than the last click.
                if (level1.isExpanded()) {
                    ((TextView) holder.getView(R.id.txt_expand_status)).setText("收起商品");
                    holder.getView(R.id.img_status).setBackground(mContext.getResources().getDrawable(R.drawable.expand_close));
                } else {
                    ((TextView) holder.getView(R.id.txt_expand_status)).setText("展开商品");
                    holder.getView(R.id.img_status).setBackground(mContext.getResources().getDrawable(R.drawable.expand_open));
                }
                // collapse and expand act at the supplier's current position, removing or
                // inserting its goods rows below it.
                holder.getView(R.id.lin_expand_status).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = holder.getAdapterPosition();
                        if (level1.isExpanded()) {
                            collapse(pos, false);
                            ((TextView) holder.getView(R.id.txt_expand_status)).setText("展开商品");
                            holder.getView(R.id.img_status).setBackground(mContext.getResources().getDrawable(R.drawable.expand_close));
                        } else {
                            expand(pos, false);
                            ((TextView) holder.getView(R.id.txt_expand_status)).setText("收起商品");
                            holder.getView(R.id.img_status).setBackground(mContext.getResources().getDrawable(R.drawable.expand_open));
                        }
                    }
                });

                // Without an after-sale phone, only a toast is shown. Otherwise a dialog opens the
                // dialer prefilled with the number.
                holder.getView(R.id.tv_relation_merchant).setOnClickListener(v->{
                    if(TextUtils.isEmpty(level1.getAfterSalePhone())) {
                        ToastUtil.showToast(mContext,"该供货商没有联系电话，如有疑问请联系平台客服人员，给你带来不便请谅解！",1000);
                        return;
                    }
                    // Kept in a field so the button handler can dismiss it before starting the
                    // dial intent.
                    phoneDialog = new NormalAlertDialog.Builder(mContext)
                            .setHeight(0.23f)
                            .setWidth(0.65f)
                            .setTitleVisible(true)
                            .setTitleText("商家电话")
                            .setTitleTextColor(R.color.colorPrimary)
                            .setContentText(level1.getAfterSalePhone())
                            .setSingleMode(true)
                            .setSingleButtonText("拨打电话")
                            .setCanceledOnTouchOutside(true)
                            .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                                @Override
                                public void clickSingleButton(NormalAlertDialog dialog, View view) {
                                    phoneDialog.dismiss();
                                    mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + level1.getAfterSalePhone())));
                                }
                            }).build();

                    phoneDialog.show();
                });
                // A blocking orderNum only shows a toast. With coupon money set, the host shows
                // its coupon list; without it, the coupon centre opens, which requires mContext to
                // be a ConfirmOrderActivity. Nothing happens when no listener was found.
                holder.getView(R.id.lin_coupon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!orderNum.equals("") && !orderNum.equals("0")) {
                            ToastUtil.showToast(mContext, "预售订单不支持使用优惠券", 1);
                            //预售订单不支持优惠券
                        } else {
                            if (mshowCouponListDialogListener != null) {
                                if(!TextUtils.isEmpty(level1.getCouponMoney())) {
                                    mshowCouponListDialogListener.onshowCouponListDialogClickListener(level1);
                                }else {
                                    CouponCenterActivity.start((ConfirmOrderActivity) mContext);
                                }
                            }
                        }
                    }
                });
                break;
            case TYPE_LEVEL_2:
                final ConfirmOrderLevel2 level2 = (ConfirmOrderLevel2) item;
                com.socks.library.KLog.d("------cnm" + level2.getMerchUrl());
                // Falls back to the merch_error drawable when the image cannot be loaded.
                Glide.with(mContext).load(level2.getMerchUrl()).error(R.drawable.merch_error).into((ImageView) holder.getView(R.id.img));
                holder.getView(R.id.merch_gift).setVisibility(View.VISIBLE);
                // merch_gift stays visible but is set to empty text for non-gift orders, so a
                // recycled row does not keep an old pack size.
                if (isGift.equals("1")){
                    holder.setText(R.id.merch_gift, "规格:"+level2.getPackSize());
                }else {
                    holder.setText(R.id.merch_gift, "");
                }
                // An empty price marks the item as unpriced: the price shows "¥--", the status
                // marker appears and the bargain price is hidden.
                if(TextUtils.isEmpty(level2.getMerchmoney())) {
                    holder.setText(R.id.merch_name, level2.getMerchName());
                    holder.setText(R.id.txt_price, "¥--");
                    holder.setText(R.id.txt_num, "X"+level2.getMerchNum()+level2.getUnit());
                    holder.getView(R.id.merch_status).setVisibility(View.VISIBLE);
                    holder.getView(R.id.txt_bargain_price).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.merch_status).setVisibility(View.GONE);
                    holder.setText(R.id.merch_name,level2.getMerchName());
                    holder.setText(R.id.txt_price, "¥" + level2.getMerchmoney());
                    // The bargain price shows only when it is set, is not "0" and differs from the
                    // price. For example, a price of "10" with a bargain of "8" shows a
                    // struck-through "¥8".
                    if (TextUtils.isEmpty(level2.getBargainPrice()) || level2.getBargainPrice().equals("0") || level2.getBargainPrice().equals(level2.getMerchmoney())) {//判断是否有砍价活动
                    holder.getView(R.id.txt_bargain_price).setVisibility(View.GONE);
                    } else {
                        // setFlags on the next line adds the strike-through to the existing paint
                        // flags.
                        holder.getView(R.id.txt_bargain_price).setVisibility(View.VISIBLE);
                        holder.setText(R.id.txt_bargain_price, "¥" + level2.getBargainPrice());
                        ((TextView)holder.getView(R.id.txt_bargain_price)).getPaint().setFlags(((TextView)holder.getView(R.id.txt_bargain_price)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    holder.setText(R.id.txt_num, "X"+level2.getMerchNum()+level2.getUnit());
                }
                // The memo line is hidden when the memo is empty, so a recycled row drops an
                // earlier item's memo.
                if (TextUtils.isEmpty(level2.getMerchMemo())){
                    holder.getView(R.id.txt_memo).setVisibility(View.GONE);
                }else {
                    holder.getView(R.id.txt_memo).setVisibility(View.VISIBLE);
                    holder.setText(R.id.txt_memo,"商品留言:"+level2.getMerchMemo());
                }
                break;
            default:
                break;
        }
    }


}
