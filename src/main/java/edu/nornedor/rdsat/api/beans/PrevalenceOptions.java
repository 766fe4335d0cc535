/*
 * Holds the numerator and denominator level lists for prevalence, plus a useDefault flag that
 * starts true. Both lists start empty; getters return the stored lists and setters keep the
 * caller's list, so changes on either side are shared.
 */
package edu.nornedor.rdsat.api.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <h2>Purpose</h2> Class wrapping the numerator/denominator values used to compute prevalence.
 */
public class PrevalenceOptions implements Serializable {
	boolean useDefault = true;
	List<String> numerators = new ArrayList<>();
	List<String> denominators = new ArrayList<>();

	public boolean isUseDefault() {
		return useDefault;
	}

	public void setUseDefault(boolean useDefault) {
		this.useDefault = useDefault;
	}

	/**
	 * Appends without checking for duplicates; addDenominator behaves the same way.
	 */
	public void addNumerator(String numerator) {
		numerators.add(numerator);
	}

	public List<String> getNumerators() {
		return numerators;
	}

	public void setNumerators(List<String> numerators) {
		this.numerators = numerators;
	}

	public void addDenominator(String denominator) {
		denominators.add(denominator);
	}

	public List<String> getDenominators() {
		return denominators;
	}

	public void setDenominators(List<String> denominators) {
		this.denominators = denominators;
	}

	@Override
	public String toString() {
		// Lists denominators before numerators.
		return "PrevalenceOptions [denominators=" + denominators + ", numerators=" + numerators + ", useDefault="
				+ useDefault + "]";
	}
}
