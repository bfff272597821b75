package com.tb.tech.testbest.entity;

import java.io.Serializable;

/**
 * The user's credit account, as the server answers the balance request and a credit-use report
 * (read by Gson): {"account": {"balance": 3}}.
 */
public class BalanceEntity implements Serializable {

    private UserBalanceAccount account;

    public UserBalanceAccount getAccount() {
        return account;
    }

    /**
     * The number of credits left. The same object is the "account" of a signed-in UserInfo.
     */
    public static class UserBalanceAccount implements Serializable {

        private int balance;

        public int getBalance() {
            return balance;
        }
    }
}
