package edu.nornedor.rdsat.api.output;

/**
 * The results of a breakpoint analysis. This is similar to a {@link IPartitionAnalysisResultset} ,
 * but lacks recruitment, estimation, and prevalence information since partitions are not defined.
 * 
 * 
 */
public interface IBreakpointAnalysisResultset extends IAnalysisResultset {

    /**
     * Gets the seed composition by selected category.
     * 
     * @return A table where each for each wave and each category where proportions are given.
     */
    public ResultsTable getPopulationProportions();

    /**
     * Gets an interface used to obtain the data in export formats, such as DL-network files.
     * 
     * @return
     */
    public IExport getExport();

}
