/*
 * Orders file entries by name alphabetically, ignoring case; directories and files are mixed
 * together rather than grouped apart.
 */
package com.fendelor.noozy.fragment;

import java.util.Comparator;

final class FileEntryComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        return compareEntries((FileEntry) a, (FileEntry) b);
    }

    public int compareEntries(FileEntry a, FileEntry b) {
        return a.name.compareToIgnoreCase(b.name);
    }

}
