/*
 * Pairs a variable name with an ordered list of its selected levels, plus a stored screen height
 * that nothing here reads. primaryLevels derives a shortened view of the levels, cutting composite
 * comma-joined levels down to their first part.
 */
package edu.nornedor.rdsat.api.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VariableLevels implements Serializable {
	private String variable;
	private List<String> levels = new ArrayList<String>();
	private int screenHeight;

	public String getVariable() {
		return variable;
	}

	public void setVariable(String variable) {
		this.variable = variable;
	}

	/**
	 * Appends without a duplicate check, unlike VariableComponents.
	 */
	public void addLevel(String level) {
		levels.add(level);
	}

	public void setLevels(List<String> levels) {
		this.levels = levels;
	}

	public List<String> getLevels() {
		return levels;
	}

	/**
	 * Builds a new list with one entry per level in the same order. A level containing a comma
	 * after its first character is reduced to the text before that comma, with surrounding spaces
	 * trimmed by the split pattern, so "Male , 18-24" gives "Male". A level that begins with a
	 * comma is kept whole because indexOf returns 0, which fails the > 0 test.
	 */
	public List<String> primaryLevels() {
		List<String> primaryLevels = new ArrayList<String>();
		for (String level : getLevels()) {
			if (level.indexOf(',') > 0) {
				String[] tokens = level.split("\\s*,\\s*");
				level = tokens[0];
			}
			primaryLevels.add(level);
		}
		return primaryLevels;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public String toString() {
		return variable + ": " + levels;
	}
}
