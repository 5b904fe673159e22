/*
 * Reads and writes audio tags with jaudiotagger and turns them into TrackInfo values.
 * readTrackInfoFromFile reads the file, then buildTrackInfoOrDefault fills a TrackInfo from the
 * tag. Blank fields become the file's base name for the title or "<unknown>" for the others. When
 * the file or its tag can't be read, a name-only TrackInfo is returned instead.
 * supportsTagWriteForFile decides by suffix, and for mp3 by the ID3v2 header, whether writeTags
 * may be tried.
 */
package com.fendelor.noozy.media;

import com.fendelor.noozy.TrackInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.id3.Id3Version;
import org.jaudiotagger.tag.id3.Id3v2TagUtils;

public class TagReader {

    /**
     * Suffixes whose tags jaudiotagger 2.0.3 can write; WAV and Real files it only reads.
     */
    private static final List WRITABLE_SUFFIXES =
            Arrays.asList("mp3", "ogg", "flac", "mp4", "m4a", "m4p", "m4b", "wma");

    /**
     * An mp3 must carry an ID3v2 tag of a version jaudiotagger knows.
     */
    public static boolean supportsTagWriteForFile(File file) {
        // The suffix is whatever follows the last dot, lowercased: "Song.MP3" gives "mp3". With no
        // dot lastIndexOf is -1, so the whole name is taken as the suffix.
        String name = file.getName().toLowerCase();
        String suffix = name.substring(name.lastIndexOf('.') + 1);
        if (!WRITABLE_SUFFIXES.contains(suffix)) {
            return false;
        }
        if (!"mp3".equals(suffix)) {
            return true;
        }
        // Only the first five bytes are checked for an ID3v2 version; a shorter file or any read
        // error means not writable.
        byte[] header = new byte[5];
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                if (in.read(header) < header.length) {
                    return false;
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
        return Id3v2TagUtils.getId3v2Version(ByteBuffer.wrap(header)) != Id3Version.UNKNOWN;
    }
	
    public static AudioFile readAudioFile(File audioFile)  {
    	AudioFile f = null;
    	
    	try {
    		// Any of the listed read failures is swallowed and leaves f null, which callers must
    		// treat as unreadable.
    		f = AudioFileIO.read(audioFile);
        } catch (CannotReadException e) {
        } catch (IOException e) {
        } catch (TagException e) {
        } catch (ReadOnlyFileException e) {	
        } catch (InvalidAudioFrameException e) {
		}

        return f;    	
    }
    
    public static void writeTags(AudioFile file, TrackInfo trackInfo) throws CannotWriteException, FieldDataInvalidException {   	
    	org.jaudiotagger.tag.Tag tag = file.getTag();
    	// Only title, album and artist are set; commit then writes the tag back into the file.
    	tag.setField(FieldKey.TITLE, trackInfo.getTitle());
    	tag.setField(FieldKey.ALBUM, trackInfo.getAlbum());
    	tag.setField(FieldKey.ARTIST, trackInfo.getArtist());
    	file.commit();   
    }
    
    public static TrackInfo readTrackInfo(AudioFile audioFile, File file) {
        return buildTrackInfo(audioFile, fileBaseName(file));
    }

    private static TrackInfo buildTrackInfo(AudioFile audioFile, String defaultTitle) {
        TrackInfo trackInfo = null;

        // Returns null when the file or its tag is missing, leaving the fallback to
        // buildTrackInfoOrDefault.
        if (audioFile != null && audioFile.getTag() != null) {
            // Track length is in seconds and is scaled to milliseconds: 215 s gives 215000.
            int duration = audioFile.getAudioHeader().getTrackLength() * 1000;

            Tag tag = audioFile.getTag();
            String title = tag.getFirst(FieldKey.TITLE);

            // A blank title falls back to defaultTitle, the file's base name.
            if ("".equals(title.trim())) {
               title = defaultTitle;
            }

            String artist = tag.getFirst(FieldKey.ARTIST);

            if ("".equals(artist.trim())) {
               artist = "<unknown>";
            }

            String album = tag.getFirst(FieldKey.ALBUM);

            if ("".equals(album.trim())) {
                album = "<unknown>";
            }

            String trk = tag.getFirst(FieldKey.TRACK);
            int track = 1;

            try {
                // Unparsable text such as "3/12", or a value below 1, leaves track at 1.
                track = Integer.parseInt(trk);
                track = track > 0 ? track : 1;
            } catch (NumberFormatException e) {
            }

            String yr = tag.getFirst(FieldKey.YEAR);
            int year = 0;

            try {
                // Non-numeric or negative years become 0.
                year = Integer.parseInt(yr);
                year = year > 0 ? year : 0;
            } catch (NumberFormatException e) {
            }

            String genre = tag.getFirst(FieldKey.GENRE);

            if ("".equals(genre.trim())) {
                genre = "<unknown>";
            }

            trackInfo = new TrackInfo(title, artist, album, duration, track, year, genre);
        }

        return trackInfo;
    }
    
    static TrackInfo buildTrackInfoOrDefault(AudioFile file, String fileName) {
    	TrackInfo trackInfo = buildTrackInfo(file, fileName);

        if (trackInfo == null) {
            // With no file at all the duration is 0; a readable file without a tag keeps its
            // header length.
            if (file == null) {
                trackInfo = new TrackInfo(fileName, "<unknown>", "<unknown>", 0, 1, 0, "<unknown>");
            } else {
                int duration = file.getAudioHeader().getTrackLength() * 1000;
                trackInfo = new TrackInfo(fileName, "<unknown>", "<unknown>", duration, 1, 0, "<unknown>");
            }
        }

        return trackInfo;
    }    

    public static TrackInfo readTrackInfoFromFile(File file) {
        AudioFile audioFile = readAudioFile(file);
        return buildTrackInfoOrDefault(audioFile, fileBaseName(file));
    }
    
    static String fileBaseName(File file) {
        // The base name is the text before the last dot: "song.mp3" gives "song", "README" stays
        // whole, and ".hidden" gives the empty string.
        int dot = file.getName().lastIndexOf(".");

        if (dot == -1) {
            return file.getName();
        }

        return file.getName().substring(0, dot);
    }
    
    
}
