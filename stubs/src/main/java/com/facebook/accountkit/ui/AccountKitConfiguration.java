// Stands in for Account Kit's AccountKitConfiguration: how the login screen signs in.
package com.facebook.accountkit.ui;

import com.facebook.accountkit.PhoneNumber;

import java.io.Serializable;

public final class AccountKitConfiguration implements Serializable {
    final LoginType loginType;
    final PhoneNumber initialPhoneNumber;

    private AccountKitConfiguration(LoginType loginType, PhoneNumber initialPhoneNumber) {
        this.loginType = loginType;
        this.initialPhoneNumber = initialPhoneNumber;
    }

    public static class AccountKitConfigurationBuilder {
        private final LoginType loginType;
        private PhoneNumber initialPhoneNumber;

        /**
         * The response type is ignored here, while Account Kit's builder keeps it in the
         * configuration.
         */
        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            this.loginType = loginType;
        }

        public AccountKitConfigurationBuilder setInitialPhoneNumber(PhoneNumber phoneNumber) {
            initialPhoneNumber = phoneNumber;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(loginType, initialPhoneNumber);
        }
    }
}
