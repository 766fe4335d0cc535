package edu.nornedor.rdsat.api;

/**
 * Exception thrown if there was an error loading an RDS data file.
 */
public class FileImportErrorException extends RDSException {

    /**
     * Creates a new instance of <code>FileImportErrorException</code> for the
     * given message type.
     * @param cause The exception thrown.
     */
    public FileImportErrorException(Messages messageType, Exception cause, Object... args) {
        // RDSException builds the message text from messageType's details formatted with args and
        // derives the code "FileImportError".
        super(messageType, cause, args);
    }
}
