/*
 * On creation, the activity builds a CheckIntegrityManager for itself, registers one ExampleMode,
 * and runs checkIntegrity only when the manager says a check is still needed. It then logs either
 * the result or the skip under TAG. ExampleMode fills in seven kinds and leaves the rest to the
 * base class's null. ExampleRun matches both log texts exactly, so changing them breaks that run.
 */
package com.landalia.CheckIntegrity.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.landalia.CheckIntegrity.CheckIntegrityManager;
import com.landalia.CheckIntegrity.CheckIntegrityModeBase;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The library's example: an app's activity that checks its own package on start. ExampleRun starts
 * it under Robolectric.
 */
public class ExampleActivity extends Activity {
    /**
     * ExampleRun reads the logs filtered by this tag, so both classes must use the same value.
     */
    static final String TAG = "ExampleActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing the activity itself, not the application, lets a failed check show its error
        // dialog.
        CheckIntegrityManager mCheckIntegrityManager = new CheckIntegrityManager(this);
        ArrayList<CheckIntegrityModeBase> mModeList = new ArrayList<CheckIntegrityModeBase>();
        mModeList.add(new ExampleMode());
        mCheckIntegrityManager.addNeed2CheckIntegrityModeList(mModeList);
        // After one launch passes, this returns false, so the second start in ExampleRun logs the
        // skip and does not check again.
        if (mCheckIntegrityManager.isNeed2CheckIntegrity()) {
            Log.i(TAG, "checkIntegrity: " + mCheckIntegrityManager.checkIntegrity());
        } else {
            Log.i(TAG, "checkIntegrity skipped: an earlier launch passed");
        }
    }

    /**
     * Names entries of this app's manifest, resources and assets.
     */
    static class ExampleMode extends CheckIntegrityModeBase {
        @Override
        public ArrayList<String> getNeed2CheckPermissionList() {
            return new ArrayList<String>(Arrays.asList("android.permission.INTERNET"));
        }

        @Override
        public ArrayList<String> getNeed2CheckActivityList() {
            // getName gives the fully qualified class name, which is the form the activity list
            // expects, and it follows the class if it is renamed.
            return new ArrayList<String>(Arrays.asList(ExampleActivity.class.getName()));
        }

        @Override
        public ArrayList<String> getNeed2CheckServiceList() {
            // These names must match the service and receiver declared in the test app's manifest,
            // or the check fails.
            return new ArrayList<String>(Arrays.asList("com.landalia.CheckIntegrity.example.ExampleService"));
        }

        @Override
        public ArrayList<String> getNeed2CheckReceiverList() {
            return new ArrayList<String>(Arrays.asList("com.landalia.CheckIntegrity.example.ExampleReceiver"));
        }

        @Override
        public ArrayList<String> getNeed2CheckAssetsList() {
            return new ArrayList<String>(Arrays.asList("data/sample.txt"));
        }

        @Override
        public ArrayList<String> getNeed2CheckLayoutList() {
            return new ArrayList<String>(Arrays.asList("main"));
        }

        @Override
        public ArrayList<String> getNeed2CheckStringList() {
            return new ArrayList<String>(Arrays.asList("app_name"));
        }
    }
}
