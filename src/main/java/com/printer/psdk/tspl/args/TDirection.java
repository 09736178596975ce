/*
 * Builds the DIRECTION clause from two enums whose ints become its two arguments. Unset fields
 * default to UP_OUT and NO_MIRROR, giving "DIRECTION 0,0".
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;

import lombok.Builder;
import lombok.Data;

/**
 * <p>出纸方向与镜像：DIRECTION 0,0</p>
 */
@Data
@Builder
public class TDirection extends BasicTSPLArg<TDirection> {
    @Builder.Default
    private Direction direction = Direction.UP_OUT;
    @Builder.Default
    private Mirror mirror = Mirror.NO_MIRROR;

    @Override
    public String header() {
        return "DIRECTION";
    }

    @Override
    public CommandClause clause() {
        // Direction comes first and mirror second: DOWN_OUT with NO_MIRROR gives "DIRECTION 1,0",
        // sent as text with CR LF.
        return TSPLCommand.with(header())
                .append(direction.getDirection())
                .append(mirror.getMirror())
                .clause();
    }

    public enum Direction {
        /**
         * The number sent for each direction; these two are the only ones defined.
         */
        UP_OUT(0), DOWN_OUT(1);

        private final int direction;

        Direction(int direction) {
            this.direction = direction;
        }

        public int getDirection() {
            return direction;
        }
    }

    public enum Mirror {
        NO_MIRROR(0);

        private final int mirror;

        Mirror(int mirror) {
            this.mirror = mirror;
        }

        public int getMirror() {
            return mirror;
        }
    }
}
