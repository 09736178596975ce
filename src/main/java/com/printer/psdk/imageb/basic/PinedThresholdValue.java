/*
 * Supplies a fixed threshold, 90 unless the builder sets value.
 */
package com.printer.psdk.imageb.basic;

import lombok.Builder;

@Builder
public class PinedThresholdValue extends ThresholdValue {

    @Builder.Default
    int value = 90;

    @Override
    int threshold() {
        return value;
    }

}
