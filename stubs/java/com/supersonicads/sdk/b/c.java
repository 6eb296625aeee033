package com.supersonicads.sdk.b;

/**
 * Stand-in for Supersonic's offer wall listener; this stand-in calls only a(), when the wall
 * opens.
 */
public interface c {

    void a();

    void b();

    void a(String error);

    void b(String message);

    void a(String message, String errorCode);

    boolean a(int credits, int totalCredits, boolean totalFlag);
}
