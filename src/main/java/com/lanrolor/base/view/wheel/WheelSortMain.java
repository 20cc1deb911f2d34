/*
 * Turns category, cooking-style or unit beans into ListBean name lists for the level-1 and level-2
 * WheelViews, then maps the wheels' positions back to beans. Text size and width/height only reach
 * the wheels inside initPicker, so setTextSize, setWidthHeight and screenheight must be set before
 * it. After one initPicker overload the caller reads the selection with the getter for the same
 * data type. In the two-level pickers a listener on the level-1 wheel replaces both the level-2
 * adapter and the sublist field that the getter indexes, so the wheel and the getter always use
 * the same entries.
 */
package com.lanrolor.base.view.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.ListBean;
import com.lanrolor.base.bean.merch.MerchCatLevelOne;
import com.lanrolor.base.bean.smart.BomCookingStyleBean;
import com.lanrolor.base.view.wheel.adapter.Level1WheelAdapter;
import com.lanrolor.base.view.wheel.adapter.Level2WheelAdapter;
import com.lanrolor.base.view.wheel.adapter.UnitWheelAdapter;
import com.lanrolor.ui.datatime.OnWheelChangedListener;
import com.lanrolor.ui.datatime.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a two-level wheel picker found inside view under R.id.province (level 1) and R.id.city
 * (level 2). Each initPicker overload fills it from one data type, and the matching getter
 * reads the current selection back into a new bean.
 */
public class WheelSortMain {
	private View view;

	private WheelView wv_level1;// 1级联动
	private WheelView wv_level2;// 2级联动
	private List<ListBean> unitList;
	private ListBean unitBean;
	private List<MerchCatLevelOne> list;// 一级分类
	private List<MerchCatLevelOne> sortSubList;
	private List<BomCookingStyleBean> cookingStyleBeanList;
	private List<BomCookingStyleBean> cookingStyleBeanSubList;
	/**
	 * Level-2 position: reset to 0 when the level-1 selection changes and re-read from the wheel
	 * by getSort and getCooking.
	 */
	private int cityCurrPos;
	private MerchCatLevelOne mCurrentSort;
	private BomCookingStyleBean mCurrentCooking;
	/**
	 * While mWidth and mHeight are both 0 the wheels keep their own sizing; any nonzero value
	 * makes initPicker pass both to setWidthHeight.
	 */
	private int mWidth;
	private int mHeight;
	/**
	 * Text size copied into both wheels; 0 means derive it from screenheight on the next
	 * initPicker.
	 */
	private int m_textSize = 0;
	/**
	 * Read only while m_textSize is still 0; left at its default 0, the derived text size is 0.
	 */
	public int screenheight;

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public WheelSortMain(Context context, View view) {
		super();
		this.view = view;
		setView(view);
	}

	public WheelSortMain(View view, boolean returnType) {
		super();
		this.view = view;
		setView(view);
	}

