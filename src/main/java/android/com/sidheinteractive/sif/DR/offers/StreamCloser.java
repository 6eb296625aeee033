/*
 * Closes a non-null stream and swallows any IOException from close, so a finally block can call it
 * without replacing the original error.
 */
package android.com.sidheinteractive.sif.DR.offers;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes a stream that may be null, ignoring a failure to close.
 */
public class StreamCloser {

    public static void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
