/*
 * Shows a purchase list as an expandable list: one group per supplier from list, with that
 * supplier's goods as children, plus one trailing red group for out-of-stock goods whenever
 * noMerchList is non-empty. addAllItems replaces both lists and refreshes. Tapping the edit view
 * on a normal child stores its group and child positions in mGroupPosition and mChildPosition,
 * then opens a quantity dialog. The dialog's shared callback reads those two fields back, so they
 * must be set before each show. The callback rewrites the child's quantity and amount, shifts the
 * group total by the change, and redraws.
 */
package com.lanrolor.base.adapter.unstandard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lanrolor.base.R;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.bean.unstandard.MemberOrderMerchBean;
import com.lanrolor.base.bean.unstandard.RestOrderRecommendBean;
import com.lanrolor.base.interfaces.CbClickListener;
import com.lanrolor.base.view.NumberInputBoxDialog;
import com.lanrolor.cache.HttpImageFetcher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 非标采购清单适配器
 */
@SuppressLint({"NewApi", "InflateParams"})
public class OderUnStandardAdapterV2 extends BaseExpandableListAdapter {

    // Host activity; it supplies the inflater, colours, string resources and the dialog's context.
    private Activity mContext;
    private LayoutInflater inflater;
    // Stays null unless the activity implements CbClickListener.
    CbClickListener listener;
    /**
     * 是否是第一次加载
     */
    private boolean isFirst = true;
    /**
     * 下拉刷新
     */
    PullToRefreshExpandableListView mLvRefreshList;

    // Supplier groups, edited in place by addAllItems and by the dialog callback; positions in
    // this list are the group positions for every group except the trailing out-of-stock one.
    private ArrayList<RestOrderRecommendBean> list = new ArrayList<RestOrderRecommendBean>();
    /**
     *  采购清单提交订单中缺货商品
     */
    private List<MemberOrderMerchBean> noMerchList = new ArrayList<MemberOrderMerchBean>();

    /**
     * 图片加载类
     */
    private HttpImageFetcher m_imageThumbnail;
    /**
     * 更改商品数量弹窗
     */
    private NumberInputBoxDialog m_inputBoxDialog;

    /**
     * 当前选择的分组
     */
    int mGroupPosition;
    /**
     * 当前选择的子
     */
    int mChildPosition;

    // Single callback shared by every dialog instance, so it has no position of its own and relies
    // on mGroupPosition and mChildPosition set by the last edit tap.
    private NumberInputBoxDialog.OnPublicInputBoxClickListener inputBoxClickListener = new NumberInputBoxDialog.OnPublicInputBoxClickListener() {

        @Override
        public void inputTextContent(EditText editText) {
            String input = editText.getText().toString();
            if(TextUtils.equals(input, "0")){
                input = "0";
            }
            String trimmed = input;
            // Strips leading zeros but keeps the last digit and any zero before a non-digit. For
            // example, "007" advances start to 2 and gives "7", "000" stops at index 2 and gives
            // "0", and "0.5" keeps start at 0 and stays "0.5".
            if(input.startsWith("0")){
                int start = 0;
                while (start < input.length() - 1 && input.charAt(start) == '0' && Character.isDigit(input.charAt(start + 1))) {
                    start++;
                }
                trimmed = input.substring(start,input.length());
            }
            // The quantity is written first because the new amount below reads it back through
            // getNum.
            list.get(mGroupPosition).getMerchList().get(mChildPosition).setNum(trimmed);
            // The new amount is quantity × price, built from the strings with BigDecimal, so a
            // non-numeric string throws NumberFormatException. For example, "3" × "2.50" gives
            // 7.50.
            BigDecimal newAmount = new BigDecimal(list.get(mGroupPosition)
                    .getMerchList().get(mChildPosition).getNum()).multiply(new BigDecimal(list.get(mGroupPosition).getMerchList().get(mChildPosition).getPrice())) ;
            // The previous amount must be read before setAmount overwrites it, because the total
            // is adjusted by the difference.
            BigDecimal oldAmount = new BigDecimal(list.get(mGroupPosition).getMerchList().get(mChildPosition).getAmount()) ;
            list.get(mGroupPosition).getMerchList().get(mChildPosition).setAmount(newAmount.toString());
            BigDecimal total = new BigDecimal(list.get(mGroupPosition).getTotal()) ;
            // Group total = old total − old amount + new amount. For example, 20.00 − 5.00 + 7.50
            // = 22.50, so the rest of the group's items need no re-summing.
            list.get(mGroupPosition).setTotal(total.subtract(oldAmount).add(newAmount).toString());
            notifyDataSetChanged();

        }
    };


