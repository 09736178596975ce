/*
 * Sends caller-written text unchanged; CommandClause adds the GBK encoding and the trailing CR LF.
 */
package com.printer.psdk.frame.father.args.common;

import com.printer.psdk.frame.father.command.print.CommandClause;

import lombok.Builder;
import lombok.Data;

/**
 * <p>原样发送的一行指令</p>
 */
@Data
@Builder
public class Raw {
    private String command;

    public CommandClause clause() {
        return new CommandClause(command);
    }
}
