package com.somepackage.llibs.core.model;

/**
 * Stand-in for the ads SDK's offer-wall network.
 */
public class OfferNetwork extends AdNetwork {
}
