package com.tapjoy;

/**
 * Stand-in for Tapjoy's error of a failed placement request.
 */
public class TJError {
}
