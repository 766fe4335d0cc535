package edu.nornedor.rdsat.api;

public class AnalysisErrorException extends RDSException {

    /**
     * Creates a new instance of <code>AnalysisErrorException</code> for the given
     * message type.
     */
    public AnalysisErrorException(Messages messageType, Exception cause, Object... args) {
        // The message text comes from messageType, formatted with args, via RDSException.
        super(messageType, cause, args);
    }
}
