/*
 * Holds the data and root directories used by the rest of the app. The fields are static, so a
 * value set through any instance, including the lazily created singleton from getInstance(), is
 * the value every getter returns; both stay null until their setters are called.
 */
package com.zaldavia.shimeji;

import java.io.File;

public class ShimejiStorage {
    private static ShimejiStorage instance;
    private static File dataDir;
    private static File rootDir;

    public static ShimejiStorage getInstance() {
        if (instance == null) {
            instance = new ShimejiStorage();
        }

        return instance;
    }

    public File getDataDir() {
        return ShimejiStorage.dataDir;
    }

    public File getRootDir() {
        return ShimejiStorage.rootDir;
    }

    public void setDataDir(File dataDir) {
        ShimejiStorage.dataDir = dataDir;
    }

    public void setRootDir(File rootDir) {
        ShimejiStorage.rootDir = rootDir;
    }
}
