/*
 * Checked base exception that pairs a Messages entry with its format arguments. The detail message
 * is that entry's formatted details, and log records and dialogs are built from the same stored
 * arguments.
 */
package edu.nornedor.rdsat.api;

import java.awt.Component;
import java.util.logging.LogRecord;

public abstract class RDSException extends Exception implements IRDSATError {
    private final Messages messageType;
    private final Object[] args;
    private final String code;
    public RDSException(Messages messageType, Exception cause, Object... args) {
        super(messageType.getDetails(args), cause);
        this.messageType = messageType;
        // The cause's message replaces the arguments only when args is null; calling with no
        // varargs passes an empty array, which is kept.
        this.args = args != null || cause == null ? args : new Object[] {cause.getMessage()};
        String className = getClass().getSimpleName();
        // Drops the "Exception" suffix from the class name, so DataImportErrorException gives the
        // code "DataImportError".
        code = className.substring(0, className.length() - "Exception".length());
    }
    public String getCode() {
        return code;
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
