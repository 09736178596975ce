/*
 * Returns a file URI's own path unchanged. Any other URI is streamed into the app's private fonts
 * directory under its display name, and the path of that copy is returned. An existing file with
 * the same name is overwritten, since FileOutputStream truncates it.
 */
package com.qualera.armcode.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file path for a picked document: a file URI's own path, or a content URI's bytes copied into
 * a file the app owns, under the document's name.
 */
public class GetPathByUri {

    public static String getPath(Context context, Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(context.getFilesDir(), "fonts");
        // The isDirectory check comes first, so an existing directory is not an error; a false
        // from mkdirs then means creation failed.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("无法创建目录 " + dir);
        }
        File file = new File(dir, displayName(context, uri));
        // Both streams close even when the null check throws; the output file has already been
        // created empty at that point.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("无法读取 " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }

    private static String displayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                // getName keeps only the last path segment of the display name, so a/b.ttf becomes
                // b.ttf.
                return new File(cursor.getString(0)).getName();
            }
        }
        // Used when the query returns no cursor, no row or a null name; it takes the URI path's
        // last segment.
        return new File(uri.getPath()).getName();
    }
}
