/*
 * Shows several UiCommands side by side in one table column: each command becomes a CommandColumn,
 * and the list of them is wrapped in a CompositeCell in the order the commands were given.
 */
package com.zaldarex.server.container.client.commands;

import com.google.gwt.cell.client.CompositeCell;
import com.google.gwt.cell.client.HasCell;
import com.google.gwt.user.cellview.client.IdentityColumn;

import java.util.ArrayList;
import java.util.List;

public class CommandsColumn<T> extends IdentityColumn<T> {

@SafeVarargs
public CommandsColumn(final UiCommand<T>... commands) {
        // The private constructor lets the sub-column list be built by a static helper before the
        // superclass call; with no commands the composite cell has no sub-cells.
        this(createSubColumns(commands));
    }

    private CommandsColumn(final List<HasCell<T, ?>> subColumns) {
        super(new CompositeCell<T>(subColumns));
    }

    @SafeVarargs
    private static <T> List<HasCell<T, ?>> createSubColumns(final UiCommand<? super T>... commands) {

        // Presized to the command count, since exactly one sub-column is added per command.
        List<HasCell<T, ?>> subColumns = new ArrayList<HasCell<T, ?>>(commands.length);

        for (final UiCommand<? super T> uiCommand : commands) {
            subColumns.add(new CommandColumn<T>(uiCommand));
        }

        return subColumns;
    }

}
