package edu.nornedor.rdsat.api;

/**
 * Exception thrown if the data in an RDS data file could not be imported.
 */
public class DataImportErrorException extends RDSException {

    /**
     * Creates a new instance of <code>DataImportErrorException</code> for the
     * given message type.
     */
    public DataImportErrorException(Messages messageType, Exception cause, Object... args) {
        // RDSException builds the message text from messageType's details formatted with args.
        super(messageType, cause, args);
    }
}
