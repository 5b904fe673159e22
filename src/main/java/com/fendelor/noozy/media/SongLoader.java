/*
 * Builds Song objects from four sources: folder-browser entries, plain files, top-rated records
 * and cursor rows. It also walks a folder tree breadth-first to collect audio files. Songs built
 * from the file system carry id -1 and the "<unknown>" artist marker, with the file name as title
 * and the absolute path as location.
 */
package com.fendelor.noozy.media;

import android.database.Cursor;

import com.fendelor.noozy.Song;
import com.fendelor.noozy.adapter.TopRatedItem;
import com.fendelor.noozy.fragment.FileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SongLoader {
	
    public static Song songFromFileEntry(File rootPath, FileEntry entry) {
        return new Song(-1, entry.getName(), "<unknown>", rootPath.getAbsolutePath() + File.separator + entry.getName());
    }
    
    public static Song songFromFile(File file) {
        return new Song(-1, file.getName(), "<unknown>", file.getAbsolutePath());
    }
    
    public static Song songFromRecord(TopRatedItem record) {
        return new Song(record.itemId, record.title, record.artist);
    }

    public static List<Song> songsFromFileEntries(File rootPath, List<FileEntry> entries) {
        List<Song> songs = new ArrayList<Song>();
        
        for (FileEntry entry : entries) {
            Song song = songFromFileEntry(rootPath, entry);
            songs.add(song);
        }
        
        return songs;
    }    
    
    public static List<Song> songsFromCursor(Cursor cursor) {
    	
        List<Song> songList = new ArrayList<Song>();
        // Columns 0, 1 and 2 must be id, title and artist. An empty cursor yields an empty list,
        // since isAfterLast is then true at once. The cursor is left open for the caller.
        cursor.moveToFirst();
        
        while (!cursor.isAfterLast()) {
            Song song = new Song(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
            songList.add(song);
            cursor.moveToNext();
        }
        
        return songList;
    }    
    
    public static List<Song> scanSongsRecursively(File file) {
    	
        // Used as a FIFO queue, giving breadth-first order: the files of a folder are added before
        // any found in its subfolders.
        List<File> pendingJobs = new LinkedList<File>();
        List<Song> result = new ArrayList<Song>();

        // A missing root, or a root that is a plain file, yields an empty list.
        if (file.exists() && file.isDirectory()) {
            pendingJobs.add(file);
        }

        while (!pendingJobs.isEmpty()) {
            File currentFolder = pendingJobs.remove(0);
            File[] children = currentFolder.listFiles();
            
            // listFiles returns null for folders it can't read, and those are skipped.
            if (children != null) {
                for (File child : children) {
                    if (child.exists()) {
                        if (child.isDirectory()) {
                            pendingJobs.add(child);
                        } else if (child.isFile() && AudioFileFilter.isAudioFile(child.getName())) {
                            Song song = songFromFile(child);
                            result.add(song);
                        }
                    }
                }
            }
        }
        
        return result;
    }    
}
