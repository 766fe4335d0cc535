package edu.nornedor.rdsat.api.beans;

public interface IVersion {
	/**
	 * Interface constants are implicitly public static final. Implementers report their own values
	 * through the getters.
	 */
	int MAJOR_VERSION = 1;
	int MINOR_VERSION = 1;
	int BUILD = 1;

	/**
	 * @return the majorVersion
	 */
	public abstract int getMajorVersion();

	/**
	 * @return the minorVersion
	 */
	public abstract int getMinorVersion();

	/**
	 * @return the build
	 */
	public abstract int getBuild();
}
