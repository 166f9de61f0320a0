/*
 * Persists objects and strings as Java-serialized files under the app's files directory and reads
 * them back. Object files get a "1" suffix on the name and sit either at the top of the files
 * directory or in a subdirectory named after the current SDK user id. load checks the top-level
 * path first and then the user path, and deleteFile follows the same order. Read failures are
 * absorbed: load falls back to a fresh instance built through the public no-argument constructor,
 * and readString falls back to null. loadState loads the session and, for level 1, rereads the
 * level straight from the raw bytes of one stored file. Every public method except fileExists is
 * synchronized on the class, so saves and loads do not interleave.
 */
package com.eltenix.core.utils;

import android.content.Context;

import com.eltenix.core.logic.SdkController;
import com.eltenix.core.logic.UserSession;
import com.eltenix.core.utils.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

public class PreferenceStorage {
    public static final String TAG = "b";

    /**
     * Lowercase digit table indexed by a nibble value from 0 to 15, so byteToHex produces
     * lowercase pairs that match the lowercase marker searched for in loadState.
     */
    private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    /**
     * Checks if a named file exists in the app files dir
     *
     * @param context  Context
     * @param filename String
     * @return boolean
     */
    public static boolean fileExists(Context context, String filename) {
        // The suffix matches the naming that save and load use, but only the top-level files
        // directory is checked, not a user subdirectory.
        filename += "1";
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + filename);
        return file.exists();
    }

    /**
     * Serializes obj to fileName plus "1", placed in the user-id subdirectory when userSpecific is
     * true and overwriting any existing file. Returns false for a null object, a file that cannot
     * be opened or a write error, and true once writeObject has finished.
     */
    public static synchronized boolean save(Context context, Object obj, String fileName, boolean userSpecific) {
        Logger.debug("ElteNix", "Start save " + fileName);

        if (obj == null) {
            Logger.debug("ElteNix", fileName + ": nothing to save");
            return false;
        }

        fileName += "1";
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + (userSpecific ? SdkController.getInstance().getUserId() + File.separator : "") + fileName);
        File dir = new File(context.getFilesDir().getAbsolutePath() + File.separator + (userSpecific ? SdkController.getInstance().getUserId() + File.separator : ""));
        // Creates the target directory before the stream opens; without it, FileOutputStream
        // throws FileNotFoundException the first time a user-specific file is written.
        dir.mkdirs();

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        ObjectOutputStream output = null;
        try {
            output = new ObjectOutputStream(fos);
            output.writeObject(obj);
            output.reset();
        } catch (IOException e){
            Logger.error("ElteNix", e.getMessage());
            return false;
        } finally {
            // Both streams are closed on every path, including the early false return inside the
            // try.
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Loads an object from a named file in the files dir
     *
     * @param context  Context
     * @param fileName String
     * @param <T>      Type
     * @return Instance
     */
    public static synchronized <T> T load(Context context, Class<T> classInstance, String fileName, boolean userSpecific) {
        Logger.debug("ElteNix", "Start load " + fileName);

        FileInputStream fis = null;
        Object obj = null;
        ObjectInputStream input = null;
        try {
            // A top-level file wins even when userSpecific is true, so an existing top-level file
            // shadows the per-user one.
            File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + fileName + "1");

            if (file.exists()) {
                fis = new FileInputStream(file);
            } else {
                File dir = new File(context.getFilesDir().getAbsolutePath() + File.separator + (userSpecific ? SdkController.getInstance().getUserId() + File.separator : ""));
                dir.mkdirs();

                file = new File(context.getFilesDir().getAbsolutePath() + File.separator + (userSpecific ? SdkController.getInstance().getUserId() + File.separator : "") + fileName + "1");

                if (!file.exists()) {
                    // A missing file is created empty, so the next load finds it and takes the
                    // available() == 0 path; this call returns a fresh default.
                    file.createNewFile();
                    return createInstance(classInstance);
                }

                fis = new FileInputStream(file);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return createInstance(classInstance);
        } catch (Exception e) {
            e.printStackTrace();
            return createInstance(classInstance);
        }

        try {
            // An empty file skips deserialization and leaves obj null, so a new instance is
            // returned below.
            if (fis.available() > 0) {
                input = new ObjectInputStream(fis);
                obj = input.readObject();
            }
        } catch (Exception e) {
            Logger.error("ElteNix", e.getMessage());
        } finally {
            try {
                if (input != null)
                    input.close();
            	fis.close();
            } catch (IOException e) {
                Logger.error("ElteNix", e.getMessage());
            }
        }

        try {
            if (obj == null) {
                return createInstance(classInstance);
            }

            // cast throws ClassCastException when the stored object belongs to a different class,
            // and that case also falls back to a new instance.
            return classInstance.cast(obj);
        } catch (ClassCastException e) {
            return createInstance(classInstance);
        }
    }

    /**
     * Builds a default through the public no-argument constructor. Any reflective failure, such as
     * no such constructor, an abstract class or a throwing constructor, is logged and yields null.
     */
    private static <T> T createInstance(Class<T> classInstance) {
        Logger.debug("ElteNix", "Create new " + classInstance.getName());
        try {
            return classInstance.getConstructor().newInstance();
        } catch (InstantiationException e) {
            Logger.debug("ElteNix", String.valueOf(e));
        } catch (IllegalAccessException e) {
            Logger.debug("ElteNix", String.valueOf(e));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Writes value as a serialized String through Context.openFileOutput in mode 0 (private,
     * replacing existing content). The name is used as given, without the "1" suffix that save
     * adds. Errors are only logged.
     */
    public static synchronized void saveString(Context context, String fileName, String value) {
        FileOutputStream fos = null;
        ObjectOutputStream output = null;

        try {
            try {
                fos = context.openFileOutput(fileName, 0);
                output = new ObjectOutputStream(fos);
                output.writeObject(value);
            } catch (IOException e) {
                Logger.error("ElteNix", "Couldn't open " + fileName + "1" + " for writing");
                e.printStackTrace();
            }
        } finally {
            try {
                if (output != null) output.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                Logger.error("ElteNix", "IOException while cleaning up");
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads one serialized object from file and returns it only if it is a String. An object of
     * another type, a missing or corrupt file, or any I/O or class-resolution error gives null,
     * and a stored null also comes back as null.
     */
    public static synchronized String readString(File file) {
        FileInputStream fis = null;
        ObjectInputStream input = null;

        try {
            String value;
            try {
                fis = new FileInputStream(file);
                input = new ObjectInputStream(fis);

                Object o = input.readObject();
                if (o != null && !(o instanceof String)) {
                    return null;
                }

                value = (String) o;
            } catch (FileNotFoundException e) {
                Logger.error("ElteNix", "Couldn't open " + file.getName());
                return null;
            } catch (StreamCorruptedException e) {
                Logger.error("ElteNix", "StreamCorruptedException");
                return null;
            } catch (IOException e) {
                Logger.error("ElteNix", "IOException while reading");
                return null;
            } catch (ClassNotFoundException e) {
                Logger.error("ElteNix", "ClassNotFoundException");
                return null;
            }
            return value;
        } finally {
            // The finally block also runs after the early returns, so both streams are closed on
            // every path.
            try {
                if (input != null) input.close();

                if (fis != null) fis.close();
            } catch (IOException e) {
                Logger.debug("ElteNix", "IOException while cleaning up: " + e);
            }
        }
    }

    /**
     * Deletes fileName plus "1" from the top level if it exists, otherwise from the current user's
     * subdirectory. Only one location is removed per call, and false is returned when neither
     * exists or File.delete fails.
     */
    public static synchronized boolean deleteFile(Context context, String fileName) {
        String filePath = context.getFilesDir().getAbsolutePath();
        String userId = SdkController.getInstance().getUserId();
        File file = new File(filePath + File.separator + fileName + "1");
        if (!file.exists()) {
            Logger.debug("ElteNix", "Old storage not found, try delete new...");
            file = new File(filePath + File.separator + userId + File.separator + fileName + "1");
        }
        if (file.exists()) {
            return file.delete();
        }

        return false;
    }

    /**
     * Loads the UserSession from its top-level file. Only when its level is 1 is the level
     * overwritten with a value parsed from a separate file's raw bytes. Any failure there is
     * printed and leaves the loaded level unchanged.
     */
    public static synchronized UserSession loadState(Context context) {
        UserSession userSession = PreferenceStorage.load(context, UserSession.class, UserSession.TAG, false);
        if (userSession.getLevel() == 1) {
            FileInputStream fis = null;
            try {
                int bytes = 0;
                fis = new FileInputStream(new File(context.getFilesDir().getAbsolutePath() + File.separator + "b1"));

                // The buffer is sized to the whole file as reported by available(), so one read
                // normally hex-encodes the entire content.
                byte[] bbuf = new byte[fis.available()];
                // The level is read from the hex dump, right after the "7870" marker
                while (bytes != -1) {
                    bytes = fis.read(bbuf);
                    String hexdata = bytesToHex(bbuf);
                    int ind = hexdata.indexOf("7870");
                    // Each byte becomes two hex characters, so only an even index falls on a byte
                    // boundary. For example, in "a78700" the match at index 1 straddles two bytes,
                    // the search moves on, finds nothing and the loop breaks.
                    while (ind > 0 && ind % 2 != 0) {
                        ind = hexdata.indexOf("7870", ind + 1);
                    }
                    if (ind < 0) {
                        break;
                    }
                    // The eight hex characters after the marker are four bytes, parsed as one
                    // big-endian int; for example, "0000000a" sets level 10. Too few characters,
                    // or a value above 7fffffff, throws and lands in the catch.
                    String hexindex = hexdata.substring(ind + 4, ind + 12);

                    userSession.setLevel(parseHex(hexindex));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null)
                        fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return userSession;
    }

    /**
     * b >>> 4 promotes b to an int with sign extension, so the 0xf mask is what keeps the high
     * nibble within 0 to 15. For example, byte 0xA3 (-93) gives "a" and then "3".
     */
    private static String byteToHex(byte b) {
        return "" + HEX_DIGITS[(byte) (b >>> 4 & 0xf)] + HEX_DIGITS[(byte) (b & 0xf)];
    }

    /**
     * Uppercasing leaves the value unchanged because radix 16 accepts both cases. Input outside
     * the int range throws NumberFormatException.
     */
    private static int parseHex(String str) {
        return Integer.parseInt(str.toUpperCase(Locale.getDefault()), 16);
    }

    /**
     * Null or empty input gives an empty string; otherwise the result is exactly twice as long as
     * the input.
     */
    private static String bytesToHex(byte[] b) {
        if (b == null || b.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder(b.length * 2);

        for (int i = 0; i < b.length; i++) {
            sb.append(byteToHex(b[i]));
        }

        return sb.toString();
    }
}
