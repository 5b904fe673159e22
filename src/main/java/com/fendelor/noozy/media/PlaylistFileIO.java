package com.fendelor.noozy.media;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PlaylistFileIO {
    /**
     * Tries to write the playlist file.
     * Returns true if successful, false if storage is not available.
     */
    public static synchronized boolean savePlaylist(Context context, String filePath, List songIds) throws IOException {
    	
        boolean result = false;
        BufferedWriter out = null;
        
        // When storage is not writable, false is returned before the file is opened, so any
        // existing playlist stays untouched.
        if (!StorageUtils.isStorageWritable()) {
            return result;
        }

        try {
            // Append is false, so an existing file is truncated and fully rewritten.
            out = new BufferedWriter(new FileWriter(filePath, false));
            List paths = MediaQueries.getSongPathsByIds(context, songIds);

            Iterator iter = paths.iterator();
            
            while (iter.hasNext()) {
                String path = (String) iter.next();
                // Each path is preceded by a newline, so paths a and b give "\na\nb". The leading
                // empty line is dropped again by readPlaylistLines.
                out.write("\n" + path);
            }
            
            result = true;
        } finally {

        	if (out != null) {
                out.close();
            }
        }

        return result;
    }

    /**
     * Lines are read as paths and turned into songs by the media queries.
     */
    public static synchronized List loadPlaylist(Context context,  File m3UFile) throws IOException {
        List<String> paths = readPlaylistLines(m3UFile);

        return MediaQueries.getSongsByPaths(context, paths);
    }    
    
    /**
     * Reads all lines from given m3u.
     * <ul>
     * <li>skips comments (begins with the character '#')</li>
     * <li>skips empty lines</li>
     * </ul>
     *
     * @param playListFile file to read
     * @return all lines of given file.
     * @throws IOException if something went wrong.
    */
    private static List<String> readPlaylistLines(File playListFile) throws IOException {
    	
        BufferedReader reader = null;
        List<String> result = new LinkedList<String>();
        
        try {
        	
            reader = new BufferedReader(new FileReader(playListFile));
            String line = null;
            
            while ((line = reader.readLine()) != null) {
                // skip m3u comments
            	
                if (!line.startsWith("#")) {
                    line = line.trim();
                    
                    if (line.length() != 0) {
                        result.add(line);
                    }
                }
             }
            
         } catch (FileNotFoundException e) {
            // return an empty result list

        	if (reader != null) {
                reader.close();
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return result;
    }    
}
