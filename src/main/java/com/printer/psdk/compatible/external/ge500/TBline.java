/*
 * Builds the BLINE clause for black-mark media from a mark height and an offset, both in
 * millimetres.
 */
package com.printer.psdk.compatible.external.ge500;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.tspl.args.BasicTSPLArg;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class TBline extends BasicTSPLArg<TBline> {
    /**
     * Builder.Default keeps 3 as the height when the builder sets nothing, so bline() yields BLINE
     * with 3 mm and 0 mm.
     */
    @Builder.Default
    private int height = 3;
    @Builder.Default
    private int offset = 0;

    @Override
    public String header() {
        return "BLINE";
    }

    @Override
    public CommandClause clause() {
        // Each value is joined to its unit before it is appended, so after the header the printer
        // receives 3 mm and then 0 mm with the defaults.
        return TSPLCommand.with(header())
                .append(height + " mm")
                .append(offset + " mm")
                .clause();
    }
}
