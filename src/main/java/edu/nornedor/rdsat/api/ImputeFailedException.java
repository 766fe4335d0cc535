package edu.nornedor.rdsat.api;

/**
 * Exception thrown if a data file imputation attempt failed.
 */
public class ImputeFailedException extends RDSException {

    /**
     * Creates a new instance of <code>ImputeFailedException</code> for the
     * given message type.
     */
    public ImputeFailedException(Messages messageType, Exception cause, Object... args) {
        // RDSException builds the message text from messageType's details formatted with args.
        super(messageType, cause, args);
    }
}
