/*
 * Holds a dot-separated numeric version and orders versions part by part as integers, with missing
 * trailing parts counted as zero. equals uses the same comparison, so "1.0" equals "1".
 */
package com.razorpay;

public final class Version implements Comparable {

    private String version;

    @Override
    public final int compareTo(Object obj) {
        return compareVersions((Version) obj);
    }

    @Override
    public final String toString() {
        return version;
    }

    public Version(final String version) {
        if (version == null) {
            throw new IllegalArgumentException("Version can not be null");
        }
        // The whole string must match. "2.10.1" passes, while "v2", "2." and "2..1" are rejected.
        if (!version.matches("[0-9]+(\\.[0-9]+)*")) {
            throw new IllegalArgumentException("Invalid version format");
        }
        this.version = version;
    }

    /**
     * Compares this Version with another Version
     * - this < version => -1
     * - this == version => 0
     * - this > version => 1
     *
     * @param v Version to be compared
     * @return Integer (-1, 0, 1) based on the rules specified above
     */
    public final int compareVersions(Version v) {
        if (v == null) {
            return 1;
        }
        String[] thisParts = this.toString().split("\\.");
        String[] thatParts = v.toString().split("\\.");
        // The loop runs to the longer length and pads the shorter version with zeros. Comparing
        // "1.9" with "1.10" finds 9 < 10 and returns -1.
        int length = Math.max(thisParts.length, thatParts.length);
        for(int i = 0; i < length; i++) {
            // A part larger than Integer.MAX_VALUE passes the constructor's pattern but throws
            // NumberFormatException here.
            int thisPart = i < thisParts.length ? Integer.parseInt(thisParts[i]) : 0;
            int thatPart = i < thatParts.length ? Integer.parseInt(thatParts[i]) : 0;
            if(thisPart < thatPart) {
                return -1;
            } if(thisPart > thatPart) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public final boolean equals(Object v) {
        // self check
        if (this == v) {
            return true;
        }
        // null check
        if (v == null) {
            return false;
        }
        // type check and cast
        if (getClass() != v.getClass()) {
            return false;
        }
        return this.compareVersions((Version) v) == 0;
    }
}
