package com.tb.tech.testbest.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's credit-use history (read by Gson):
 * {"data": [{"operateTime": 1500000000000, "amount": 2}, ...]}.
 */
public class CreditUseRecordEntity implements Serializable {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One use of a credit: when it was spent (a time for TimeUtils.longToString) and the credits
     * left after it.
     */
    public static class Data implements Serializable {

        private long operateTime;
        private int amount;

        public long getOperateTime() {
            return operateTime;
        }

        public int getAmount() {
            return amount;
        }
    }
}
