/*
 * Request body for the user calls. Lombok generates the accessors, and the two-argument
 * constructor fills only account and passwd, leaving the rest null or false.
 */
package com.qualera.armcode.network;

import lombok.Data;

/**
 * The body of the login, register and change-password calls.
 */
@Data
public class UserInfo {
    private String account;
    private String passwd;
    private String newPasswd;
    private String deviceId;
    private boolean signInFree;
    private String email;
    private String company;
    private String name;
    private String snCode;

    public UserInfo(String account, String passwd) {
        this.account = account;
        this.passwd = passwd;
    }
}
