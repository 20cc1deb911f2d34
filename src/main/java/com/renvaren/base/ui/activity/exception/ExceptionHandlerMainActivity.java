/*
 * Shows the app's saved log files one directory at a time and opens a chosen file in
 * ExceptionHandlerShowActivity. initData creates the log root and asks the presenter for the
 * directory list. The result comes back through cbParentPathList, which stores the array and shows
 * its first entry. The previous and next buttons move log_page through that array and hand the
 * chosen directory to FileAdapter. When the viewer returns, the list is either reloaded or the
 * current directory is shown again. initListener uses the views that initView looks up, so
 * initView has to run first.
 */
package com.renvaren.base.ui.activity.exception;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvaren.base.context.YContext;
import com.renvaren.base.ui.activity.YMVPReconsitutionActivity;
import com.renvaren.base.ui.adapter.exception.FileAdapter;
import com.renvaren.base.ui.mvpview.exception.ExceptionHandlerMainView;
import com.renvaren.base.ui.presenter.exception.ExceptionHandlerMainPresenter;
import com.renvaren.base.utils.file.FileUtils;
import com.renvaren.base.utils.log.YLogUtils;
import com.renvaren.support.R;

import java.io.File;

public class ExceptionHandlerMainActivity extends YMVPReconsitutionActivity<ExceptionHandlerMainPresenter> implements ExceptionHandlerMainView,View.OnClickListener {
    protected TextView tvUpper;
    protected TextView tvRefresh;
    protected TextView tvNext;
    protected ListView listView;
    protected Toolbar toolbar;

    @Override
    protected ExceptionHandlerMainPresenter createPresenter() {
        return new ExceptionHandlerMainPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.msdy_baseui_activity_exception_handler_main;
    }

    @Override
    public void initView() {
        // Each pager TextView sends its clicks to onClick below. The toolbar is only looked up
        // here and is set up in initListener.
        listView = (ListView) findViewById(R.id.listView);

        tvUpper = (TextView) findViewById(R.id.tv_upper);
        tvUpper.setOnClickListener(this);
        tvRefresh = (TextView) findViewById(R.id.tv_refresh);
        tvRefresh.setOnClickListener(this);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public void initListener() {
        toolbar.setTitle("日志查看");
        toolbar.setNavigationIcon(R.mipmap.ic_baseui_quxiao_1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    // Adapter items are read back as File objects. Any failure, such as a failed
                    // cast, is only logged and nothing opens.
                    final File logFile = (File) parent.getItemAtPosition(position);
                    // Request code 4097 is checked again in onActivityResult to decide whether to
                    // reload.
                    startActivityForResult(new Intent(mContext, ExceptionHandlerShowActivity.class).putExtra("filePath", logFile.getAbsolutePath()), 4097);
                } catch (Exception e) {
                    YLogUtils.e(e);
                }
            }
        });
    }

    private FileAdapter fileAdapter;
    private File parentPath;
    private File[] log_ParentPaths;

    @Override
    public void initData() {
        // The adapter starts without a directory and gets its contents only through
        // updateParentPath.
        fileAdapter = new FileAdapter(mContext, null);
        listView.setAdapter(fileAdapter);

        // The log root is YContext.LogSavePath followed by "log". mkdirs makes sure it exists
        // before the list is read, and its result is ignored, so a root that already exists is
        // fine.
        parentPath = new File(YContext.LogSavePath + File.separator + "log");
        parentPath.mkdirs();

        refefreshList();
    }

    /**
     * Index into log_ParentPaths. Every refresh resets it to 0.
     */
    private int log_page = 0;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_upper) {
            //上一页
            log_page--;
            if (log_page < 0) {
                log_page = 0;
            } else if (log_ParentPaths != null && log_ParentPaths.length > 0) {
                fileAdapter.updateParentPath(log_ParentPaths[log_page]);
            } else {
                fileAdapter.updateParentPath(null);
            }
        } else if (v.getId() == R.id.tv_refresh) {
            //刷新
            refefreshList();
        } else if (v.getId() == R.id.tv_next) {
            //下一页
            log_page++;
            // With three directories, page 2 goes to 3, which is clamped back to 2 with no reload;
            // page 0 goes to 1 and shows entry 1. With no directories, the page resets and the
            // list is cleared.
            if (log_ParentPaths != null && log_ParentPaths.length != 0) {
                if (log_page > log_ParentPaths.length - 1) {
                    log_page = log_ParentPaths.length - 1;
                } else {
                    fileAdapter.updateParentPath(log_ParentPaths[log_page]);
                }
            } else {
                log_page = 0;
                fileAdapter.updateParentPath(null);
            }
        }
    }

    private void refefreshList() {
        // The loading dialog opened here is dismissed in cbParentPathList.
        showLoadingDialog("读取中...");
        mPresenter.getParentPathList();
    }

    @Override
    public File getParentPath() {
        // Gives the view interface the log root built in initData.
        return parentPath;
    }

    @Override
    public void cbParentPathList(File[] parentPaths) {
        dismissLoadingDialog();
        // An empty or null result clears the list, stores the empty result and resets log_page.
        if (parentPaths == null || parentPaths.length == 0) {
            showToast("没有日志");
            log_ParentPaths = parentPaths;
            log_page = 0;
            fileAdapter.updateParentPath(null);
        } else {
            log_ParentPaths = parentPaths;
            log_page = 0;
            fileAdapter.updateParentPath(log_ParentPaths[log_page]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 4097) {
                try {
                    // An empty path reloads the whole list. If the current directory has become
                    // empty, the list is also reloaded so that directory drops out of the pager.
                    // Otherwise the same directory is shown again to pick up changes. A missing
                    // extras bundle or a null directory array throws and ends up in the catch
                    // below.
                    String filePath = data.getExtras().getString("filePath");    //更新文件
                    if (TextUtils.isEmpty(filePath)) {
                        refefreshList();
                    } else if (FileUtils.isEmptyDirectory(log_ParentPaths[log_page])) {
                        refefreshList();
                    } else {
                        fileAdapter.updateParentPath(log_ParentPaths[log_page]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
