/*
 * One-method contract: source image bytes plus settings of type T go in, packed dot rows come out,
 * and failures come as the checked AlgorithmException.
 */
package com.printer.psdk.algorithm.common.image;

import com.printer.psdk.algorithm.common.image.types.GenericSpecialTypes;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;

/**
 * <p>把图片转换为打印点阵（每行按字节对齐，每位一个点）的算法</p>
 */
public interface BinaryImageAlgorithm<T extends GenericSpecialTypes.BasicGrayBinaryImageSupport> {
    byte[] convert(OriginImageInput<T> originImageInput) throws AlgorithmException;
}
