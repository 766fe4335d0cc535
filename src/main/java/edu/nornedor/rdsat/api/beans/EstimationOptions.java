/*
 * Chooses between the analysis-wide default options and this set's own options; AnalysisStrategy
 * reads useDefault first and takes options only when it is false.
 */
package edu.nornedor.rdsat.api.beans;

import java.io.Serializable;

public class EstimationOptions implements Serializable {
	/**
	 * Starts true, so the own options are not used until this is cleared.
	 */
	boolean useDefault = true;
	/**
	 * Own options start at the current version.
	 */
	PartitionAnalysisOptions options = new PartitionAnalysisOptions(IVersion.MAJOR_VERSION, IVersion.MINOR_VERSION, IVersion.BUILD);

	public boolean isUseDefault() {
		return useDefault;
	}

	public void setUseDefault(boolean useDefault) {
		this.useDefault = useDefault;
	}

	public PartitionAnalysisOptions getOptions() {
		return options;
	}

	public void setOptions(PartitionAnalysisOptions options) {
		this.options = options;
	}

	@Override
	public String toString() {
		return "EstimationOptions [options=" + options + ", useDefault=" + useDefault + "]";
	}
}
