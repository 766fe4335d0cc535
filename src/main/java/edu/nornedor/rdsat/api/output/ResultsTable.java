package edu.nornedor.rdsat.api.output;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

/**
 * Stores the label and lists it is given without copying them. Changes made to those lists later
 * show through the getters, getDataTable and printCSV.
 */
public class ResultsTable {
    /**
     * A label that describes the table.
     */
    protected String label;

    /**
     * The headers associated to each column.
     */
    protected List<String> rowHeaders;

    /**
     * The rows of data.
     */
    protected List<List<String>> data;

    public ResultsTable(String label, List<String> rowHeaders, List<List<String>> data) {
        this.label = label;
        this.rowHeaders = rowHeaders;
        this.data = data;
    }

    public String getLabel() {
        return label;
    }

    public List<String> getRowHeaders() {
        return rowHeaders;
    }

    public String getHeader(int column) {
        return rowHeaders.get(column);
    }

    public List<List<String>> getData() {
        return data;
    }

    /**
     * Throws IndexOutOfBoundsException if row is out of range, or if col is past the end of that
     * particular row.
     */
    public String getCell(int row, int col) {
        return data.get(row).get(col);
    }

    /**
     * Gets the number of rows in this table.
     * 
     * @return
     */
    public int getRows() {
        return data.size();
    }

    /**
     * Gets the number of columns, based off of the headers.
     * 
     * @return
     */
    public int getCols() {
        // Counts headers only. Rows may be ragged, so use getMaxColSize for the widest row.
        return rowHeaders.size();
    }

    /**
     * Returns the maximum number of columns used by any row.
     * 
     * @return
     */
    public int getMaxColSize() {
        int maxCols = 0;
        for (List<String> row : data) {
            maxCols = Math.max(maxCols, row.size());
        }
        return maxCols;
    }

    public String[][] getDataTable() {
        // Each inner array is sized to its own row, so ragged rows stay ragged rather than being
        // padded.
        String[][] rows = new String[data.size()][];
        for (int i = 0; i < rows.length; i++) {
            List<String> row = data.get(i);
            rows[i] = row.toArray(new String[row.size()]);
        }
        return rows;
    }

    /**
     * Prints out the object as a CSV. Includes optional a header.
     * 
     * @param out
     *            Must not be null.
     * @param includeLabel
     *            If true, print out the label as the first line.
     * @throws IOException
     */
    public void printCSV(Writer out, boolean includeLabel) throws IOException {
        CSVWriter sink = new CSVWriter(out);

        if (includeLabel) {
            // The label is written as a one-cell row ahead of the headers.
            sink.writeNext(new String[] { label });
        }
        // With null or empty headers, no header line is written and the data rows follow the label
        // directly.
        if (rowHeaders != null && rowHeaders.size() > 0) {
            sink.writeNext(rowHeaders.toArray(new String[rowHeaders.size()]));
        }
        for (List<String> row : data) {
            sink.writeNext(row.toArray(new String[row.size()]));
        }
        // Flushes but does not close, so the caller still owns the writer and can keep writing to
        // it.
        sink.flush();
    }

    /**
     * Conveniently prints out the object as a CSV. Includes label.
     */
    @Override
    public String toString() {
        try {
            StringWriter out = new StringWriter();
            printCSV(out, true);
            out.flush();
            return out.toString();
        } catch (IOException ioe) {
            // Falls back to the identity string instead of propagating the exception.
            return super.toString();
        }
    }
}
