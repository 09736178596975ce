/*
 * Builds the REFERENCE clause, which sets the horizontal and vertical reference point of the print
 * area.
 */
package com.printer.psdk.compatible.external.ge500;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.tspl.args.BasicTSPLArg;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class TReference extends BasicTSPLArg<TReference> {
    @Builder.Default
    private int horizontal = 0;
    @Builder.Default
    private int vertical = 0;

    @Override
    public String header() {
        return "REFERENCE";
    }

    /**
     * Unlike the gap and offset clauses, both ints are appended without a unit, so reference(10,
     * 20) gives REFERENCE with 10 and 20 as bare numbers; TSPLCommand decides how they are
     * separated.
     */
    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header())
                .append(horizontal)
                .append(vertical)
                .clause();
    }
}
