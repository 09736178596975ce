/*
 * Holds an image config that adds a pixel width and height to the inherited gray threshold; Lombok
 * generates accessors, constructors and a builder that cover both levels.
 */
package com.printer.psdk.algorithm.android.image;

import com.printer.psdk.algorithm.common.image.types.GenericSpecialTypes;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

public class AndroidImageAlgorithmTypes {
    @SuppressWarnings("all")
    @lombok.Data
    @SuperBuilder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class GrayBinaryImageConfig extends GenericSpecialTypes.GrayBinaryImageConfig {
        private int width;
        private int height;
    }
}
