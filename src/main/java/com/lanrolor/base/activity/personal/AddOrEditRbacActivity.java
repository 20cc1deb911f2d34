/*
 * Lets a user either invite a new user or edit an existing user's permissions, depending on
 * whether a UserBean extra was passed to start(). After binding views, initView picks the mode,
 * builds the shared HTTP callback, attaches the group adapter and requests the permission list for
 * memberId. Responses come back through one callback that branches on the method name string: list
 * loads fill UserRightAdapter, and a save sets RESULT_OK and finishes. Each group row has its own
 * checkbox and a nested list of DataRight children; ticking a group sets all its children, and
 * ticking a child re-derives the group flag. onSubmitClick validates the form, turns the tree into
 * two group flags plus a comma-joined restId string, and sends the update.
 */
package com.lanrolor.base.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.user.UserBean;
import com.lanrolor.base.bean.user.UserRightBean;
import com.lanrolor.base.bean.user.UserRightBean.DataRight;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.ui.ExtEditText;
import com.lanrolor.utils.StringUtils;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;

/**
 * 邀请或编辑用户RBAC
 */
public class AddOrEditRbacActivity extends BaseActivity {

    public static final String TAG = "AddOrEditRbacActivity";
    /** 编辑用户时传值的含义，值为{@link UserBean}  */
    public static final String INFO = "info";

    /**
     * Assigned by findViewById in initView(); the password row is hidden in edit mode, and the
     * loading row and hint text take turns filling the list area.
     */
    LinearLayout mLlPassword;
    ExtEditText mEtUserPass;
    ExtEditText mEtUserPhone;
    ListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;

    /** 编辑时的用户信息， == null时 为邀请用户*/
    private UserBean info;

    /** 编辑时需要传的参数， 用户id */
    private String memberId = "";

    /**
     * Created in initView after initHttpData, and before the first request, so a list response
     * always finds it set.
     */
    UserRightAdapter adapter;
    private GetNewInfos mGetInfos;
    private OnHttpRequestCallback httpRequestCallback;

    /** 启动界面
     * @param info 为空时 ，邀请用户 */
    public static void start(Activity activity, UserBean info) {
        Intent intent = new Intent(activity, AddOrEditRbacActivity.class);
        intent.putExtra(INFO, info);
        // After a successful save this activity sets RESULT_OK and finishes, so the caller's
        // onActivityResult receives request code 125 with that result.
        activity.startActivityForResult(intent, 125);
    }

    @Override public String getSimpleName() {
        return TAG;
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_add_or_edit_rbac;
    }

    @Override protected void initView(View layout) {
        ButterKnife.bind(this);
        initView();

        // Read after the views are bound because the edit branch writes into them; a null extra
        // leaves memberId as "", keeps the password row visible and the phone field editable.
        info = (UserBean)getIntent().getSerializableExtra(INFO);
        String title = "邀请用户";
        if (info != null) {
            title = "权限编辑";
            mLlPassword.setVisibility(View.GONE);
            memberId = info.getMemberId(); // 要编辑的用户id

            // 初始化手机值
            mEtUserPhone.setText(info.getRealCd());
            mEtUserPhone.setEnabled(false); // 不可编辑
            mEtUserPhone.setDrawable(false);
        }
        setTitle(title);
        setRightText("保存");

        // Order matters: initHttpData makes mGetInfos non-null and the adapter is attached before
        // initLoadData fires the request that fills it.
        initHttpData();
        adapter = new UserRightAdapter(this);
        mLvRefreshList.setAdapter(adapter);
        initLoadData();
    }

