/*
 * The method is package-private, so only classes in this package can supply the threshold.
 */
package com.printer.psdk.imageb.basic;

/**
 * <p>二值化阈值</p>
 */
public abstract class ThresholdValue {
    abstract int threshold();
}
