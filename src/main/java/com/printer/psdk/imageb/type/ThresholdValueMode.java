/*
 * Seven constants naming how a pixel is compared with a threshold.
 */
package com.printer.psdk.imageb.type;

/**
 * <p>阈值比较方式</p>
 */
public enum ThresholdValueMode {
    sum, avg, red, green, blue, max, min
}
