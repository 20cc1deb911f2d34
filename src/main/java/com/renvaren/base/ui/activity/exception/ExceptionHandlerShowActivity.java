/*
 * Shows the whole text of one log file, read as UTF-8 line by line, with the file name as the
 * toolbar title, a close icon, and a delete action. Setup follows the inherited template order, so
 * initListener and initData can use the views found in initView. If reading fails, the error is
 * logged and a toast shown, and any lines read before the failure are still displayed.
 */
package com.renvaren.base.ui.activity.exception;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.renvaren.base.ui.activity.YReconsitutionActivity;
import com.renvaren.base.utils.log.YLogUtils;
import com.renvaren.support.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 显示一个日志文件，extra "filePath" 为文件路径。删除后以 RESULT_OK 返回，带回 "filePath"。
 */
public class ExceptionHandlerShowActivity extends YReconsitutionActivity implements View.OnClickListener {
    protected Toolbar toolbar;
    protected TextView tvContent;
    protected TextView tvDelete;

    private File file;

    @Override
    public int getLayout() {
        return R.layout.msdy_baseui_activity_exception_handler_show;
    }

    @Override
    public void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        toolbar.setNavigationIcon(R.mipmap.ic_baseui_quxiao_1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // The "filePath" extra is required. Without it getStringExtra returns null and the File
        // constructor throws a NullPointerException.
        file = new File(getIntent().getStringExtra("filePath"));
        toolbar.setTitle(file.getName());

        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line gets a newline appended, the last one included, so the shown text
                // always ends with a line break.
                builder.append(line).append("\n");
            }
            reader.close();
        } catch (Exception e) {
            YLogUtils.e(e);
            showToast("读取失败");
        }
        tvContent.setText(builder.toString());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_delete) {
            //删除
            file.delete();
            // The absolute path is sent back in the result before the activity closes.
            setResult(RESULT_OK, new Intent().putExtra("filePath", file.getAbsolutePath()));
            finish();
        }
    }
}
