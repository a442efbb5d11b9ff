/*
 * Stand-in for the maker's codec library: hex encoding through java.util.HexFormat.
 */
package com.tordafen.fileutils.codecs;

import java.util.HexFormat;

/** Binary codecs. */
public enum BinaryCodecs {

    /** Lower-case hex. */
    HEX;

    /**
     * @param data the bytes
     * @return their hex text
     */
    public String encode(final byte[] data) {
        return HexFormat.of().formatHex(data);
    }

}
