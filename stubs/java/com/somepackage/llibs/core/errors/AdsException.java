package com.somepackage.llibs.core.errors;

/**
 * Stand-in for the ads SDK's exception for ads that could not be loaded.
 */
public class AdsException extends Exception {

    public AdsException(String message) {
        super(message);
    }
}
