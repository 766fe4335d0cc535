package edu.nornedor.rdsat.api.beans;

import java.io.Serializable;

public class EstimationOptions implements Serializable {
	/**
	 * While true, AnalysisStrategy takes the analysis defaults and ignores options.
	 */
	boolean useDefault = true;
	/**
	 * Own options start at version 1.1.1.
	 */
	PartitionAnalysisOptions options = new PartitionAnalysisOptions(1, 1, 1);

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
