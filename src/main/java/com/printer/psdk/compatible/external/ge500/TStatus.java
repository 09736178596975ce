/*
 * Wraps the ESC ! ? status query as a TSPL argument. With no appended arguments TSPLCommand leaves
 * the header alone, so the clause is those three bytes plus CR LF, the same bytes BasicTSPL.state
 * pushes.
 */
package com.printer.psdk.compatible.external.ge500;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.tspl.args.BasicTSPLArg;
import lombok.Builder;
import lombok.Data;

/**
 * The status query ESC ! ?: the printer answers one status byte.
 */
@Data
@Builder
public class TStatus extends BasicTSPLArg<TStatus> {

    @Override
    public String header() {
        return "\u001b!?";
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header()).clause();
    }
}
