/*
 * Gathers every setting for one estimation run over a list of subgroups. These include prevalence,
 * advanced prevalence, seed composition, estimation and report-profile options, table layout, and
 * flags for aggregation, per-file estimates and skipping files that fail. Each nested option
 * object except the table options is created eagerly, so its getters return non-null until a
 * setter replaces it. findSubgroupByName looks up subgroups by their variable.
 */
package edu.nornedor.rdsat.api.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubgroupSet implements Serializable
{
	public SubgroupSet()
	{
	}

	/**
	 * Field initializers run before this body, so all other defaults are already in place and only
	 * the table options are set.
	 */
	public SubgroupSet( TableBuilderOptions tableOpts )
	{
		this.tableBuilderOptions = tableOpts;
	}

	/**
	 * Subgroups are kept in insertion order. addSubgroup does not reject two entries for the same
	 * variable.
	 */
	List<Subgroup> subgroups = new ArrayList<Subgroup>();
	boolean includePrevalenceReport;
	boolean calculateEquilibriumWavesReachedAndRequired;
	SeedCompositionOptions seedCompositionOptions = new SeedCompositionOptions();
	PrevalenceOptions prevalenceOptions = new PrevalenceOptions();
	List<AdvancedPrevalenceOptions> advancedOptions = new ArrayList<AdvancedPrevalenceOptions>();
	EstimationOptions estimationOptions = new EstimationOptions();
	/**
	 * Defaults to a report profile of the current version with no options selected.
	 */
	ReportProfile reportProfile = new ReportProfile( IVersion.MAJOR_VERSION, IVersion.MINOR_VERSION, IVersion.BUILD );
	/**
	 * Null unless supplied through the second constructor or setTableBuilderOptions, so callers
	 * must check it before use.
	 */
	TableBuilderOptions tableBuilderOptions = null;
	boolean calculateAggregateEstimates;
	boolean excludeFilesThatGenerateErrors;
	boolean calculateEstimatesPerDataFile;
	/**
	 * Kept as a plain string rather than an enum. Its default is "EXCLUDE_MISSING", and any other
	 * value is accepted unchecked by the setter.
	 */
	String prevalenceAggregationStrategy = "EXCLUDE_MISSING";

	/**
	 * Returns the first subgroup whose variable equals the name, or null when none matches. The
	 * name must be non-null because equals is called on it. The declared exception is not thrown
	 * by this body.
	 */
	public Subgroup findSubgroupByName( String name ) throws IllegalArgumentException
	{
		for( Subgroup group : subgroups )
		{
			if( name.equals( group.getVariable() ) )
			{
				return group;
			}
		}
		return null;
	}

	public void addSubgroup(Subgroup subgroup) {
		subgroups.add(subgroup);
	}

	/**
	 * Returns the live list, so changes through it affect later findSubgroupByName lookups.
	 */
	public List<Subgroup> getSubgroups() {
		return subgroups;
	}

	public void setSubgroups(List<Subgroup> subgroups) {
		this.subgroups = subgroups;
	}

	public boolean isIncludePrevalenceReport() {
		return includePrevalenceReport;
	}

	public void setIncludePrevalenceReport(boolean includePrevalenceReport) {
		this.includePrevalenceReport = includePrevalenceReport;
	}

	public PrevalenceOptions getPrevalenceOptions() {
		return prevalenceOptions;
	}

	public void setPrevalenceOptions(PrevalenceOptions prevalenceOptions) {
		this.prevalenceOptions = prevalenceOptions;
	}

	public void addAdvancedOption(AdvancedPrevalenceOptions advancedOption) {
		advancedOptions.add(advancedOption);
	}

	public void setAdvancedOptions(List<AdvancedPrevalenceOptions> advancedOptions) {
		this.advancedOptions = advancedOptions;
	}

	public List<AdvancedPrevalenceOptions> getAdvancedOptions() {
		return advancedOptions;
	}

	public boolean isCalculateEquilibriumWavesReachedAndRequired() {
		return calculateEquilibriumWavesReachedAndRequired;
	}

	public void setCalculateEquilibriumWavesReachedAndRequired(boolean calculateEquilibriumWavesReachedAndRequired) {
		this.calculateEquilibriumWavesReachedAndRequired = calculateEquilibriumWavesReachedAndRequired;
	}

	public SeedCompositionOptions getSeedCompositionOptions() {
		return seedCompositionOptions;
	}

	public void setSeedCompositionOptions(SeedCompositionOptions seedCompositionOptions) {
		this.seedCompositionOptions = seedCompositionOptions;
	}

	public EstimationOptions getEstimationOptions() {
		return estimationOptions;
	}

	public void setEstimationOptions(EstimationOptions estimationOptions) {
		this.estimationOptions = estimationOptions;
	}

	public ReportProfile getReportProfile() {
		return reportProfile;
	}

	public void setReportProfile(ReportProfile reportProfile) {
		this.reportProfile = reportProfile;
	}

	public boolean isCalculateAggregateEstimates() {
		return calculateAggregateEstimates;
	}

	public void setCalculateAggregateEstimates(boolean calculateAggregateEstimates) {
		this.calculateAggregateEstimates = calculateAggregateEstimates;
	}

	public boolean isExcludeFilesThatGenerateErrors() {
		return excludeFilesThatGenerateErrors;
	}

	public void setExcludeFilesThatGenerateErrors(boolean excludeFilesThatGenerateErrors) {
		this.excludeFilesThatGenerateErrors = excludeFilesThatGenerateErrors;
	}

	public boolean isCalculateEstimatesPerDataFile() {
		return calculateEstimatesPerDataFile;
	}

	public void setCalculateEstimatesPerDataFile(boolean calculateEstimatesPerDataFile) {
		this.calculateEstimatesPerDataFile = calculateEstimatesPerDataFile;
	}

	public TableBuilderOptions getTableBuilderOptions() {
		return tableBuilderOptions;
	}

	public void setTableBuilderOptions(TableBuilderOptions tableBuilderOptions) {
		this.tableBuilderOptions = tableBuilderOptions;
	}

	public String getPrevalenceAggregationStrategy() {
		return prevalenceAggregationStrategy;
	}

	public void setPrevalenceAggregationStrategy(String prevalenceAggregationStrategy) {
		this.prevalenceAggregationStrategy = prevalenceAggregationStrategy;
	}

	public String toString()
	{
		// Covers only the equilibrium flag, estimation, prevalence, advanced and report-profile
		// options, and the subgroups. Seed composition, the table options, the aggregation
		// strategy and the remaining flags are left out.
		return "SubgroupSet [" +
				"calculateEquilibriumWavesReachedAndRequired=" + calculateEquilibriumWavesReachedAndRequired + ", estimationOptions=" +
				estimationOptions + ", includePrevalenceReport=" + includePrevalenceReport + ", prevalenceOptions=" +
				prevalenceOptions + ", advancedOptions=" + advancedOptions + ", reportProfile=" + reportProfile +
				", subgroups=" + subgroups + "]";
	}
}
