package org.jaudiotagger.tag.id3;

/**
 * ID3 version enum
 * 
 *
 */
public enum Id3Version
{
    /**
     * Returned when the "ID3" marker or the version bytes are not recognized.
     */
    UNKNOWN,
    ID3_2_2,
    ID3_2_3,
    ID3_2_4,
}
