package edu.nornedor.rdsat.api;

/**
 * This is the class that's used to create an implementation of
 * <code>IRDSLib</code>, which in turn can be used to generate the other
 * interfaces encompassing the Cornell RDS API.
 *
 */
public class Toolkit {
    
    /**
     * Holder class initialization creates INSTANCE on the first getInstance call. The JVM guards
     * this step across threads.
     */
    private static final class Holder {
        static Toolkit INSTANCE = new Toolkit();
    }

    public static final Toolkit getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Singleton; use <code>getInstance()</code>.
     */
    private Toolkit() {
    }

    public final IRDSLib getLibrary() {
        try {
            // Each call creates a new RDSLib reflectively. A public no-argument constructor is
            // required, and any failure is rethrown unchecked.
            return (IRDSLib) Class.forName("edu.nornedor.rdsat.api.impl.RDSLib").newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Unable to load IRDSLib instance", e);
        }
    }
}
