/*
 * Pairs raw image bytes with a config of type T; the conversion reads only the gray threshold from
 * special, while pixel access comes from imageInfo.
 */
package com.printer.psdk.algorithm.common.image.types;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * <p>生成灰度图片作为输入的对象类</p>
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
@SuperBuilder
public class OriginImageInput<T extends GenericSpecialTypes.BasicGrayBinaryImageSupport> {
    private byte[] image;
    private T special;
}
