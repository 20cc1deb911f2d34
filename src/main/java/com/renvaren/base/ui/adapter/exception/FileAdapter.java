/*
 * Backs a list or grid with the entries of one directory. Entries are sorted by File's natural
 * order reversed, and each row shows the entry's name. The list is rebuilt only by
 * updateParentPath, which the constructor also calls. A null directory, or one listFiles cannot
 * read, leaves the adapter empty.
 */
package com.renvaren.base.ui.adapter.exception;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvaren.support.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 列出一个目录下的文件
 */
public class FileAdapter extends BaseAdapter {

    private Context context;
    private List<File> list = new ArrayList<>();

    public FileAdapter(Context context, File parentPath) {
        this.context = context;
        updateParentPath(parentPath);
    }

    /**
     * 显示目录下的文件，null 时清空
     */
    public void updateParentPath(File parentPath) {
        list.clear();
        if (parentPath != null) {
            File[] files = parentPath.listFiles();
            if (files != null) {
                // File compares by path string, not by number, so after reversing, "log9" comes
                // before "log10" because '9' is greater than '1'.
                Arrays.sort(files, Collections.reverseOrder());
                list.addAll(Arrays.asList(files));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public File getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. A reused row just gets its text
        // replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.msdy_baseui_adapter_file_item, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.textView_value);
        textView.setText(getItem(position).getName());
        return convertView;
    }
}
