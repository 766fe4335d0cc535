/*
 * Holds the settings for one advanced prevalence run: a prevalence variable, report groups,
 * category variables, per-variable included levels and, for custom runs, a list of custom
 * components. Whether a run counts as assisted or custom depends only on whether customComponents
 * is empty, and isAssisted and toString both use that test. Lookups scan includedLevels in order
 * and stop at the first entry whose variable matches, while removal drops every match. Getters
 * return the stored lists themselves, so edits by callers change this object.
 */
package edu.nornedor.rdsat.api.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <h2>Purpose</h2> Class wrapping any options specific to advanced prevalence.
 */
public class AdvancedPrevalenceOptions implements Serializable {
	String prevalenceVariable = "";
	List<String> reportGroups = new ArrayList<>();
	List<String> categoryVariables = new ArrayList<>();
	List<VariableLevels> includedLevels = new ArrayList<>();
	/**
	 * Must stay non-null: isAssisted and toString call isEmpty on it without a check.
	 */
	private List<CustomComponent> customComponents = new ArrayList<>();
	/**
	 * Unlike the other lists, this one has no initializer and stays null until
	 * setTableCustomComponents is called.
	 */
	private List<CustomComponent> tableCustomComponents;
	private String description;

	/**
	 * Determines assisted vs custom prevalence, based on whether there are any
	 * custom components.
	 */
	public boolean isAssisted() {
		return customComponents.isEmpty();
	}

	/**
	 * Determines if the specified variable has any levels specified in the
	 * include category.
	 */
	public boolean isIncludedVariable(String variable) {
		for (VariableLevels varLevels : includedLevels) {
			if (varLevels.getVariable().equals(variable)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes any known levels of this variable in the include category.
	 */
	public void removeIncludedVariable(String variable) {
		// An explicit Iterator lets matching entries be removed during the walk; removing through
		// the list inside a for-each loop would throw ConcurrentModificationException.
		for (Iterator<VariableLevels> it = includedLevels.iterator(); it.hasNext();) {
			VariableLevels varLevels = it.next();
			if (varLevels.getVariable().equals(variable)) {
				it.remove();
			}
		}
	}

	/**
	 * Returns the levels of the first entry for the variable, or null when none matches, so
	 * callers must tell "no entry" apart from an empty level list.
	 */
	public List<String> findIncludedLevels(String variable) {
		for (VariableLevels varLevels : includedLevels) {
			if (varLevels.getVariable().equals(variable)) {
				return varLevels.getLevels();
			}
		}
		return null;
	}

	public VariableLevels findVariableLevels(String variable) {
		for (VariableLevels varLevels : includedLevels) {
			if (varLevels.getVariable().equals(variable)) {
				return varLevels;
			}
		}
		return null;
	}

	public String getPrevalenceVariable() {
		return prevalenceVariable;
	}

	public void setPrevalenceVariable(String prevalenceVariable) {
		this.prevalenceVariable = prevalenceVariable;
	}

	public void addCategoryVariable(String categoryVariable) {
		categoryVariables.add(categoryVariable);
	}

	public List<String> getCategoryVariables() {
		return categoryVariables;
	}

	public void setCategoryVariables(List<String> categoryVariables) {
		this.categoryVariables = categoryVariables;
	}

	public void addReportGroup(String reportGroup) {
		reportGroups.add(reportGroup);
	}

	public List<String> getReportGroups() {
		return reportGroups;
	}

	public void setReportGroups(List<String> reportGroups) {
		this.reportGroups = reportGroups;
	}

	/**
	 * Appends without checking for an existing entry for the same variable; the find methods then
	 * see only the first one.
	 */
	public void addIncludedLevels(VariableLevels includedLevels) {
		this.includedLevels.add(includedLevels);
	}

	public void setIncludedLevels(List<VariableLevels> includedLevels) {
		this.includedLevels = includedLevels;
	}

	public List<VariableLevels> getIncludedLevels() {
		return includedLevels;
	}

	public void addCustomComponent(CustomComponent customComponent) {
		customComponents.add(customComponent);
	}

	public void setCustomComponents(List<CustomComponent> customComponents) {
		this.customComponents = customComponents;
	}

	public List<CustomComponent> getCustomComponents() {
		return customComponents;
	}


	public void setTableCustomComponents(List<CustomComponent> tableCustomComponents) {
		this.tableCustomComponents = tableCustomComponents;
	}

	public List<CustomComponent> getTableCustomComponents() {
		return tableCustomComponents;
	}


	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// Same test as isAssisted: assisted output shows the prevalence and category variables,
		// custom output shows the components.
		if (customComponents.isEmpty()) {
			return "Assisted [prev.var.: " +  prevalenceVariable + ", cat.vars.: " +  categoryVariables + "]";
		} else {
			return "Custom [" + customComponents + "]";
		}
	}

}
