/*
 * Exercises the DataControl database layer against Robolectric's SQLite. Scopes are selected by
 * their four string flags. Point counts leave out rows whose enable flag is "false". Deleting a
 * set is refused while a saved analysis refers to it. A database marked one version older is
 * rebuilt with every table when it is reopened. Each test opens a new DataControl in @Before and
 * relies on starting from an empty database, for example when it expects exactly one scope.
 */
package com.serenegiant.usbcameratest.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataControlTest {

    /**
     * A short histogram string used for every channel; its content plays no part in these counts
     * or flags.
     */
    private static final String H = "1,2,3";
    private DataControl control;

    @Before
    public void open() {
        control = new DataControl(RuntimeEnvironment.getApplication());
    }

    /**
     * Stores a scope with fixed place and date, then "64" and "3", then the four flags in the
     * order univar, cal, pls, vector. It returns the new id as a String so it compares directly
     * with getId().
     */
    private String scope(String univar, String cal, String pls, String vector) {
        return String.valueOf(control.addScopeId(new DataScope(null, "Lab", "01/02/2026", "64", "3", univar, cal, pls, vector)));
    }

    @Test
    public void scopeFlagsSelectExactlyOneKindOfSet() {
        // The four scopes differ only in their flag combinations, so each query can match exactly
        // one of them.
        String uniCal = scope("true", "true", "false", "false");
        String vecCal = scope("true", "true", "false", "true");
        String mult = scope("false", "false", "false", "false");
        String plsCal = scope("false", "true", "true", "false");

        // Querying with the same four booleans returns only the matching scope. All four flags
        // must match, not just some of them.
        List<DataScope> channel = control.getAllScopes(true, true, false, false);
        assertEquals(1, channel.size());
        assertEquals(uniCal, channel.get(0).getId());
        assertEquals(vecCal, control.getAllScopes(true, true, false, true).get(0).getId());
        assertEquals(mult, control.getAllScopes(false, false, false, false).get(0).getId());
        assertEquals(plsCal, control.getAllScopes(false, true, true, false).get(0).getId());
        // No stored scope has pls true with cal false, so this combination finds nothing.
        assertTrue(control.getAllScopes(false, false, true, false).isEmpty());
    }

    @Test
    public void pointCountsSkipDisabledRows() {
        String cal = scope("true", "true", "false", "false");
        control.addCal(new DataCal(null, cal, "1", "0.5", H, H, H, "true"));
        // Only this row is disabled. It is left out of getPointsCal (2) but still counted by
        // getCountCals and listed by getAllCals (3 each).
        control.addCal(new DataCal(null, cal, "2", "1.0", H, H, H, "false"));
        control.addCal(new DataCal(null, cal, "3", "1.5", H, H, H, "true"));
        assertEquals(2, control.getPointsCal(cal));
        assertEquals(3, control.getCountCals(cal));
        assertEquals(3, control.getAllCals(cal).size());

        String mult = scope("false", "false", "false", "false");
        control.addMult(new DataMult(null, mult, "A", H, H, H, "true"));
        control.addMult(new DataMult(null, mult, "B", H, H, H, "false"));
        // The same rule holds for multivariate rows: one of two is enabled.
        assertEquals(1, control.getPointsMult(mult));
        assertEquals(2, control.getAllMult(mult).size());
    }

    @Test
    public void deletesAreRefusedWhileASavedAnalysisRefersToTheSet() {
        String cal = scope("true", "true", "false", "false");
        String samp = scope("true", "false", "false", "false");
        // Only the scope ref is set. deleteCal works from it and, once allowed, removes the scope
        // itself, as the empty list after the second attempt shows.
        DataCal delCal = new DataCal();
        delCal.setRef(cal);
        // The saved analysis names cal as its calibration ref, which is what blocks the delete.
        control.addSavUniv(new DataSavUniv(null, cal, samp, "Lab", "01/02/2026", "64", "3", "run"));
        assertFalse(control.deleteCal(delCal));
        assertEquals(1, control.getAllScopes(true, true, false, false).size());

        DataSavUniv saved = new DataSavUniv();
        // deleteSavUniv needs only the id of the saved row.
        saved.setId(control.getAllSavUniv().get(0).getId());
        control.deleteSavUniv(saved);
        // With the saved analysis gone, the same delete succeeds and the scope disappears.
        assertTrue(control.deleteCal(delCal));
        assertTrue(control.getAllScopes(true, true, false, false).isEmpty());

        String mult = scope("false", "false", "false", "false");
        DataMult delMult = new DataMult();
        delMult.setRef(mult);
        // A saved multivariate analysis blocks deleteMult in the same way; the scope stays listed.
        control.addSavMult(new DataSavMult(null, mult, "111", "Lab", "01/02/2026", "64", "3", "pca", "true"));
        assertFalse(control.deleteMult(delMult));
        assertEquals(1, control.getAllScopes(false, false, false, false).size());
    }

    @Test
    public void aDatabaseOfTheVersionBeforeIsUpgradedWithEveryTable() {
        // A database with this version's tables, marked one version older: what an install
        // holds when the schema version is raised.
        String old = scope("false", "true", "true", "false");
        control.addPlsCal(new DataPls(null, old, "Std", "1.0", H, H, H, "true"));
        // DataControl is closed first so the file can be reopened with raw SQLite and its version
        // lowered by one.
        control.close();
        String path = RuntimeEnvironment.getApplication().getDatabasePath("PhotoMetrix.DB").getPath();
        SQLiteDatabase file = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        file.setVersion(file.getVersion() - 1);
        file.close();

        // Reopening with the lowered version makes the helper run its upgrade path on the existing
        // file.
        control = new DataControl(RuntimeEnvironment.getApplication());
        // The new scope gets the same id as the old one. This shows the scope table was recreated,
        // not kept.
        String cal = scope("false", "true", "true", "false");
        // The scopes start again from id 1: no PLS row of the old scope may come with it.
        assertEquals(old, cal);
        // The PLS table exists again and is empty, then accepts and returns a new row with its
        // concentration.
        assertTrue(control.getAllPlsCals(cal).isEmpty());
        control.addPlsCal(new DataPls(null, cal, "Std", "2.0", H, H, H, "true"));
        assertEquals("2.0", control.getAllPlsCals(cal).get(0).getConc());

        // Each saved-analysis table exists after the upgrade and holds exactly the one row written
        // here.
        control.addSavUniv(new DataSavUniv(null, cal, cal, "Lab", "01/02/2026", "64", "3", "run"));
        assertEquals(1, control.getAllSavUniv().size());
        control.addSavMult(new DataSavMult(null, cal, "111", "Lab", "01/02/2026", "64", "3", "pca", "true"));
        assertEquals(1, control.getAllSavMult().size());
        control.addSavPlsCal(new DataSavPlsCal(null, cal, "111", "Lab", "01/02/2026", "64", "3", "pls", "true"));
        assertEquals(1, control.getAllSavPlsCal().size());
        control.addSavPlsSamp(new DataSavPlsSamp(null, cal, cal, "111", "Lab", "01/02/2026", "64", "3", "pls", "true"));
        assertEquals(1, control.getAllSavPlsSamp().size());
    }
}
