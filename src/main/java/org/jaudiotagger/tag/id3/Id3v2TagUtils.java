/*
 * Reads an ID3v2 header at the buffer's current position and reports which major revision it
 * declares, advancing the position past the bytes read.
 */
package org.jaudiotagger.tag.id3;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Class with ID3v2 tag utilities.
 * 
 *
 */
public class Id3v2TagUtils {

    private static final int ID3_ID_LENGTH   = 3;

    private static final byte[] ID3_ID_BYTES = new byte[] {
        0x49, 0x44, 0x33, // ID3
    };

    public static Id3Version getId3v2Version(ByteBuffer in) {
        byte[] buff = new byte[ID3_ID_LENGTH];
        // Needs three readable bytes here and two more after a matching marker, or the relative
        // gets throw BufferUnderflowException.
        in.get(buff, 0, ID3_ID_LENGTH);
        if (!Arrays.equals(buff, ID3_ID_BYTES)) {
            return Id3Version.UNKNOWN;
        }
        byte major = in.get();
        byte minor = in.get();
        // Only revision byte zero is accepted, so major 3 with minor 1 returns UNKNOWN.
        if( major == 2 && minor == 0 ){ // ID3v2.2
            return Id3Version.ID3_2_2;
        }else if( major == 3 && minor == 0 ){  // ID3v2.3
            return Id3Version.ID3_2_3;
        }else if( major == 4 && minor == 0 ){ // ID3v2.4
            return Id3Version.ID3_2_4;
        }
        return Id3Version.UNKNOWN;
    }
    
}
