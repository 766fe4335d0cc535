package edu.nornedor.rdsat.api.output;

import edu.nornedor.rdsat.api.FileExportErrorException;

/**
 * 
 * Can be used to export various forms of data for a partition analysis workbook.
 * 
 */
public interface IPartitionAnalysisExport extends IExport {

    /**
     * Outputs the weights for each group alongside the number of individuals in that group.
     * 
     * @param filename
     *            The filename to write the data.
     * @throws FileExportErrorException
     *             There was an error writing the file to disk.
     */
    public void exportPopulationWeights(String filename) throws FileExportErrorException;

    /**
     * Outputs the net weights for every individual.
     * 
     * @param filename
     *            The filename to write the weights data.
     * @throws FileExportErrorException
     *             There was an error writing the file to disk.
     */
    public void exportIndividualizedWeights(String filename) throws FileExportErrorException;

    /**
     * Exports the estimates table as displayed in the interactive console.
     * 
     * @param filename
     *            The file to save the table to disk as CSV.
     * @throws FileExportErrorException
     *             There was an error writing the file to disk.
     */
    public void exportEstimationTable(String filename) throws FileExportErrorException;
}
