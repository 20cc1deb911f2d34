package com.lanrolor.base.bean;

import java.util.List;

/**
 * A page of balance history: income and payout sums plus a list of log entries. Each entry carries
 * its own balance, time, id, order number, title, total and type.
 */
public class BalanceRecordBean {

    private List<BalanceLogBean> balanceLog;
    private String incomeAmount;
    private String payAmount;

    public List<BalanceLogBean> getBalanceLog() {
        return balanceLog;
    }

    public String getIncomeAmount() {
        return incomeAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    /**
     * One log entry; type is a string code rather than an enum, and total is unparsed text.
     */
    public static class BalanceLogBean {

        private String balance;
        private String createTime;
        private String id;
        private String orderNo;
        private String title;
        private String total;
        private String type;

        public String getBalance() {
            return balance;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal() {
            return total;
        }

        public String getType() {
            return type;
        }
    }
}
