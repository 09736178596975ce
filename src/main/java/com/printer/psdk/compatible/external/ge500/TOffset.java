/*
 * Builds the OFFSET clause, which sets a distance in millimetres taken from the single offset
 * field.
 */
package com.printer.psdk.compatible.external.ge500;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.tspl.args.BasicTSPLArg;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class TOffset extends BasicTSPLArg<TOffset> {
    @Builder.Default
    private int offset = 0;

    @Override
    public String header() {
        return "OFFSET";
    }

    /**
     * The int gets an mm suffix before it is appended, so offset(2) on the printer class gives
     * OFFSET followed by 2 mm; negative values pass through unchanged.
     */
    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header())
                .append(offset + " mm")
                .clause();
    }
}
