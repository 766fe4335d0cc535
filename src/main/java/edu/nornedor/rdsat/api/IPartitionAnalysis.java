package edu.nornedor.rdsat.api;

import edu.nornedor.rdsat.api.beans.Subgroup;
import edu.nornedor.rdsat.api.output.IPartitionAnalysisResultset;

import java.util.List;
import java.util.Set;

/**
 * Interface that will have to be implemented for running a partition analysis.
 *
 */
public interface IPartitionAnalysis extends IAnalysis {
    /**
     * Runs the analysis over each subgroup in the given list.
     */
    IPartitionAnalysisResultset performAnalysis(List<Subgroup> subgroupSet) throws AnalysisErrorException;
    /**
     * Attribute levels are stored per attribute name and read back through getAttributeLevels.
     */
    void setAttributeLevels(String attribute, Set<String> levels);
    Set<String> getAttributeLevels(String attribute);
}
