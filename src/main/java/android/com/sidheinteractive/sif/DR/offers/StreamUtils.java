/*
 * copy moves bytes until the end of the stream, and readToString collects them in memory and
 * decodes them as UTF-8. Neither method closes a stream.
 */
package android.com.sidheinteractive.sif.DR.offers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads a stream to its end, as text or into another stream.
 */
public class StreamUtils {

    public static String readToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toString("UTF-8");
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at the end of the stream, and each pass writes only the bytes just
        // read, not the whole buffer.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
