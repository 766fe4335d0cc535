package edu.nornedor.rdsat.api;

import au.com.bytecode.opencsv.CSVReader;

import java.awt.Component;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.JOptionPane;

/**
 * Defines all external messages within RDSAT. Most of these are errors, but
 * will be displayed as dialogs so there is some uniformity. Some are very
 * technical and can only be interpreted by a developer, but if they get
 * propagated to the GUI layer, it becomes possible for someone else to also
 * understand what was going on.<br>
 * <br>
 * Any new messages should be added to the list for numbering purposes, and then
 * reference the corresponding properties. This prevents duplicate messages from
 * causing problems. Any new errors should take some consideration as to the GUI
 * actions taken, and should be embedded accordingly.<br>
 * <br>
 * This is important:<br>
 * Once a message number is assigned, it should NEVER be changed. Previous
 * numbers become "retired", and may not be used again.
 */
public enum Messages {
    /**
     * Every constant needs a row in Messages.csv with non-null details, or class initialization
     * fails. The displayed number comes from the CSV, not from declaration order.
     */
    CUSTOM_PREVALENCE_RESET,
    /**
     * Instructions for how custom prevalence options are used.
     */
    CUSTOM_PARTITION_HELP_MSG,
    /**
     * General warning that the format of some or all subgroups are incorrect.
     */
    SUBGROUP_ERRORS,
    /**
     * Return key was pressed while the subgroup variable table had nothing
     * selected.
     */
    NO_SBGRP_VARS_SELECTED,
    /**
     * Return key was pressed while the subgroup variable txt field was empty.
     */
    NO_SBGRP_VARS_TO_REMOVE,
    /**
     * Add button for subgroups was clicked when nothing was selected.
     */
    NO_SBGRP_VARS_INCLUDED,
    /**
     * None of the variables selected are eligible for custom prevalence.
     */
    CUSTOM_PREVALENCE_UNAVAILABLE,
    /**
     * Attempted to edit a Custom Prevalence subgroup, but there was nothing
     * selected for editing.
     */
    NOTHING_TO_EDIT,
    /**
     * Default options successfully saved to a file.
     */
    DEFAULT_OPTS_SAVED,
    /**
     * Error saving default options to a user-specified file.
     */
    ERROR_SAVING_DEFAULT_OPTS,
    /**
     * When an event to remove a job occurs, but none of the jobs in the list were
     * highlighted.
     */
    NOTHING_TO_REMOVE,
    /**
     * Default options successfully loaded from a file.
     */
    DEFAULT_OPTS_LOADED,
    /**
     * Error loading default options from a user-specified file.
     */
    ERROR_LOADING_DEFAULT_OPTS,
    /**
     * RESP_ID was not the guy selected when attemping to generate a job template.
     */
    REQUIRED_RESP_ID,
    /**
     * NETSIZE_ID was not the guy selected when attemping to generate a job
     * template.
     */
    REQUIRED_NETSIZE_ID,
    /**
     * COUPON_RCVD was not the guy selected when attemping to generate a job
     * template.
     */
    REQUIRED_COUP_RCVD,
    REQUIRED_COUP_GIVEN,
    /**
     * When an event to assign a special variable occurs, but there is nothing
     * selected to be added.
     */
    NO_VAR_TO_ASSIGN,
    /**
     * When the enter key is pressed for subgroup profile txt fields but none are
     * selected.
     */
    NO_VARS_TO_ASSIGN,
    /**
     * None of the varaibles are set to be removed from subgroup profiles when the
     * enter key is pressed.
     */
    NO_VARS_TO_REMOVE,
    /**
     * Successfully saved audit log to a file.
     */
    LOGS_SAVED,
    /**
     * Error saving audit log to a file.
     */
    LOGS_ERROR_SAVING,
    REQUIRED_JOB_FILENAME,
    JOB_SAVED,
    ERROR_SAVING_JOB,
    ANALYSIS_REQUIRED_FILES,
    ANALYSIS_REQUIRED_DESCR,
    VALIDATION_ERROR,
    FILES_MISSING_VARS,
    NO_SUBGROUPS_DEFINED,
    REPORTS_PATH_REQUIRED,
    NO_REPORTS_DEFINED,
    ERROR_LOADING_JOB,
    ERROR_NO_JOB_TO_EDIT,
    JOB_FILE_DOES_NOT_EXIST,
    ERROR_PERFORMING_JOB,
    NO_JOB_SELECTED_TO_REMOVE,
    ERROR_PARSING_CTRL_FILE,
    RDS_VARS_NOT_FILLED_IN,
    SELECT_VARS_FOR_CONVERSION,
    MISSING_VAR_REQUIRED,
    CONV_SAVE_PATH_REQUIRED,
    DELIMITER_REQUIRED,
    /**
     * Import delimiter required.
     */
    IMPORT_DELIMITER_REQUIRED,
    BATCH_SELECT_FILES_TO_REMOVE,
    GENERAL_FILE_ERROR,
    BATCH_SETTINGS_SAVED,
    BATCH_ERROR_SAVING,
    /**
     * Raised if the mean cell size is present, but the value in the text field is
     * malformed. This is an integer-only field so try and validate what's in the
     * text field as the user is typing, if possible.
     */
    MEAN_CELL_SIZE_INVALID,
    BATCH_SETTINGS_LOADED,
    BATCH_SETTINGS_LOAD_ERROR,
    BATCH_IMPORT_SETTINGS_OK,
    BATCH_IMPORT_SETTINGS_WITH_RED,
    SUBGROUP_REPORTS_NONE_SELECTED,
    SUBGROUP_REPORT_PROFILE_LOADED,
    SUBGROUP_REPORT_PROFILE_LOAD_ERROR,
    SUBGROUP_REPORT_PROFILE_SAVED,
    SUBGROUP_REPORT_PROFILE_SAVE_ERROR, FILES_NONE_SELECTED, OUTPUT_NONE_SELECTED, NUMERATOR_REQUIRED,
    DENOMINATOR_REQUIRED, PREV_ASSIGN_NONE_SELECTED, PREV_REMOVE_NONE_SELECTED, IMPORT_FILE_REQUIRED,
    NO_OF_RESPONDENTS_MISMATCH, MUST_VERIFY_NO_OF_RESPONDENTS, OUTPUT_FILE_REQUIRED, ERROR_LOADING_FILE,
    RUNNING_LOG_FILE_NOT_FOUND, RUNNING_LOG_FILE_SENT_TO_BROWSER, RUNNING_LOG_FILE_OPEN_ERROR, VERIFY_ERROR,
    SELECT_VARS_TO_INCLUDE, SELECT_VARS_TO_ASSIGN, SELECT_VARS_TO_REMOVE, OPEN_LOG_FILE_ERROR, BREAKPOINT_INVALID,
    ERROR_WRITING_FILE, EXPORT_NO_DATA_FILE, EXPORT_FILE_WRITE_ERROR, IMPUTE_FAILED, IMPUTE_FAILED_NO_ANALYSIS,
    IMPUTE_FAILED_UNKNOWN_ERROR, FILE_LOAD_ERROR, DATASET_RELOADED, GRP_PARTITION_EMPTY, CI_GROUP_TOO_SMALL,
    OUT_OF_MEMORY, GRP_RECRUITED_EXCLUSIVELY, BREAKPOINT_OUT_OF_RANGE, OUTLIERS_PCT_OUT_OF_BOUNDS,
    OUTLIERS_PCT_INVALID, EXCLUDE_WAVES_NEGATIVE, EXCLUDE_WAVES_INVALID, DATA_FILE_ERROR, FAULTY_RECORD_LINE_NO,
    INCORRECT_SAMPLE_SIZE, RDS_DATA_FMT_ERROR, RDS_HEADER_INCORRECT, EXPORT_ERROR, ERROR_LOADING_NYJAZZ,
    NON_NUMERIC_VALUES, ADJUST_NET_SIZES_INFO, CINT_INFO, EXCLUDE_WAVES_INFO, MEAN_CELL_SIZE_REQUIRED, INT_VALUES_ONLY,
    COUPON_SUBMITTED_MULTIPLE_TIMES, COUPON_GIVEN_MULTIPLE, WAVE_CANT_CALCULATE, DEGREE_MEAN_CELL_SIZE_ADJUSTED,
    ERROR_GENERATING_REPORT, ERROR_IN_VERIFICATION, ERROR_RUNNING_JOB, SHEET_NAME_TRUNCATED,
    ERROR_EXPORTING_POPWEIGHTS, ERROR_EXPORTING_INDWEIGHTS, RECRUITMENT_ZEROES, CANT_FIND_NUMERATOR, 
    CANT_FIND_DENOMINATOR, BATCH_SAVE_ERROR, INTERRUPTED_WHILE_CXLING_JOB, RUNNING_LOG_FILE_PROBLEM, 
    ANALYSIS_INTERRUPTED, JOB_RUN_ERROR, SAVE_PATH_ERROR, PREFS_UPDATE_ERROR, OVERWRITE_FILE_WARNING, NOT_OVERWRITING_FILE, 
    CONVERSION_ERROR, VARIABLE_NOT_FOUND, INVALID_OR_NO_DATA, MAJOR_VERSION_UNSUPPORTED, ERROR_ANALYZING_BREAKPOINT, 
    INVALID_ATTR_SPECIFIED, INVALID_RDS_FILE, NOT_ENOUGH_SETS_TO_AGG, DEFAULT_PREVS_NEEDS_TWO, POPSIZE_INCONSISTENT,
    RESP_ID_NOT_FOUND, NET_SIZE_NOT_FOUND, COUPON_RCVD_NOT_FOUND, COUPON_NOT_FOUND, BOOTSTRAP_LIMIT_EXCEEDED, 
    UNKNOWN_DATA_COL, MEAN_CELL_SIZE_INVALID2, NON_NUMERIC_CONTINUOUS_VAR, CANNOT_DIVIDE_VARIABLE, PARSE_EXCEPTION,
    BOUNDS_OVERLAP, VARS_UNACCOUNTED, NO_VARS_IN_DATASET, INVALID_DATAFILE, NO_FILES_IN_JOB, NO_COMMON_VARS,
    UNABLE_TO_READ_POPSIZE, NUMERATOR_CAT_NOT_FOUND, DENOMINATOR_CAT_NOT_FOUND, INVALID_CUSTOM_VARIABLE,
    MISSING_CUSTOM_VARIABLE, ASSISTED_OPTS_INV_PREV, ASSISTED_OPTS_INV_CAT, CUSTOM_OPTS_INV_VAR,
    SEED_COMPOSITION_NOT_COMPATIBLE, NO_PREV_VAR_SELECTED, NOT_ENOUGH_PREV_LEVELS, REPORT_LEVELS_REQD,
    NO_CAT_VARS_SELECTED, NO_CAT_LEVELS, NO_LEVELS_TO_GROUP, PLS_SELECT_PREV_VAR, PLS_SELECT_CAT_VARS,
    PLS_SELECT_CAT_VARS_TO_REMOVE, NO_CUSTOM_COMPONENTS, CUSTOM_NUMERATOR_REQD, CUSTOM_DENOMINATOR_REQD,
    AT_LEAST_1_NUMERATOR_REQD, AT_LEAST_1_DENOMINATOR_REQD, SELECT_COMPONENTS_TO_REMOVE, SELECT_VALUES_FOR_NUMERATOR,
    SELECT_VALUES_FOR_DENOMINATOR, SELECT_NUMERATORS_2REMOVE, SELECT_DENOMINATORS_2REMOVE, SELECT_REPORTS_2REMOVE,
    SELECT_REPORT_2EDIT, INVALID_CONV_TOLERANCE, INVALID_SEED_COUNT, NO_SEED_COUNTS, PLS_SELECT_PREV_VARS_TO_REMOVE,
    PLS_SELECT_PREV_VARS, TABLE_BUILDER_TITLE_REQD, NO_CATEGORIES_TO_GROUP, VALID_CUSTOM_COMP_REQD, 
    PREV_LEVELS2EXCLUDE_ALL_VARS, VARS_REQD_4_PREV, MISSING_CELL_VALUES;

