/*
 * Handles message types and arguments as RDSException does, but as an IOException, so it can be
 * thrown wherever IOException is declared; it has no code field.
 */
package edu.nornedor.rdsat.api;

import java.awt.Component;
import java.io.IOException;
import java.util.logging.LogRecord;

public class RdsatIOException extends IOException implements IRDSATError {
    private final Messages messageType;
    private final Object[] args;

    public RdsatIOException(Messages messageType, Exception cause, Object... args) {
        super(messageType.getDetails(args), cause);
        this.messageType = messageType;
        // If args is null and there is a cause, the stored args become the cause's message, but
        // the detail message above was already formatted from the null args.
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
