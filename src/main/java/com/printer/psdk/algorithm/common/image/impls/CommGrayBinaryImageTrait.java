/*
 * Read access to an image: its size and one packed ARGB int per coordinate.
 */
package com.printer.psdk.algorithm.common.image.impls;

/**
 * <p>待转换图片的尺寸与像素（ARGB）</p>
 */
public interface CommGrayBinaryImageTrait {
    int imageWidth();

    int imageHeight();

    int pixel(int x, int y);
}
