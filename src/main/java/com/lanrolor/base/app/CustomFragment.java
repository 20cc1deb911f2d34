package com.lanrolor.base.app;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;

/**
 * 可滚动容器 Fragment 基类
 */
public abstract class CustomFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {

}
