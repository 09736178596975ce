package com.qualera.armcode.utils;

import lombok.Data;

/**
 * The server's print defaults for the signed-in user.
 */
@Data
public class PrintSetting {
    private int code;
    private DataBean data;

    @Data
    public static class DataBean {
        private String printType;
        private int printSpeed;
        private int printDensity;
    }
}
