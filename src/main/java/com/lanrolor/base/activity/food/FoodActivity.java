/*
 * Screen that sets its title and otherwise leaves display to the layout resource returned by
 * getLayoutId; start opens it from any Context with a plain Intent carrying no extras.
 */
package com.lanrolor.base.activity.food;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;

public class FoodActivity extends BaseActivity {

    public static void start(Context context){
        context.startActivity(new Intent(context, FoodActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food;
    }

    @Override
    protected void initView(View view) {
        setTitle("外卖系统");
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
