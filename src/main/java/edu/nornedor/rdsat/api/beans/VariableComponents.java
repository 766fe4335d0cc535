/*
 * Describes a ratio over one variable as a list of numerator levels and a list of denominator
 * levels. The add methods skip a level already present in their list, while the setters install a
 * list as given without checking it for duplicates.
 */
package edu.nornedor.rdsat.api.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VariableComponents implements Serializable {
	private String variable;
	private List<String> numeratorLevels = new ArrayList<String>();
	private List<String> denominatorLevels = new ArrayList<String>();

	public String getVariable() {
		return variable;
	}

	public void setVariable(String variable) {
		this.variable = variable;
	}

	public void addNumeratorLevel(String numeratorLevel) {
		// List.contains uses equals, so adding "Male" twice keeps a single entry. Null levels are
		// also stored only once.
		if (!numeratorLevels.contains(numeratorLevel)) {
			numeratorLevels.add(numeratorLevel);
		}
	}

	public void setNumeratorLevels(List<String> numeratorLevels) {
		this.numeratorLevels = numeratorLevels;
	}

	public List<String> getNumeratorLevels() {
		return numeratorLevels;
	}

	public void addDenominatorLevel(String denominatorLevel) {
		if (!denominatorLevels.contains(denominatorLevel)) {
			denominatorLevels.add(denominatorLevel);
		}
	}

	public void setDenominatorLevels(List<String> denominatorLevels) {
		this.denominatorLevels = denominatorLevels;
	}

	public List<String> getDenominatorLevels() {
		return denominatorLevels;
	}

	public String toString() {
		// For variable "age" with numerators [18-24] and denominators [18-24, 25-34], this yields
		// "age: [18-24] / [18-24, 25-34]".
		return variable + ": " + numeratorLevels + " / " + denominatorLevels;
	}
}
