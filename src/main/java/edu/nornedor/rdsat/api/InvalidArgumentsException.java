package edu.nornedor.rdsat.api;

/**
 * <p>
 * Use this exception for any and all <code>IllegalArgumentExceptions</code></p>
*/
public class InvalidArgumentsException extends RDSException {
    public InvalidArgumentsException(Messages messageType, Exception cause, Object... args) {
        // The message text and the code "InvalidArguments" are derived by RDSException.
        super(messageType, cause, args);
    }
}
