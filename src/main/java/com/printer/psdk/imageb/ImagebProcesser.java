/*
 * One abstract step mapping a ProcessInput to a ProcessedResult; each subclass supplies the
 * processing.
 */
package com.printer.psdk.imageb;

import com.printer.psdk.imageb.type.ProcessInput;
import com.printer.psdk.imageb.type.ProcessedResult;

/**
 * <p>图像处理器基类：处理输入的图片，可把结果交给下一个处理器</p>
 */
public abstract class ImagebProcesser {
    public abstract ProcessedResult process(ProcessInput input);
}
