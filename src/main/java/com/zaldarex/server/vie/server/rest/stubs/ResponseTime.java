/*
 * Holds a response time for a stub configuration as a distribution plus minimum and maximum times.
 * Two response times are equal only when all three values match, and the hash mixes the same three
 * values.
 */
package com.zaldarex.server.vie.server.rest.stubs;

/**
 * The response time of a stub configuration in the REST API: a distribution and the minimum and maximum time.
 */
public class ResponseTime {

    private Distribution distribution;
    /**
     * With the no-arg constructor both bounds start at 0. Neither the constructor nor the setters
     * check that minimum is at most maximum.
     */
    private int minimum;
    private int maximum;

    public ResponseTime() {
    }

    public ResponseTime(Distribution distribution, int minimum, int maximum) {
        this.distribution = distribution;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public Distribution getDistribution() {
        return distribution;
    }

    public void setDistribution(Distribution distribution) {
        this.distribution = distribution;
    }

    public int getMinimum() {
        return minimum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public int getMaximum() {
        return maximum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    @Override
    public int hashCode() {
        // Example with a null distribution, minimum 10 and maximum 20: 31*1+0=31, then
        // 31*31+10=971, then 31*971+20=30121.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((distribution == null) ? 0 : distribution.hashCode());
        result = prime * result + minimum;
        result = prime * result + maximum;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        ResponseTime other = (ResponseTime) obj;
        // Compares distribution by reference, while minimum and maximum are compared as int
        // values.
        return distribution == other.distribution && minimum == other.minimum && maximum == other.maximum;
    }

    @Override
    public String toString() {
        return "ResponseTime [distribution=" + distribution + ", minimum=" + minimum + ", maximum=" + maximum + "]";
    }
}
