package com.qualera.armcode.utils;

import java.util.List;

import lombok.Data;

/**
 * The server's advert banner items for one page: an image and the link it opens.
 */
@Data
public class BannerInfo {
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String imgUrl;
        private String iframeUrl;
    }
}
