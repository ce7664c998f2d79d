/*
 * Unchecked exception that checkLicense throws for invalid arguments.
 */
package com.m3839.sdk.paid;

public class PaidException extends RuntimeException {

    public PaidException(String message) {
        super(message);
    }
}
