/*
 * Describes which parts of a report to produce and which data to export, tagged with a major,
 * minor and build version through the IVersion getters. Category groups the report options, and
 * each Option adds itself to its category's set when the enum is first loaded, so every Category's
 * set is filled as soon as Option is initialized. A profile keeps the chosen options in insertion
 * order. toString, however, lists them in Option declaration order.
 */
package edu.nornedor.rdsat.api.beans;

import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class ReportProfile implements IVersion, Serializable {
	/**
	 * The version fields stay 0 when the no-argument constructor is used and no setter is called.
	 */
	int majorVersion;
	int minorVersion;
	int build;
	boolean exportPopulationWeights;
	boolean exportIndividualizedWeights;
	boolean exportBootstrapData;
	/**
	 * A LinkedHashSet ignores duplicate adds and keeps first-insertion order for callers that
	 * iterate getOptions().
	 */
	Set<Option> options = new LinkedHashSet<Option>();

    public static enum Category {
        GI ( "General Information" ),
        RC ( "Recruitment" ),
        ES ( "Estimation" ),
        NH ( "Network Sizes and Homophily" );

        /**
         * Filled only by the Option constructor. It is a HashSet, so iteration order does not
         * follow Option declaration order.
         */
        final Set<Option> options = new HashSet<Option>();
        final String name;

        Category ( String name ) { this.name = name; }
        public String getName() { return this.name; }
        public Set<Option> getOptions() { return this.options; }
    }

    public static enum Option {
    	VARIABLE_NAME            (Category.GI, "Variable Name"),
		ESTIMATION_OPTS          (Category.GI, "Estimation Options"),
		FILENAME_AND_PATH        (Category.GI, "File name and path"),
		DATE_AND_TIME            (Category.GI, "Date and time"),
		RECRUITMENT_COUNT        (Category.RC, "Recruitment Count"),
		DS_RECRTS                (Category.RC, "Data-Smoothed Recruitments"),
		XITION_PROBS             (Category.RC, "Transition Probabilities"),
		DS_XITION_PROBS          (Category.RC, "Data-Smoothed Transition Probabilities"),
		DEM_ADJ_MAT              (Category.RC, "Demographically Adjusted Recruitment Matrix"),
		SAMPLE_POP_SIZES         (Category.RC, "Sample Population Sizes"),
		INITIAL_RCTS             (Category.RC, "Initial recruits"),
		KEY_OF_GRP_AND_TRT       (Category.RC, "Key of Group and Trait Correspondence"),
		CONF_INT                 (Category.ES, "Confidence Interval"),
		POP_EST                  (Category.ES, "Population Estimates"),
		PREVALENCE               (Category.ES, "Estimate Prevalence"),
		CONDITIONALS             (Category.ES, "Estimate Conditionals"),
		ADJ_NET_SIZES            (Category.NH, "Adjusted Average Net Sizes"),
		UNADJ_NET_SIZES          (Category.NH, "Unadjusted Average Net Sizes"),
		NET_SIZE_INFO            (Category.NH, "Network Size Information"),
		HOMOPHILY                (Category.NH, "Homophily"),
		AFFIL_MTRX               (Category.NH, "Affiliation Matrix"),
		/**
		 * WAVES belongs to ES but is declared last. It therefore comes after the NH options in
		 * values() and in ReportProfile.toString.
		 */
		WAVES                    (Category.ES, "Estimate Number of Waves Reached and Required");

        final Category category;
        final String name;

    	Option( Category category, String name ) {
            this.name = name;
            this.category = category;
            // Enum constants are built in declaration order while Option initializes, so each
            // category's set already holds all of its options before any Option is used.
            this.category.getOptions().add( this );
        }

        public Category retrieveCategory() {
            return this.category;
        }

        public String retrieveLabel(){
            return this.name;
        }

        /**
         * Returns the constant name, such as "POP_EST", not the readable label that retrieveLabel
         * gives.
         */
        public String getValue() {
            return this.toString();
        }
    }

	public ReportProfile() {
	}

	public ReportProfile(int majorVersion, int minorVersion, int build) {
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.build = build;
	}

	public int getMajorVersion() {
		return majorVersion;
	}

	public void setMajorVersion(int majorVersion) {
		this.majorVersion = majorVersion;
	}

	public int getMinorVersion() {
		return minorVersion;
	}

	public void setMinorVersion(int minorVersion) {
		this.minorVersion = minorVersion;
	}

	public int getBuild() {
		return build;
	}

	public void setBuild(int build) {
		this.build = build;
	}

	public boolean isExportIndividualizedWeights() {
		return exportIndividualizedWeights;
	}

	public void setExportIndividualizedWeights(boolean exportIndividualizedWeights) {
		this.exportIndividualizedWeights = exportIndividualizedWeights;
	}

	public boolean isExportPopulationWeights() {
		return exportPopulationWeights;
	}

	public void setExportPopulationWeights(boolean exportPopulationWeights) {
		this.exportPopulationWeights = exportPopulationWeights;
	}

	public boolean isExportBootstrapData() {
		return exportBootstrapData;
	}

	public void setExportBootstrapData(boolean exportBootstrapData) {
		this.exportBootstrapData = exportBootstrapData;
	}

	public void addOption(Option option) {
		options.add(option);
	}

	/**
	 * Returns the live set, so changes a caller makes to it change this profile.
	 */
	public Set<Option> getOptions() {
		return options;
	}

	/**
	 * Replaces the set object itself. A caller that passes a set with different ordering or
	 * duplicate handling changes how getOptions iterates.
	 */
	public void setOptions(Set<Option> options) {
		this.options = options;
	}

	public String toString() {
		StringBuilder desc = new StringBuilder();
		// Walking Option.values() rather than the stored set gives a fixed, declaration-ordered
		// listing. For example, stored {POP_EST, VARIABLE_NAME} yields "Variable Name, Population
		// Estimates".
		for (Option option : Option.values()) {
			if (options.contains(option)) {
				desc.append(", ");
				desc.append(option.retrieveLabel());
			}
		}
		// Each label is preceded by ", ", so substring(2) drops the first separator. An empty
		// selection leaves length 0 and yields "No options selected".
		return desc.length() > 2 ? desc.toString().substring(2) : "No options selected";
	}
}
