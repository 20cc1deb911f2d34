/*
 * Named permission entry with an isAuth flag and a list of DataRight rows, each pairing a company
 * name and restId with its own checked flag. Both flags are ints, so 0 also stands for an unfilled
 * value.
 */
package com.lanrolor.base.bean.user;

import java.util.ArrayList;

public class UserRightBean {
    private int isAuth;
    private ArrayList<DataRight> list;
    private String name;

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public ArrayList<DataRight> getList() {
        return list;
    }

    public void setList(ArrayList<DataRight> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class DataRight {
        private int checked;
        private String compName;
        private String restId;

        public int getChecked() {
            return checked;
        }

        /**
         * checked is the only DataRight field with a setter, so toggling a row changes it in place
         * inside list without rebuilding the list.
         */
        public void setChecked(int checked) {
            this.checked = checked;
        }

        public String getCompName() {
            return compName;
        }

        public String getRestId() {
            return restId;
        }
    }
}
