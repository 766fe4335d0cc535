/*
 * Configures a generated table. Boolean switches choose which estimate and count sections appear,
 * and three lists of VariableLevels name the row, column and report variables with their chosen
 * levels. Category variables are stored as strings in which several variable names may be joined
 * by '*'. Most lookups take a columnVariable flag that selects the column list when true and the
 * row list when false. removeVariable purges a variable from rows, columns and every category
 * variable that mentions it.
 */
package edu.nornedor.rdsat.api.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class TableBuilderOptions implements Serializable
{
	String title;
	/**
	 * Five content sections default to on: sample composition, demographic, normalized
	 * demographic, prevalence and conditional estimates. All count, percent, network-size and
	 * homophily columns default to off.
	 */
	boolean includeSampleComposition = true;
	boolean includeDemographicEstimates = true;
	boolean includeNormalizedDemographicEstimates = true;
	boolean includePrevalenceEstimates = true;
	boolean includeConditionalPopulationProportionEstimates = true;
	boolean confidenceIntervalsInSeparateColumns = false;
	boolean includeSampleCounts = false;
	boolean includeRecruitCounts = false;
	boolean includeSamplePercent = false;
	boolean includeNormalizedSamplePercent = false;
	boolean includeRecruitPercent = false;
	boolean includeNormalizedRecruitPercent = false;
	boolean includeAdjAverageNetworkSize = false;
	boolean includeHomophily = false;
	List<VariableLevels> rowLevels = new ArrayList<VariableLevels>();
	List<VariableLevels> colLevels = new ArrayList<VariableLevels>();
	List<VariableLevels> reportLevels = new ArrayList<VariableLevels>();
	/**
	 * An entry such as "age * sex" names a crossing of variables. removeVariable splits it on '*'.
	 */
	List<String> categoryVariables = new ArrayList<String>();

	/**
	 * True when the chosen list holds any entry for the variable. Each entry's variable must be
	 * non-null because equals is called on it.
	 */
	public boolean isIncludedVariable( String variable, boolean columnVariable )
	{
		for( VariableLevels varLevels : ( columnVariable ? colLevels : rowLevels ) )
		{
			if( varLevels.getVariable().equals( variable ) )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the iterator's own remove so that every matching entry is dropped without a concurrent
	 * modification error. Duplicates are possible, since addIncludedLevels does not check for
	 * them.
	 */
	public void removeIncludedVariable( String variable, boolean columnVariable )
	{
		Iterator<VariableLevels> it = ( columnVariable ? colLevels : rowLevels ).iterator();
		while( it.hasNext() )
		{
			if( it.next().getVariable().equals( variable ) )
			{
				it.remove();
			}
		}
	}

	/**
	 * Columns are searched before rows, so a variable present in both resolves to its column
	 * entry. Report levels are not searched. The result is null when nothing matches.
	 */
	public VariableLevels findVariableLevels( String variable )
	{
		// Search the column levels
		for( VariableLevels varLevels : colLevels )
		{
			if( varLevels.getVariable().equals( variable ) )
			{
				return varLevels;
			}
		}
		// Search the row levels
		for( VariableLevels varLevels : rowLevels )
		{
			if( varLevels.getVariable().equals( variable ) )
			{
				return varLevels;
			}
		}
		return null;
	}

	/**
	 * Returns the matching entry's live level list, or null when the variable is absent from the
	 * chosen list.
	 */
	public List<String> findIncludedLevels( String variable, boolean columnVariable )
	{
		for( VariableLevels varLevels : ( columnVariable ? colLevels : rowLevels ) )
		{
			if( varLevels.getVariable().equals( variable ) )
			{
				return varLevels.getLevels();
			}
		}
		return null;
	}

	/**
	 * Like findIncludedLevels but returns a new list in which each level is cut at its first
	 * comma, for example "Male, 18-24" becomes "Male".
	 */
	public List<String> findIncludedPrimaryLevels( String variable, boolean columnVariable )
	{
		for( VariableLevels varLevels : ( columnVariable ? colLevels : rowLevels ) )
		{
			if( varLevels.getVariable().equals( variable ) )
			{
				return varLevels.primaryLevels();
			}
		}
		return null;
	}

	/**
	 * Iterating over copies lets List.remove(Object) change the real lists without a concurrent
	 * modification error. Report levels are left untouched.
	 */
	public void removeVariable( String variable )
	{
		for( VariableLevels varLevels : new ArrayList<VariableLevels>( colLevels ) )
		{
			if( variable.equals( varLevels.getVariable() ) )
			{
				colLevels.remove( varLevels );
			}
		}
		for( VariableLevels varLevels : new ArrayList<VariableLevels>( rowLevels ) )
		{
			if( variable.equals( varLevels.getVariable() ) )
			{
				rowLevels.remove( varLevels );
			}
		}
		Iterator<String> catVarsIt = categoryVariables.iterator();
		while( catVarsIt.hasNext() )
		{
			String cv = catVarsIt.next();
			// The pattern splits on '*' and absorbs the spaces around it, so "age * sex" gives
			// ["age", "sex"]. Removing "sex" therefore drops the whole crossed entry, not just one
			// part of it.
			List<String> variables = Arrays.asList( cv.split( "\\s*\\*\\s*" ) );
			if( variables.contains( variable ) )
			{
				catVarsIt.remove();
			}
		}
	}

	/**
	 * Adds to columns when columnVariable is true and to rows otherwise. There is no duplicate
	 * check.
	 */
	public void addIncludedLevels( VariableLevels includedLevels, boolean columnVariable )
	{
		( columnVariable ? colLevels : rowLevels ).add( includedLevels );
	}

	/**
	 * Searches only the report levels and returns the first entry for the variable, or null when
	 * none matches.
	 */
	public VariableLevels findReportLevels( String variable )
	{
		for( VariableLevels varLevels : reportLevels )
		{
			if( varLevels.getVariable().equals( variable ) )
			{
				return varLevels;
			}
		}
		return null;
	}

	/**
	 * Checks sample composition, demographic, prevalence and conditional estimates plus the count,
	 * percent, network-size and homophily switches. The normalized switches and the
	 * confidence-interval layout are not part of the check. With the defaults it returns true,
	 * because several content sections start on.
	 */
	public boolean anyPrevalenceOptionsSet()
	{
		return includeSampleCounts ||
				includeRecruitCounts ||
				includeSamplePercent ||
				includeRecruitPercent ||
				includeAdjAverageNetworkSize ||
				includeHomophily ||
				includeSampleComposition ||
				includeDemographicEstimates ||
				includePrevalenceEstimates ||
				includeConditionalPopulationProportionEstimates;
	}


	public String getTitle()
	{
		return title;
	}

	public void setTitle( String title )
	{
		this.title = title;
	}

	public boolean isIncludeSampleComposition()
	{
		return includeSampleComposition;
	}

	public void setIncludeSampleComposition( boolean includeSampleComposition )
	{
		this.includeSampleComposition = includeSampleComposition;
	}

	public boolean isIncludeDemographicEstimates()
	{
		return includeDemographicEstimates;
	}

	public void setIncludeDemographicEstimates( boolean includeDemographicEstimates )
	{
		this.includeDemographicEstimates = includeDemographicEstimates;
	}


	public boolean isIncludePrevalenceEstimates()
	{
		return includePrevalenceEstimates;
	}

	public void setIncludePrevalenceEstimates( boolean includePrevalenceEstimates )
	{
		this.includePrevalenceEstimates = includePrevalenceEstimates;
	}

	public boolean isIncludeConditionalPopulationProportionEstimates()
	{
		return includeConditionalPopulationProportionEstimates;
	}

	public void setIncludeConditionalPopulationProportionEstimates( boolean includeConditionalPopulationProportionEstimates )
	{
		this.includeConditionalPopulationProportionEstimates = includeConditionalPopulationProportionEstimates;
	}

	public boolean isConfidenceIntervalsInSeparateColumns()
	{
		return confidenceIntervalsInSeparateColumns;
	}

	public void setConfidenceIntervalsInSeparateColumns( boolean confidenceIntervalsInSeparateColumns )
	{
		this.confidenceIntervalsInSeparateColumns = confidenceIntervalsInSeparateColumns;
	}

	public boolean isIncludeSampleCounts()
	{
		return includeSampleCounts;
	}

	public void setIncludeSampleCounts( boolean includeSampleCounts )
	{
		this.includeSampleCounts = includeSampleCounts;
	}

	public boolean isIncludeRecruitCounts()
	{
		return includeRecruitCounts;
	}

	public void setIncludeRecruitCounts( boolean includeRecruitCounts )
	{
		this.includeRecruitCounts = includeRecruitCounts;
	}

	public boolean isIncludeSamplePercent()
	{
		return includeSamplePercent;
	}

	public void setIncludeSamplePercent( boolean includeSamplePercent )
	{
		this.includeSamplePercent = includeSamplePercent;
	}

	public boolean isIncludeRecruitPercent()
	{
		return includeRecruitPercent;
	}

	public void setIncludeRecruitPercent( boolean includeRecruitPercent )
	{
		this.includeRecruitPercent = includeRecruitPercent;
	}

	public boolean isIncludeAdjAverageNetworkSize()
	{
		return includeAdjAverageNetworkSize;
	}

	public void setIncludeAdjAverageNetworkSize( boolean includeAdjAverageNetworkSize )
	{
		this.includeAdjAverageNetworkSize = includeAdjAverageNetworkSize;
	}

	public boolean isIncludeHomophily()
	{
		return includeHomophily;
	}

	public void setIncludeHomophily( boolean includeHomophily )
	{
		this.includeHomophily = includeHomophily;
	}

	public void addRowLevel( VariableLevels rowLevel )
	{
		rowLevels.add( rowLevel );
	}

	/**
	 * Replaces the list object. Later lookups and removals act on whatever list is passed, and the
	 * same holds for the other list setters.
	 */
	public void setRowLevels( List<VariableLevels> rowLevels )
	{
		this.rowLevels = rowLevels;
	}

	public List<VariableLevels> getRowLevels()
	{
		return rowLevels;
	}

	public void addColLevel( VariableLevels colLevel )
	{
		colLevels.add( colLevel );
	}

	public void setColLevels( List<VariableLevels> colLevels )
	{
		this.colLevels = colLevels;
	}

	public List<VariableLevels> getColLevels()
	{
		return colLevels;
	}

	public void addReportLevel( VariableLevels reportLevel )
	{
		reportLevels.add( reportLevel );
	}

	public void setReportLevels( List<VariableLevels> reportLevels )
	{
		this.reportLevels = reportLevels;
	}

	public List<VariableLevels> getReportLevels()
	{
		return reportLevels;
	}

	public void addCategoryVariable( String categoryVariable )
	{
		categoryVariables.add( categoryVariable );
	}

	public void setCategoryVariables( List<String> categoryVariables )
	{
		this.categoryVariables = categoryVariables;
	}

	public List<String> getCategoryVariables()
	{
		return categoryVariables;
	}

	public boolean isIncludeNormalizedDemographicEstimates()
	{
		return includeNormalizedDemographicEstimates;
	}

	public void setIncludeNormalizedDemographicEstimates( boolean includeNormalizedDemographicEstimates )
	{
		this.includeNormalizedDemographicEstimates = includeNormalizedDemographicEstimates;
	}

	public boolean isIncludeNormalizedSamplePercent()
	{
		return includeNormalizedSamplePercent;
	}

	public void setIncludeNormalizedSamplePercent( boolean includeNormalizedSamplePercent )
	{
		this.includeNormalizedSamplePercent = includeNormalizedSamplePercent;
	}

	public boolean isIncludeNormalizedRecruitPercent()
	{
		return includeNormalizedRecruitPercent;
	}

	public void setIncludeNormalizedRecruitPercent( boolean includeNormalizedRecruitPercent )
	{
		this.includeNormalizedRecruitPercent = includeNormalizedRecruitPercent;
	}

}
