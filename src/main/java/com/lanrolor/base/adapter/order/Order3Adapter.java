/*
 * Binds a list of order summaries to rows of item_order_3 for a ListView. Callers fill the adapter
 * through addAllItems or addMessageInfoItem and use the isNotify flag to choose when it refreshes.
 * For each row, getView reads the shared list and derives the company, order number, amounts, pay
 * method and delivery time. Rows whose bean has a non-empty getArrayList are drawn as group orders
 * with their own labels and open OrderPresaleActivity when tapped; other rows open
 * Order3DetailActivity. Tapping the phone area opens a dialog whose button hands the supplier
 * number to the dialer.
 */
package com.lanrolor.base.adapter.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.order.Order3DetailActivity;
import com.lanrolor.base.activity.order.OrderPresaleActivity;
import com.lanrolor.base.bean.order.Order3ListBean;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.utils.BigDecimalUtil;
import com.wevey.selector.dialog.DialogInterface;
import com.wevey.selector.dialog.NormalAlertDialog;

import java.util.ArrayList;

public class Order3Adapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity mContext;
    /**
     * Starts empty in the constructor, and clearAllItems replaces it with a new empty list before
     * returning, so the add methods can use it directly.
     */
    private ArrayList<Order3ListBean> list;
    /**
     * Holds the dialog from the latest callPhone call so that its button listener can dismiss it.
     */
    NormalAlertDialog phoneDialog;

    public Order3Adapter(Activity mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        list=new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list!=null?list.size():0;
    }

    @Override
    public Order3ListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it shifts when rows before it are removed.
        return position;
    }

    /**
     * Passing isNotify as false lets a caller append several batches and refresh once. The list view
     * sees the new rows only after notifyDataSetChanged.
     */
    public void addAllItems(ArrayList<Order3ListBean> list, boolean isNotify) {
        this.list.addAll(list);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }


    public void addMessageInfoItem(Order3ListBean item, boolean isNotify) {
        this.list.add(item);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * The removal is skipped only when the list is empty; an index outside a non-empty list throws
     * IndexOutOfBoundsException. The view is refreshed in either case.
     */
    public void removeItem(int psotion) {
        if(list != null && list.size() > 0 ){
            list.remove(psotion);
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new empty list without calling notifyDataSetChanged. The caller must refresh, or
     * add items with isNotify true, before the list view reflects the clear.
     */
    public void clearAllItems() {
        if(list != null){
            list.clear();
            list = null;
        }
        list = new ArrayList<>();
    }
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when no recycled view is offered. The holder is stored as
        // the view's tag so that later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_3, null);
            holder = new ViewHolder(convertView);
            holder.txt_company_name= convertView.findViewById(R.id.txt_company_name);
            holder.txt_orderNo = convertView.findViewById(R.id.txt_orderNo);
            holder.txt_pay_way = convertView.findViewById(R.id.txt_pay_way);
            holder.order_type_num = convertView.findViewById(R.id.order_type_num);
            holder.order_money_order = convertView.findViewById(R.id.order_money_order);
            holder.order_money_detail = convertView.findViewById(R.id.order_money_detail);
            holder.order_other = convertView.findViewById(R.id.order_other);
            holder.txt_order_createTime = convertView.findViewById(R.id.txt_order_createTime);
            holder.lin_phone = convertView.findViewById(R.id.lin_phone);
            holder.lin_root = convertView.findViewById(R.id.lin_root);
            holder.txt_time= convertView.findViewById(R.id.txt_time);
            holder.txt_detail = convertView.findViewById(R.id.txt_detail);
            // The strike-through flag lives on the view's paint, so setting it once here covers
            // every later reuse of this row. order_money_order shows needPay crossed out beside
            // the amount in order_money_detail.
            holder.order_money_order.getPaint().setFlags(holder.order_money_order.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is caught and dropped, so the row is returned with whatever
        // fields were written before it.
        try {
            Order3ListBean order3ListBean = list.get(position);
            holder.txt_company_name.setText(list.get(position).getCompNM());
            holder.txt_orderNo.setText("订单号：" + list.get(position).getOrderNo());
            holder.txt_order_createTime.setText(list.get(position).getCreateTime());
            // The format string comes from resources and the result is parsed by Html.fromHtml, so
            // the resource may carry markup around its placeholder.
            holder.order_type_num.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.wait_consignee_type_num), list.get(position).getCount())));
            if (!TextUtil.isEmpty(list.get(position).getDeliveryDate())) {
                holder.txt_time.setText("发货时间：" + list.get(position).getDeliveryDate());
                holder.txt_time.setVisibility(View.VISIBLE);
            } else {
                holder.txt_time.setVisibility(View.GONE);
            }
            // Both values go through Float.parseFloat. A null or non-numeric subsidy or
            // reduceMoney throws, and the catch below shows only the total for this row.
            try {
            // Only subsidy and reduceMoney are tested here. When both parse to 0, the row shows
            // total with no struck-through price. Otherwise needPay is struck through, and the
            // shown amount is needPay passed through BigDecimalUtil.sub with subsidy, then
            // economizeAmount, then reduceMoney, each result feeding the next call.
            if (Float.parseFloat(list.get(position).getSubsidy()) == 0f && Float.parseFloat(list.get(position).getReduceMoney()) == 0f) {
                holder.order_money_detail.setText(list.get(position).getTotal() + "元");
                holder.order_money_order.setText("");
            } else {
                holder.order_money_order.setText(list.get(position).getNeedPay());
                String afterSubsidy = BigDecimalUtil.sub(list.get(position).getNeedPay(), list.get(position).getSubsidy());
                String afterEconomize = BigDecimalUtil.sub(afterSubsidy, list.get(position).getEconomizeAmount());
                holder.order_money_detail.setText(BigDecimalUtil.sub(afterEconomize,list.get(position).getReduceMoney()) + "元");
            }
            } catch (Exception e) {
                holder.order_money_detail.setText(list.get(position).getTotal() + "元");
                holder.order_money_order.setText("");
            }

            // If payway or platform matches none of these values, txt_pay_way is left empty.
            holder.txt_pay_way.setText("");
            if ("payfirst".equals(list.get(position).getPayway())) {
                if ("lous".equals(list.get(position).getPlatform())) {
                    holder.txt_pay_way.setText("白条支付");
                } else if ("weixin".equals(list.get(position).getPlatform())) {
                    holder.txt_pay_way.setText("微信支付");
                } else if ("alipay".equals(list.get(position).getPlatform())) {
                    holder.txt_pay_way.setText("支付宝支付");
                }else if ("balance".equals(list.get(position).getPlatform())) {
                    holder.txt_pay_way.setText("余额支付");
                }
            } else if ("paylater".equals(list.get(position).getPayway())) {
                holder.txt_pay_way.setText("货到付款");
            }
            // The generic texts above are always written first and this branch overwrites them, so
            // a recycled view never keeps group labels from another order. The else branch
            // restores the visibility, color and background that the group branch changes.
            if (list.get(position).getArrayList()!= null &&list.get(position).getArrayList().size()!= 0){
                //保价订单
                holder.txt_orderNo.setText("保价订单号：" + list.get(position).getGroupOrderId());
                // Only the first entry's delivery date is shown, as the next delivery time.
                holder.txt_time.setText("下次配送时间：" + list.get(position).getArrayList().get(0).getDeliveryDate());
                holder.txt_time.setVisibility(View.VISIBLE);
                holder.order_type_num.setText("未配送订单数：" + list.get(position).getArrayList().size());
                holder.txt_detail.setText("查看保价订单");
                holder.txt_detail.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.txt_detail.setBackgroundResource(R.drawable.txt_half_circle_orange_bg);
                holder.order_money_detail.setVisibility(View.GONE);
            }else {
                holder.order_money_detail.setVisibility(View.VISIBLE);
                holder.txt_detail.setTextColor(mContext.getResources().getColor(R.color.food_666));
                holder.txt_detail.setText("订单详情");
                holder.txt_detail.setBackgroundResource(R.drawable.txt_half_circle_cp_line);
            }

            // Listeners are reattached on every bind because the row may be recycled. Each one
            // captures position and reads the list when tapped, so it acts on whatever order sits
            // at that index at that moment.
            holder.lin_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(list.get(position).getSuppPhone());
                }
            });
            holder.lin_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(list.get(position).getArrayList() != null && list.get(position).getArrayList().size() != 0 ) {
                        //打开保价订单列表
                        OrderPresaleActivity.start(mContext, list.get(position).getArrayList());
                    }else {
                        Order3DetailActivity.start(mContext, list.get(position).getOrderNo(), false);
                    }
                }
            });
        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Builds a new dialog on each call and keeps it in phoneDialog for the button listener.
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    private void callPhone(final String phone) {
        phoneDialog = new NormalAlertDialog.Builder(mContext)
                .setHeight(0.23f)  //屏幕高度*0.23
                .setWidth(0.65f)  //屏幕宽度*0.65
                .setTitleVisible(true)
                .setTitleText("供应商电话")
                .setTitleTextColor(R.color.colorPrimary)
                .setContentText(phone)
                .setSingleMode(true)  //设置单个按钮的模式
                .setSingleButtonText("拨打电话")
                .setCanceledOnTouchOutside(true)
                .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                    @Override
                    public void clickSingleButton(NormalAlertDialog dialog, View view) {
                        phoneDialog.dismiss();
                        mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                }).build();
        phoneDialog.show();
    }


    /**
     * The fields are package-visible and are filled by findViewById in getView rather than through
     * the constructor.
     */
    public static class ViewHolder {
        TextView txt_company_name;
        TextView txt_orderNo;
        TextView txt_pay_way;
        TextView order_type_num;
        TextView order_money_order;
        TextView order_money_detail;
        TextView order_other;
        TextView txt_order_createTime;
        LinearLayout lin_phone;
        LinearLayout lin_root;
        TextView txt_time;
        TextView txt_detail;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
