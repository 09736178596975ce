/*
 * Builds the SHIFT clause from a single integer, appended as a bare number without a unit.
 */
package com.printer.psdk.compatible.external.ge500;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.tspl.args.BasicTSPLArg;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class TShift extends BasicTSPLArg<TShift> {
    /**
     * Defaults to 0, so a TShift built without a value still yields a complete SHIFT 0 clause.
     */
    @Builder.Default
    private int shift = 0;

    @Override
    public String header() {
        return "SHIFT";
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header())
                .append(shift)
                .clause();
    }
}
