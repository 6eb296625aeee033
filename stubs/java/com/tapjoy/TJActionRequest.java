package com.tapjoy;

/**
 * Stand-in for Tapjoy's reward or purchase request of a placement.
 */
public class TJActionRequest {
}
