/*
 * Handles the message type and its arguments as RDSException does, but as an
 * IllegalArgumentException, so callers need not declare it. Log records and dialogs still format
 * from the stored arguments.
 */
package edu.nornedor.rdsat.api;

import java.awt.Component;
import java.util.logging.LogRecord;

/**
 * Unchecked RDSAT error carrying a message type and its arguments.
 */
public class RdsatRuntimeException extends IllegalArgumentException implements IRDSATError {
    private final Messages messageType;
    private final Object[] args;

    public RdsatRuntimeException(Messages messageType, Exception cause, Object... args) {
        super(messageType.getDetails(args), cause);
        this.messageType = messageType;
        // A non-null args array, including an empty one, is kept as given; only a null array with
        // a cause is replaced.
        this.args = args != null || cause == null ? args : new Object[] {cause.getMessage()};
    }

    @Override
    public Messages getMessageType() {
        return messageType;
    }

    @Override
    public Object[] getArgs() {
        return args;
    }

    @Override
    public LogRecord asLogRecord() {
        return messageType.asLogRecord(args);
    }

    @Override
    public void show(Component owner) {
        messageType.show(owner, args);
    }
}
