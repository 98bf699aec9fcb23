/*
 * Saves one Serializable object to a file path with Java serialization and reads it back. Both
 * methods are synchronized on the store instance, so reads and writes through one instance don't
 * overlap. Any exception is printed and swallowed: readObject then returns null and writeObject
 * returns false.
 */
package com.lorsato.club.utility;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class SerializableFileStore {
    public synchronized Object readObject(String filename) {
        Object obj = null;
        try {
            // An empty or null path, or a file that doesn't exist, also gives null, so null covers
            // both no file and a failed read.
            if (!TextUtils.isEmpty(filename)) {
                if (new File(filename).exists()) {
                    FileInputStream fis = new FileInputStream(filename);
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    obj = ois.readObject();
                    ois.close();
                    Log.i("Club", "Read Serializable Object From " + filename + " Successfully");
                } else {
                    Log.i("Club", "Try To Read Serializable Object But File Not Available " + filename);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return obj;
    }

    public synchronized boolean writeObject(String filename, Object value) {
        boolean result = false;
        try {
            // A null value or an empty path writes nothing and returns false. An existing file at
            // the path is overwritten.
            if (value != null && !TextUtils.isEmpty(filename)) {
                FileOutputStream fos = new FileOutputStream(filename);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(value);
                oos.close();
                result = true;
                Log.i("Club", "Write Serializable Object In " + filename + " Successfully");
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return result;
    }
}
