/*
 * Carries the tuning settings for one partition analysis: network size estimation method and its
 * dual component, bootstrap resample count, a confidence interval value, outlier pull-in, excluded
 * levels and waves, algorithm type and a debug flag. It implements IVersion by storing a major,
 * minor and build number, so each instance carries its own version numbers. Each field has a
 * getter and setter; fields without an initializer start at Java's defaults. Setters store values
 * as given, with no range checks.
 */
package edu.nornedor.rdsat.api.beans;

import edu.nornedor.rdsat.api.AlgorithmType;
import edu.nornedor.rdsat.api.AverageNetworkSizeEstimation;
import edu.nornedor.rdsat.api.DualComponent;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * <h2>Purpose</h2>
 * POJO bean to hold candidate configuration parameters
 */
public class PartitionAnalysisOptions implements IVersion, Serializable {
    /**
     * Leaves the three version numbers at 0; only the three-argument constructor or the setters
     * give them values.
     */
    public PartitionAnalysisOptions() {}
    
    public PartitionAnalysisOptions(int majorVersion, int minorVersion, int build) {
    	this.majorVersion = majorVersion;
    	this.minorVersion = minorVersion;
    	this.build = build;
    }

    /**
     * Trims, then splits on commas with any whitespace around them. For example, " a , b,c " gives
     * [a, b, c]. Null or blank yields an empty list. The result is fixed-size: add and remove throw
     * UnsupportedOperationException.
     */
    public List<String> levelsExcludedFromAllVariablesAsList() {
        // String.isBlank needs Java 11 or later. A value of only a comma, such as " , ", trims to
        // "," and splits to an empty array, also giving an empty list, while "a,,b" gives [a, , b]
        // with an empty middle entry.
        return Arrays.asList(levelsExcludedFromAllVariables == null || levelsExcludedFromAllVariables.isBlank() ? new String[] {} : levelsExcludedFromAllVariables.trim().split("\\s*,\\s*"));
    }

	/**
	 * Package-private and set by the three-argument constructor; EstimationOptions builds one with
	 * the IVersion constants.
	 */
	int majorVersion;
    int minorVersion;
    int build;
    /**
     * Starts as the dual-component method, with a fresh DualComponent instance below until a
     * setter replaces it.
     */
    private AverageNetworkSizeEstimation aveNetSizeEstimation = AverageNetworkSizeEstimation.DUAL_COMPONENT;
    private DualComponent dualComponent = new DualComponent();
    private int numberOfReSamplesForBootstrap = 2500;
    private double confidenceInterval = 0.025;
    private boolean pullInOutliers = false;
    private double pctPullInOutliers = 0.0;
	private boolean treatExcludedGroupsAsSingle = false;
	/**
	 * Raw comma-separated text; levelsExcludedFromAllVariablesAsList parses it on each call.
	 */
	private String levelsExcludedFromAllVariables = "";
    /**
     * No initializer, so this starts false and excludeWavesLessThan starts at 0.
     */
    private boolean excludeWaves;
    private int excludeWavesLessThan;
    private AlgorithmType algoType = AlgorithmType.ENHANCED_DATA_SMOOTHING;
    private boolean debugMode = false;
    
	public AverageNetworkSizeEstimation getAveNetSizeEstimation() {
        return aveNetSizeEstimation;
    }

    public void setAveNetSizeEstimation(AverageNetworkSizeEstimation aveNetSizeEstimation) {
        this.aveNetSizeEstimation = aveNetSizeEstimation;
    }

    public DualComponent getDualComponent() {
        return dualComponent;
    }

    public void setDualComponent(DualComponent dualComponent) {
        this.dualComponent = dualComponent;
    }

    public int getNumberOfReSamplesForBootstrap() {
        return numberOfReSamplesForBootstrap;
    }

    public void setNumberOfReSamplesForBootstrap(int numberOfReSamplesForBootstrap) {
        this.numberOfReSamplesForBootstrap = numberOfReSamplesForBootstrap;
    }

    public double getConfidenceInterval() {
        return confidenceInterval;
    }

    public void setConfidenceInterval(double confidenceInterval) {
        this.confidenceInterval = confidenceInterval;
    }

    public boolean isPullInOutliers() {
        return pullInOutliers;
    }

    public void setPullInOutliers(boolean pullInOutliers) {
        this.pullInOutliers = pullInOutliers;
    }

    public double getPctPullInOutliers() {
        return pctPullInOutliers;
    }

    public void setPctPullInOutliers(double pctPullInOutliers) {
        this.pctPullInOutliers = pctPullInOutliers;
    }

    public AlgorithmType getAlgoType() {
        return algoType;
    }

    public void setAlgoType(AlgorithmType algoType) {
        this.algoType = algoType;
    }

    /**
     * These three implement IVersion and read the fields set by the three-argument constructor.
     */
    public int getMajorVersion() { return majorVersion; }
    public void setMajorVersion(int majorVersion) { this.majorVersion = majorVersion; }

    public int getMinorVersion() { return minorVersion; }
    public void setMinorVersion(int minorVersion) { this.minorVersion = minorVersion; }

    public int getBuild() { return build; }
    public void setBuild(int build) { this.build = build; }

    public boolean isExcludeWaves() {
        return excludeWaves;
    }

    public void setExcludeWaves(boolean excludeWaves) {
        this.excludeWaves = excludeWaves;
    }

    public int getExcludeWavesLessThan() {
        return excludeWavesLessThan;
    }

    public void setExcludeWavesLessThan(int excludeWavesLessThan) {
        this.excludeWavesLessThan = excludeWavesLessThan;
    }

	/**
	 * No parsed copy is cached, so the next levelsExcludedFromAllVariablesAsList call reflects the
	 * new text.
	 */
	public void setLevelsExcludedFromAllVariables(String levelsExcludedFromAllVariables) {
		this.levelsExcludedFromAllVariables = levelsExcludedFromAllVariables;
	}

	public String getLevelsExcludedFromAllVariables() {
		return levelsExcludedFromAllVariables;
	}

	public boolean isTreatExcludedGroupsAsSingle() {
		return treatExcludedGroupsAsSingle;
	}

	public void setTreatExcludedGroupsAsSingle(boolean treatExcludedGroupsAsSingle) {
		this.treatExcludedGroupsAsSingle = treatExcludedGroupsAsSingle;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	@Override
	public String toString() {
		// Built by concatenation, so null fields print as "null" instead of throwing.
		return "PartitionAnalysisOptions [algoType=" + algoType
				+ ", aveNetSizeEstimation=" + aveNetSizeEstimation + ", build="
				+ build + ", confidenceInterval=" + confidenceInterval
				+ ", dualComponent=" + dualComponent + ", excludeWaves="
				+ excludeWaves + ", excludeWavesLessThan="
				+ excludeWavesLessThan + ", majorVersion=" + majorVersion
				+ ", minorVersion=" + minorVersion
				+ ", numberOfReSamplesForBootstrap="
				+ numberOfReSamplesForBootstrap + ", pctPullInOutliers="
				+ pctPullInOutliers + ", pullInOutliers=" + pullInOutliers + ", debugMode=" + debugMode + "]";
	}
}
