/*
 * Shows grouped orders that are waiting for receipt, one row per group, and each row hosts its own
 * nested order list adapter. Selection is shared state: `currentGroupPosition` names the one group
 * that owns the selection, and `childSelectedCheckBox` holds that group's order indices. The group
 * checkbox and the nested adapter's checkboxes both write this state, then rebuild every row. A
 * tap on a row's operate button is handled according to the text getView put on it. The tap either
 * confirms receipt through `GetNewInfos.confirmReceiptV2`, whose success callback removes the row
 * at `curPosition`, or hands the amounts, comma-joined order numbers and ids to the
 * `PayClickListener`.
 */
package com.lanrolor.base.adapter.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.after.AfterDetailActivity;
import com.lanrolor.base.activity.after.AfterOpenActivity;
import com.lanrolor.base.activity.order.Order4DetailActivity;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.order.WaitConsigneeGroup;
import com.lanrolor.base.bean.order.WaitConsigneeOrder;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.utils.Utility;
import com.lanrolor.views.TextDialog;
import com.wevey.selector.dialog.DialogInterface;
import com.wevey.selector.dialog.NormalAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Both getView methods inflate rows with a null parent, and this annotation keeps lint from
 * flagging that.
 */
@SuppressLint("InflateParams")
public class WaitConsigneeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Positions in this list are the values held by currentGroupPosition and curPosition.
     * clearAllItems swaps in a new list rather than leaving it null.
     */
    private ArrayList<WaitConsigneeGroup> list;
    GetNewInfos mGetInfos;
    Activity mContext;
    PayClickListener mListener;
    private String mStep;
    String payOrderNO;
    /**
     * getView builds a new nested adapter for every row it binds, so this points at whichever row
     * was bound last. removeCurrentItem notifies it after deleting single orders.
     */
    private WaitConsigneeOrderAdapter adapter;
    /**
     * Static, so it is shared by every instance of this adapter. Holds the comma-joined express
     * ids from the last "补差收货" or "去收货" action, and getExpIds reads it.
     */
    public static String shouhuoExpIds;
    private OnHttpRequestCallback httpRequestCallback;
    /**
     * Indices are kept as decimal strings such as "0" and "2". They only have meaning for the
     * group at currentGroupPosition.
     */
    List<String> childSelectedCheckBox = new ArrayList<String>(); // 子列表中选中项的下标


    /**
     * Resets the group and the index list together, so no indices stay behind without an owning
     * group. The nested adapter calls this before it opens an order's detail page.
     */
    public void clearSelected() {
        currentGroupPosition = -1;
        childSelectedCheckBox.clear();
    }

    public void setStep(String step) {
        mStep = step;
    }

    /**
     * During binding, only the row at this position gets the shared indices. Every other row gets
     * a new empty selection.
     */
    int currentGroupPosition = -1;   // 当前选中的组位置，-1 表示未选中


    /**
     * initHttpData runs here so that mGetInfos and its callback are ready before any receipt
     * button can be tapped.
     */
    public WaitConsigneeAdapter(Activity context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<WaitConsigneeGroup>();
        initHttpData();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public WaitConsigneeGroup getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With refresh false, a caller can add several batches and call notifyDataSetChanged once at
     * the end.
     */
    public void addAllItems(ArrayList<WaitConsigneeGroup> items, boolean refresh) {
        this.list.addAll(items);
        if (refresh)
            notifyDataSetChanged();
    }

    public void addMessageInfoItem(WaitConsigneeGroup item, boolean refresh) {
        this.list.add(item);
        if (refresh)
            notifyDataSetChanged();
    }

    /**
     * An index outside the list throws inside the try, and the catch swallows it. The list is then
     * unchanged and no notify is sent.
     */
    public void removeItem(int position) {
        try {
            if (list != null && list.size() > 0) {
                this.list.remove(position);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
        }

    }

    /**
     * There are three cases for the group at curPosition. With no order selected, the whole group
     * is removed. If every order in it is selected, the group is also removed. Otherwise only the
     * selected orders are removed from the group's express list.
     */
    public void removeCurrentItem() {
        if (list != null && list.size() > 0 && childSelectedCheckBox.size() == 0) {
            this.list.remove(curPosition);
            notifyDataSetChanged();
        } else {
            if (list.get(curPosition).getExpressList().size() == childSelectedCheckBox.size()) {
                this.list.remove(curPosition);
                notifyDataSetChanged();
            } else {
                if (childSelectedCheckBox.size() != 0) {
                    // 从大到小删除，避免下标前移后删错
                    List<Integer> selectedIndexes = new ArrayList<Integer>();
                    for (int i = 0; i < childSelectedCheckBox.size(); i++) {
                        selectedIndexes.add(Integer.parseInt(childSelectedCheckBox.get(i)));
                    }
                    Collections.sort(selectedIndexes, Collections.<Integer>reverseOrder());
                    for (int index : selectedIndexes) {
                        // The loop variable is a primitive int, so List.remove(int) removes by
                        // position. Example: with four orders and selection {"1","3"}, index 3
                        // goes first and then 1, which leaves the original orders 0 and 2.
                        list.get(curPosition).getExpressList().remove(index);
                    }
                    // The last-built nested adapter is refreshed first, and then the group rows
                    // rebind with their new order lists.
                    adapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * This does not call notifyDataSetChanged, so the caller must refresh the list view itself.
     */
    public void clearAllItems() {
        if (list != null) {
            list.clear();
            list = null;
        }
        list = new ArrayList<WaitConsigneeGroup>();
    }

    /**
     * Returns "" when the static ids are null or empty, so callers never receive null.
     */
    public String getExpIds() {
        if (!TextUtils.isEmpty(shouhuoExpIds)) {
            return shouhuoExpIds;
        }
        return "";
    }

    /**
     * Clears the selection together with the shared express ids, so a later getExpIds returns "".
     */
    public void clearOrderIds() {
        currentGroupPosition = -1;
        shouhuoExpIds = "";
        childSelectedCheckBox.clear();

    }

    /**
     * Holds one sub-order number after a "补差收货" tap, or the comma-joined number list after a "去收货"
     * tap.
     */
    public String getOrderNO() {
        return payOrderNO;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_wait_consignee_group, null);
            holder = new GroupViewHolder(convertView);
            holder.lin_phone = (LinearLayout) convertView.findViewById(R.id.lin_phone);
            holder.mMerchListView = (ListView) convertView.findViewById(R.id.merch_listview);
            holder.txt_needpay = (TextView) convertView.findViewById(R.id.txt_needpay);
            holder.txt_needpay_key = (TextView) convertView.findViewById(R.id.txt_needpay_key);
            // Keeps the label text from the layout. A refund row overwrites the label with "实际需退",
            // and rebinding restores this text first.
            holder.needpayKeyText = holder.txt_needpay_key.getText();
            holder.txt_operate = (TextView) convertView.findViewById(R.id.txt_operate);
            holder.txt_group_name = (TextView) convertView.findViewById(R.id.txt_group_name);
            holder.cb_group = (CheckBox) convertView.findViewById(R.id.cb_group);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        final WaitConsigneeGroup info = getItem(position);
        if (info != null) {
            final List<WaitConsigneeOrder> expressList = info.getExpressList();
            holder.txt_group_name.setText(info.getCompName());
            // A group without an order list shows only its name. No checkbox state, amount or
            // click handlers are set for it.
            if (expressList == null)
                return convertView;

            try {
                if (currentGroupPosition == position) {
                    // The group box is ticked only when every order is selected. Example: with
                    // three orders, {"0","1","2"} ticks it and {"0","2"} does not.
                    if (childSelectedCheckBox.size() == info.getExpressList().size()) {
                        holder.cb_group.setChecked(true);
                    } else {
                        holder.cb_group.setChecked(false);
                    }
                    // The nested adapter's constructor copies this list into its own. Ticks inside
                    // the row therefore reach the shared list only through
                    // orderCheckBoxClickListener.
                    adapter = new WaitConsigneeOrderAdapter(this, position, childSelectedCheckBox);
                } else {
                    holder.cb_group.setChecked(false);
                    adapter = new WaitConsigneeOrderAdapter(this, position, new ArrayList<String>());
                }
            } catch (Exception e) {
                // If reading the selection fails, the row falls back to the unselected state, the
                // same as any other group.
                holder.cb_group.setChecked(false);
                adapter = new WaitConsigneeOrderAdapter(this, position, new ArrayList<String>());
            }

            holder.txt_needpay_key.setText(holder.needpayKeyText);
            // Pay-on-delivery groups allow multi-select and use "去收货". The amount stays a
            // placeholder until a selection exists, and the block near the end of getView then
            // fills in the sum.
            if ("paylater".equals(info.getPayway())) {
                holder.cb_group.setVisibility(View.VISIBLE);
                adapter.setCheckBoxShow(true);
                holder.txt_needpay.setText("- -元");
                holder.txt_operate.setText("去收货");
                holder.txt_needpay.setVisibility(View.VISIBLE);
                holder.txt_needpay_key.setVisibility(View.VISIBLE);
            }

            else {
                    holder.txt_needpay.setVisibility(View.VISIBLE);
                    holder.txt_needpay_key.setVisibility(View.VISIBLE);
                    holder.cb_group.setVisibility(View.GONE);
                    adapter.setCheckBoxShow(false);
                    if (info.getExpressList() != null
                            && info.getExpressList().get(0).getSubOrder() != null) {
                        // A positive difference on the first order means extra must be paid, so
                        // the row shows "补差收货".
                        float amount = Float.parseFloat(info.getExpressList().get(0).getSubAmount());
                        if (amount > 0.00) {
                            holder.txt_operate.setText("补差收货");
                            // If the group has a nonzero saving, the shown amount is the group's
                            // subAmount minus subVipDiscount, formatted by get2Point2. Otherwise
                            // the first order's subAmount is shown as it is.
                            if (Float.parseFloat(info.getEconomizeAmount()) != 0) {
                                holder.txt_needpay.setText(BigDecimalUtil.get2Point2(BigDecimalUtil.sub(info.getSubAmount(), info.getSubVipDiscount())) + "元");

                            } else
                                holder.txt_needpay.setText(info.getExpressList().get(0).getSubAmount()+"元");


                        } else if (info.getSubAmount().indexOf("-") != -1) {
                            holder.txt_operate.setText("退款收货");
                            holder.txt_needpay_key.setText("实际需退");
                            if (Float.parseFloat(info.getEconomizeAmount()) != 0) {
                                holder.txt_needpay.setText(BigDecimalUtil.get2Point2(BigDecimalUtil.sub(info.getSubAmount(), info.getSubVipDiscount())).replace("-", "") + "元");
                            } else
                                holder.txt_needpay.setText(info.getSubAmount().replace("-", "") + "元");

                        } else {
                            // A zero difference needs no money, so the amount and its label are
                            // hidden and the row offers a plain confirmation.
                            holder.txt_needpay.setVisibility(View.INVISIBLE);
                            holder.txt_needpay_key.setVisibility(View.INVISIBLE);
                            holder.txt_operate.setText("确认收货");
                        }
                    } else {
                        // Without a sub-order there is no pay-difference path. Only the refund
                        // case and the plain confirmation are possible.
                        if (info.getSubAmount().indexOf("-") != -1) {
                            holder.txt_operate.setText("退款收货");
                            holder.txt_needpay_key.setText("实际需退");
                            if (Float.parseFloat(info.getEconomizeAmount()) != 0) {
                                holder.txt_needpay.setText(BigDecimalUtil.get2Point2(BigDecimalUtil.sub(info.getSubAmount(), info.getSubVipDiscount())).replace("-", "") + "元");
                            } else
                                holder.txt_needpay.setText(BigDecimalUtil.get2Point2(info.getSubAmount().replace("-", "")) + "元");

                        } else {
                            holder.txt_needpay.setVisibility(View.INVISIBLE);
                            holder.txt_needpay_key.setVisibility(View.INVISIBLE);
                            holder.txt_operate.setText("确认收货");
                        }
                    }

            }
            // The nested list is filled before its height is set. This lets the sizing call
            // measure the orders that are actually bound.
            adapter.addAllItems(expressList);
            holder.mMerchListView.setAdapter(adapter);
            Utility.setListViewHeightBasedOnChildren(holder.mMerchListView);
            holder.cb_group.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ticking claims the selection for this group and selects every order index.
                    // This drops any selection another group held. Unticking clears it all, and
                    // the notify rebinds every row to match.
                    if (holder.cb_group.isChecked()) {
                        currentGroupPosition = position;
                        childSelectedCheckBox.clear();
                        for (int i = 0; i < info.getExpressList().size(); i++) {
                            childSelectedCheckBox.add(String.valueOf(i));
                        }
                    } else {
                        currentGroupPosition = -1;
                        childSelectedCheckBox.clear();
                    }
                    notifyDataSetChanged();
                }
            });
            holder.lin_phone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The supplier number is always taken from the group's first order.
                    callPhone(info.getExpressList().get(0).getPhone());
                }
            });
            holder.txt_operate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recorded before any request, because the success callback and
                    // removeCurrentItem both act on the row at curPosition.
                    curPosition = position;
                    // The branch is chosen by the text getView put on the button. If those strings
                    // change in getView, they must change here too.
                    if("确认收货".equals(holder.txt_operate.getText())){//直接收货

                        if(info.getExpressList().get(0)!=null){

                            // After the user confirms, the selection is cleared and a loading
                            // dialog is shown. Only the first order's id is sent. The result
                            // arrives in httpRequestCallback, which hides the dialog and removes
                            // this row.
                            new TextDialog(mContext, "无差价金额，直接收货？", "确认", v -> {
                                childSelectedCheckBox.clear();

                                SysAlertDialog.showLoadingDialog(mContext, "正在确认收货...");
                                mGetInfos.confirmReceiptV2(info.getExpressList().get(0).getId());
                            }, "取消", null).show();
                        }

                    }else if("补差收货".equals(holder.txt_operate.getText())){//有差价金额
                        if(info.getExpressList().get(0)!=null  &&  info.getExpressList().get(0).getSubOrder()!=null){
                            childSelectedCheckBox.clear();
                            shouhuoExpIds = info.getExpressList().get(0).getId();
                            payOrderNO=info.getExpressList().get(0).getSubOrder().getOrderNo();
                            if(mListener!=null){
                                String discount = "0.00";
                                String payMoney = info.getExpressList().get(0).getSubOrder().getNeedPay();
                                // Example with a nonzero saving: needPay "20.00" and
                                // subVipDiscount "3.00" give payMoney "17.00", while the price
                                // argument stays "20.00".
                                if (Float.parseFloat(info.getEconomizeAmount()) != 0) {
                                    discount = info.getSubVipDiscount();
                                    payMoney = BigDecimalUtil.sub(payMoney, discount);
                                }
                                // Boolean.parseBoolean turns only a case-insensitive "true" into
                                // "1", and anything else becomes "0". The arguments are passed as
                                // price before the discount, order number, amount to pay, discount
                                // and express id.
                                mListener.doClickListener(Boolean.parseBoolean(info.getSupportLous())?"1":"0", info.getRestLousStatus(),
                                        info.getExpressList().get(0).getSubOrder().getNeedPay(),
                                        payOrderNO,
                                        payMoney, discount, info.getExpressList().get(0).getId());
                            }

                        }else{
                            ToastUtil.showToast(mContext, "补差订单异常,请联系客服人员", 1000);
                        }
                    }else if("去收货".equals(holder.txt_operate.getText())){

                        // Only the group that owns the current selection can continue. A tap on
                        // any other pay-on-delivery row does nothing.
                        if(currentGroupPosition != position){
                            return;
                        }

                        // With an empty selection, calculatePrice returns "0", and the next check
                        // returns before that value is used.
                        String needpay = calculatePrice(info, (ArrayList<String>) childSelectedCheckBox);
                        if(info.getExpressList() == null || (childSelectedCheckBox.size()==0)){
                            return;
                        }
                        // The first selected order adds its order id and then its sub-order
                        // number. Later orders add the sub-order number first. Example: selection
                        // {"0","2"}, with orders A/S0 and C/S2, builds "A,S0,S2,C", and the
                        // express ids become "e0,e2".
                        String orderNo = info.getExpressList().get(Integer.parseInt(childSelectedCheckBox.get(0))).getOrderId();
                        shouhuoExpIds = info.getExpressList().get(Integer.parseInt(childSelectedCheckBox.get(0))).getId();
                        if(info.getExpressList().get(Integer.parseInt(childSelectedCheckBox.get(0))).getSubOrder()!=null){
                            orderNo = orderNo +","+info.getExpressList().get(Integer.parseInt(childSelectedCheckBox.get(0))).getSubOrder().getOrderNo();
                        }
                        for(int i=1; i<childSelectedCheckBox.size(); i++){
                            if(info.getExpressList().get(Integer.parseInt(childSelectedCheckBox.get(i))).getSubOrder()!=null){
                                orderNo = orderNo +","+info.getExpressList().get(Integer.parseInt(childSelectedCheckBox.get(i))).getSubOrder().getOrderNo();
                            }
                            orderNo = orderNo +","+info.getExpressList().get(Integer.parseInt(childSelectedCheckBox.get(i))).getOrderId();
                            shouhuoExpIds += ","+ info.getExpressList().get(Integer.parseInt(childSelectedCheckBox.get(i))).getId();
                        }
                        payOrderNO=orderNo;
                        // These are stored on MyApplication's static fields, so other screens can
                        // read the same ids and order numbers after this adapter has set them.
                        MyApplication.id = shouhuoExpIds;
                        MyApplication.orderIds = orderNo;
                        if (mListener != null) {
                            String discount = "0.00";
                            String totalPrice;
                            // The discount is the sum, over the selected orders, of
                            // economizeAmount plus subVipDiscount. Example: needpay "45" with
                            // per-order discounts of 2+1 and 0+0.5 gives discount "3.5" and
                            // totalPrice "48.5".
                            if (Float.parseFloat(info.getEconomizeAmount()) != 0) {
                                for (int i = 0; i < childSelectedCheckBox.size(); i++) {
                                    discount = BigDecimalUtil.add(discount, BigDecimalUtil.add(info.getExpressList()
                                            .get(Integer.parseInt(childSelectedCheckBox.get(i))).getEconomizeAmount(), info.getExpressList()
                                            .get(Integer.parseInt(childSelectedCheckBox.get(i))).getSubVipDiscount()));
                                }
                                totalPrice = BigDecimalUtil.add(needpay, discount);
                            } else {
                                totalPrice = needpay;
                            }
                            mListener.doClickListener(Boolean.parseBoolean(info.getSupportLous())?"1":"0",
                                    info.getRestLousStatus(), totalPrice, orderNo, needpay, discount, shouhuoExpIds);
                        }
                    }else if("退款收货".equals(holder.txt_operate.getText())){
                        if(info.getExpressList().get(0)!=null ){

                            // A refund receipt uses the same confirmReceiptV2 request as a plain
                            // confirmation, sent for the first order's id.
                            new TextDialog(mContext, "是否退款收货？", "确认", v -> {
                                childSelectedCheckBox.clear();
                                SysAlertDialog.showLoadingDialog(mContext, "正在确认收货...");
                                mGetInfos.confirmReceiptV2(info.getExpressList().get(0).getId());
                            }, "取消", null).show();
                        }

                    }

                }
            });
        }

        // Runs even when the group has no order list. The row that owns the selection shows the
        // summed amount of the chosen orders in place of the placeholder.
        if (currentGroupPosition == position) {
            // 计算价格
            String finalPrice = calculatePrice(info, (ArrayList<String>) childSelectedCheckBox);
            // A sum of "0", for example from an empty selection, keeps the "- -元" placeholder.
            if(Float.parseFloat(finalPrice)==0){
                holder.txt_needpay.setText("- -元");
            }else
            holder.txt_needpay.setText(finalPrice + "元");
        }

        return convertView;
    }

    /**
     * The group position of the last operate-button tap. The HTTP success callback and
     * removeCurrentItem both read it.
     */
    int curPosition;

    /**
     * Kept in a field so the button listener can dismiss the same dialog it belongs to.
     */
    NormalAlertDialog phoneDialog;

    /**
     * 拨打电话
     */
    private void callPhone(final String phone) {
        phoneDialog = new NormalAlertDialog.Builder(mContext)
                .setHeight(0.23f)
                .setWidth(0.65f)
                .setTitleVisible(true)
                .setTitleText("供应商电话")
                .setTitleTextColor(R.color.colorPrimary)
                .setContentText(phone)
                .setSingleMode(true)
                .setSingleButtonText("拨打电话")
                .setCanceledOnTouchOutside(true)
                .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                    @Override
                    public void clickSingleButton(NormalAlertDialog dialog, View view) {
                        // The dialog closes first. ACTION_DIAL then opens the dialer with the
                        // number filled in, and the user places the call, so no call permission is
                        // needed.
                        phoneDialog.dismiss();
                        // 跳转系统拨号页面
                        mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                }).build();
        phoneDialog.show();
    }

    /**
     * @param childCheckBoxList 子列表选中的下标
     * @param groupPosition     主列表所在的groupPosition
     */
    public void orderCheckBoxClickListener(List<String> childCheckBoxList, int groupPosition) {
        // The nested adapter passes its own copy of the indices, so clearing the shared list first
        // does not empty the argument. The group given here takes over the selection, and the
        // notify clears the ticks of every other row.
        childSelectedCheckBox.clear();
        childSelectedCheckBox.addAll(childCheckBoxList);
        currentGroupPosition = groupPosition;
        notifyDataSetChanged();
    }

    private List<Integer> childCurPosition = new ArrayList<Integer>();

    /**
     * Returns a decimal string. For each selected order it adds needPay, subtracts reduceMoney and
     * adds subAmount. If the group's economizeAmount is positive, it also subtracts that order's
     * economizeAmount and subVipDiscount. Example: 30 - 2 + (-1) - 1.5 - 0.5 gives 25. An empty
     * list returns "0".
     */
    final String calculatePrice(WaitConsigneeGroup info, ArrayList<String> childCheckBoxList) {
        String needpay = "0";
        for (int i = 0; i < childCheckBoxList.size(); i++) {
            needpay = BigDecimalUtil.add(needpay, info.getExpressList().get(Integer.parseInt(childCheckBoxList.get(i))).getNeedPay());
            needpay =  BigDecimalUtil.sub(needpay, info.getExpressList().get(Integer.parseInt(childCheckBoxList.get(i))).getReduceMoney());
            needpay = BigDecimalUtil.add(needpay, info.getExpressList().get(Integer.parseInt(childCheckBoxList.get(i))).getSubAmount());
            if (Float.parseFloat(info.getEconomizeAmount())>0){  //有节省时
                needpay = BigDecimalUtil.sub(needpay, info.getExpressList().get(Integer.parseInt(childCheckBoxList.get(i))).getEconomizeAmount());
                needpay = BigDecimalUtil.sub(needpay, info.getExpressList().get(Integer.parseInt(childCheckBoxList.get(i))).getSubVipDiscount());
            }
        }
        return needpay;
    }

    /**
     * The callback and mGetInfos are created only once, but initlize runs on every call and binds
     * them to mContext.
     */
    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String apiName, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    // The message depends on which API answered. After a success, the row at
                    // curPosition is removed as a whole group.
                    SysAlertDialog.showAutoHideDialog(mContext, "", "confirmReceiptV2".equals(apiName) ? "收货成功" : "操作成功", 0);
                    removeItem(curPosition);
                }

                @Override
                public void onFailure(String errorType, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    // Failures and errors both close the loading dialog and show the message the
                    // request layer passed in data.
                    SysAlertDialog.showAutoHideDialog(mContext, "", data.toString(), 0);
                }

                @Override
                public void onError(String requestType, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    SysAlertDialog.showAutoHideDialog(mContext, "", data.toString(), 0);
                }

            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(mContext, httpRequestCallback);
    }

    /**
     * The constructor ignores its view. getView fills every field by hand before it stores the
     * holder as the tag.
     */
    public static class GroupViewHolder {
        CheckBox cb_group;
        TextView txt_needpay_key;
        TextView txt_needpay;
        TextView txt_operate;
        TextView txt_group_name;
        LinearLayout lin_phone;
        ListView mMerchListView;
        CharSequence needpayKeyText;

        public GroupViewHolder(View v) {
        }
    }


    public void setListener(PayClickListener mListener) {
        this.mListener=mListener;
    }
    /**
     * Called from two places. In both, price is the amount before the discount and payMoney is
     * what remains to pay. supportLous is "1" or "0", and id holds one or more comma-joined
     * express ids.
     */
    public interface PayClickListener {
        void doClickListener(String supportLous, String restLousStatus, String price, String orderNO,
                             String payMoney, String discount, String id);
    }

    /**
     * One instance is built per group row each time that row binds. It is a non-static inner
     * class, so it uses the outer inflater, mContext and clearSelected. It keeps its own copy of
     * the selected indices and reports each change back to the outer adapter.
     */
    class WaitConsigneeOrderAdapter extends BaseAdapter {
        ArrayList<WaitConsigneeOrder> mOrderList;
        private WaitConsigneeAdapter mWaitConsigneeAdapter;
        /**
         * The group getView always sets this before filling the list: on for pay-on-delivery
         * groups, off otherwise.
         */
        private boolean isCheckBoxShow = true;
        private List<String> selectedCheckBox = new ArrayList<String>();
        /**
         * Sent back with each tick, so the outer adapter knows which group now owns the selection.
         */
        private int groupPosition = 0;

        /**
         * @param groupPosition         主列表所在的groupPosition
         * @param selectedCheckBox      当前子列表选中的下标
         */
        public WaitConsigneeOrderAdapter(WaitConsigneeAdapter mWaitConsigneeAdapter, int groupPosition, List<String> selectedCheckBox) {
            mOrderList = new ArrayList<WaitConsigneeOrder>();
            this.mWaitConsigneeAdapter = mWaitConsigneeAdapter;
            this.selectedCheckBox.clear();
            this.selectedCheckBox.addAll(selectedCheckBox);
            this.groupPosition = groupPosition;
        }

        public void setCheckBoxShow(boolean isCheckBoxShow) {
            this.isCheckBoxShow = isCheckBoxShow;
        }

        public void setCheckBoxSelected(boolean isSelected) {
            selectedCheckBox.clear();
            if (isSelected) {
                for (int i = 0; i < mOrderList.size(); i++) {
                    selectedCheckBox.add(String.valueOf(i));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mOrderList != null ? mOrderList.size() : 0;
        }

        @Override
        public WaitConsigneeOrder getItem(int position) {
            return mOrderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Appends to the orders already held. getView always fills a freshly built adapter, so
         * nothing is listed twice.
         */
        public void addAllItems(List<WaitConsigneeOrder> waitConsOrderList) {
            if (mOrderList == null) {
                mOrderList = new ArrayList<WaitConsigneeOrder>();
            }
            mOrderList.addAll(waitConsOrderList);
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_wait_consignee_order, null);
                holder = new ViewHolder(convertView);
                holder.root = (LinearLayout) convertView.findViewById(R.id.root);
                holder.order_id = (TextView) convertView.findViewById(R.id.order_id);
                holder.order_pay_way = (TextView) convertView.findViewById(R.id.order_pay_way);
                holder.order_type_num = (TextView) convertView.findViewById(R.id.order_type_num);
                holder.order_money_detail = (TextView) convertView.findViewById(R.id.order_money_detail);
                holder.order_money_order = (TextView) convertView.findViewById(R.id.order_money_order);
                holder.order_cha_tui = (TextView) convertView.findViewById(R.id.order_cha_tui);
                holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
                holder.order_after = (TextView) convertView.findViewById(R.id.order_after);
                holder.cb_order = (CheckBox) convertView.findViewById(R.id.cb_order);

                holder.order_shouhou = (TextView) convertView.findViewById(R.id.order_shouhou);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The tick is set on every bind, because a recycled row may still show the previous
            // order's state.
            if (selectedCheckBox.contains(String.valueOf(position))) {
                holder.cb_order.setChecked(true);
            } else {
                holder.cb_order.setChecked(false);
            }
            final WaitConsigneeOrder info = getItem(position);
            if (Float.parseFloat(info.getAftermarketAmount()) == 0) { //aftermarketAmount 不是0，就显示
                holder.order_after.setVisibility(View.GONE);
            } else {
                holder.order_after.setVisibility(View.VISIBLE);
                holder.order_after.setText("收货后可收到客诉退款：" + info.getAftermarketAmount() + "元");
            }
            if (isCheckBoxShow) {
                holder.cb_order.setVisibility(View.VISIBLE);
            } else {
                holder.cb_order.setVisibility(View.GONE);
            }

            // 售后状态：1 表示已发起售后，显示售后详情；否则可以发起售后
            if (info.getIsAftermarket().equals("1")) {
                holder.order_shouhou.setBackgroundResource(R.drawable.after_item_btn2);
                holder.order_shouhou.setTextColor(Color.parseColor("#19990b"));

                holder.order_shouhou.setText("售后详情");

            } else {
                holder.order_shouhou.setBackgroundResource(R.drawable.after_item_btn);
                holder.order_shouhou.setTextColor(Color.parseColor("#4d79ff"));
                holder.order_shouhou.setText("发起售后");
            }

            holder.order_shouhou.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The after-sales state is read again when tapped. Either screen receives the
                    // order id under the "orderNo" extra.
                    if (info.getIsAftermarket().equals("1")) {
                        GOTO.execute(mContext, AfterDetailActivity.class, new Intent().putExtra("orderNo", info.getOrderId()));
                    } else {
                        GOTO.execute(mContext, AfterOpenActivity.class, new Intent().putExtra("orderNo", info.getOrderId()));
                    }
                }
            });

            holder.order_id.setText("订单:" + info.getOrderId().toString());
            if ("paylater".equals(info.getPayway())) {  // paylater 为货到付款
                holder.order_pay_way.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                holder.order_pay_way.setText("货到付款");
            } else {
                holder.order_pay_way.setTextColor(mContext.getResources().getColor(R.color.light_yellow_green));
                holder.order_pay_way.setText("已预付");
            }
            holder.order_money_order.setPaintFlags(holder.order_money_order.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Shows the creation time without its last three characters.
            holder.order_time.setText(info.getCreateTime().toString().substring(0, info.getCreateTime().length() - 3));


            // With a sub-order, a positive sub-order total shows the amount to pay. A negative
            // subAmount then replaces that text: prepaid orders show an expected refund, and
            // pay-on-delivery orders show a shortage, for example "(缺货:-5.00元)".
            if (info.getSubOrder() != null) {
                holder.order_cha_tui.setText("");
                if (Float.parseFloat(info.getSubOrder().getTotal()) > 0) {
                    holder.order_cha_tui.setText("(应补差价:" + info.getSubAmount() + "元)");
                }
                if (Float.parseFloat(info.getSubAmount()) < 0 && !"paylater".equals(info.getPayway())) {
                    holder.order_cha_tui.setText("(预计需退:" + info.getSubAmount() + "元)");
                } else if (Float.parseFloat(info.getSubAmount()) < 0) {
                    holder.order_cha_tui.setText("(缺货:" + info.getSubAmount() + "元)");
                }
            } else {
                // Without a sub-order, only a negative subAmount produces a note. Otherwise the
                // note stays empty.
                holder.order_cha_tui.setText("");
                if (Float.parseFloat(info.getSubAmount()) < 0 && !"paylater".equals(info.getPayway())) {
                    holder.order_cha_tui.setText("(预计需退:" + info.getSubAmount() + "元)");
                } else if (Float.parseFloat(info.getSubAmount()) < 0) {
                    holder.order_cha_tui.setText("(缺货:" + info.getSubAmount() + "元)");
                }
            }

            // The order count is formatted into a string resource, and the result is rendered as
            // HTML.
            holder.order_type_num.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.wait_consignee_type_num), info.getCount())));
            holder.order_money_detail.setText(info.getNeedPay());
            holder.order_money_order.setText("");
            holder.cb_order.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A String argument selects List.remove(Object), so unticking removes that
                    // index by value. Ticking skips an index that is already present. Either way,
                    // the outer adapter receives the updated list and rebinds every row.
                    if (holder.cb_order.isChecked()) { // 选中时记录当前下标
                        if (!selectedCheckBox.contains(String.valueOf(position))) {
                            selectedCheckBox.add(String.valueOf(position));
                        }
                    } else { // 取消选中时移除当前下标
                        selectedCheckBox.remove(String.valueOf(position));
                    }
                    mWaitConsigneeAdapter.orderCheckBoxClickListener(selectedCheckBox, groupPosition);
                }
            });
            holder.root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This is the outer adapter's clearSelected, so the shared group selection is
                    // dropped before the order detail page opens.
                    clearSelected();
                    // 清空选中后跳转详情
                    Order4DetailActivity.start(mContext, getItem(position).getOrderId());
                }
            });
            return convertView;
        }

        /**
         * Filled field by field in the nested getView. The constructor's view argument is not
         * used.
         */
        public class ViewHolder {
            CheckBox cb_order;
            TextView order_shouhou;
            LinearLayout root;

            TextView order_after;
            TextView order_time;
            TextView order_cha_tui;
            TextView order_money_order;
            TextView order_money_detail;
            TextView order_type_num;
            TextView order_pay_way;
            TextView order_id;

            public ViewHolder(View v) {
            }
        }
    }
}
