/*
 * Collects the result tables of one analysis run, indexed first by file name, then by subgroup
 * set, then by a key built from the report option and a table index. Aggregated tables go under
 * the reserved AGGREGATED_FILENAME pseudo-file, and the strategy used to build each one is
 * recorded alongside it. Per-subgroup categories and variables are kept in separate maps and must
 * be stored before they are read; reading categories that were never stored throws. The estimation
 * options are fixed at construction from either the analysis defaults or the subgroup set's own
 * options.
 */
package edu.nornedor.rdsat.api.beans;

import edu.nornedor.rdsat.api.NoCategoriesException;
import edu.nornedor.rdsat.api.output.ResultsTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <h2>Purpose</h2>
 * This class provides a container to hold temporary results as they are processed during an analysis run
 */
public class AnalysisStrategy {
    public enum Strategy {
        EXCLUDE_MISSING,
        INCLUDE_MISSING;
    }

    private List<SubgroupSet> subgroupSets = new ArrayList<>();
    /**
     * Nested maps: file name, then subgroup set, then "report:tableIndex"; each inner map is
     * created on its first insert.
     */
    private final Map<String, Map<SubgroupSet, Map<String, ResultsTable>>> results = new HashMap<>();
    private final Map<ResultsTable, Strategy> resultsStrategy = new HashMap<>();

    public static final String AGGREGATED_FILENAME = "*AGGREGATED*";
    private final TableBuilderOptions options;
    private final PartitionAnalysisOptions partitionAnalysisOptions;
    private final Map<SubgroupSet, List<String>> categories = new HashMap<>();
    private final Map<SubgroupSet, List<Variable>> variables = new HashMap<>();
    private int tableNumber;
	private boolean allowDuplicates = false;

    /**
     * The subgroupSet argument only chooses which options apply; it is not added to subgroupSets.
     */
    public AnalysisStrategy(Analysis analysis, SubgroupSet subgroupSet, TableBuilderOptions options) {
    	this.options = options;
        if (subgroupSet.getEstimationOptions().isUseDefault()) {
            partitionAnalysisOptions = analysis.getDefaultOptions();
        } else {
            partitionAnalysisOptions = subgroupSet.getEstimationOptions().getOptions();
        }
    }

    public void addResult(String file, SubgroupSet subgroupSet, ReportProfile.Option report, ResultsTable resultsTable) {
    	// Uses table index 0, matching the three-argument getResult.
    	addResult(file, subgroupSet, report, 0, resultsTable);
    }

    public void addResult(String file, SubgroupSet subgroupSet, ReportProfile.Option report, int tableIndex, ResultsTable resultsTable) {
        Map<SubgroupSet, Map<String, ResultsTable>> fileResults = results.get(file);
        if (fileResults == null) {
            fileResults = new HashMap<>();
            results.put(file, fileResults);
        }

        Map<String, ResultsTable> resultsForSubgroupSet = fileResults.get(subgroupSet);
        if (resultsForSubgroupSet == null) {
            resultsForSubgroupSet = new HashMap<>();
            fileResults.put(subgroupSet, resultsForSubgroupSet);
        }

        // Key is the report's string form, a colon and the index; for example index 2 gives
        // "<report>:2", so the same report with different indexes is stored separately.
        String index = report + ":" + tableIndex;
        // With duplicates allowed, a second put under the same key replaces the earlier table.
        if(!allowDuplicates && resultsForSubgroupSet.containsKey(index)) {
        	throw new IllegalStateException("Duplicate report being stored: " + index);
        }
        resultsForSubgroupSet.put(index, resultsTable);
    }

    public ResultsTable getResult(String file, SubgroupSet subgroupSet, ReportProfile.Option report) {
    	return getResult(file, subgroupSet, report, 0);
    }

    public ResultsTable getResult(String file, SubgroupSet subgroupSet, ReportProfile.Option report, int tableIndex) {
        Map<SubgroupSet, Map<String, ResultsTable>> fileResults = results.get(file);
        // A missing file or subgroup set returns null rather than throwing, so callers must
        // null-check.
        if (fileResults == null) {
            return null;
        }

        Map<String, ResultsTable> resultsForSubgroupSet = fileResults.get(subgroupSet);
        if (resultsForSubgroupSet == null) {
            return null;
        }

        String index = report + ":" + tableIndex;
        return resultsForSubgroupSet.get(index);
    }

    public void addAggregatedResult(SubgroupSet subgroupSet, ReportProfile.Option report, int tableIndex,
			ResultsTable aggregated, Strategy aggregationStrategy) {
        // The duplicate check runs first, so when a duplicate is rejected the strategy is not
        // recorded.
        addResult(AGGREGATED_FILENAME, subgroupSet, report, tableIndex, aggregated);
        resultsStrategy.put(aggregated, aggregationStrategy);
    }

    public ResultsTable getAggregatedResult(SubgroupSet subgroupSet, ReportProfile.Option report, int tableIndex) {
    	return getResult(AGGREGATED_FILENAME, subgroupSet, report, tableIndex);
    }

    public Map<ResultsTable, Strategy> getResultsStrategy() {
        return resultsStrategy;
    }

    public int getTableNumber() {
        return tableNumber;
    }

    public void setTableNumber(int tableNumber) {
        this.tableNumber = tableNumber;
    }

    public List<SubgroupSet> getSubgroupSets() {
        return subgroupSets;
    }

    public TableBuilderOptions getOptions() {
        return options;
    }

    public void storeCategories(SubgroupSet subgroupSet, List<String> categories) {
        this.categories.put(subgroupSet, categories);
    }
    public List<String> getCategories(SubgroupSet subgroupSet) {
        List<String> subgroupCategories = categories.get(subgroupSet);
        if(subgroupCategories == null) {
        	// No entry means storeCategories was never called for this subgroup set; the message
        	// text mentions preview mode.
        	throw new NoCategoriesException("NO STRATEGIES, IN PREVIEW MODE?");
        }
        // Read-only view: callers cannot change the stored list through it, but later changes to
        // the list passed to storeCategories still show.
        return Collections.unmodifiableList(subgroupCategories);
    }

    public void storeVariables(SubgroupSet subgroupSet, List<Variable> variables) {
        this.variables.put(subgroupSet, variables);
    }

    public List<Variable> getVariables(SubgroupSet subgroupSet) {
       List<Variable> subgroupVariables = variables.get(subgroupSet);
       if (subgroupVariables == null) {
       	    // Unlike getCategories, a missing entry yields an empty list instead of an exception.
       	    subgroupVariables = new ArrayList<Variable>();
       }
       return Collections.unmodifiableList(subgroupVariables);
    }

    public PartitionAnalysisOptions getPartitionAnalysisOptions() {
        return partitionAnalysisOptions;
    }

	public void setAllowDuplicates(boolean allowDuplicates) {
		this.allowDuplicates = allowDuplicates;
	}
}
