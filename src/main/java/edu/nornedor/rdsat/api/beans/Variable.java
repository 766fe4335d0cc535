package edu.nornedor.rdsat.api.beans;

import java.io.Serializable;

/**
 * Names one variable of the data set.
 */
public class Variable implements Serializable {
	String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
