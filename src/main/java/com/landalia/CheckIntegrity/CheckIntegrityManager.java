/*
 * Verifies at run time that the app's own package still declares every manifest entry, class,
 * asset and resource that a set of registered modules require. Callers add CheckIntegrityModeBase
 * objects, then call checkIntegrity. That method merges each module's name lists per category and
 * checks them against PackageManager data, loaded classes, the asset tree and the resource table,
 * stopping at the first missing item. A failure logs the missing name and, when the context is an
 * Activity, shows a non-cancelable error dialog. A success stores false under a flag in the
 * "launcher" preferences, which isNeed2CheckIntegrity reads so callers can skip later runs.
 */
package com.landalia.CheckIntegrity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Each instance keeps its own module list and context, so modules added to one instance are not
 * seen by another; the preference flag, however, lives in a shared file and is common to all
 * instances.
 */
public class CheckIntegrityManager {
    String TAG = "CheckIntegrityManager";

    /**
     * Grows only through addNeed2CheckIntegrityModeList and is never cleared; every
     * getNeed2Check*List helper walks it in insertion order, so the order in which modules are
     * added decides which missing name is found and logged first.
     */
    ArrayList<CheckIntegrityModeBase> mNeed2CheckModeList = null; //需要检测完整性的列表

    Context mContext = null; //应用上下文
    /**
     * Opened once in the constructor on the private "launcher" file; read by isNeed2CheckIntegrity
     * and written only after a fully successful checkIntegrity.
     */
    SharedPreferences mSharedPreferences = null;
    /**
     * The stored flag defaults to true when absent, so a fresh install, or one whose preferences
     * were cleared, reports that a check is needed.
     */
    String IS_NEED_2_CHECK_INTEGRITY_KEY = "isNeed2CheckIntegrity"; //是否需要检测的标志key

    /**
     * The context is dereferenced at once by getSharedPreferences, so a null argument throws here
     * rather than ever reaching the null guards in checkIntegrity and checkIntegrityErrorTip.
     */
    public CheckIntegrityManager(Context context) {
        mContext = context;
        mNeed2CheckModeList = new ArrayList<CheckIntegrityModeBase>();
        mSharedPreferences = context.getSharedPreferences("launcher", Context.MODE_PRIVATE);
    }

    //返回false即可不检测,反之,检测
    public boolean isNeed2CheckIntegrity() {
        // Nothing in this class consults this value before checking; the caller decides from it
        // whether to call checkIntegrity. It stays true until a run succeeds and commits false.
        return mSharedPreferences.getBoolean(IS_NEED_2_CHECK_INTEGRITY_KEY, true);
    }

    //添加需要检测的模块
    public void addNeed2CheckIntegrityModeList(ArrayList<CheckIntegrityModeBase> needModeList) {
        // Logging each module's class reads the list without changing it; a null element throws
        // from getClass here before anything is added to the stored list.
        for (CheckIntegrityModeBase mCheckIntegrityModeBase : needModeList) {
            Log.d(TAG, "mCheckIntegrityModeBase:" + mCheckIntegrityModeBase.getClass());
        }
        // Duplicates across repeated calls are kept in this list; the per-category merge helpers
        // drop repeated names later, so registering the same module twice does not change results.
        mNeed2CheckModeList.addAll(needModeList);
    }

    /**
     * Must be called after at least one module list was added. The steps run in a fixed order:
     * context guard, empty-list guard, manifest, then resources, and the short-circuit || means
     * resource checks are skipped once the manifest check fails.
     */
    public boolean checkIntegrity() {
        if (mContext == null) {
            Log.e(TAG, "error - ( mContext==null )");
            return false;
        }
        // An empty module list counts as a failure rather than a vacuous pass, and it still shows
        // the error dialog.
        if (mNeed2CheckModeList.isEmpty()) {
            Log.e(TAG, "error - ( mNeed2CheckModeList is empty,please addNeed2CheckIntegrityModeList first )");
            checkIntegrityErrorTip();
            return false;
        }
        // Both failure kinds share one dialog; the specific missing name is only in the log line
        // written by the check that failed.
        if (!checkAndroidManifest() || !checkResources()) {
            checkIntegrityErrorTip();
            return false;
        }
        // commit writes synchronously and its boolean result is not read. Only this path sets the
        // flag to false, so any failure leaves it true and the check repeats the next time a
        // caller consults it.
        mSharedPreferences.edit().putBoolean(IS_NEED_2_CHECK_INTEGRITY_KEY, false).commit();
        return true;
    }

