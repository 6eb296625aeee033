/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package android.com.sidheinteractive.sif.DR;

public final class AppWallBase {

}
