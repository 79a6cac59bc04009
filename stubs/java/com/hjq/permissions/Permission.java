/* Stand-in for XXPermissions' Permission (XXPermissions is not served here): the Android permission names the app asks for. */
package com.hjq.permissions;

import android.Manifest;

public final class Permission {

    public static final String CAMERA = Manifest.permission.CAMERA;

    public static final class Group {

        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        public static final String[] CONTACTS = {
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS};
    }
}
