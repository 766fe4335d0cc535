package edu.nornedor.rdsat.api;

import edu.nornedor.rdsat.api.beans.PartitionAnalysisOptions;

import java.util.Map;

/**
 * This interface must be implemented in order to expose the Cornell RDSAT API.
 */
public interface IRDSLib {
    /**
     * Minimum number of calculations for verifying the given number of bootstrap
     * resamples.
     */
    public static final int VERIFY_BOOTSTRAP_NO_OF_RESAMPLES = 10;

    /**
     * Imports the RDS data file specified in <code>filename</code>.
     *
     * The RDS data file must follow the specification for the RDS data file
     * defined in the Cornell RDS software.
     * @param filename The file to be imported.
     * @return A <code>IRDSDataset</code> object representing the converted file.
     * @throws FileImportErrorException
     * @throws DataImportErrorException
     */
    IRDSDataset importRDSDataFile(String filename) throws FileImportErrorException, DataImportErrorException;

    /**
     * Creates an RDS data file in a <code>RDSDataset</code> object representing data
     * collected using respondent-driven sampling.
     * @param columnNames The array of column headers. The order of the
     * <code>columnNames</code> array dictates the order the columns are saved to
     * the RDS data file.
     * @param columnTypes The type of data present in each column (given in the same
     * order as <code>columnNames</code>). Possible types are
     * <code>typeNumeric</code>, <code>typeNominal</code>, <code>typeOrdinal</code>
     * and <code>typeContinuous</code>.
     * @param missingValueCodes The list of missing values present in the data set
     * (must be numeric codes as required by the Cornell RDS software).
     * @param existingData Data to be added to the new RDS data file. Each row
     * represents one respondent&#8217;s responses. The FIRST ROW SHOULD ALWAYS BE
     * THE COLUMN HEADERS.
     * @return An <code>RDSDataset</code> object reflecting the newly imported file.
     * @throws FileExportErrorException Thrown if there were errors writing the
     * file.
     * @throws DataImportErrorException Thrown if there were errors importing the
     * data matrix specified (i.e., the <code>existingData</code> field).
     * @throws FileImportErrorException
     */
    IRDSDataset newRDSDataFile(String[] columnNames, String[] columnTypes, String[] missingValueCodes, Map<String, String[]> existingData) throws FileExportErrorException, DataImportErrorException, FileImportErrorException;

    /**
     * Returns a Partition Analysis object for analyzing the specified object.
     * @param dataset
     * @return A Partition Analysis object for analyzing the specified object.
     */
    IPartitionAnalysis partitionAnalysis(IRDSDataset dataset, PartitionAnalysisOptions options);

    /**
     * Returns a breakpoint analysis object for analyzing the specified object.
     * @param dataset
     * @return A breakpoint object for performing breakpoint analysis.
     */
    IBreakpointAnalysis breakpointAnalysis(IRDSDataset dataset, PartitionAnalysisOptions options);
}
