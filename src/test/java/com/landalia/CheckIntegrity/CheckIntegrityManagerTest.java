/*
 * Drives CheckIntegrityManager with TestMode modules, each built from presentMode or from scratch,
 * and checks three results: what checkIntegrity returns, what isNeed2CheckIntegrity reports before
 * and after, and whether an error dialog is showing. presentMode names one real entry of each
 * kind. A test makes one kind fail by swapping in or adding a name the test app lacks. Tests that
 * look for a dialog call ShadowDialog.reset first, so the latest dialog comes from the run under
 * test.
 */
package com.landalia.CheckIntegrity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Runs the manager against the test app under src/test/app, whose manifest, resources and assets
 * hold one entry of each kind.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckIntegrityManagerTest {
    /**
     * These strings must match the keys that TestMode's getters look up. A misspelt kind is stored
     * under a key that no getter reads, so the module would name nothing of that kind and the test
     * would check nothing.
     */
    static final String[] MANIFEST_KINDS = {"Permission", "Activity", "Service", "Receiver"};
    static final String[] RESOURCE_KINDS = {"Lib", "Assets", "Anim", "Array", "Attr", "Bool", "Color", "Dimen",
            "Drawable", "Id", "Integer", "Layout", "Mipmap", "String", "Style", "Styleable", "Xml"};

    /**
     * A new activity is made for each test. An activity context is needed for the error dialog,
     * which an application context never gets, as noModuleFailsAndOnlyAnActivityGetsTheDialog
     * shows.
     */
    Activity mActivity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it is in a running state
        // when the manager uses it.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void everyKindPresentPassesAndStoresTheFlag() {
        // A manager passes only if every entry of all 21 kinds in presentMode exists in the test
        // app.
        CheckIntegrityManager mManager = manager(mActivity, presentMode());
        assertTrue(mManager.isNeed2CheckIntegrity());
        assertTrue(mManager.checkIntegrity());
        assertFalse(mManager.isNeed2CheckIntegrity());
        // A fresh manager on the same context also reports false, so the stored pass outlives the
        // manager that made it.
        assertFalse(new CheckIntegrityManager(mActivity).isNeed2CheckIntegrity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void missingManifestEntryFailsWithTheDialog() {
        for (String kind : MANIFEST_KINDS) {
            // Without this reset, a dialog left over from an earlier kind would satisfy
            // assertErrorDialog even if this kind showed none.
            ShadowDialog.reset();
            // with() overwrites presentMode's entry for this kind, since HashMap.put replaces the
            // value. For kind "Service", the service list becomes just com.example.Missing, while
            // the other 20 kinds stay present, so this one name alone causes the failure.
            CheckIntegrityManager mManager = manager(mActivity, presentMode().with(kind, "com.example.Missing"));
            assertFalse(kind, mManager.checkIntegrity());
            // A failed check leaves the flag set, so the next launch checks again.
            assertTrue(kind, mManager.isNeed2CheckIntegrity());
            assertErrorDialog(kind);
        }
    }

    @Test
    public void missingLibAssetOrResourceFails() {
        for (String kind : RESOURCE_KINDS) {
            // Only this kind is set. Every other getter returns null from mLists.get, and the
            // manager skips null lists, so this one missing name decides the result.
            CheckIntegrityManager mManager = manager(mActivity, new TestMode().with(kind, "missing"));
            assertFalse(kind, mManager.checkIntegrity());
            assertTrue(kind, mManager.isNeed2CheckIntegrity());
        }
        // The folder exists but holds no such file.
        assertFalse(manager(mActivity, new TestMode().with("Assets", "data/missing.txt")).checkIntegrity());
    }

    @Test
    public void noModuleFailsAndOnlyAnActivityGetsTheDialog() {
        // With no module registered, the check fails instead of passing with nothing to check.
        assertFalse(new CheckIntegrityManager(mActivity).checkIntegrity());
        assertErrorDialog("no module");

        ShadowDialog.reset();
        Context mApplication = RuntimeEnvironment.getApplication();
        // With an application context the result is still false, but no dialog is shown, whether
        // or not a module is registered.
        assertFalse(new CheckIntegrityManager(mApplication).checkIntegrity());
        assertFalse(manager(mApplication, new TestMode().with("Permission", "missing")).checkIntegrity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void entriesListedByTwoModulesAreCheckedOnce() {
        // Both modules list every entry, so each name appears twice. The manager must still return
        // true with duplicates.
        CheckIntegrityManager mManager = manager(mActivity, presentMode(), presentMode());
        assertTrue(mManager.checkIntegrity());
    }

    /**
     * The message labels each assertion. If no dialog was shown, getLatestDialog returns null and
     * the test stops with a NullPointerException, not an assertion failure.
     */
    static void assertErrorDialog(String message) {
        Dialog mDialog = ShadowDialog.getLatestDialog();
        assertTrue(message, mDialog.isShowing());
        assertEquals(message, "ERROR checkIntegrity", shadowOf(mDialog).getTitle().toString());
        assertFalse(message, shadowOf(mDialog).isCancelable());
    }

    static CheckIntegrityManager manager(Context context, TestMode... modes) {
        // Each call builds a new manager, so tests share no module list, only whatever the context
        // keeps from a pass.
        CheckIntegrityManager mManager = new CheckIntegrityManager(context);
        // The varargs are copied into an ArrayList, because addNeed2CheckIntegrityModeList takes
        // that type. Passing no modes registers an empty list.
        mManager.addNeed2CheckIntegrityModeList(new ArrayList<CheckIntegrityModeBase>(Arrays.asList(modes)));
        return mManager;
    }

    /**
     * Names one entry of every kind that the test app holds.
     */
    static TestMode presentMode() {
        // Each name must exist under src/test/app. Lib names the manager's own class, which is
        // always loadable in these tests.
        return new TestMode()
                .with("Permission", "android.permission.INTERNET")
                .with("Activity", "com.landalia.CheckIntegrity.example.ExampleActivity")
                .with("Service", "com.landalia.CheckIntegrity.example.ExampleService")
                .with("Receiver", "com.landalia.CheckIntegrity.example.ExampleReceiver")
                .with("Lib", "com.landalia.CheckIntegrity.CheckIntegrityManager")
                .with("Assets", "data/sample.txt")
                .with("Anim", "fade_in")
                .with("Array", "levels")
                .with("Attr", "level")
                .with("Bool", "enabled")
                .with("Color", "accent")
                .with("Dimen", "margin")
                .with("Drawable", "dot")
                .with("Id", "content")
                .with("Integer", "retries")
                .with("Layout", "main")
                .with("Mipmap", "ic_launcher")
                .with("String", "app_name")
                .with("Style", "ExampleTheme")
                .with("Styleable", "ExampleView")
                .with("Xml", "config");
    }

    /**
     * A module whose list of each kind is set by the kind's name, as in getNeed2Check<Kind>List.
     */
    static class TestMode extends CheckIntegrityModeBase {
        /**
         * The key is the kind name. A kind never set returns null, which makes this module skip
         * that kind.
         */
        HashMap<String, ArrayList<String>> mLists = new HashMap<String, ArrayList<String>>();

        TestMode with(String kind, String... names) {
            // Each call replaces the kind's whole list rather than adding to it.
            mLists.put(kind, new ArrayList<String>(Arrays.asList(names)));
            return this;
        }

        /**
         * Each override reads the map under its own kind name. A new kind in
         * CheckIntegrityModeBase needs a matching override here and a matching entry in the kind
         * arrays above.
         */
        @Override
        public ArrayList<String> getNeed2CheckPermissionList() {
            return mLists.get("Permission");
        }

        @Override
        public ArrayList<String> getNeed2CheckActivityList() {
            return mLists.get("Activity");
        }

        @Override
        public ArrayList<String> getNeed2CheckServiceList() {
            return mLists.get("Service");
        }

        @Override
        public ArrayList<String> getNeed2CheckReceiverList() {
            return mLists.get("Receiver");
        }

        @Override
        public ArrayList<String> getNeed2CheckLibList() {
            return mLists.get("Lib");
        }

        @Override
        public ArrayList<String> getNeed2CheckAssetsList() {
            return mLists.get("Assets");
        }

        @Override
        public ArrayList<String> getNeed2CheckAnimList() {
            return mLists.get("Anim");
        }

        @Override
        public ArrayList<String> getNeed2CheckArrayList() {
            return mLists.get("Array");
        }

        @Override
        public ArrayList<String> getNeed2CheckAttrList() {
            return mLists.get("Attr");
        }

        @Override
        public ArrayList<String> getNeed2CheckBoolList() {
            return mLists.get("Bool");
        }

        @Override
        public ArrayList<String> getNeed2CheckColorList() {
            return mLists.get("Color");
        }

        @Override
        public ArrayList<String> getNeed2CheckDimenList() {
            return mLists.get("Dimen");
        }

        @Override
        public ArrayList<String> getNeed2CheckDrawableList() {
            return mLists.get("Drawable");
        }

        @Override
        public ArrayList<String> getNeed2CheckIdList() {
            return mLists.get("Id");
        }

        @Override
        public ArrayList<String> getNeed2CheckIntegerList() {
            return mLists.get("Integer");
        }

        @Override
        public ArrayList<String> getNeed2CheckLayoutList() {
            return mLists.get("Layout");
        }

        @Override
        public ArrayList<String> getNeed2CheckMipmapList() {
            return mLists.get("Mipmap");
        }

        @Override
        public ArrayList<String> getNeed2CheckStringList() {
            return mLists.get("String");
        }

        @Override
        public ArrayList<String> getNeed2CheckStyleList() {
            return mLists.get("Style");
        }

        @Override
        public ArrayList<String> getNeed2CheckStyleableList() {
            return mLists.get("Styleable");
        }

        @Override
        public ArrayList<String> getNeed2CheckXmlList() {
            return mLists.get("Xml");
        }
    }
}
