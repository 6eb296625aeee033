package com.somepackage.llibs.core;

/**
 * Stand-in for the ads SDK's error of a failed request.
 */
public class RequestError {
}