    // Returns the live backing list, so edits made through the dialog show up to the caller.
    public ArrayList<RestOrderRecommendBean> getList() {
        return list;
    }

    public OderUnStandardAdapterV2(Activity context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);

        // Casts only when the activity implements the interface.
        if (context instanceof CbClickListener)
            listener = (CbClickListener) context;
    }

    /**
     * 添加采购清单列表
     *
     * @param list
     */
    public void addAllItems(ArrayList<RestOrderRecommendBean> list,List<MemberOrderMerchBean> myNOMerchList) {
        // The caller's elements are copied into the existing list, so this adapter keeps its own
        // list object across reloads.
        if (this.list.size()>0) {
            this.list.clear();
        }
        this.list.addAll(list);
        // The size of noMerchList alone decides whether the extra out-of-stock group exists.
        this.noMerchList.clear();
        this.noMerchList.addAll(myNOMerchList);
        notifyDataSetChanged();
    }

    public void setmLvRefreshList(PullToRefreshExpandableListView mLvRefreshList) {
        this.mLvRefreshList = mLvRefreshList;
    }

    @Override
    public int getGroupCount() {
        // With out-of-stock goods, one extra group is added after the suppliers. For example, 3
        // suppliers and 2 missing goods give 4 groups, and index 3 is the out-of-stock group.
        int result = 0;
        if(noMerchList.size()>0){
            result = list == null ? 0 : list.size()+1;
        }else{
            result = list == null ? 0 : list.size();
        }
        return result;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only the last position maps to noMerchList; every other position reads the supplier's
        // goods, with a null goods list counting as 0.
        if (noMerchList.size() == 0 ) {
            return list.get(groupPosition).getMerchList() == null ? 0 : list.get(groupPosition).getMerchList().size();
        }else if(groupPosition==getGroupCount()-1){
            return noMerchList.size();
        }else{
            return list.get(groupPosition).getMerchList() == null ? 0 : list.get(groupPosition).getMerchList().size();
        }
    }

    @Override
    public RestOrderRecommendBean getGroup(int groupPosition) {
        // Reads list directly, so it has no entry for the trailing out-of-stock position;
        // getGroupView only calls it in the supplier branch.
        return list.get(groupPosition);
    }

    @Override
    public MemberOrderMerchBean getChild(int groupPosition, int childPosition) {
        // Only valid for groups backed by list.
        return list.get(groupPosition).getMerchList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids; getChildId returns only the child position, so the same id
        // repeats across groups.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated without a parent, so the layout's root layout parameters are not applied.
            view = inflater.inflate(R.layout.item_group_order_unstandard, null);
        }

        TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
        TextView txt_merch_num = (TextView) view.findViewById(R.id.txt_merch_num);
        TextView txt_allmoney = (TextView) view.findViewById(R.id.txt_allmoney);
        TextView txt_km = (TextView) view.findViewById(R.id.txt_km);
        TextView txt_minAmount = (TextView) view.findViewById(R.id.txt_minAmount);
        TextView txt_status = (TextView) view.findViewById(R.id.txt_status);

        // Views are recycled between the out-of-stock header and normal groups. Each branch
        // therefore resets the name colour and the visibility of status, total, minimum amount and distance.
        if(noMerchList.size()>0&&groupPosition==getGroupCount()-1){
            txt_name.setTextColor(mContext.getResources().getColor(R.color.red));
            txt_name.setText("缺货商品");
            txt_merch_num.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.str_nomerch_num), (noMerchList.size()))));
            txt_status.setVisibility(View.GONE);
            txt_allmoney.setVisibility(View.GONE);
            txt_minAmount.setVisibility(View.GONE);
            txt_km.setVisibility(View.GONE);
        }else{
            txt_name.setTextColor(mContext.getResources().getColor(R.color.black));
            RestOrderRecommendBean billGroupInfo = getGroup(groupPosition);
            txt_name.setText(billGroupInfo.getCompanyName());
            // A distance string of "-1" is shown as "距离:--" instead of a number.
            if(!"-1".equals(billGroupInfo.getKm().toString())){
                txt_km.setText("距离:"+billGroupInfo.getKm().toString()+"km");
            }else{
                txt_km.setText("距离:--");
            }
            txt_merch_num.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.str_merch_num), billGroupInfo.getTnum().toString())));
            txt_allmoney.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.str_total), billGroupInfo.getTotal().toString()+"元")));
            txt_minAmount.setText("起送金额："+billGroupInfo.getOrderMinAmount().toString()+"元");
            // The check compares the values as floats. The shortfall text uses BigDecimal: a
            // minimum of 100 and a total of 82.5 show "还差：17.5".
            if(Float.parseFloat(billGroupInfo.getTotal())+0>=Float.parseFloat(billGroupInfo.getOrderMinAmount())){
                txt_status.setText("达到起送金额");
            }else{
                txt_status.setText("还差："+new BigDecimal(billGroupInfo.getOrderMinAmount()).subtract(new BigDecimal(billGroupInfo.getTotal()))+"");
            }
            txt_status.setVisibility(View.VISIBLE);
            txt_allmoney.setVisibility(View.VISIBLE);
            txt_minAmount.setVisibility(View.VISIBLE);
            txt_km.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_order_unstandard_child, null);
        }
        TextView txt_name = (TextView) view.findViewById(R.id.txt_name);// 商品名称
        TextView txt_jiage = (TextView) view.findViewById(R.id.txt_jiage);
        TextView txt_unit = (TextView) view.findViewById(R.id.txt_unit);
        TextView img_flag = (TextView) view.findViewById(R.id.img_flag);// 编辑修改
        TextView txt_all = (TextView) view.findViewById(R.id.txt_all);// 总额

        TextView edt_num = (TextView) view.findViewById(R.id.edt_num);// 数量/量

        // The out-of-stock branch only applies to the last group when noMerchList has items;
        // otherwise every group is a supplier group.
        if(noMerchList.size()>0){
            if(groupPosition<getGroupCount()-1){
                txt_name.setTextColor(mContext.getResources().getColor(R.color.black));
                MemberOrderMerchBean merchBean = getChild(groupPosition, childPosition);
                txt_name.setText(merchBean.getName());
                // The quantity shows with its unit here, while the no-out-of-stock branch below
                // shows the bare quantity.
                txt_jiage.setText(merchBean.getNum()+merchBean.getUnitName());
                txt_unit.setText(merchBean.getPrice() + "/"+merchBean.getUnitName());
                txt_all.setText(merchBean.getAmount()+"元");
                edt_num.setText(merchBean.getNum()+" "+merchBean.getUnitName());
            }else{
                // Out-of-stock rows have no price or amount, so those fields show "--" and the
                // name is red.
                txt_name.setTextColor(mContext.getResources().getColor(R.color.red));
                txt_name.setText(noMerchList.get(childPosition).getName());
                txt_jiage.setText("--");
                txt_unit.setText("--");
                txt_all.setText("--元");
                edt_num.setText(noMerchList.get(childPosition).getNum()+" "+noMerchList.get(childPosition).getUnitName());
            }

        }else{
            txt_name.setTextColor(mContext.getResources().getColor(R.color.black));
            MemberOrderMerchBean merchBean = getChild(groupPosition, childPosition);
            txt_name.setText(merchBean.getName());
            txt_jiage.setText(merchBean.getNum()+merchBean.getUnitName());
            txt_unit.setText(merchBean.getPrice() + "/"+merchBean.getUnitName());
            txt_all.setText(merchBean.getAmount()+"元");
            edt_num.setText(merchBean.getNum());
        }

        // Final copies are needed so the click listener, which runs later, keeps this row's
        // positions.
        final int gPos = groupPosition;
        final int cPos = childPosition;
        if(noMerchList.size()>0&&groupPosition==getGroupCount()-1){
            // Recycled views may still carry an edit listener from a supplier row, so it is
            // cleared to keep out-of-stock rows from being edited.
            img_flag.setOnClickListener(null);
        }else{
            img_flag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The positions are stored before the dialog opens, because the shared
                    // callback uses them to find the item to update.
                    mGroupPosition = gPos;
                    mChildPosition = cPos;
                    showNumInputDialog(getChild(gPos, cPos).getNum());
                }
            });
        }

        return view;
    }
    /**
     * 显示编辑框
     */
    private void showNumInputDialog(String hint) {
        // A new dialog is built only when none exists; the dismiss handler nulls the field, so
        // each later tap builds a fresh dialog with the current quantity as its hint.
        if (m_inputBoxDialog == null) {
            m_inputBoxDialog = new NumberInputBoxDialog(mContext,
                    "" + hint, inputBoxClickListener);
            // The dialog accepts quantities from 0 to 999.
            m_inputBoxDialog.setMaxNum(999f);
            m_inputBoxDialog.setMinNum(0f);
            m_inputBoxDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            m_inputBoxDialog = null;
                            // Clears the key-state flag that is set to true when the dialog is
                            // shown.
                            AppConfig.getInstance().setKeyState(false);
                        }
                    });
        }
        m_inputBoxDialog.setTitle("修改购买数量");
        m_inputBoxDialog.show();
        // Set after show; it is paired with the reset to false in the dismiss handler.
        AppConfig.getInstance().setKeyState(true);
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
