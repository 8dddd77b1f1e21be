package com.landalia.CheckIntegrity;

import java.util.ArrayList;

/**
 * Base class of a module registered with CheckIntegrityManager. Each method returns the entries of
 * one kind that the module needs. The manager skips a null or empty list, so every kind is null
 * here and a module overrides only the kinds it needs.
 */
public class CheckIntegrityModeBase {

    //------------------ <uses-permission/> , <activity/> , <service/> , <receiver/> ------------------//
    // Permission names, and fully qualified activity, service and receiver class names.
    public ArrayList<String> getNeed2CheckPermissionList() {
        return null;
    }

    public ArrayList<String> getNeed2CheckActivityList() {
        return null;
    }

    public ArrayList<String> getNeed2CheckServiceList() {
        return null;
    }

    public ArrayList<String> getNeed2CheckReceiverList() {
        return null;
    }

    //------------------ Libs , Assets ------------------//
    // Class names as Class.forName accepts them, and asset paths relative to the assets root.
    public ArrayList<String> getNeed2CheckLibList() {
        return null;
    }

    public ArrayList<String> getNeed2CheckAssetsList() {
        return null;
    }

    //------------------ values/R.java ------------------//
    // Plain resource names of the running package, one method for each resource type.
    public ArrayList<String> getNeed2CheckAnimList() {
        return null;
    }

    public ArrayList<String> getNeed2CheckArrayList() {
        return null;
    }

    public ArrayList<String> getNeed2CheckAttrList() {
        return null;
    }

    public ArrayList<String> getNeed2CheckBoolList() {
        return null;
    }

    public ArrayList<String> getNeed2CheckColorList() {
        return null;
    }

    public ArrayList<String> getNeed2CheckDimenList() {
        return null;
    }

    public ArrayList<String> getNeed2CheckDrawableList() {
        return null;
    }

    public ArrayList<String> getNeed2CheckIdList() {
        return null;
    }

    public ArrayList<String> getNeed2CheckIntegerList() {
        return null;
    }

    public ArrayList<String> getNeed2CheckLayoutList() {
        return null;
    }

    public ArrayList<String> getNeed2CheckMipmapList() {
        return null;
    }

    public ArrayList<String> getNeed2CheckStringList() {
        return null;
    }

    public ArrayList<String> getNeed2CheckStyleList() {
        return null;
    }

    public ArrayList<String> getNeed2CheckStyleableList() {
        return null;
    }

    public ArrayList<String> getNeed2CheckXmlList() {
        return null;
    }
}
