package com.lanrolor.base.bean;

import java.util.List;

/**
 * Two-level category tree: a top category with an id, a name, its child categories and a settable
 * position. Each child also caches a page counter and the merchandise list loaded for it.
 */
public class MerchCatListExV6Bean {

    private List<ChildrenBean> children;
    private String id;
    private String name;
    /**
     * Defaults to 0 until setPosition is called.
     */
    private int position;

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static class ChildrenBean {

        private String id;
        private String name;
        /**
         * Starts at 1, so the first page is numbered 1, not 0.
         */
        private int currPage = 1;
        private List<RestMerchNameV6Bean> mRestMerchNameV6Datas;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCurrPage() {
            return currPage;
        }

        public void setCurrPage(int currPage) {
            this.currPage = currPage;
        }

        public List<RestMerchNameV6Bean> getmRestMerchNameV6Datas() {
            return mRestMerchNameV6Datas;
        }

        public void setmRestMerchNameV6Datas(List<RestMerchNameV6Bean> mRestMerchNameV6Datas) {
            this.mRestMerchNameV6Datas = mRestMerchNameV6Datas;
        }

        /**
         * Empties the existing list in place instead of dropping it, so anyone holding the same
         * list object sees it empty; a null list is skipped.
         */
        public void clearmRestMerchNameV6Datas() {
            if (mRestMerchNameV6Datas != null) {
                mRestMerchNameV6Datas.clear();
            }
        }
    }
}