    /**
     * Severity of a message, mapped to both a dialog icon and a log level.
     */
    public static enum Type {
        ERROR, WARNING, INFO;

        public int getJOptionPaneType() {
            switch (this) {
            case ERROR:
                return JOptionPane.ERROR_MESSAGE;
            case WARNING:
                return JOptionPane.WARNING_MESSAGE;
            default:
                // INFO and any other type fall through to the plain information icon.
                return JOptionPane.INFORMATION_MESSAGE;
            }
        }
        public Level getLogLevel() {
            switch (this) {
            case ERROR:
                return Level.SEVERE;
            case WARNING:
                return Level.WARNING;
            default:
                return Level.INFO;
            }
        }
    };

    /**
     * Pads message numbers to four digits, e.g. 42 becomes "0042". A number of 12345 stays
     * "12345".
     */
    private static DecimalFormat MSG_NO_FMT = new DecimalFormat("0000");
    static {
        // Declared outside the try so the catch can report the row that failed.
        String[] row = null;
        try {
            // The resource is looked up next to this class. If it is absent, the null stream makes
            // the reader constructor throw, and the error is reported below.
            Reader in = new InputStreamReader(Messages.class.getResourceAsStream("Messages.csv"));
            try {
                CSVReader reader = new CSVReader(in);
                // Reading stops at end of file or at the first row with fewer than five columns.
                // Later rows are ignored, and constants left without a row trip the check below.
                while (null != (row = reader.readNext()) && row.length > 4) {
                    // An unknown constant or type name, or a non-integer number, throws here and
                    // is reported with its row.
                    Messages msg = Messages.valueOf(row[0]);
                    Type type = Type.valueOf(row[1]);
                    int msgNo = Integer.parseInt(row[2]);
                    String title = row[3];
                    String details = row[4];
                    // A duplicate row for the same constant overwrites the earlier values.
                    msg.type = type;
                    msg.msgNo = msgNo;
                    msg.title = title;
                    msg.details = details;
                }
            } finally {
                in.close();
            }
            // A null details field means no CSV row reached this constant.
            for (Messages msg : Messages.values()) {
                if (msg.getDetails() == null) {
                    throw new IllegalArgumentException("Message not initialized: " + msg);
                }
            }
        } catch (Exception ex) {
            // Throwing from the static initializer makes the first use of Messages fail and leaves
            // the enum unusable afterwards. After a full read, row is null. If the loop stopped on
            // a short row, that row is shown instead.
            throw new IllegalStateException("Unable to properly initialize Messages at row: " + (row != null ? Arrays.asList(row).toString() : "null"), ex);
        }
    }