    /**
     * Only Activity contexts get a dialog; with an application or service context this does
     * nothing beyond the log lines already written by the caller.
     */
    private void checkIntegrityErrorTip() {
        if (mContext == null) {
            Log.e(TAG, "error - checkIntegrityErrorTip - ( mContext==null )");
            return;
        }
        if (mContext instanceof Activity) {
            final Activity mActivity = (Activity) mContext;
            // runOnUiThread lets checkIntegrity be invoked from a worker thread, since the Dialog
            // has to be created and shown on the UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Dialog mDialog = new Dialog(mActivity);
                    mDialog.setTitle("ERROR checkIntegrity");
                    // With cancelable off, back presses and outside touches do not close the
                    // dialog, and nothing in this class dismisses it.
                    mDialog.setCancelable(false);
                    mDialog.show();
                }
            });
        }
    }

    //------------------ <uses-permission/> , <activity/> , <service/> , <receiver/> ------------------//
    private boolean checkAndroidManifest() {
        // Starts null so that any exception from the lookup below falls through to the null test
        // and turns into a failed check.
        PackageInfo pi = null;
        try {
            PackageManager mPackageManager = mContext.getPackageManager();
            String mPackageName = mContext.getPackageName();
            // The four GET_ flags make PackageManager fill the activities, services, receivers and
            // requestedPermissions arrays; without a flag the matching array comes back null and
            // every required name of that kind would count as missing.
            pi = mPackageManager.getPackageInfo(mPackageName, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PERMISSIONS);
        } catch (Exception e) {
            // Any lookup exception, including NameNotFoundException, is only printed; pi stays
            // null and the test below returns false.
            e.printStackTrace();
        }
        if (pi == null) {
            Log.e(TAG, "error - ( pi==null )");
            return false;
        }
        // Checks run as permissions, activities, services, receivers, and the first failing one
        // stops the rest, so at most one missing manifest entry is logged per run.
        if (!(checkPermissionInAndroidManifest(pi.requestedPermissions) && checkActivityInAndroidManifest(pi.activities) && checkServiceInAndroidManifest(pi.services) && checkReceiverInAndroidManifest(pi.receivers))) {
            return false;
        }
        return true;
    }

    /**
     * Works by elimination: it starts from the merged required list and removes each name the
     * manifest declares, so whatever remains is missing. Example: required [CAMERA, INTERNET]
     * against declared [INTERNET, WAKE_LOCK] leaves [CAMERA] and returns false.
     */
    private boolean checkPermissionInAndroidManifest(String[] mPermissionListInAM) {
        // 获取需要检测的权限列表
        ArrayList<String> mNeed2CheckPermissionList = getNeed2CheckPermissionList();
        // 匹配AM内权限,删除存在的权限
        if (mPermissionListInAM != null && mNeed2CheckPermissionList.size() > 0) {
            // A null declared array, as when the app requests no permissions, skips removal
            // entirely, so any required permission then fails.
            for (String permission : mPermissionListInAM) {
                if (mNeed2CheckPermissionList.contains(permission)) {
                    // remove(Object) drops only the first equal entry, which suffices because the
                    // merged list holds no repeats; matching uses String.equals, so the full name
                    // and its case must agree.
                    mNeed2CheckPermissionList.remove(permission);
                }
            }
        }
        // 此时列表非空,说明AM被修改了,提示一下,然后返回false
        if (!mNeed2CheckPermissionList.isEmpty()) {
            // Only the first leftover name is logged even when several are missing.
            Log.e(TAG, "AM lost <uses-permission android:name=\"" + mNeed2CheckPermissionList.get(0) + "\"/>");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Merges every module's permission list into one list without repeats, keeping first-seen
     * order and skipping null or empty module lists. Example: module A gives [p1, p2] and module B
     * gives [p2, p3], so the result is [p1, p2, p3]. A new list is built on each call, so the
     * caller may remove from it freely.
     */
    private ArrayList<String> getNeed2CheckPermissionList() {
        ArrayList<String> mNeed2CheckPermissionList = new ArrayList<String>();
        for (CheckIntegrityModeBase mCheckIntegrityModeBase : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckPermissionList = mCheckIntegrityModeBase.getNeed2CheckPermissionList();
            if (mModeNeed2CheckPermissionList != null && mModeNeed2CheckPermissionList.size() > 0) {
                for (String mModeNeed2CheckPermission : mModeNeed2CheckPermissionList) {
                    if (!mNeed2CheckPermissionList.contains(mModeNeed2CheckPermission)) {
                        mNeed2CheckPermissionList.add(mModeNeed2CheckPermission);
                    }
                }
            }
        }
        return mNeed2CheckPermissionList;
    }

    /**
     * Same elimination as for permissions, but against ActivityInfo.name, which PackageManager
     * reports as the fully qualified class name, so required entries must be written in that form
     * rather than the manifest's leading-dot short form.
     */
    private boolean checkActivityInAndroidManifest(ActivityInfo[] mActivityListInAM) {
        // 获取需要检测的activity列表
        ArrayList<String> mNeed2CheckActivityList = getNeed2CheckActivityList();
        // 匹配AM内activity,删除存在的activity
        if (mActivityListInAM != null && mNeed2CheckActivityList.size() > 0) {
            // Iterates the PackageManager array, not the list being shrunk, so removing entries
            // inside the loop never disturbs iteration.
            for (int i = 0; i < mActivityListInAM.length; i++) {
                if (mNeed2CheckActivityList.contains(mActivityListInAM[i].name)) {
                    mNeed2CheckActivityList.remove(mActivityListInAM[i].name);
                }
            }
        }
        // 此时列表非空,说明AM被修改了,提示一下,然后返回false
        if (!mNeed2CheckActivityList.isEmpty()) {
            // Reaching here means the permission check already passed, because
            // checkAndroidManifest short-circuits on the first false.
            Log.e(TAG, "AM lost <activity android:name=\"" + mNeed2CheckActivityList.get(0) + "\"/>");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the deduplicated union of every module's activity names in registration order; a
     * module returning null contributes nothing.
     */
    private ArrayList<String> getNeed2CheckActivityList() {
        ArrayList<String> mNeed2CheckActivityList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckActivityList = base.getNeed2CheckActivityList();
            if (mModeNeed2CheckActivityList != null && mModeNeed2CheckActivityList.size() > 0) {
                for (String mModeNeed2CheckActivity : mModeNeed2CheckActivityList) {
                    if (!mNeed2CheckActivityList.contains(mModeNeed2CheckActivity)) {
                        mNeed2CheckActivityList.add(mModeNeed2CheckActivity);
                    }
                }
            }
        }
        return mNeed2CheckActivityList;
    }

    /**
     * Matches ServiceInfo.name exactly; like the other manifest checks it passes at once when no
     * module requires any service.
     */
    private boolean checkServiceInAndroidManifest(ServiceInfo[] mServiceListInAM) {
        // 获取需要检测的service列表
        ArrayList<String> mNeed2CheckServiceList = getNeed2CheckServiceList();
        // 匹配AM内service,删除存在的service
        if (mServiceListInAM != null && mNeed2CheckServiceList.size() > 0) {
            // A null services array, as for an app that declares no services, skips this loop and
            // leaves every required service missing.
            for (int i = 0; i < mServiceListInAM.length; i++) {
                if (mNeed2CheckServiceList.contains(mServiceListInAM[i].name)) {
                    mNeed2CheckServiceList.remove(mServiceListInAM[i].name);
                }
            }
        }
        // 此时列表非空,说明AM被修改了,提示一下,然后返回false
        if (!mNeed2CheckServiceList.isEmpty()) {
            Log.e(TAG, "AM lost <service android:name=\"" + mNeed2CheckServiceList.get(0) + "\"/>");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Deduplicated union of module service names, built fresh per call so the elimination in the
     * caller cannot affect later runs.
     */
    private ArrayList<String> getNeed2CheckServiceList() {
        ArrayList<String> mNeed2CheckServiceList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckServiceList = base.getNeed2CheckServiceList();
            if (mModeNeed2CheckServiceList != null && mModeNeed2CheckServiceList.size() > 0) {
                for (String mModeNeed2CheckService : mModeNeed2CheckServiceList) {
                    if (!mNeed2CheckServiceList.contains(mModeNeed2CheckService)) {
                        mNeed2CheckServiceList.add(mModeNeed2CheckService);
                    }
                }
            }
        }
        return mNeed2CheckServiceList;
    }

    /**
     * Receivers come back from PackageManager as ActivityInfo objects, which is why this takes
     * that type; matching is by fully qualified name, as for activities.
     */
    private boolean checkReceiverInAndroidManifest(ActivityInfo[] mReceiverListInAM) {
        // 获取需要检测的receiver列表
        ArrayList<String> mNeed2CheckReceiverList = getNeed2CheckReceiverList();
        // 匹配AM内receiver,删除存在的receiver
        if (mReceiverListInAM != null && mNeed2CheckReceiverList.size() > 0) {
            for (int i = 0; i < mReceiverListInAM.length; i++) {
                if (mNeed2CheckReceiverList.contains(mReceiverListInAM[i].name)) {
                    mNeed2CheckReceiverList.remove(mReceiverListInAM[i].name);
                }
            }
        }
        // 此时列表非空,说明AM被修改了,提示一下,然后返回false
        if (!mNeed2CheckReceiverList.isEmpty()) {
            // This is the last manifest category, so a false here is the final manifest verdict
            // and resource checks are skipped.
            Log.e(TAG, "AM lost <receiver android:name=\"" + mNeed2CheckReceiverList.get(0) + "\"/>");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same merge rules as the other helpers, applied to each module's receiver names.
     */
    private ArrayList<String> getNeed2CheckReceiverList() {
        ArrayList<String> mNeed2CheckReceiverList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckReceiverList = base.getNeed2CheckReceiverList();
            if (mModeNeed2CheckReceiverList != null && mModeNeed2CheckReceiverList.size() > 0) {
                for (String mModeNeed2CheckReceiver : mModeNeed2CheckReceiverList) {
                    if (!mNeed2CheckReceiverList.contains(mModeNeed2CheckReceiver)) {
                        mNeed2CheckReceiverList.add(mModeNeed2CheckReceiver);
                    }
                }
            }
        }
        return mNeed2CheckReceiverList;
    }

    //------------------ values/R.java ------------------//
    private boolean checkResources() {
        // The leading true has no effect on the result. Evaluation is left to right and stops at
        // the first false, so class lookups and assets are checked before any resource-table
        // lookup, and only one missing resource is logged per run.
        if (!(true
                && checkLib()
                && checkAssets()
                && checkAnim()
                && checkArray()
                && checkAttr()
                && checkBool()
                && checkColor()
                && checkDimen()
                && checkDrawable()
                && checkId()
                && checkInteger()
                && checkLayout()
                && checkMipmap()
                && checkString()
                && checkStyle()
                && checkStyleable()
                && checkXml()
        )) {
            return false;
        }
        return true;
    }

    //------------------ Libs ------------------//
    private boolean checkLib() {
        // Each lib entry is treated as a fully qualified class name and looked up with this
        // class's loader; an empty required list returns true without loading anything.
        ArrayList<String> mNeed2CheckLibList = getNeed2CheckLibList();
        for (String mNeed2CheckLib : mNeed2CheckLibList) {
            try {
                // Class.forName also initializes the class, so any static initializer in it runs
                // here. Only ClassNotFoundException counts as missing; other errors thrown while
                // loading propagate to the caller of checkIntegrity.
                Class.forName(mNeed2CheckLib);
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "Resources lost lib:name=\"" + mNeed2CheckLib + "\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * Entries are class names, merged across modules without repeats in first-seen order.
     */
    private ArrayList<String> getNeed2CheckLibList() {
        ArrayList<String> mNeed2CheckLibList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckLibList = base.getNeed2CheckLibList();
            if (mModeNeed2CheckLibList != null && mModeNeed2CheckLibList.size() > 0) {
                for (String mModeNeed2CheckLib : mModeNeed2CheckLibList) {
                    if (!mNeed2CheckLibList.contains(mModeNeed2CheckLib)) {
                        mNeed2CheckLibList.add(mModeNeed2CheckLib);
                    }
                }
            }
        }
        return mNeed2CheckLibList;
    }

    //------------------ Assets ------------------//
    private boolean checkAssets() {
        // Entries are asset paths relative to the assets root, checked by listing the parent
        // directory rather than opening the file, so no stream is left to close.
        AssetManager mAssetManager = mContext.getAssets();
        ArrayList<String> mNeed2CheckAssetsList = getNeed2CheckAssetsList();
        for (String mNeed2CheckAssets : mNeed2CheckAssetsList) {
            // Splits each path at its last separator. Example: "fonts/a.ttf" gives index 5,
            // directory "fonts" and file "a.ttf"; "a.ttf" gives -1, directory "" (the assets root)
            // and, since substring starts at 0, file "a.ttf".
            int mDirLength = mNeed2CheckAssets.lastIndexOf(File.separator);
            String mDir = mDirLength == -1 ? "" : mNeed2CheckAssets.substring(0, mDirLength);
            String mFileName = mNeed2CheckAssets.substring(mDirLength + 1, mNeed2CheckAssets.length());
            try {
                boolean mIsFileExist = false;
                // AssetManager.list returns only the direct children of that directory, so the
                // file name is compared against entries one level deep, and a directory name would
                // also match.
                for (String item : mAssetManager.list(mDir)) {
                    if (item.equals(mFileName)) {
                        mIsFileExist = true;
                        break;
                    }
                }
                if (!mIsFileExist) {
                    Log.e(TAG, "Resources lost Assets:name=\"" + mNeed2CheckAssets + "\"/>");
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Merged asset paths are compared as plain strings, so "a/b.txt" and "a//b.txt" count as
     * different entries even if they name the same file.
     */
    private ArrayList<String> getNeed2CheckAssetsList() {
        ArrayList<String> mNeed2CheckAssetsList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckAssetsList = base.getNeed2CheckAssetsList();
            if (mModeNeed2CheckAssetsList != null && mModeNeed2CheckAssetsList.size() > 0) {
                for (String mModeNeed2CheckAssets : mModeNeed2CheckAssetsList) {
                    if (!mNeed2CheckAssetsList.contains(mModeNeed2CheckAssets)) {
                        mNeed2CheckAssetsList.add(mModeNeed2CheckAssets);
                    }
                }
            }
        }
        return mNeed2CheckAssetsList;
    }

    //------------------ anim ------------------//
    private boolean checkAnim() {
        // getIdentifier looks the name up at run time in this package's resource table under type
        // anim and returns 0 when it is absent, which the <= 0 test catches. Names must be bare
        // resource names, for example fade_in rather than R.anim.fade_in.
        Resources mResources = mContext.getResources();
        String mPackageName = mContext.getPackageName();
        ArrayList<String> mNeed2CheckAnimList = getNeed2CheckAnimList();
        for (String mNeed2CheckAnim : mNeed2CheckAnimList) {
            int mResId = mResources.getIdentifier(mNeed2CheckAnim, "anim", mPackageName);
            if (mResId <= 0) {
                Log.e(TAG, "Resources lost Anim:name=\"" + mNeed2CheckAnim + "\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * Collects anim names from all modules; each name is looked up once even if several modules
     * ask for it.
     */
    private ArrayList<String> getNeed2CheckAnimList() {
        ArrayList<String> mNeed2CheckAnimList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckAnimList = base.getNeed2CheckAnimList();
            if (mModeNeed2CheckAnimList != null && mModeNeed2CheckAnimList.size() > 0) {
                for (String mModeNeed2CheckAnim : mModeNeed2CheckAnimList) {
                    if (!mNeed2CheckAnimList.contains(mModeNeed2CheckAnim)) {
                        mNeed2CheckAnimList.add(mModeNeed2CheckAnim);
                    }
                }
            }
        }
        return mNeed2CheckAnimList;
    }

    //------------------ array ------------------//
    private boolean checkArray() {
        // Same runtime lookup under type array; only the name's presence is tested, not the length
        // or contents of the array.
        Resources mResources = mContext.getResources();
        String mPackageName = mContext.getPackageName();
        ArrayList<String> mNeed2CheckArrayList = getNeed2CheckArrayList();
        for (String mNeed2CheckArray : mNeed2CheckArrayList) {
            int mResId = mResources.getIdentifier(mNeed2CheckArray, "array", mPackageName);
            if (mResId <= 0) {
                Log.e(TAG, "Resources lost Array:name=\"" + mNeed2CheckArray + "\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * Array names merged across modules, order of first appearance preserved.
     */
    private ArrayList<String> getNeed2CheckArrayList() {
        ArrayList<String> mNeed2CheckArrayList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckArrayList = base.getNeed2CheckArrayList();
            if (mModeNeed2CheckArrayList != null && mModeNeed2CheckArrayList.size() > 0) {
                for (String mModeNeed2CheckArray : mModeNeed2CheckArrayList) {
                    if (!mNeed2CheckArrayList.contains(mModeNeed2CheckArray)) {
                        mNeed2CheckArrayList.add(mModeNeed2CheckArray);
                    }
                }
            }
        }
        return mNeed2CheckArrayList;
    }

    //------------------ attr ------------------//
    private boolean checkAttr() {
        // Attributes declared in this package's values files resolve under type attr; a framework
        // attribute belongs to the android package and would not be found under this package name.
        Resources mResources = mContext.getResources();
        String mPackageName = mContext.getPackageName();
        ArrayList<String> mNeed2CheckAttrList = getNeed2CheckAttrList();
        for (String mNeed2CheckAttr : mNeed2CheckAttrList) {
            int mResId = mResources.getIdentifier(mNeed2CheckAttr, "attr", mPackageName);
            if (mResId <= 0) {
                Log.e(TAG, "Resources lost Attr:name=\"" + mNeed2CheckAttr + "\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * Attr names merged across modules without repeats.
     */
    private ArrayList<String> getNeed2CheckAttrList() {
        ArrayList<String> mNeed2CheckAttrList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckAttrList = base.getNeed2CheckAttrList();
            if (mModeNeed2CheckAttrList != null && mModeNeed2CheckAttrList.size() > 0) {
                for (String mModeNeed2CheckAttr : mModeNeed2CheckAttrList) {
                    if (!mNeed2CheckAttrList.contains(mModeNeed2CheckAttr)) {
                        mNeed2CheckAttrList.add(mModeNeed2CheckAttr);
                    }
                }
            }
        }
        return mNeed2CheckAttrList;
    }

    //------------------ bool ------------------//
    private boolean checkBool() {
        // Only the existence of the name is tested; which value the current configuration would
        // pick is not read.
        Resources mResources = mContext.getResources();
        String mPackageName = mContext.getPackageName();
        ArrayList<String> mNeed2CheckBoolList = getNeed2CheckBoolList();
        for (String mNeed2CheckBool : mNeed2CheckBoolList) {
            int mResId = mResources.getIdentifier(mNeed2CheckBool, "bool", mPackageName);
            if (mResId <= 0) {
                Log.e(TAG, "Resources lost Bool:name=\"" + mNeed2CheckBool + "\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * Bool names merged across modules without repeats.
     */
    private ArrayList<String> getNeed2CheckBoolList() {
        ArrayList<String> mNeed2CheckBoolList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckBoolList = base.getNeed2CheckBoolList();
            if (mModeNeed2CheckBoolList != null && mModeNeed2CheckBoolList.size() > 0) {
                for (String mModeNeed2CheckBool : mModeNeed2CheckBoolList) {
                    if (!mNeed2CheckBoolList.contains(mModeNeed2CheckBool)) {
                        mNeed2CheckBoolList.add(mModeNeed2CheckBool);
                    }
                }
            }
        }
        return mNeed2CheckBoolList;
    }

    //------------------ color ------------------//
    private boolean checkColor() {
        // A color defined either as a values entry or as a file in a color folder shares type
        // color, so either form passes.
        Resources mResources = mContext.getResources();
        String mPackageName = mContext.getPackageName();
        ArrayList<String> mNeed2CheckColorList = getNeed2CheckColorList();
        for (String mNeed2CheckColor : mNeed2CheckColorList) {
            int mResId = mResources.getIdentifier(mNeed2CheckColor, "color", mPackageName);
            if (mResId <= 0) {
                Log.e(TAG, "Resources lost Color:name=\"" + mNeed2CheckColor + "\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * Color names merged across modules without repeats.
     */
    private ArrayList<String> getNeed2CheckColorList() {
        ArrayList<String> mNeed2CheckColorList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckColorList = base.getNeed2CheckColorList();
            if (mModeNeed2CheckColorList != null && mModeNeed2CheckColorList.size() > 0) {
                for (String mModeNeed2CheckColor : mModeNeed2CheckColorList) {
                    if (!mNeed2CheckColorList.contains(mModeNeed2CheckColor)) {
                        mNeed2CheckColorList.add(mModeNeed2CheckColor);
                    }
                }
            }
        }
        return mNeed2CheckColorList;
    }

    //------------------ dimen ------------------//
    private boolean checkDimen() {
        // Same lookup under type dimen; the dimension's value is never resolved here.
        Resources mResources = mContext.getResources();
        String mPackageName = mContext.getPackageName();
        ArrayList<String> mNeed2CheckDimenList = getNeed2CheckDimenList();
        for (String mNeed2CheckDimen : mNeed2CheckDimenList) {
            int mResId = mResources.getIdentifier(mNeed2CheckDimen, "dimen", mPackageName);
            if (mResId <= 0) {
                Log.e(TAG, "Resources lost Dimen:name=\"" + mNeed2CheckDimen + "\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * Dimen names merged across modules without repeats.
     */
    private ArrayList<String> getNeed2CheckDimenList() {
        ArrayList<String> mNeed2CheckDimenList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckDimenList = base.getNeed2CheckDimenList();
            if (mModeNeed2CheckDimenList != null && mModeNeed2CheckDimenList.size() > 0) {
                for (String mModeNeed2CheckDimen : mModeNeed2CheckDimenList) {
                    if (!mNeed2CheckDimenList.contains(mModeNeed2CheckDimen)) {
                        mNeed2CheckDimenList.add(mModeNeed2CheckDimen);
                    }
                }
            }
        }
        return mNeed2CheckDimenList;
    }

    //------------------ drawable ------------------//
    private boolean checkDrawable() {
        // Variants in every density or qualifier folder share one drawable identifier, so presence
        // in any one of them passes.
        Resources mResources = mContext.getResources();
        String mPackageName = mContext.getPackageName();
        ArrayList<String> mNeed2CheckDrawableList = getNeed2CheckDrawableList();
        for (String mNeed2CheckDrawable : mNeed2CheckDrawableList) {
            int mResId = mResources.getIdentifier(mNeed2CheckDrawable, "drawable", mPackageName);
            if (mResId <= 0) {
                Log.e(TAG, "Resources lost Drawable:name=\"" + mNeed2CheckDrawable + "\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * Drawable names merged across modules without repeats.
     */
    private ArrayList<String> getNeed2CheckDrawableList() {
        ArrayList<String> mNeed2CheckDrawableList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckDrawableList = base.getNeed2CheckDrawableList();
            if (mModeNeed2CheckDrawableList != null && mModeNeed2CheckDrawableList.size() > 0) {
                for (String mModeNeed2CheckDrawable : mModeNeed2CheckDrawableList) {
                    if (!mNeed2CheckDrawableList.contains(mModeNeed2CheckDrawable)) {
                        mNeed2CheckDrawableList.add(mModeNeed2CheckDrawable);
                    }
                }
            }
        }
        return mNeed2CheckDrawableList;
    }

    //------------------ id ------------------//
    private boolean checkId() {
        // Ids created with @+id in layouts and ids declared in values files both land under type
        // id, so either source satisfies the check.
        Resources mResources = mContext.getResources();
        String mPackageName = mContext.getPackageName();
        ArrayList<String> mNeed2CheckIdList = getNeed2CheckIdList();
        for (String mNeed2CheckId : mNeed2CheckIdList) {
            int mResId = mResources.getIdentifier(mNeed2CheckId, "id", mPackageName);
            if (mResId <= 0) {
                Log.e(TAG, "Resources lost Id:name=\"" + mNeed2CheckId + "\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * Id names merged across modules without repeats.
     */
    private ArrayList<String> getNeed2CheckIdList() {
        ArrayList<String> mNeed2CheckIdList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckIdList = base.getNeed2CheckIdList();
            if (mModeNeed2CheckIdList != null && mModeNeed2CheckIdList.size() > 0) {
                for (String mModeNeed2CheckId : mModeNeed2CheckIdList) {
                    if (!mNeed2CheckIdList.contains(mModeNeed2CheckId)) {
                        mNeed2CheckIdList.add(mModeNeed2CheckId);
                    }
                }
            }
        }
        return mNeed2CheckIdList;
    }

    //------------------ integer ------------------//
    private boolean checkInteger() {
        // Same lookup under type integer; only the name's presence is tested.
        Resources mResources = mContext.getResources();
        String mPackageName = mContext.getPackageName();
        ArrayList<String> mNeed2CheckIntegerList = getNeed2CheckIntegerList();
        for (String mNeed2CheckInteger : mNeed2CheckIntegerList) {
            int mResId = mResources.getIdentifier(mNeed2CheckInteger, "integer", mPackageName);
            if (mResId <= 0) {
                Log.e(TAG, "Resources lost Integer:name=\"" + mNeed2CheckInteger + "\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * Integer names merged across modules without repeats.
     */
    private ArrayList<String> getNeed2CheckIntegerList() {
        ArrayList<String> mNeed2CheckIntegerList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckIntegerList = base.getNeed2CheckIntegerList();
            if (mModeNeed2CheckIntegerList != null && mModeNeed2CheckIntegerList.size() > 0) {
                for (String mModeNeed2CheckInteger : mModeNeed2CheckIntegerList) {
                    if (!mNeed2CheckIntegerList.contains(mModeNeed2CheckInteger)) {
                        mNeed2CheckIntegerList.add(mModeNeed2CheckInteger);
                    }
                }
            }
        }
        return mNeed2CheckIntegerList;
    }

    //------------------ layout ------------------//
    private boolean checkLayout() {
        // Only the layout's identifier is looked up; the layout is not inflated, so views
        // referenced inside it are not verified by this check.
        Resources mResources = mContext.getResources();
        String mPackageName = mContext.getPackageName();
        ArrayList<String> mNeed2CheckLayoutList = getNeed2CheckLayoutList();
        for (String mNeed2CheckLayout : mNeed2CheckLayoutList) {
            int mResId = mResources.getIdentifier(mNeed2CheckLayout, "layout", mPackageName);
            if (mResId <= 0) {
                Log.e(TAG, "Resources lost Layout:name=\"" + mNeed2CheckLayout + "\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * Layout names merged across modules without repeats.
     */
    private ArrayList<String> getNeed2CheckLayoutList() {
        ArrayList<String> mNeed2CheckLayoutList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckLayoutList = base.getNeed2CheckLayoutList();
            if (mModeNeed2CheckLayoutList != null && mModeNeed2CheckLayoutList.size() > 0) {
                for (String mModeNeed2CheckLayout : mModeNeed2CheckLayoutList) {
                    if (!mNeed2CheckLayoutList.contains(mModeNeed2CheckLayout)) {
                        mNeed2CheckLayoutList.add(mModeNeed2CheckLayout);
                    }
                }
            }
        }
        return mNeed2CheckLayoutList;
    }

    //------------------ mipmap ------------------//
    private boolean checkMipmap() {
        // Mipmap is a type of its own, so an icon moved into a drawable folder fails this check
        // even though the image still exists.
        Resources mResources = mContext.getResources();
        String mPackageName = mContext.getPackageName();
        ArrayList<String> mNeed2CheckMipmapList = getNeed2CheckMipmapList();
        for (String mNeed2CheckMipmap : mNeed2CheckMipmapList) {
            int mResId = mResources.getIdentifier(mNeed2CheckMipmap, "mipmap", mPackageName);
            if (mResId <= 0) {
                Log.e(TAG, "Resources lost Mipmap:name=\"" + mNeed2CheckMipmap + "\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * Mipmap names merged across modules without repeats.
     */
    private ArrayList<String> getNeed2CheckMipmapList() {
        ArrayList<String> mNeed2CheckMipmapList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckMipmapList = base.getNeed2CheckMipmapList();
            if (mModeNeed2CheckMipmapList != null && mModeNeed2CheckMipmapList.size() > 0) {
                for (String mModeNeed2CheckMipmap : mModeNeed2CheckMipmapList) {
                    if (!mNeed2CheckMipmapList.contains(mModeNeed2CheckMipmap)) {
                        mNeed2CheckMipmapList.add(mModeNeed2CheckMipmap);
                    }
                }
            }
        }
        return mNeed2CheckMipmapList;
    }

    //------------------ string ------------------//
    private boolean checkString() {
        // Only the existence of the name is tested; the text and any translations are not read.
        Resources mResources = mContext.getResources();
        String mPackageName = mContext.getPackageName();
        ArrayList<String> mNeed2CheckStringList = getNeed2CheckStringList();
        for (String mNeed2CheckString : mNeed2CheckStringList) {
            int mResId = mResources.getIdentifier(mNeed2CheckString, "string", mPackageName);
            if (mResId <= 0) {
                Log.e(TAG, "Resources lost String:name=\"" + mNeed2CheckString + "\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * String names merged across modules without repeats.
     */
    private ArrayList<String> getNeed2CheckStringList() {
        ArrayList<String> mNeed2CheckStringList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckStringList = base.getNeed2CheckStringList();
            if (mModeNeed2CheckStringList != null && mModeNeed2CheckStringList.size() > 0) {
                for (String mModeNeed2CheckString : mModeNeed2CheckStringList) {
                    if (!mNeed2CheckStringList.contains(mModeNeed2CheckString)) {
                        mNeed2CheckStringList.add(mModeNeed2CheckString);
                    }
                }
            }
        }
        return mNeed2CheckStringList;
    }

    //------------------ style ------------------//
    private boolean checkStyle() {
        // Same lookup under type style; parent styles and item values are not inspected.
        Resources mResources = mContext.getResources();
        String mPackageName = mContext.getPackageName();
        ArrayList<String> mNeed2CheckStyleList = getNeed2CheckStyleList();
        for (String mNeed2CheckStyle : mNeed2CheckStyleList) {
            int mResId = mResources.getIdentifier(mNeed2CheckStyle, "style", mPackageName);
            if (mResId <= 0) {
                Log.e(TAG, "Resources lost Style:name=\"" + mNeed2CheckStyle + "\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * Style names merged across modules without repeats.
     */
    private ArrayList<String> getNeed2CheckStyleList() {
        ArrayList<String> mNeed2CheckStyleList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckStyleList = base.getNeed2CheckStyleList();
            if (mModeNeed2CheckStyleList != null && mModeNeed2CheckStyleList.size() > 0) {
                for (String mModeNeed2CheckStyle : mModeNeed2CheckStyleList) {
                    if (!mNeed2CheckStyleList.contains(mModeNeed2CheckStyle)) {
                        mNeed2CheckStyleList.add(mModeNeed2CheckStyle);
                    }
                }
            }
        }
        return mNeed2CheckStyleList;
    }

    //------------------ styleable ------------------//
    private boolean checkStyleable() {
        // Unlike the other resource checks this reflects on the nested R class built from the
        // package name, so entries must be R.styleable field names; if that class cannot be found,
        // the first entry fails.
        String mPackageName = mContext.getPackageName();
        ArrayList<String> mNeed2CheckStyleableList = getNeed2CheckStyleableList();
        for (String mNeed2CheckStyleable : mNeed2CheckStyleableList) {
            try {
                // Styleables are not in the runtime resource table, only in the app's R.styleable.
                Class.forName(mPackageName + ".R$styleable").getField(mNeed2CheckStyleable);
            } catch (ClassNotFoundException | NoSuchFieldException e) {
                Log.e(TAG, "Resources lost Styleable:name=\"" + mNeed2CheckStyleable + "\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * Styleable field names merged across modules without repeats.
     */
    private ArrayList<String> getNeed2CheckStyleableList() {
        ArrayList<String> mNeed2CheckStyleableList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckStyleableList = base.getNeed2CheckStyleableList();
            if (mModeNeed2CheckStyleableList != null && mModeNeed2CheckStyleableList.size() > 0) {
                for (String mModeNeed2CheckStyleable : mModeNeed2CheckStyleableList) {
                    if (!mNeed2CheckStyleableList.contains(mModeNeed2CheckStyleable)) {
                        mNeed2CheckStyleableList.add(mModeNeed2CheckStyleable);
                    }
                }
            }
        }
        return mNeed2CheckStyleableList;
    }

    //------------------ xml ------------------//
    private boolean checkXml() {
        // Last step of checkResources, reached only when every earlier category passed; it uses
        // the same lookup under type xml.
        Resources mResources = mContext.getResources();
        String mPackageName = mContext.getPackageName();
        ArrayList<String> mNeed2CheckXmlList = getNeed2CheckXmlList();
        for (String mNeed2CheckXml : mNeed2CheckXmlList) {
            int mResId = mResources.getIdentifier(mNeed2CheckXml, "xml", mPackageName);
            if (mResId <= 0) {
                Log.e(TAG, "Resources lost Xml:name=\"" + mNeed2CheckXml + "\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * Xml resource names merged across modules without repeats, completing the per-category merge
     * helpers.
     */
    private ArrayList<String> getNeed2CheckXmlList() {
        ArrayList<String> mNeed2CheckXmlList = new ArrayList<String>();
        for (CheckIntegrityModeBase base : mNeed2CheckModeList) {
            ArrayList<String> mModeNeed2CheckXmlList = base.getNeed2CheckXmlList();
            if (mModeNeed2CheckXmlList != null && mModeNeed2CheckXmlList.size() > 0) {
                for (String mModeNeed2CheckXml : mModeNeed2CheckXmlList) {
                    if (!mNeed2CheckXmlList.contains(mModeNeed2CheckXml)) {
                        mNeed2CheckXmlList.add(mModeNeed2CheckXml);
                    }
                }
            }
        }
        return mNeed2CheckXmlList;
    }

}
