/*
 * Reads RDS data files into datasets, builds such a file from in-memory columns, and creates
 * partition and breakpoint analyses over a dataset. newRDSDataFile checks its inputs and writes a
 * temporary text file in the layout the importer reads. It then passes that path to
 * importRDSDataFile, so both ways of getting a dataset go through RDSDataset.parse. The two
 * analysis factories cast the dataset to RDSDataset, so they need a dataset this library produced.
 */
package edu.nornedor.rdsat.api.impl;

import edu.nornedor.rdsat.api.DataImportErrorException;
import edu.nornedor.rdsat.api.FileExportErrorException;
import edu.nornedor.rdsat.api.FileImportErrorException;
import edu.nornedor.rdsat.api.IBreakpointAnalysis;
import edu.nornedor.rdsat.api.IPartitionAnalysis;
import edu.nornedor.rdsat.api.IRDSDataset;
import edu.nornedor.rdsat.api.IRDSLib;
import edu.nornedor.rdsat.api.Messages;
import edu.nornedor.rdsat.api.beans.PartitionAnalysisOptions;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The library, loaded by name by <code>Toolkit.getLibrary()</code>.
 */
public class RDSLib implements IRDSLib {
    /**
     * The column type of respondent id, network size, coupon received and the coupon columns.
     */
    static final String TYPE_NUMERIC = "typeNumeric";

    /**
     * Loading the class by name needs a public no-argument constructor.
     */
    public RDSLib() {
    }

    @Override
    public IRDSDataset importRDSDataFile(String filename) throws FileImportErrorException, DataImportErrorException {
        List<String> lines;
        try {
            // The whole file is read into memory as UTF-8. Bytes that are not valid UTF-8 make
            // readAllLines throw an IOException, which the catch below wraps.
            lines = Files.readAllLines(Paths.get(filename), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            throw new FileImportErrorException(Messages.FILE_LOAD_ERROR, e, filename);
        }
        return RDSDataset.parse(lines);
    }

    /**
     * Writes the columns as an RDS data file to a temporary file and imports it. The coupon
     * columns are the run of <code>typeNumeric</code> columns right after the third column.
     */
    @Override
    public IRDSDataset newRDSDataFile(String[] columnNames, String[] columnTypes, String[] missingValueCodes,
            Map<String, String[]> existingData) throws FileExportErrorException, DataImportErrorException, FileImportErrorException {
        // Each column name needs exactly one type.
        if (columnNames.length != columnTypes.length) {
            throw new DataImportErrorException(Messages.VARS_UNACCOUNTED, null, columnNames.length, columnTypes.length);
        }
        // At least one missing-value code is required, because the first code becomes the single
        // marker written into the file.
        if (missingValueCodes == null || missingValueCodes.length == 0) {
            throw new DataImportErrorException(Messages.MISSING_VAR_REQUIRED, null);
        }
        for (String code : missingValueCodes) {
            // A null code or a code that RDSDataset.isNumber rejects stops the call before
            // anything is written.
            if (code == null || !RDSDataset.isNumber(code)) {
                throw new DataImportErrorException(Messages.NON_NUMERIC_VALUES, null, "the missing value code", code);
            }
        }
        String[][] columns = new String[columnNames.length][];
        for (int c = 0; c < columns.length; c++) {
            columns[c] = existingData.get(columnNames[c]);
            if (columns[c] == null) {
                throw new DataImportErrorException(Messages.UNKNOWN_DATA_COL, null, columnNames[c]);
            }
            // Every column must be as long as the first one; for c == 0 the column is compared
            // with itself and passes.
            if (columns[c].length != columns[0].length) {
                throw new DataImportErrorException(Messages.MISSING_CELL_VALUES, null, columnNames[c], columns[c].length, columns[0].length);
            }
        }
        int coupons = 0;
        // Counts the run of typeNumeric types starting at FIRST_COUPON and stops at the first
        // other type or at the end. For example, numeric, numeric, text, numeric from FIRST_COUPON
        // on gives 2 coupons, and the later numeric column is not a coupon.
        while (RDSDataset.FIRST_COUPON + coupons < columnTypes.length && TYPE_NUMERIC.equals(columnTypes[RDSDataset.FIRST_COUPON + coupons])) {
            coupons++;
        }
        // With no columns there are no rows, and this check avoids indexing columns[0].
        int rows = columns.length == 0 ? 0 : columns[0].length;
        List<String> codes = Arrays.asList(missingValueCodes);
        File file;
        try {
            file = File.createTempFile("rds", ".txt");
            // The temporary file lasts only until the JVM exits.
            file.deleteOnExit();
            try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8)) {
                out.println("RDS");
                // The second line holds row count, coupon count and missing code, as in "10 3 -1".
                out.println(rows + " " + coupons + " " + missingValueCodes[0]);
                out.println(String.join(" ", columnNames));
                for (int r = 0; r < rows; r++) {
                    String[] row = new String[columns.length];
                    for (int c = 0; c < columns.length; c++) {
                        String value = columns[c][r];
                        // A null cell, an empty cell or any listed code is written as the first
                        // code. With codes {"-1", "-9"}, a "-9" cell is written as "-1".
                        row[c] = value == null || value.isEmpty() || codes.contains(value) ? missingValueCodes[0] : value;
                    }
                    out.println(String.join(" ", row));
                }
                // PrintWriter swallows write errors. checkError flushes and reports them, and
                // throwing here with the path lets the catch below report the failure.
                if (out.checkError()) {
                    throw new IOException(file.getPath());
                }
            }
        } catch (IOException e) {
            // For a checkError failure the message passed on is the temporary file's path.
            throw new FileExportErrorException(Messages.EXPORT_FILE_WRITE_ERROR, e, e.getMessage());
        }
        // Reading the written file back runs the same parser and checks as importing any file.
        return importRDSDataFile(file.getPath());
    }

    @Override
    public IPartitionAnalysis partitionAnalysis(IRDSDataset dataset, PartitionAnalysisOptions options) {
        // A dataset of another IRDSDataset implementation fails this cast with a
        // ClassCastException.
        return new PartitionAnalysis((RDSDataset) dataset, options);
    }

    @Override
    public IBreakpointAnalysis breakpointAnalysis(IRDSDataset dataset, PartitionAnalysisOptions options) {
        return new BreakpointAnalysis((RDSDataset) dataset, options);
    }
}
