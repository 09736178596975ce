/*
 * BasicTSPL.push calls clause() at once and queues the result; header gives the command name that
 * clause starts with.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;

/**
 * <p>一条 TSPL 指令的参数：指令名与完整指令</p>
 */
public abstract class BasicTSPLArg<T extends BasicTSPLArg<T>> {

    public abstract String header();

    public abstract CommandClause clause();
}
