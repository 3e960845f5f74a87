package com.zaldarex.server.container.client.commands;

import com.google.gwt.user.cellview.client.IdentityColumn;

/**
 * A column that uses a CommandCell.
 *
 * @param <T> the type of the parent column
 */
public class CommandColumn<T> extends IdentityColumn<T>{

	/**
   * Construct a {@link CommandColumn} from a command.
   * 
   * @param command the command
   */
  public CommandColumn(UiCommand<? super T> command) {
    // An identity column hands the whole row object to the cell, so the command gets the row.
    super(new CommandCell<T>(command));
  }
}