    /**
     * Non-final because the constants are constructed before the static block fills these fields
     * from the CSV.
     */
    private Type type;

    private int msgNo;
    private String title;
    private String details;

    private Messages() {
    }

    /**
     * The same args fill both the title and the details patterns.
     */
    public void show(Component owner, Object... args) {
        JOptionPane.showMessageDialog(owner, getDetails(args), getTitle(args), type.getJOptionPaneType());
    }

    public LogRecord asLogRecord(Object... args) {
        // For example, number 42 logs as "[0042] " followed by the details. The formatted title is
        // the only log parameter.
        LogRecord record = new LogRecord(type.getLogLevel(), "[" + MSG_NO_FMT.format(getMessageNumber()) + "] "  + getDetails(args));
        record.setParameters(new Object[] {getTitle(args)});
        return record;
    }

    public int getMessageNumber() {
        return msgNo;
    }

    public String getDetails(Object... args) {
        String details;
        // With no args, "" is passed so a {0} placeholder renders empty rather than as literal
        // "{0}". MessageFormat also treats single quotes as escapes, so CSV text must double
        // apostrophes.
        if (args == null || args.length == 0) {
            details = MessageFormat.format(this.details, "");
        } else {
            details = MessageFormat.format(this.details, args);
        }
        return details;
    }

    public String getTitle(Object... args) {
        String title;
        if (args == null || args.length == 0) {
            // The title is always prefixed with the bracketed four-digit message number.
            title = "[" + MSG_NO_FMT.format(this.getMessageNumber()) + "] " + MessageFormat.format(this.title, "");
        } else {
            title = "[" + MSG_NO_FMT.format(this.getMessageNumber()) + "] " + MessageFormat.format(this.title, args);
        }
        return title;
    }
}
