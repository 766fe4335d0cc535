/*
 * Holds one custom prevalence component as a list of per-variable numerator and denominator level
 * choices, and expands them into every combination of levels joined by a delimiter. numerators and
 * denominators copy the list and hand it to the recursive permutate, which removes items from the
 * front as it goes.
 */
package edu.nornedor.rdsat.api.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomComponent implements Serializable {
	private List<VariableComponents> variableComponents = new ArrayList<>();
	/**
	 * Kept as a single string here; nothing in this class reads it.
	 */
	private String levelsExcludedFromAllVariables = "";

	public VariableComponents findVariableComponents(String variable) {
		for (VariableComponents varComponents : variableComponents) {
			if (varComponents.getVariable().equals(variable)) {
				return varComponents;
			}
		}
		return null;
	}

	public void addVariableComponent(VariableComponents variableComponents) {
		this.variableComponents.add(variableComponents);
	}

	public void setVariableComponents(List<VariableComponents> variableComponents) {
		this.variableComponents = variableComponents;
	}

	public List<VariableComponents> getVariableComponents() {
		return variableComponents;
	}

	public void setLevelsExcludedFromAllVariables(String levelsExcludedFromAllVariables) {
		this.levelsExcludedFromAllVariables = levelsExcludedFromAllVariables;
	}

	public String getLevelsExcludedFromAllVariables() {
		return levelsExcludedFromAllVariables;
	}

	public List<String> numerators(String delimiter) {
		// Copied because permutate removes elements; passing the field directly would empty it.
		List<VariableComponents> remaining = new ArrayList<VariableComponents>(variableComponents);
		return permutate(true, delimiter, remaining);
	}

	public List<String> denominators(String delimiter) {
		List<VariableComponents> remaining = new ArrayList<VariableComponents>(variableComponents);
		return permutate(false, delimiter, remaining);
	}

	/**
	 * Variables with no levels on the chosen side are skipped. Example with delimiter ",": A has
	 * numerators [a1, a2] and B has [b1]; B's call returns [b1], then A yields ["a1,b1", "a2,b1"].
	 * The current variable varies fastest within each sub-combination.
	 */
	private List<String> permutate(boolean numerator, String delimiter, List<VariableComponents> remaining) {
		// Reached only when the component list was empty to begin with, since a single remaining
		// item returns at the next check; the result is then one empty string, not an empty list.
		if(remaining.isEmpty()) {
			List<String> empty = new ArrayList<String>();
			empty.add("");
			return empty;
		}

		VariableComponents current = remaining.remove(0);
		if(numerator) {
			if(remaining.isEmpty()) {
				return new ArrayList<String>(current.getNumeratorLevels());
			}
			List<String> subCombinations = permutate(numerator, delimiter, remaining);
			// A variable with no levels adds nothing, and if the later variables produced nothing,
			// this variable's levels stand alone.
			if(current.getNumeratorLevels().isEmpty()) {
				return subCombinations;
			} else if(subCombinations.isEmpty()) {
				return new ArrayList<String>(current.getNumeratorLevels());
			}

			List<String> combinations = new ArrayList<String>();
			for(String subCombination : subCombinations) {
				for(String level : current.getNumeratorLevels()) {
					combinations.add(level + delimiter + subCombination);
				}
			}
			return combinations;
		} else {
			if(remaining.isEmpty()) {
				return new ArrayList<String>(current.getDenominatorLevels());
			}
			List<String> subCombinations = permutate(numerator, delimiter, remaining);
			if(current.getDenominatorLevels().isEmpty()) {
				return subCombinations;
			} else if(subCombinations.isEmpty()) {
				return new ArrayList<String>(current.getDenominatorLevels());
			}

			List<String> combinations = new ArrayList<String>();
			for(String subCombination : subCombinations) {
				for(String level : current.getDenominatorLevels()) {
					combinations.add(level + delimiter + subCombination);
				}
			}
			return combinations;
		}
	}
}
