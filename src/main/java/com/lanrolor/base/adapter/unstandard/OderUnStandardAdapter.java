/*
 * Shows an order as an expandable list where each group row is a business and each child row is
 * one of its goods. Group positions 0 and 2 are divider rows, and every other group is a business
 * row with a checkbox. Only one business can be checked at a time, and mCheckFlag holds its index.
 * Child rows change a quantity with the add and reduce buttons or with a number dialog. Each
 * change recomputes that item's amount as quantity times price, moves the group total by the
 * difference, redraws the list and reports the figures to the hosting Activity through
 * ChooseListener.
 */
package com.lanrolor.base.adapter.unstandard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lanrolor.base.R;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.bean.unstandard.MemberOrderMerchBean;
import com.lanrolor.base.bean.unstandard.RestOrderRecommendBean;
import com.lanrolor.base.interfaces.CbClickListener;
import com.lanrolor.base.util.EditInputFilter;
import com.lanrolor.base.view.NumberInputBoxDialog;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextOneButtonDialog;
import com.socks.library.KLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Group views come in two types chosen by position, and business checkbox clicks and quantity
 * edits change the bean objects held in list directly.
 */
@SuppressLint({"NewApi", "InflateParams"})
public class OderUnStandardAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private ArrayList<RestOrderRecommendBean> list = new ArrayList<>();
    // Holds the index of the checked group as a string, for example "3", or "" when no group is
    // checked; click handlers turn it back into a position with Integer.parseInt.
    private String mCheckFlag = "";
    Activity mContext;
    // Stays true until the user clicks any business checkbox, and until then every bind of group 1
    // selects that group again.
    private boolean isFirst = true;
    CbClickListener listener;
    ChooseListener mChooseListener;
    // Maps a group position, as a string, to the status TextView last bound for it; each bind
    // overwrites the entry for that position.
    private Map<String, TextView> mViewstatus = new HashMap<>();
    private NumberInputBoxDialog m_inputBoxDialog;
    // Position of the child row last touched by a quantity control; the dialog callback has no
    // positions of its own and reads these instead.
    int mGroupPosition, mChildPosition;

    // One filter array shared by every quantity field, built with the same 999 limit that the add
    // button and the dialog enforce.
    InputFilter[] filter = {new EditInputFilter(999)};

    // The Activity doubles as the callback target, and each listener is assigned only when the
    // Activity implements that interface.
    public OderUnStandardAdapter(Activity context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        initImageFetcher();
        if (context instanceof CbClickListener) {
            this.listener = (CbClickListener) context;
        }
        if (context instanceof ChooseListener) {
            this.mChooseListener=(ChooseListener) context;
        }
    }


    public ArrayList<RestOrderRecommendBean> getList(){
        return list;
    }
    private HttpImageFetcher m_imageThumbnail;

    // Prepares a 160 by 160 thumbnail fetcher whose memory cache takes 10 percent of the available
    // cache memory.
    private void initImageFetcher() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mContext, "http_photo_thumbnails");
        cacheParams.setMemCacheSizePercent(0.10f);
        m_imageThumbnail = new HttpImageFetcher(mContext, 160, 160);
        m_imageThumbnail.setLoadingImage(R.drawable.img_def);
        m_imageThumbnail.addImageCache(mContext, cacheParams);
    }

    // Replaces all groups with mList and rebuilds mCheckFlag from the beans; for example, if beans
    // 1 and 3 are both checked, the flag becomes "1" because the loop stops at the first match,
    // and it stays "" when none is checked.
    public void addAllItems(ArrayList<RestOrderRecommendBean> mList) {
        if (list.size() > 0) {
            list.clear();
        }
        list.addAll(mList);
        mCheckFlag = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                mCheckFlag = i + "";
                break;
            }
        }
        notifyDataSetChanged();
    }

    PullToRefreshExpandableListView mLvRefreshList;

    public void setmLvRefreshList(PullToRefreshExpandableListView mList) {
        mLvRefreshList = mList;
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    // A group whose goods list is null reports no children.
    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getMerchList() == null ? 0 : list.get(groupPosition).getMerchList().size();
    }

    @Override
    public RestOrderRecommendBean getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public MemberOrderMerchBean getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getMerchList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    // Two group view types, matching the 0 and 1 that getGroupType returns.
    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    // Positions 0 and 2 are section dividers, all other groups are businesses
    @Override
    public int getGroupType(int groupPosition) {
        if (groupPosition == 0 || groupPosition == 2) {
            return 0;
        }
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    // Builds either a divider row or a business row, selected by getGroupType, and wires the
    // business checkbox into the single-selection logic.
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int type = getGroupType(groupPosition);
        View view = convertView;
        GroupDiciderViewHolder dviewHolder = null;
        TextView txt_name = null, txt_allmoney = null, txt_km = null, txt_status = null, txt_minAmount = null;
        TextView txt_cha = null, txt_qi = null;
        CheckBox cb_business = null;

        switch (type) {
            case 0:
                // Divider rows are inflated again on every call, so a convertView passed in for
                // them is never reused.
                dviewHolder = new GroupDiciderViewHolder();
                view = inflater.inflate(R.layout.view_unstandard_devider, parent, false);
                dviewHolder.txt_divider = (TextView) view.findViewById(R.id.txt_divider);
                view.setTag(dviewHolder);
                break;
            case 1:
                if (view == null) {
                    view = inflater.inflate(R.layout.item_group_order_unstandard, null);
                }
                cb_business = (CheckBox) view.findViewById(R.id.cb_business);
                txt_name = (TextView) view.findViewById(R.id.txt_name);
                txt_allmoney = (TextView) view.findViewById(R.id.txt_allmoney);
                txt_km = (TextView) view.findViewById(R.id.txt_km);

                txt_minAmount = (TextView) view.findViewById(R.id.txt_minAmount);
                txt_status = (TextView) view.findViewById(R.id.txt_status);

                break;
        }

        switch (type) {

            case 0:
                switch (groupPosition){
                    case 0:
                        dviewHolder.txt_divider.setText("推荐");
                        break;
                    default:
                        dviewHolder.txt_divider.setText("其它");
                        break;
                }
                break;
            case 1:
                final RestOrderRecommendBean groupBean = getGroup(groupPosition);
                txt_name.setText(groupBean.getCompanyName());

                // A distance of "-1" means it is not known, and the row then shows "--" instead of
                // a number.
                if (!"-1".equals(groupBean.getKm().toString())) {
                    txt_km.setText("距离:"+groupBean.getKm().toString() + "km");
                } else {
                    txt_km.setText("距离:--");
                }
                if (txt_cha != null) {
                    txt_cha.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.str_cha), (Integer.parseInt(groupBean.getTnum().toString()) - Integer.parseInt(groupBean.getCnum().toString())) + "")));
                }
                if (txt_qi != null) {
                    txt_qi.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.str_qi), groupBean.getCnum().toString())));
                }
                txt_allmoney.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.str_total), groupBean.getTotal().toString()+"元")));
                txt_minAmount.setText("起送金额：" + groupBean.getOrderMinAmount().toString() + "元");
                // The total is compared with the minimum order amount as floats, but the shortfall
                // uses BigDecimal so it prints exactly; with a minimum of "50" and a total of
                // "32.5" the status reads "还差：17.5".
                if (Float.parseFloat(groupBean.getTotal()) >= Float.parseFloat(groupBean.getOrderMinAmount())) {
                    txt_status.setText("达到起送金额");
                } else {
                    txt_status.setText("还差：" + new BigDecimal(groupBean.getOrderMinAmount()).subtract(new BigDecimal(groupBean.getTotal())).toString());
                }
                mViewstatus.put(groupPosition + "", txt_status);
                // Until the first checkbox click, group 1 (the first business after the top
                // divider) is checked, expanded and reported every time it is bound.
                if (groupPosition == 1 && isFirst) {
                    groupBean.setChecked(true);
                    cb_business.setChecked(true);
                    mCheckFlag = groupPosition + "";
                    if (mLvRefreshList != null) {
                        mLvRefreshList.getRefreshableView().expandGroup(groupPosition);
                    }
                    // Reports cnum, tnum minus cnum and total; with tnum "5" and cnum "3" the
                    // second argument is "2".
                    mChooseListener.onChooseListener(groupBean.getCnum().toString(), (Integer.parseInt(groupBean.getTnum().toString()) - Integer.parseInt(groupBean.getCnum().toString()))+"", groupBean.getTotal().toString());
                }
                // The lambda needs a final reference, and cb_business is reassigned inside the
                // switch.
                final CheckBox cb = cb_business;
                // Recycled views keep the old checkbox state, so the state is set from the bean on
                // every bind.
                if (groupBean.isChecked()){
                    cb_business.setChecked(true);
                }else{
                    cb_business.setChecked(false);
                }
                // Clicking the checked business unchecks it and reports "--" for all three values.
                // Clicking another business checks that one and unchecks the previous one through
                // mCheckFlag. For example, with the flag at "1", a tap on group 3 unchecks bean 1
                // and sets the flag to "3".
                cb_business.setOnClickListener(v -> {
                    isFirst = false;
                    if (mCheckFlag.equals(groupPosition + "")) {
                        groupBean.setChecked(false);
                        cb.setChecked(false);
                        mCheckFlag = "";
                        mChooseListener.onChooseListener("--", "--", "--");
                    } else {
                        groupBean.setChecked(true);
                        cb.setChecked(true);
                        if (!TextUtils.isEmpty(mCheckFlag)) {
                            getGroup(Integer.parseInt(mCheckFlag)).setChecked(false);
                        }
                        mCheckFlag = groupPosition + "";
                        listener.clickCallBack(groupPosition);
                        mChooseListener.onChooseListener(groupBean.getCnum().toString(), (Integer.parseInt(groupBean.getTnum().toString()) - Integer.parseInt(groupBean.getCnum().toString()))+"", groupBean.getTotal().toString());
                    }
                    // Redrawing makes the previously checked row pick up its cleared bean state.
                    notifyDataSetChanged();
                });
                break;

            default:
                break;
        }
        return view;
    }

    public String getCheckFlag() {
        return mCheckFlag;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // Binds one item row and attaches the three quantity controls. Each control writes the new
    // quantity into the bean, then recomputes the amounts.
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        TextView txt_name, txt_jiage, txt_unit, txt_flag, txt_all;
        ImageView img_add, img_reduce;
        EditText edt_num;
        if (view == null) {
            view = inflater.inflate(R.layout.item_order_unstandard_child, null);
        }
        img_add = (ImageView) view.findViewById(R.id.img_add);
        img_reduce = (ImageView) view.findViewById(R.id.img_reduce);
        txt_name = (TextView) view.findViewById(R.id.txt_name);
        txt_jiage = (TextView) view.findViewById(R.id.txt_jiage);
        txt_unit = (TextView) view.findViewById(R.id.txt_unit);
        txt_flag = (TextView) view.findViewById(R.id.img_flag);
        txt_all = (TextView) view.findViewById(R.id.txt_all);
        edt_num = (EditText) view.findViewById(R.id.edt_num);

        edt_num.setFilters(filter);
        // The quantity field cannot take focus, so typing is only possible through the dialog
        // opened by its click listener, while enabled keeps clicks arriving.
        edt_num.setFocusable(false);
        edt_num.setEnabled(true);
        MemberOrderMerchBean item = getChild(groupPosition, childPosition);

        txt_name.setText(item.getName());
        txt_jiage.setText(item.getNum() + item.getUnitName());
        txt_unit.setText(item.getPrice() + "/" + item.getUnitName());
        txt_all.setText(item.getAmount() + "元");
        edt_num.setText(item.getNum());
        // A price of zero marks the item as out of stock.
        if (0 == Float.parseFloat(item.getPrice())) {
            img_reduce.setVisibility(View.GONE);
            img_add.setVisibility(View.GONE);
            txt_flag.setText("缺货");
            txt_unit.setText("- -");
            txt_all.setText("- -");
            // Only the displayed quantity is forced to 0; the bean's quantity is left unchanged.
            edt_num.setText("0");
            txt_flag.setTextColor(mContext.getResources().getColor(R.color.red));
            edt_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new TextOneButtonDialog(mContext, "当前商品缺货，不可以修改数量！", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();

                }
            });
        } else {
            img_reduce.setVisibility(View.VISIBLE);
            img_add.setVisibility(View.VISIBLE);
            txt_flag.setText("");
            txt_flag.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            // Stores the positions before opening the dialog because the dialog callback reads
            // mGroupPosition and mChildPosition.
            edt_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mGroupPosition=groupPosition;
                    mChildPosition=childPosition;
                    showNumInputDialog("");
                }
            });

        }

        // Decrease by one, never going below zero, then update the amount and the total.
        img_reduce.setOnClickListener(v -> {
            mGroupPosition=groupPosition;
            mChildPosition=childPosition;
            String currentNum = "";
            try {
                currentNum = item.getNum().toString();
            } catch (NumberFormatException e) {
                return;
            }
            // Quantities under 1 go straight to 0, so "0.5" becomes "0" while "2.5" becomes "1.5".
            if (TextUtils.isEmpty(currentNum) || Float.parseFloat(currentNum) < 1) {
                edt_num.setText("0");
                item.setNum("0");
            } else {
                String sur = new BigDecimal(currentNum).subtract(new BigDecimal(1)).toString();
                edt_num.setText(sur);
                item.setNum(sur);
            }
            // Item amount is quantity times price; BigDecimal keeps the combined scale, so "1.5"
            // times "3.00" gives "4.500".
            BigDecimal cnum = new BigDecimal(list.get(mGroupPosition).getMerchList().get(mChildPosition).getNum());
            BigDecimal cpri = new BigDecimal(list.get(mGroupPosition).getMerchList().get(mChildPosition).getPrice());
            BigDecimal mall = cnum.multiply(cpri);
            BigDecimal iniall = new BigDecimal(list.get(mGroupPosition).getMerchList().get(mChildPosition).getAmount());
            list.get(mGroupPosition).getMerchList().get(mChildPosition).setAmount(mall.toString());

            // The group total moves by the change in the item amount: with price "3", quantity
            // going from 2 to 1, an old amount of "6" and a total of "20", the amount becomes "3"
            // and the total becomes "17".
            BigDecimal gpall = new BigDecimal(list.get(mGroupPosition).getTotal());
            list.get(mGroupPosition).setTotal(gpall.subtract(iniall).add(mall).toString());
            // Only the total changes here; cnum and tnum are reported again as they are.
            mChooseListener.onChooseListener(list.get(mGroupPosition).getCnum().toString(), (Integer.parseInt(list.get(mGroupPosition).getTnum().toString()) - Integer.parseInt(list.get(mGroupPosition).getCnum().toString()))+"", list.get(mGroupPosition).getTotal().toString());
            notifyDataSetChanged();

        });
        // Increase by one up to 999, with the same amount and total update as the reduce button.
        img_add.setOnClickListener(v -> {
            if (0 == Float.parseFloat(item.getPrice())) {
                new TextOneButtonDialog(mContext, "对不起，该商品缺货！", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();

            } else {

                mGroupPosition=groupPosition;
                mChildPosition=childPosition;
                String currentNum = "";
                // An empty quantity becomes "1" and returns early, so the amount and total are not
                // recomputed on that click.
                if (TextUtils.isEmpty(item.getNum().toString())) {
                    edt_num.setText("1");
                    item.setNum("1");
                    return;
                } else {
                    try {
                        currentNum = item.getNum().toString();
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Rejects any step that would go past 999, so "998.5" shows the toast and
                    // keeps its value, while the recalculation below still runs with the unchanged
                    // quantity.
                    if ((Float.parseFloat(currentNum) >= 999) || ((Float.parseFloat(currentNum)) + 1 > 999)) {
                        ToastUtil.showToast(mContext, "最大采购量为999", 1000);
                    } else {
                        String up = new BigDecimal(currentNum).add(new BigDecimal(1)).toString();
                        edt_num.setText(up);
                        item.setNum(up);
                    }

                    BigDecimal cnum = new BigDecimal(list.get(mGroupPosition).getMerchList().get(mChildPosition).getNum());
                    BigDecimal cpri = new BigDecimal(list.get(mGroupPosition).getMerchList().get(mChildPosition).getPrice());
                    BigDecimal mall = cnum.multiply(cpri);

                    BigDecimal iniall = new BigDecimal(list.get(mGroupPosition).getMerchList().get(mChildPosition).getAmount());
                    list.get(mGroupPosition).getMerchList().get(mChildPosition).setAmount(mall.toString());

                    BigDecimal gpall = new BigDecimal(list.get(mGroupPosition).getTotal());
                    list.get(mGroupPosition).setTotal(gpall.subtract(iniall).add(mall).toString());
                    mChooseListener.onChooseListener(list.get(mGroupPosition).getCnum().toString(), (Integer.parseInt(list.get(mGroupPosition).getTnum().toString()) - Integer.parseInt(list.get(mGroupPosition).getCnum().toString()))+"", list.get(mGroupPosition).getTotal().toString());
                    notifyDataSetChanged();
                }

            }
        });

        return view;
    }

    // Reuses the open dialog if there is one; initialText only matters when a new dialog is built.
    private void showNumInputDialog(String initialText) {
        if (m_inputBoxDialog == null) {
            m_inputBoxDialog = new NumberInputBoxDialog(mContext,
                    initialText + "", inputBoxClickListener);
            m_inputBoxDialog.setMaxNum(999f);
            m_inputBoxDialog.setMinNum(0f);
            // Clearing the reference on dismiss means the next tap builds a fresh dialog, and the
            // key-state flag raised in show is lowered again here.
            m_inputBoxDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    m_inputBoxDialog = null;
                    AppConfig.getInstance().setKeyState(false);
                }
            });
        }
        m_inputBoxDialog.setTitle("修改购买数量");
        m_inputBoxDialog.show();
        AppConfig.getInstance().setKeyState(true);
    }
    // Applies the number typed in the dialog to the item at mGroupPosition and mChildPosition.
    private NumberInputBoxDialog.OnPublicInputBoxClickListener inputBoxClickListener = new NumberInputBoxDialog.OnPublicInputBoxClickListener() {

        @Override
        public void inputTextContent(EditText editText) {

            String text = editText.getText().toString();
            KLog.d("-------" + text);
            if (TextUtils.equals(text,"0")){
                text="0";
            }
            // Strips leading zeros but keeps at least one digit: "007" becomes "7" and "000"
            // becomes "0", while "0.5" stays as is because the zero is not followed by a digit.
            if (text.startsWith("0")){
                text=text.replaceFirst("^0+(?=\\d)", "");
            }
            KLog.d("-----输入文本"+text);
            // Stores the quantity, then updates the amount and total the same way as the add and
            // reduce buttons.
            list.get(mGroupPosition).getMerchList().get(mChildPosition).setNum(text);
            BigDecimal cnum = new BigDecimal(list.get(mGroupPosition).getMerchList().get(mChildPosition).getNum());
            BigDecimal cpri = new BigDecimal(list.get(mGroupPosition).getMerchList().get(mChildPosition).getPrice());
            BigDecimal mall = cnum.multiply(cpri);

            BigDecimal iniall = new BigDecimal(list.get(mGroupPosition).getMerchList().get(mChildPosition).getAmount());
            list.get(mGroupPosition).getMerchList().get(mChildPosition).setAmount(mall.toString());

            BigDecimal gpall = new BigDecimal(list.get(mGroupPosition).getTotal());
            list.get(mGroupPosition).setTotal(gpall.subtract(iniall).add(mall).toString());
            notifyDataSetChanged();
            // Reports the figures of the checked group, which may not be the edited one, and
            // ignores any exception thrown while parsing them.
            if (!TextUtils.isEmpty(mCheckFlag)) {
                try {
                    RestOrderRecommendBean restOrderRecommendBean = getGroup(Integer.parseInt(mCheckFlag));
                    mChooseListener.onChooseListener(restOrderRecommendBean.getCnum().toString(), (Integer.parseInt(restOrderRecommendBean.getTnum().toString()) - Integer.parseInt(restOrderRecommendBean.getCnum().toString()))+"", restOrderRecommendBean.getTotal().toString());
                }catch (Exception e){

                }
            }
        }

    };

    // Holds the label of a divider row, set to "推荐" at position 0 and "其它" at position 2.
    public static class GroupDiciderViewHolder {
        TextView txt_divider;
    }

    // Receives cnum, tnum minus cnum and the group total as strings, or "--" for all three when
    // the checked business is unchecked.
    public interface ChooseListener {
        void onChooseListener(String cnum, String left, String total);
    }

}
