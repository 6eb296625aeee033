/*
 * A package-private class with no members or behaviour.
 */
package android.com.sidheinteractive.sif.DR.vies;

class EmptyPlaceholder {
}
