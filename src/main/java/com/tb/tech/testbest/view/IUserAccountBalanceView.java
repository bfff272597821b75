package com.tb.tech.testbest.view;

import com.tb.tech.testbest.entity.BalanceEntity;

/**
 * Account balance and credit use.
 */
public interface IUserAccountBalanceView extends IBaseView {
    /**
     * The balance request returned this account.
     */
    void initializeDatas(BalanceEntity.UserBalanceAccount data);

    /**
     * Result of reporting a credit use: the account and status 1 on success, or a null account
     * with the server's error code and message.
     */
    void initializeDatas(BalanceEntity.UserBalanceAccount data, int statuCode, String message);
}
