/*
 * Shows two supplier lists as swipeable pages with two tab labels above them. Tapping a label
 * jumps to its page, and swiping recolors the labels to mark the current page. A third label opens
 * the blacklist screen rather than a page. setFragments needs the pager field to be set before it
 * runs, because it installs the adapter and page listener on it.
 */
package com.lanrolor.base.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.adapter.BaseFragmentStateAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.fragment.main.MySupplierFragment;
import com.lanrolor.base.fragment.main.OtherSupplierFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 供应商管理
 */
public class SupplierManagementActivity extends BaseActivity {
    /**
     * Built in setFragments over the fragments list, using the support fragment manager so the
     * pager owns the page fragments.
     */
    private BaseFragmentStateAdapter mFragmentAdapter;
    /**
     * Order sets the page index: 0 is the my-supplier page and 1 is the other-supplier page. The
     * click handlers and onPageSelected rely on these indexes.
     */
    private List<Fragment> fragments;
    private ViewPager viewpager;
    private TextView tv_my_supplier, tv_other_supplier, tv_blacklist;

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplier_management;
    }

    @Override
    protected void initView(View contentView) {
        viewpager = contentView.findViewById(R.id.viewpager);
        tv_my_supplier = contentView.findViewById(R.id.tv_my_supplier);
        tv_other_supplier = contentView.findViewById(R.id.tv_other_supplier);
        tv_blacklist = contentView.findViewById(R.id.tv_blacklist);

        // Must come after the pager lookup above, since setFragments calls setAdapter on
        // viewpager.
        setFragments();
        tv_my_supplier.setOnClickListener(v -> {
            // fragments is filled by setFragments just above, so this guard passes once the two
            // pages exist.
            if (fragments != null && fragments.size() > 0) {
                viewpager.setCurrentItem(0);
            }
        });
        tv_other_supplier.setOnClickListener(v -> {
            if (fragments != null && fragments.size() > 0) {
                viewpager.setCurrentItem(1);
            }
        });
        // The blacklist is a separate activity, not a third pager page, so it is started instead
        // of selected.
        tv_blacklist.setOnClickListener(v -> startActivity(new Intent(mContext, BlacklistActivity.class)));
    }

    private void setFragments() {
        fragments = new ArrayList<>();
        MySupplierFragment mySupplierFragment = MySupplierFragment.newInstance();
        OtherSupplierFragment otherSupplierFragment = OtherSupplierFragment.newInstance();
        fragments.add(mySupplierFragment);
        fragments.add(otherSupplierFragment);
        mFragmentAdapter = new BaseFragmentStateAdapter(getSupportFragmentManager(), fragments);
        // After this call the pager shows page 0, the my-supplier list.
        viewpager.setAdapter(mFragmentAdapter);


        // Only page selection is handled; scroll progress and scroll state are ignored.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected label gets the first color and the other label the second color.
                // Both stay at size 16, so color alone marks the current tab. Any position other
                // than 0 or 1 changes nothing, which matches the two pages.
                switch (position) {
                    case 0:
                        tv_my_supplier.setTextColor(0xFF333333);
                        tv_my_supplier.setTextSize(16);
                        tv_other_supplier.setTextColor(0xFF848484);
                        tv_other_supplier.setTextSize(16);

                        break;
                    case 1:
                        tv_other_supplier.setTextColor(0xFF333333);
                        tv_other_supplier.setTextSize(16);
                        tv_my_supplier.setTextColor(0xFF848484);
                        tv_my_supplier.setTextSize(16);

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
