package com.tb.tech.testbest.entity;

import java.io.Serializable;

/**
 * The signed-in user (read by Gson from the "user" object of the sign-in answer, or from the whole
 * WeChat sign-in answer): its id, name, email, the token sent in the Authorization header of later
 * calls, and its credit account. UserDb stores it as JSON.
 */
public class UserInfo implements Serializable {

    private String id;
    private String name;
    private String email;
    private String token;
    private BalanceEntity.UserBalanceAccount account;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public BalanceEntity.UserBalanceAccount getAccount() {
        return account;
    }

    public void setAccount(BalanceEntity.UserBalanceAccount account) {
        this.account = account;
    }
}
