package edu.nornedor.rdsat.api.beans;

import java.io.Serializable;

/**
 * Holds the partition analysis options that a subgroup set uses when its estimation options say
 * to take the defaults (see <code>AnalysisStrategy</code>).
 */
public class Analysis implements Serializable {
	PartitionAnalysisOptions defaultOptions = new PartitionAnalysisOptions(IVersion.MAJOR_VERSION, IVersion.MINOR_VERSION, IVersion.BUILD);

	public PartitionAnalysisOptions getDefaultOptions() {
		return defaultOptions;
	}

	public void setDefaultOptions(PartitionAnalysisOptions defaultOptions) {
		this.defaultOptions = defaultOptions;
	}
}
