package com.lanrolor.base.app;

import android.widget.TextView;

import com.lanrolor.base.R;

/**
 * BaseActivity whose title-bar right text (title_bar_right) is also kept in txtBaseRight, found
 * as soon as the content view is set.
 */
public abstract class NewBaseActivity extends BaseActivity {

    protected TextView txtBaseRight;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        txtBaseRight = (TextView) findViewById(R.id.title_bar_right);
    }
}
