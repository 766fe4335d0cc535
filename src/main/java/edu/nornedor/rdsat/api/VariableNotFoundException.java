/*
 * Unchecked error for an unknown variable name. Every instance uses VARIABLE_NOT_FOUND with the
 * name as the only argument, and getVariable returns that name.
 */
package edu.nornedor.rdsat.api;

import java.awt.Component;
import java.util.logging.LogRecord;

public class VariableNotFoundException extends IllegalArgumentException implements IRDSATError {
    private final String variable;
    private final Messages messageType;
    private final Object[] args;
    public VariableNotFoundException(String variable) {
        // The detail message is formatted with the name, so any {0} placeholder in the message
        // text becomes, for example, "age".
        super(Messages.VARIABLE_NOT_FOUND.getDetails(variable));
        this.variable = variable;
        messageType = Messages.VARIABLE_NOT_FOUND;
        args = new Object[] {variable};
    }
    public String getVariable() {
        return variable;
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
