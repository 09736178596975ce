package com.qualera.armcode.utils;

import lombok.Data;

/**
 * The server's answer to login, register and change password: code 200 on success, else a
 * message.
 */
@Data
public class LoginInfo {
    private int code;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean {
        private String jtiId;
        private UserInfoBean userInfo;
    }

    @Data
    public static class UserInfoBean {
        private int level;
    }
}
