package edu.nornedor.rdsat.api;

/**
 * Exception thrown if there were errors exporting data to a file.
 */
public class FileExportErrorException extends RDSException {

    /**
     * Creates a new instance of <code>FileExportErrorException</code> for the
     * given message type.
     * @param cause The exception that was thrown.
     */
    public FileExportErrorException(Messages messageType, Exception cause, Object... args) {
        // RDSException builds the message text from messageType's details formatted with args and
        // derives the code "FileExportError".
        super(messageType, cause, args);
    }
}
