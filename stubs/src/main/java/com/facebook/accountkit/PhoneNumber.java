// Stands in for Account Kit's PhoneNumber.
package com.facebook.accountkit;

import java.io.Serializable;

public final class PhoneNumber implements Serializable {
    private final String countryCode;
    private final String phoneNumber;

    /**
     * This stub drops countryCodeIso, while Account Kit's PhoneNumber keeps it.
     */
    public PhoneNumber(String countryCode, String phoneNumber, String countryCodeIso) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return "+" + countryCode + phoneNumber;
    }
}
