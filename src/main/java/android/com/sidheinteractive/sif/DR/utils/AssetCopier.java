/*
 * Copies one bundled asset into the app's files directory on first request and returns that file.
 * getFile calls copyAsset only when the file is missing, so later calls reuse the earlier copy.
 */
package android.com.sidheinteractive.sif.DR.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.com.sidheinteractive.sif.DR.offers.StreamCloser;
import android.com.sidheinteractive.sif.DR.offers.StreamUtils;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@SuppressLint({"WorldReadableFiles"})
public class AssetCopier {
    private final String assetName;
    private final Context context;
    private final String fileName;

    public AssetCopier(Context context, String fileName, String assetName) {
        this.context = context;
        this.fileName = fileName;
        this.assetName = assetName;
    }

    private File resolveFile(String fileName) {
        return this.context.getFileStreamPath(fileName);
    }

    // Exceptions are printed and not rethrown, and a partial copy is removed so that the next call
    // copies again. Both streams are closed in every case.
    private void copyAsset() {
        InputStream in = null;
        FileOutputStream out = null;
        AssetManager am = this.context.getAssets();
        try {
            in = am.open(this.assetName);
            // The class-level SuppressLint covers this mode; openFileOutput writes into the same
            // files directory that resolveFile points to.
            out = this.context.openFileOutput(this.fileName, Context.MODE_WORLD_READABLE);
            StreamUtils.copy(in, out);
        } catch (Exception e) {
            e.printStackTrace();
            resolveFile(this.fileName).delete();
        } finally {
            StreamCloser.close(in);
            StreamCloser.close(out);
        }
    }

    // If the copy fails, the partial file is deleted, so the returned File does not exist and
    // callers need to check exists().
    public File getFile() {
        File file = resolveFile(this.fileName);
        if (!file.exists()) {
            copyAsset();
        }
        return file;
    }
}
