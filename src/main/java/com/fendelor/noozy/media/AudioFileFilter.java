package com.fendelor.noozy.media;

import org.jaudiotagger.audio.SupportedFileFormat;

/**
 * Tells audio files by their suffix: the formats jaudiotagger reads.
 */
public class AudioFileFilter {

    public static boolean isAudioFile(String fileName) {
        String name = fileName.toLowerCase();
        for (SupportedFileFormat format : SupportedFileFormat.values()) {
            if (name.endsWith("." + format.getFilesuffix())) {
                return true;
            }
        }
        return false;
    }
}
