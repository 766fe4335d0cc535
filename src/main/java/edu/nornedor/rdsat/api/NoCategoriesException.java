package edu.nornedor.rdsat.api;

/**
 * Used when there aren't any categories to generate a Custom Prevalence
 * subgroup for the given variables.
 */
public class NoCategoriesException extends IllegalStateException {
    /**
     * Creates a new instance of <code>NoCategoriesException</code> with the
     * specified detail message.
     */
    public NoCategoriesException(String msg) {
        // Unchecked, and carries a plain message rather than a Messages type.
        super(msg);
    }
}
