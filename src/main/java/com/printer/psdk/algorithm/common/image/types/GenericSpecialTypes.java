/*
 * Defines the threshold contract the gray-to-binary conversion reads and a default config whose
 * threshold is 190.
 */
package com.printer.psdk.algorithm.common.image.types;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

public class GenericSpecialTypes {
    public static final int MAGIC_IMAGE_BIT_WIDTH=8;

    public static interface BasicGrayBinaryImageSupport {
        int getGrayThreshold();
    }

    @SuppressWarnings("all")
    @Data
    @SuperBuilder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class GrayBinaryImageConfig implements BasicGrayBinaryImageSupport {

        /**
         * Builder.Default makes builder-built configs start at 190 as well; an average gray below
         * this value becomes a printed dot.
         */
        @Builder.Default
        private int grayThreshold = 190;
    }
}
