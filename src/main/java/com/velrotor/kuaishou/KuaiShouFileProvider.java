/*
 * Converts a file path into a string other apps can read: the raw path below Android 11, otherwise
 * a content URI with read permission granted to two packages.
 */
package com.velrotor.kuaishou;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class KuaiShouFileProvider extends FileProvider {
    public static String getFileUri(Context context,String file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return file;
        }
        File f = new File(file);
        // The authority is the package name plus a fixed suffix, which FileProvider requires to
        // match a declared provider.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".kuaishou_fileprovider", f);
        context.grantUriPermission("com.smile.gifmaker", uri,Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.grantUriPermission("com.kuaishou.nebula", uri,Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }
}