	/**
	 * @Description: 初始化分类选择器
	 * @param list ----1级联动内容
	 * @param selectedItem----2级联动内容
	 */
	public void initPicker(final List<MerchCatLevelOne> list,
			MerchCatLevelOne selectedItem) {
		this.list = list;
		/****************** 1级联动滚轮显示****************** */
		wv_level1 = (WheelView) view.findViewById(R.id.province);
		List<ListBean> list1 = new ArrayList<ListBean>();
		// A null list returns after level 1 is looked up but before any adapter is set, so neither
		// wheel is configured by this call.
		if (list == null)
			return;
		for (MerchCatLevelOne merchCatLevelOne : list) {
			list1.add(new ListBean(merchCatLevelOne.getId(), merchCatLevelOne
					.getName()));
		}
		wv_level1.setAdapter(new Level1WheelAdapter(list1, 0));
		// Moves level 1 to the row whose id equals selectedItem's id; with no match the wheel
		// keeps its default row.
		for (int i = 0; i < list.size(); i++) {
			if (TextUtils.equals(list.get(i).getId(), selectedItem.getId())) {
				wv_level1.setCurrentItem(i);
				break;
			}
		}

		/****************** 2级联动滚轮显示****************** */
		wv_level2 = (WheelView) view.findViewById(R.id.city);
		wv_level2.setVisibility(View.VISIBLE);
		// selectedItem and its getList() must be non-null; they supply the level-2 items shown
		// before the first level-1 change.
		sortSubList = selectedItem.getList();
		List<ListBean> list2 = new ArrayList<ListBean>();

		for (MerchCatLevelOne merchCatLevelOne : sortSubList) {
			list2.add(new ListBean(merchCatLevelOne.getId(), merchCatLevelOne
					.getName()));
		}
		wv_level2.setAdapter(new Level2WheelAdapter(list2, 1));
		// 设置1级项目改变时，2级显示的内容改变的监听
		OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue indexes the level-1 list. Storing the sublist in sortSubList keeps getSort
				// reading the same entries the level-2 wheel shows.
				List<MerchCatLevelOne> sortSubList = list.get(newValue).getList();
				List<ListBean> list2 = new ArrayList<ListBean>();
				WheelSortMain.this.sortSubList = sortSubList;
				for (MerchCatLevelOne merchCatLevelOne : sortSubList) {
					list2.add(new ListBean(merchCatLevelOne.getId(),
							merchCatLevelOne.getName()));
				}
				wv_level2.setAdapter(new Level2WheelAdapter(list2, 1));
				// Row 0 keeps the level-2 position inside the new, possibly shorter, sublist.
				cityCurrPos = 0;
				wv_level2.setCurrentItem(cityCurrPos);
			}
		};
		wv_level1.addChangingListener(wheelChangedListener);
		// 设置textSize
		if (m_textSize == 0) {
			// Integer division rounds down before doubling, so the result is even: a screenheight
			// of 1920 gives 1920 / 200 = 9, then 18; anything under 200 gives 0.
			m_textSize = screenheight / 200 * 2;// 必须是偶数
		}
		wv_level2.TEXT_SIZE = m_textSize;
		wv_level1.TEXT_SIZE = m_textSize;
		// One nonzero dimension is enough to apply both, so setting only the width passes a height
		// of 0.
		if (mWidth != 0 || mHeight != 0) {
			wv_level2.setWidthHeight(mWidth, mHeight);
			wv_level1.setWidthHeight(mWidth, mHeight);
		}
	}

	/**
	 * @Description: 初始化烹饪方式选择器
	 * @param cookingStyleBeanList ----1级联动内容
	 * @param selectedItem----2级联动内容
	 */
	public void initPicker(List<BomCookingStyleBean> cookingStyleBeanList,
								  BomCookingStyleBean selectedItem) {
		// Cooking-style picker. Level-2 items come from getSub() of selectedItem, which must be
		// non-null.
		this.cookingStyleBeanList = cookingStyleBeanList;
		/****************** 1级联动滚轮显示****************** */
		wv_level1 = (WheelView) view.findViewById(R.id.province);
		List<ListBean> list1 = new ArrayList<ListBean>();
		for (BomCookingStyleBean cookingStyle : cookingStyleBeanList) {
			list1.add(new ListBean(cookingStyle.getId(), cookingStyle
					.getName()));
		}
		// Here level 1 is not moved to selectedItem, so it starts at the wheel's default row while
		// level 2 shows selectedItem's sub-items.
		wv_level1.setAdapter(new Level1WheelAdapter(list1, 0));

		/****************** 2级联动滚轮显示****************** */
		wv_level2 = (WheelView) view.findViewById(R.id.city);
		wv_level2.setVisibility(View.VISIBLE);
		cookingStyleBeanSubList = selectedItem.getSub();
		List<ListBean> list2 = new ArrayList<ListBean>();

		for (BomCookingStyleBean cookingStyle : cookingStyleBeanSubList) {
			list2.add(new ListBean(cookingStyle.getId(), cookingStyle
					.getName()));
		}
		wv_level2.setAdapter(new Level2WheelAdapter(list2, 1));
		// 设置1级项目改变时，2级显示的内容改变的监听
		OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Reads through the field, so it indexes the cookingStyleBeanList stored by the
				// latest initPicker.
				List<BomCookingStyleBean> cookingStyleBeanSubList = WheelSortMain.this.cookingStyleBeanList.get(newValue).getSub();

				List<ListBean> list2 = new ArrayList<ListBean>();
				WheelSortMain.this.cookingStyleBeanSubList = cookingStyleBeanSubList;
				for (BomCookingStyleBean cookingStyle : WheelSortMain.this.cookingStyleBeanSubList) {
					list2.add(new ListBean(cookingStyle.getId(),
							cookingStyle.getName()));
				}
				wv_level2.setAdapter(new Level2WheelAdapter(list2, 1));
				cityCurrPos = 0;
				wv_level2.setCurrentItem(cityCurrPos);
			}
		};
		wv_level1.addChangingListener(wheelChangedListener);
		// 设置textSize
		if (m_textSize == 0) {
			m_textSize = screenheight / 200 * 2;//必须是偶数
		}
		wv_level2.TEXT_SIZE = m_textSize;
		wv_level1.TEXT_SIZE = m_textSize;
		if (mWidth != 0 || mHeight != 0) {
			wv_level2.setWidthHeight(mWidth, mHeight);
			wv_level1.setWidthHeight(mWidth, mHeight);
		}
	}

	/**
	 * @Description: 初始化计量单位选择器
	 * @param unitList ----1级
	 */
	public void initPicker(List<ListBean> unitList, ListBean selectedItem) {
		// Unit picker. It uses only the level-1 wheel, and selectedItem is not read.
		this.unitList = unitList;
		/****************** 1级联动滚轮显示****************** */
		wv_level1 = (WheelView) view.findViewById(R.id.province);
		// The adapter gets this same list object, so the wheel rows and getUnit index the same
		// entries.
		wv_level1.setAdapter(new UnitWheelAdapter(this.unitList, 0));

		// 设置textSize
		if (m_textSize == 0) {
			m_textSize = screenheight / 200 * 2;//必须是偶数
		}
		wv_level1.TEXT_SIZE = m_textSize;
		if (mWidth != 0 || mHeight != 0) {
			wv_level1.setWidthHeight(mWidth, mHeight);
		}
	}

	/**
	 * @Description: 设置字体大小
	 * @param textSize
	 */
	public void setTextSize(int textSize) {
		// Takes effect only on the next initPicker, and a nonzero value there skips the
		// screenheight derivation.
		this.m_textSize = textSize;
	}
	/**
	 * @Description: 设置WheelView 的宽度和高度
	 */
	public void setWidthHeight(int width, int height) {
		// Stored until the next initPicker; passing 0 for both switches the override off.
		mWidth = width;
		mHeight = height;
	}

	/**
	 * @Description: 返回选中的分类
	 */
	public MerchCatLevelOne getSort() {
		if (mCurrentSort != null) {
			mCurrentSort = null;
		}
		// A new bean is built on every call, so a bean returned earlier is not changed by later
		// selections.
		mCurrentSort = new MerchCatLevelOne();
		// 所选分类文本获取
		int provincePos = 0;
		String id = "";
		String name = "";
		// With a null or empty level-1 list the bean keeps its defaults; otherwise the row under
		// the level-1 wheel supplies id and name.
		if (list != null && list.size() > 0) {
			provincePos = wv_level1.getCurrentItem();
			id =  list.get(provincePos).getId();
			name = list.get(provincePos).getName();
			mCurrentSort.setId(id);
			mCurrentSort.setName(name);
		}
		String subId = "";
		String subName = "";
		// sortSubList holds the sublist of the level-1 item picked last, so the level-2 position indexes
		// the visible entries.
		if (sortSubList != null && sortSubList.size() > 0) {
			// Example: level 1 on row 2 and level 2 on row 0 give list.get(2)'s id and name, plus
			// sortSubList.get(0)'s id and name as subId and subName.
			cityCurrPos = wv_level2.getCurrentItem();
			subId = sortSubList.get(cityCurrPos).getId();
			subName = sortSubList.get(cityCurrPos).getName();
			mCurrentSort.setSubId(subId);
			mCurrentSort.setSubName(subName);
		}
		return mCurrentSort;
	}

	public BomCookingStyleBean getCooking() {
		if (mCurrentCooking != null) {
			mCurrentCooking = null;
		}
		mCurrentCooking = new BomCookingStyleBean();
		// 所选烹饪方式文本获取
		int provincePos = 0;
		String id = "";
		String name = "";
		// Same mapping as getSort, over cookingStyleBeanList and the sub-items stored by
		// initPicker or by the level-1 listener.
		if (cookingStyleBeanList != null && cookingStyleBeanList.size() > 0) {
			provincePos = wv_level1.getCurrentItem();
			id =  cookingStyleBeanList.get(provincePos).getId();
			name = cookingStyleBeanList.get(provincePos).getName();
			mCurrentCooking.setId(id);
			mCurrentCooking.setName(name);
		}
		String subId = "";
		String subName = "";
		if (cookingStyleBeanSubList != null && cookingStyleBeanSubList.size() > 0) {
			cityCurrPos = wv_level2.getCurrentItem();
			subId = cookingStyleBeanSubList.get(cityCurrPos).getId();
			subName = cookingStyleBeanSubList.get(cityCurrPos).getName();
			mCurrentCooking.setSubId(subId);
			mCurrentCooking.setSubName(subName);
		}
		return mCurrentCooking;
	}

	/**
	 * 返回选中的计量单位
	 * @return
	 */
	public ListBean getUnit() {
		if (unitBean != null) {
			unitBean = null;
		}
		unitBean = new ListBean();
		// 所选计量单位文本获取
		int provincePos = 0;
		String id = "";
		String name = "";
		if (unitList != null && unitList.size() > 0) {
			provincePos = wv_level1.getCurrentItem();
			// The unit's code, not an id, fills setCode; with a null or empty unitList the
			// returned bean keeps its defaults.
			id =  unitList.get(provincePos).getCode();
			name = unitList.get(provincePos).getName();
			unitBean.setCode(id);
			unitBean.setName(name);
		}
		return unitBean;
	}
}
