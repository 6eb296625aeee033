/*
 * Checks that an install button copies the bundled APK out of the assets and opens the copy with
 * an ACTION_VIEW intent of the package-archive type. A second click reuses the existing copy. A
 * step that cannot be built also goes to the installer and finishes the activity.
 */
package android.com.sidheinteractive.sif.DR.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.R;
import android.content.Intent;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class InstallTest extends AppTestCase {

    @Test
    public void bundledAppIsCopiedOnceAndThePackageInstallerOpenedOnIt() throws Exception {
        launch(14);
        click(R.id.button_1);
        Intent installer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The intent's data path points at the copied file, which is compared with
        // src/main/assets/app.apk.
        File copy = new File(installer.getData().getPath());
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/assets/app.apk")), StandardCharsets.UTF_8),
                new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));

        // The copy is overwritten before the second click, so an unchanged path and the kept
        // content prove the asset is not copied again.
        Files.write(copy.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        click(R.id.button_1);
        assertEquals(copy.getPath(), nextStarted().getData().getPath());
        assertEquals("kept", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void stepThatCannotBeBuiltInstallsTheAppAndEnds() throws Exception {
        loadConfig();
        // With screen 1's buttons deleted, launching step 0 ends in the installer and a finishing
        // activity instead of a shown step.
        sql("DELETE FROM buttons WHERE id_screen = 1");
        launch(0);
        assertEquals("application/vnd.android.package-archive", nextStarted().getType());
        assertTrue(activity.isFinishing());
    }
}
