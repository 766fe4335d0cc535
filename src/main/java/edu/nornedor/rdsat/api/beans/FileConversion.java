/*
 * Holds the settings for converting a data file: a delimiter and missing-value code, a variable
 * list with an include-all flag and an explicit subset, string settings for respondent ID, network
 * size, coupon received, coupons given and population size, and a SAS import flag. Text fields
 * start as empty strings rather than null, and lists start empty. Getters return the stored lists
 * themselves, so callers' edits change this object, and setters keep the caller's list without
 * copying it.
 */
package edu.nornedor.rdsat.api.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileConversion implements Serializable {
	boolean sasImport = false;
	/**
	 * Both are plain strings, so multi-character values can be set.
	 */
	String delimiter = ",";
	String missingValueCode = "-1";
	List<String> variables = new ArrayList<>();
	/**
	 * Starts true while includedVariables starts empty.
	 */
	boolean includeAllVariables = true;
	List<String> includedVariables = new ArrayList<>();
	String respondentId = "";
	String networkSize = "";
	String couponReceived = "";
	/**
	 * Unlike the other respondent settings this is a list, and addCouponsGiven appends one entry
	 * per call.
	 */
	List<String> couponsGiven = new ArrayList<>();
	String populationSize = "";

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public String getMissingValueCode() {
		return missingValueCode;
	}

	public void setMissingValueCode(String missingValueCode) {
		this.missingValueCode = missingValueCode;
	}

	public void addVariable(String variable) {
		variables.add(variable);
	}

	public List<String> getVariables() {
		return variables;
	}

	public void setVariables(List<String> variables) {
		this.variables = variables;
	}

	public boolean isIncludeAllVariables() {
		return includeAllVariables;
	}

	public void setIncludeAllVariables(boolean includeAllVariables) {
		this.includeAllVariables = includeAllVariables;
	}

	public void addIncludedVariable(String variable) {
		includedVariables.add(variable);
	}

	public List<String> getIncludedVariables() {
		return includedVariables;
	}

	public void setIncludedVariables(List<String> includedVariables) {
		this.includedVariables = includedVariables;
	}

	public String getRespondentId() {
		return respondentId;
	}

	public void setRespondentId(String respondentId) {
		this.respondentId = respondentId;
	}

	public String getNetworkSize() {
		return networkSize;
	}

	public void setNetworkSize(String networkSize) {
		this.networkSize = networkSize;
	}

	public String getCouponReceived() {
		return couponReceived;
	}

	public void setCouponReceived(String couponReceived) {
		this.couponReceived = couponReceived;
	}

	public void addCouponsGiven(String coupon) {
		couponsGiven.add(coupon);
	}

	public List<String> getCouponsGiven() {
		return couponsGiven;
	}

	public void setCouponsGiven(List<String> couponsGiven) {
		this.couponsGiven = couponsGiven;
	}

	public String getPopulationSize() {
		return populationSize;
	}

	public void setPopulationSize(String populationSize) {
		this.populationSize = populationSize;
	}

	public boolean isSasImport() {
		return sasImport;
	}

	public void setSasImport(boolean sasImport) {
		this.sasImport = sasImport;
	}
}
