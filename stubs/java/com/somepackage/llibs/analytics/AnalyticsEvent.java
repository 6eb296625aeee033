package com.somepackage.llibs.analytics;

/**
 * Stand-in for the ads SDK's names of standard analytics events.
 */
public class AnalyticsEvent {

    public static final String CONVERSION = "CONVERSION";
}
