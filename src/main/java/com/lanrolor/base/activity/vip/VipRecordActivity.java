/*
 * Shows membership records as two swipeable tabs titled 节省记录 and 推荐会员, one per fragment class,
 * with a tab strip bound to the pager after the pages are built and attached.
 */
package com.lanrolor.base.activity.vip;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.fragment.vip.VipFragment1;
import com.lanrolor.base.fragment.vip.VipFragment2;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

public class VipRecordActivity extends BaseActivity {
    ViewPager pager;
    SmartTabLayout indicator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    protected void initView(View view) {
        setTitle("会员记录");

        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (SmartTabLayout) findViewById(R.id.indicator);

        FragmentPagerItems pages = new FragmentPagerItems(mContext);
        pages.add(FragmentPagerItem.of("节省记录", VipFragment1.class));
        pages.add(FragmentPagerItem.of("推荐会员", VipFragment2.class));

        FragmentStatePagerItemAdapter adapter =
                new FragmentStatePagerItemAdapter(getSupportFragmentManager(), pages);

        pager.setAdapter(adapter);
        // A limit of 2 keeps up to two pages on each side alive, so with only these two tabs
        // neither fragment is torn down when switching.
        pager.setOffscreenPageLimit(2);
        // SmartTabLayout builds its tabs from the pager's adapter and titles, so this call must
        // come after setAdapter.
        indicator.setViewPager(pager);
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
