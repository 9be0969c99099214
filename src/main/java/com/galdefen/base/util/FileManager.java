/*
 * Persists data in the app's private internal storage. Serialised objects are keyed by class
 * through saveData, loadData and clearData, and raw byte streams are stored under an explicit name
 * through saveFile and loadFile. Every public method is static synchronized, so all of them share
 * one class lock and never overlap. Failures are reported only through false or null returns.
 */
package com.galdefen.base.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileManager {
    /**
     * Deletes any existing file first, then writes obj with Java serialisation. obj and everything
     * it references must be Serializable, or the write fails and false is returned.
     */
    public static synchronized boolean saveData(Context context, Object obj) {
        boolean ret = false;
        String filename = getDataFileName(obj.getClass());
        try {
            context.deleteFile(filename);
            FileOutputStream fileOut = context.openFileOutput(filename,
                    Context.MODE_PRIVATE);
            ObjectOutputStream obj_out = new ObjectOutputStream(
                    fileOut);
            obj_out.writeObject(obj);
            obj_out.close();
            fileOut.close();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns null for any failure, including a missing file or a class that can't be
     * deserialised. The cast is unchecked, so a wrong stored type only surfaces where the caller
     * uses the result.
     */
    public static synchronized <T> T loadData(Context context, Class<T> clz) {
        T obj = null;
        String filename = getDataFileName(clz);
        try {
            FileInputStream fileIn = context.openFileInput(filename);
            ObjectInputStream obj_in = new ObjectInputStream(fileIn);
            obj = (T) obj_in.readObject();
            obj_in.close();
            fileIn.close();
        } catch (Exception e) {
            obj = null;
        }
        return obj;
    }

    public static synchronized void clearData(Context context, Class<?> clz) {
        String filename = getDataFileName(clz);
        context.deleteFile(filename);
    }

    private static String getDataFileName(Class<?> clz) {
        return null;
    }

    private static String BASE_INFO = "baseinfo";
    private static String MAINAD_LIST = "mainadlist";
    private static String CATEGORY_LIST = "categorylist";
    /**
     * Copies in to a private file in 1024-byte chunks until read returns -1. in is not closed
     * here, so the caller still owns it. A null or empty filename returns false before anything is
     * deleted.
     */
    public static synchronized boolean saveFile(Context context,
                                                String filename, InputStream in) {
        boolean ret = false;
        if (filename == null || filename.equals("")) {
            return false;
        }
        try {
            context.deleteFile(filename);
            FileOutputStream fileOut = context.openFileOutput(filename,
                    Context.MODE_PRIVATE);
            byte[] buf = new byte[1024];
            int numread;
            for (;;) {
                numread = in.read(buf);
                if (numread == -1) {
                    break;
                }
                fileOut.write(buf, 0, numread);
            }
            fileOut.close();

            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns an open stream that the caller must close, or null if the file can't be opened.
     */
    public static synchronized InputStream loadFile(Context context, String filename) {
        InputStream is = null;
        try {
            is = context.openFileInput(filename);
        } catch (Exception e) {
            e.printStackTrace();
            is = null;
        }
        return is;
    }

}
