/*
 * Verifies that the DAOs of the helper from HelperFactory return the rows of the loaded
 * configuration, filtered by type, screen, button, dialog, timer or moment. Each test calls
 * loadConfig first, and the expected ids, texts and counts below hold only for that data. Rows
 * added through sql between queries show that a DAO's filter picks up new rows and leaves other
 * screens out. The other two tests show that ConfigStore.save replaces a screen's faults rather
 * than appending to them, and that onClear and onUpgrade leave the tables empty until the
 * configuration is loaded again.
 */
package android.com.sidheinteractive.sif.DR.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.db.elements.ButtonTab;
import android.com.sidheinteractive.sif.DR.db.elements.FaultTab;
import android.com.sidheinteractive.sif.DR.db.elements.ScreenTab;
import android.com.sidheinteractive.sif.DR.db.factory.HelperFactory;
import android.com.sidheinteractive.sif.DR.utils.ConfigStore;

import org.json.JSONArray;
import org.junit.Test;

import java.util.List;

public class DataBaseHelperTest extends AppTestCase {

    @Test
    public void eachQueryReturnsTheRowsItNames() throws Exception {
        loadConfig();
        DataBaseHelper db = HelperFactory.getHelper();
        // Exactly one screen has type FORTUNESTEP, and its id 3 is the screen id used below for
        // buttons, inputs and ad networks.
        List<ScreenTab> screens = db.getScreenDao().getScreensType("FORTUNESTEP");
        assertEquals(1, screens.size());
        ScreenTab fortune = screens.get(0);
        assertEquals(3, fortune.getId());
        // The title is a reference: its id is looked up through the text options DAO, and the
        // first option found holds the displayed text.
        assertEquals("Spin the wheel", db.getTextOptionsDao().getTextOptionsID(fortune.getTitle().getId()).get(0).getText());

        // Four buttons belong to screen 3, and Spin must come first, so this assertion also
        // depends on the order the DAO returns.
        List<ButtonTab> buttons = db.getButtonDao().getButtonsScreen(fortune.getId());
        assertEquals("Spin", buttons.get(0).getText());
        assertEquals(4, buttons.size());
        // Chains button, then dialog, then that dialog's buttons: the first dialog of the Spin
        // button has a first button reading Spin again.
        int dialog = db.getDialogDao().getDialogsButton(buttons.get(0).getId()).get(0).getId();
        assertEquals("Spin again", db.getButtonDao().getButtonsDialog(dialog).get(0).getText());
        assertEquals(2, db.getDialogDao().getDialogsScreen(8).size());
        // Screen 8 starts with two dialogs. After this insert exactly one matches moment start, so
        // neither of the two loaded dialogs has that moment.
        sql("INSERT INTO dialogs (id_screen, moment) VALUES (8, 'start')");
        assertEquals(1, db.getDialogDao().getDialogsMoment(8, "start").size());

        ScreenTab check = db.getScreenDao().getScreensType("CHECKSTEP").get(0);
        // The CHECKSTEP screen's timer is looked up by its id, and the first matching row has a
        // second value of 6.
        assertEquals(6, db.getTimerDAO().getTimerID(check.getTimer().getId()).get(0).getSecond());
        // Index 1 is the second text attached to that timer, not the first.
        assertEquals("Checking battery...", db.getTextsDao().getTextTimer(check.getTimer().getId()).get(1).getText());
        assertEquals("AGESTEP", db.getNavigationDao().getAllNavigations().get(0).getTypeStep());
        assertEquals("#FFFFFF", db.getGlobalOptionsDao().getAllGlobalOptions().get(0).getBackground());

        // After one insert each, both counts for screen 3 are exactly 1, so the configuration
        // gives that screen no inputs or ad networks. Screen 4 staying at 0 shows that the filter
        // is by screen id.
        sql("INSERT INTO inputs (id_screen) VALUES (3)");
        sql("INSERT INTO ad_networks (id_screen) VALUES (3)");
        assertEquals(1, db.getInputDao().getInputsScreen(3).size());
        assertEquals(0, db.getInputDao().getInputsScreen(4).size());
        assertEquals(1, db.getAdNetworksDao().getAdNetworksScreen(3).size());
    }

    @Test
    public void checkAnswersReplaceTheScreensFaults() throws Exception {
        loadConfig();
        DataBaseHelper db = HelperFactory.getHelper();
        ScreenTab check = db.getScreenDao().getScreensType("CHECKSTEP").get(0);
        // Saving twice for the same screen keeps only the second array's faults: the two Old rows
        // vanish and one Battery row remains with its check flag and offer package.
        ConfigStore.save(new JSONArray("[{\"title\":\"Old\"},{\"title\":\"Old 2\"}]"), check);
        ConfigStore.save(new JSONArray("[{\"title\":\"Battery\",\"check\":true,\"offer_package\":\"com.example.fix1\"}]"), check);

        List<FaultTab> faults = db.getFaultDao().getFailScreen(check.getId());
        assertEquals(1, faults.size());
        assertEquals("Battery", faults.get(0).getTitle());
        assertTrue(faults.get(0).isCheck());
        assertEquals("com.example.fix1", faults.get(0).getOfferPackage());
        // Faults are kept per screen, so screen 1 gets none from saves made for the CHECKSTEP
        // screen.
        assertEquals(0, db.getFaultDao().getFailScreen(1).size());
    }

    @Test
    public void onClearEmptiesTheTablesAndOnUpgradeRecreatesThem() throws Exception {
        loadConfig();
        DataBaseHelper db = HelperFactory.getHelper();
        // onClear runs on the live helper, and the DAOs still answer afterwards, with empty lists.
        db.onClear();
        assertTrue(db.getScreenDao().getAllScreens().isEmpty());
        assertTrue(db.getButtonDao().getAllButtons().isEmpty());
        assertTrue(db.getTextOptionsDao().getAllTextOptions().isEmpty());

        // The configuration is loaded again before the upgrade, so the upgrade is seen emptying
        // filled tables rather than tables that were already empty.
        loadConfig();
        // Queries still succeed after the upgrade and return nothing, so the tables exist again
        // but hold no rows.
        db.onUpgrade(db.getWritableDatabase(), db.getConnectionSource(), 1, 2);
        assertTrue(db.getScreenDao().getAllScreens().isEmpty());
        assertTrue(db.getDialogDao().getAllDialogs().isEmpty());
        loadConfig();
        // Once the configuration is reloaded, all 16 navigation rows are back, so the recreated
        // tables accept the full data.
        assertEquals(16, db.getNavigationDao().getAllNavigations().size());
    }
}
