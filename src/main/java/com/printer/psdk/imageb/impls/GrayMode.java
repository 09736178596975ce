/*
 * Nine constants naming grey calculations; the enum itself holds no formula.
 */
package com.printer.psdk.imageb.impls;

/**
 * <p>灰度计算方式</p>
 */
public enum GrayMode {
    floating, integer, shift, avg, red, green, blue, max, min
}
