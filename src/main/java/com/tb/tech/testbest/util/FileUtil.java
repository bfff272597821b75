package com.tb.tech.testbest.util;

import android.content.Context;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Local files: downloads and recordings in the cache directory, saved study sets in the app's
 * files.
 */
public class FileUtil {

    /**
     * The file named fileName in the app's cache directory. The file is not created.
     */
    public static File generateCacheFile(Context context, String fileName) {
        return new File(context.getCacheDir(), fileName);
    }

    /**
     * Saves object under key, replacing what was saved there before.
     */
    public static void writeStudy(Context context, Serializable object, String key) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE));
            out.writeObject(object);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The object saved under key, or null when nothing can be read there.
     */
    public static Object readStudy(Context context, String key) {
        if (!context.getFileStreamPath(key).exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(context.openFileInput(key));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