    //-----------------------------------控件绑定----------------------------------------------
    private void initView() {
        mLlPassword = (LinearLayout)findViewById(R.id.ll_password);
        mEtUserPass = (ExtEditText)findViewById(R.id.et_user_pass);
        mEtUserPhone = (ExtEditText)findViewById(R.id.et_user_phone);
        mLvRefreshList = (ListView)findViewById(R.id.listview);
        mLlListLoading = (LinearLayout)findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView)findViewById(R.id.tv_list_info_hint);
        // The hint text doubles as a retry button, reloading the list after a failure message such
        // as the click-to-retry text set in onError.
        mTvListInfoHint.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                initLoadData();
            }
        });
        // 标题栏右边按钮
        findViewById(R.id.title_bar_right).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onSubmitClick();
            }
        });
    }
    //-----------------------------------点击区域----------------------------------------------

    /** 加载权限列表 */
    private void initLoadData() {
        // Shows the spinner and hides the hint; every callback branch reverses this, but if
        // mGetInfos were null no request is sent and the spinner stays.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        if (mGetInfos != null)
            mGetInfos.userRight(memberId);
    }

    /** 点击提交 */
    public void onSubmitClick() {
        // Checks run in order: phone, then the password (invite mode only), then that the list is
        // loaded; the first failing check shows a toast and returns before the loading dialog
        // opens.
        String phone = "", password = "";
        if (StringUtils.isEmpty(mEtUserPhone)) {
            toast("请输入帐号");
            mEtUserPhone.requestFocus();
            return;
        }
        if (info == null) { // 邀请用户
            if (StringUtils.isEmpty(mEtUserPass)) {
                toast("请输入密码");
                mEtUserPass.requestFocus();
                return;
            }
            password = getStr(mEtUserPass); // 密码，info != null时 为空
        }
        // Indices 0 and 1 are read below as the two top-level flags, so submitting with fewer than
        // two groups is refused rather than indexing past the end.
        if (adapter.getList().size() < 2) {
            toast("权限列表未加载完成");
            return;
        }
        SysAlertDialog.showLoadingDialog(this, "正在保存，请稍候...");
        phone = getStr(mEtUserPhone); // 帐号

        ArrayList<UserRightBean> list = adapter.getList();
        // The first two groups' isAuth values are sent as strings, e.g. 1 becomes "1"; the restIds
        // below come from checked children of every group, including these two.
        String ishreard = list.get(0).getIsAuth()+"";
        String isreport = list.get(1).getIsAuth()+"";
        String restId = adapter.getCheckRestId(); // 逗号分割

        // In invite mode memberId is "" and password is filled; in edit mode password stays "" and
        // memberId comes from the UserBean; the result returns as userRightUpdate4Restaurant.
        mGetInfos.userRightUpdate(phone, password, memberId, ishreard, isreport, restId);
    }

    //-----------------------------------网络请求----------------------------------------------
    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {

                @Override public void onSuccess(String method, Object data) {
                    // Cancelling first in every callback makes sure the dialog opened in
                    // onSubmitClick closes on success, failure or error.
                    SysAlertDialog.cancelLoadingDialog();
                    if (TextUtils.equals("userRight4Restaurant", method)) { // 获取权限数据列表
                        mLlListLoading.setVisibility(View.GONE);
                        mTvListInfoHint.setVisibility(View.GONE);

                        // clearAllItems before addAllInfos makes a reload replace the groups
                        // instead of appending; an empty result shows "暂时没有信息" in place of the
                        // list.
                        ArrayList<UserRightBean> items = (ArrayList<UserRightBean>)data;
                        adapter.clearAllItems();
                        adapter.addAllInfos(items);

                        if (adapter.getCount() <= 0) {
                            mLlListLoading.setVisibility(View.GONE);
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("暂时没有信息");
                        }
                    } else if (TextUtils.equals("userRightUpdate4Restaurant", method)) {
                        toast("保存成功");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }

                @Override public void onFailure(String method, Object errorEvent) {
                    SysAlertDialog.cancelLoadingDialog();
                    if (TextUtils.equals("userRight4Restaurant", method)) { // 获取权限数据列表
                        mLlListLoading.setVisibility(View.GONE);
                        mTvListInfoHint.setVisibility(View.VISIBLE);
                        mTvListInfoHint.setText("获取信息失败");
                    } else if (TextUtils.equals("userRightUpdate4Restaurant",
                            method)) {
                        // A failed save leaves the form as entered so the user can submit again;
                        // the message shown is errorEvent's toString().
                        mLlListLoading.setVisibility(View.GONE);
                        mTvListInfoHint.setVisibility(View.GONE);
                        toast(errorEvent.toString());
                    }

                }

                @Override public void onError(String method, Object errorEvent) {
                    SysAlertDialog.cancelLoadingDialog();
                    // onError does not check the method, so a failed save also shows the retry
                    // hint, and clicking it reloads the list rather than resubmitting.
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        // initlize runs every time initHttpData is called, binding this activity and the one
        // callback instance to the request object.
        mGetInfos.initlize(this, httpRequestCallback);
    }




    //----------------------------------其他布局----------------------------------------------
    public class UserRightAdapter extends BaseAdapter {

        /**
         * Group rows in server order; clearAllItems replaces this reference, so any list obtained
         * earlier from getList() becomes the emptied old one.
         */
        private ArrayList<UserRightBean> list = new ArrayList<UserRightBean>();

        private LayoutInflater inflater;

        public UserRightAdapter(Context ctx) {
            inflater = LayoutInflater.from(ctx);
        }

        public ArrayList<UserRightBean> getList() {
            return list;
        }

        @Override public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override public UserRightBean getItem(int position) {
            return list.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        public void clearAllItems() {
            if (list != null) {
                list.clear();
                list = null;
            }
            list = new ArrayList<UserRightBean>();
        }

        public void addAllInfos(ArrayList<UserRightBean> infos) {
            if (infos != null) {
                list.addAll(infos);
            }
            notifyDataSetChanged();
        }

        @Override public View getView(int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Rows are recycled through the view tag; the holder's fields are filled by
                // findViewById here as well as by ButterKnife in its constructor.
                convertView = inflater.inflate(R.layout.user_right_item, null);
                holder = new ViewHolder(convertView);
                holder.mTvAuthName = (TextView)convertView.findViewById(R.id.tv_auth_name);
                holder.mCbIsAuth = (CheckBox)convertView.findViewById(R.id.cb_isAuth);
                holder.listview = (ListView)convertView.findViewById(R.id.listview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            final UserRightBean info = getItem(position);
            holder.mTvAuthName.setText(info.getName());
            // 初始化选中状态
            int isAuth = info.getIsAuth();
            holder.mCbIsAuth.setChecked(isAuth == 0 ? false : true);

            // 加载子项数据
            DataRightAdapter subAdapter = new DataRightAdapter(AddOrEditRbacActivity.this);
            subAdapter.addAllInfos(info.getList());
            subAdapter.setGroupPosition(position);
            holder.listview.setAdapter(subAdapter);

            // 点击选中
            holder.mCbIsAuth.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Children follow the group's new value: isAuth 0 makes the group 1 and every
                    // child checked 1; isAuth 1 makes the group 0 and every child 0; the rebind
                    // then redraws both levels.
                    int isAuth = info.getIsAuth();
                    // 设置根ISAUTH属性
                    info.setIsAuth(isAuth == 0 ? 1 : 0);
                    // 设置子节点选中状态
                    if (info.getList() != null) {
                        int size = info.getList().size();
                        for (int i = 0; i < size; i++) {
                            info.getList().get(i).setChecked(isAuth == 0 ? 1 : 0);
                        }
                    }

                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        public String getCheckRestId() {
            // Joins restIds of checked children across all groups, e.g. checked 3 and 7 give
            // "3,7," and then "3,7" after the trailing comma is cut; nothing checked gives "".
            String restIds = "";
            for (UserRightBean item : list) {
                if (item.getList() == null) continue;
                for (DataRight data : item.getList()) {
                    if (data.getChecked() == 0) continue;
                    restIds += data.getRestId() + ",";
                }
            }
            if (!TextUtils.isEmpty(restIds)) {
                restIds = restIds.substring(0, restIds.length() - 1);
            }
            return restIds;
        }

        public class DataRightAdapter extends BaseAdapter {

            /**
             * Stays -1 until setGroupPosition, which the group getView calls before attaching this
             * adapter, so child clicks always index a real group.
             */
            private int groupPosition = -1;
            private ArrayList<DataRight> mDataList = new ArrayList<DataRight>();
            private LayoutInflater inflater;

            public DataRightAdapter(Context ctx) {
                inflater = LayoutInflater.from(ctx);
            }

            public ArrayList<DataRight> getList() {
                return mDataList;
            }

            public void setGroupPosition(int groupPosition) {
                this.groupPosition = groupPosition;
            }

            @Override public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override public DataRight getItem(int position) {
                return mDataList.get(position);
            }

            @Override public long getItemId(int position) {
                return position;
            }

            public void clearAllItems() {
                if (mDataList != null) {
                    mDataList.clear();
                    mDataList = null;
                }
                mDataList = new ArrayList<DataRight>();
            }

            public void addAllInfos(ArrayList<DataRight> infos) {
                if (infos != null) {
                    mDataList.addAll(infos);
                }
                notifyDataSetChanged();
            }

            @Override public View getView(int position, View convertView, ViewGroup parent) {
                SubViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.user_right_item, null);
                    holder = new SubViewHolder(convertView);
                    holder.mTvAuthName = (TextView)convertView.findViewById(R.id.tv_auth_name);
                    holder.mCbIsAuth = (CheckBox)convertView.findViewById(R.id.cb_isAuth);
                    convertView.setTag(holder);
                } else {
                    holder = (SubViewHolder)convertView.getTag();
                }
                final DataRight info = getItem(position);
                // The 60-pixel left padding indents child names under their group, since children
                // reuse the group row layout.
                holder.mTvAuthName.setPadding(60, 10, 10, 10);
                holder.mTvAuthName.setText(info.getCompName());

                int checked = info.getChecked();
                holder.mCbIsAuth.setChecked(checked == 0 ? false : true);
                holder.mCbIsAuth.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // A click flips the child, then the group's isAuth becomes 1 if any child
                        // is checked, else 0: with two children where only one is checked,
                        // unchecking it sets the group to 0.
                        int checked = info.getChecked();
                        info.setChecked(checked == 0 ? 1 : 0);

                        // 设置AdapterList
                        int size = list.get(groupPosition).getList().size();
                        boolean anyChecked = false;
                        // anyChecked ends true when at least one child in the group is checked.
                        for (int i = 0; i < size; i++) {
                            if (list.get(groupPosition).getList().get(i).getChecked() == 1) {
                                anyChecked = true;
                            }
                        }
                        list.get(groupPosition).setIsAuth(anyChecked ? 1 : 0);
                        // Notifies the outer adapter, not this one, so the group row rebinds with
                        // its new checkbox state and a rebuilt child list.
                        adapter.notifyDataSetChanged();
                    }
                });

                return convertView;
            }

            class SubViewHolder {
                TextView mTvAuthName;
                CheckBox mCbIsAuth;

                public SubViewHolder(View view) {
                    // Binding here runs alongside the findViewById assignments made in the outer
                    // getView.
                    ButterKnife.bind(this, view);
                }
            }

        }

        class ViewHolder {
            TextView mTvAuthName;
            CheckBox mCbIsAuth;
            ListView listview;

            public ViewHolder(View view) {
                // Fields are also assigned by findViewById in getView after this bind.
                ButterKnife.bind(this, view);
            }
        }

    }

}
