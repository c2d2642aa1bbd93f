/*
 * Stand-in for Play services' DataMap. Its byte format is plain key=value lines
 * (java.util.Properties), so a settings file can be handed over as one data item as it is.
 */
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Properties;

public class DataMap {
    private final Properties values = new Properties();

    public static DataMap fromByteArray(byte[] bytes) {
        DataMap map = new DataMap();
        try {
            map.values.load(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return map;
    }

    /** A missing key reads false. */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.getProperty(key, "false").trim());
    }

    /** A missing key reads 0. */
    public int getInt(String key) {
        return Integer.parseInt(values.getProperty(key, "0").trim());
    }
}
