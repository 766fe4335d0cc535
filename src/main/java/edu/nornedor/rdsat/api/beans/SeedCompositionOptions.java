/*
 * Holds the settings for seed composition: a convergence tolerance, whether mean waves are
 * computed for homogenous seeds, two independent flags for using the sample's or a specified seed
 * composition, and a list of per-category seed counts. findSeedCount looks up that list by
 * category name.
 */
package edu.nornedor.rdsat.api.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SeedCompositionOptions implements Serializable {
	/**
	 * Defaults to 0.02. The other true default is calculateMeanWavesForHomogenousSeeds, and the
	 * two use* flags start false.
	 */
	double convergenceTolerance = 0.02;
	boolean calculateMeanWavesForHomogenousSeeds = true;
	boolean useSampleSeedComposition;
	boolean useSpecifiedSeedComposition;
	List<SeedCount> seedCount = new ArrayList<SeedCount>();

	/**
	 * Linear scan that returns the first entry whose category matches, or null when none does. The
	 * argument must be non-null because equals is called on it. Duplicate categories are allowed
	 * by addSeedCount, and only the earliest of them can be found.
	 */
	public SeedCount findSeedCount(String category) {
		for (SeedCount sc : seedCount) {
			if (category.equals(sc.getCategory())) {
				return sc;
			}
		}
		return null;
	}

	public double getConvergenceTolerance() {
		return convergenceTolerance;
	}

	public void setConvergenceTolerance(double convergenceTolerance) {
		this.convergenceTolerance = convergenceTolerance;
	}

	public boolean isCalculateMeanWavesForHomogenousSeeds() {
		return calculateMeanWavesForHomogenousSeeds;
	}

	public void setCalculateMeanWavesForHomogenousSeeds(boolean calculateMeanWavesForHomogenousSeeds) {
		this.calculateMeanWavesForHomogenousSeeds = calculateMeanWavesForHomogenousSeeds;
	}

	public boolean isUseSampleSeedComposition() {
		return useSampleSeedComposition;
	}

	public void setUseSampleSeedComposition(boolean useSampleSeedComposition) {
		this.useSampleSeedComposition = useSampleSeedComposition;
	}

	public boolean isUseSpecifiedSeedComposition() {
		return useSpecifiedSeedComposition;
	}

	public void setUseSpecifiedSeedComposition(boolean useSpecifiedSeedComposition) {
		this.useSpecifiedSeedComposition = useSpecifiedSeedComposition;
	}

	public void addSeedCount(SeedCount seedCount) {
		this.seedCount.add(seedCount);
	}

	public void setSeedCount(List<SeedCount> seedCount) {
		this.seedCount = seedCount;
	}

	/**
	 * Returns the live list, so additions through it are visible to findSeedCount.
	 */
	public List<SeedCount> getSeedCount() {
		return this.seedCount;
	}

	/**
	 * One category name paired with its seed count. The count defaults to 0 and the category to
	 * null.
	 */
	public static class SeedCount implements Serializable {
		String category;
		int seedCount;

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public int getSeedCount() {
			return seedCount;
		}

		public void setSeedCount(int seedCount) {
			this.seedCount = seedCount;
		}
	}
}
