package edu.nornedor.rdsat.api.output;

/**
 * Represents a wave-k observation: the proportion given for each group.
 * 
 * 
 */
public final class Wave {
    /**
     * Both arrays are kept and returned as given, not copied. Nothing checks that groups and
     * proportions have equal length, although proportions[i] belongs to groups[i].
     */
    private final String[] groups;
    private final float[] proportions;

    /**
     * Constructs a description of a wave-k expansion.
     * 
     * @param groups
     *            The groups of the wave.
     * @param proportions
     *            The proportion given for each group.
     */
    public Wave(String[] groups, float[] proportions) {
        this.groups = groups;
        this.proportions = proportions;
    }

    public String[] getGroups() {
        return groups;
    }

    public float[] getProportions() {
        return proportions;
    }

}
