/*
 * Holds a file's name and whether it was a directory, both read from the File once when the entry
 * is built.
 */
package com.fendelor.noozy.fragment;

import java.io.File;

public class FileEntry {

    /**
     * Name of file or directory.
     */
    String name;
    boolean directory;

    public FileEntry(File file) {
        this.directory = file.isDirectory();
        this.name = file.getName();
    }

    public String getName() {
        return name;
    }

    public boolean isDirectory() {
        return directory;
    }

}
