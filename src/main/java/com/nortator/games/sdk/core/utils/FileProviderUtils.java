/*
 * Builds a content Uri for a file through the FileProvider registered under the app's package name
 * plus ".fileprovider". The file must lie in a path that this provider shares.
 */
package com.nortator.games.sdk.core.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProviderUtils {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
