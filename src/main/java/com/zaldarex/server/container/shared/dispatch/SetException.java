/*
 * Dispatch exception with a fixed message, produced at construction by passing a constant hex
 * string through ServerSideException.decrypt.
 */
package com.zaldarex.server.container.shared.dispatch;

import net.customware.gwt.dispatch.shared.DispatchException;

public class SetException extends DispatchException {

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new customer exception.
     */
    public SetException() {
        super(ServerSideException.decrypt("636a6b62552173706d21726a1f7a644c1f66726f6464684d"));
    }

}
