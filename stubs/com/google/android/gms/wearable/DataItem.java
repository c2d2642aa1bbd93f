/* Stand-in for Play services' DataItem: the bytes that the phone put under one path. */
package com.google.android.gms.wearable;

public class DataItem {
    private final byte[] data;

    public DataItem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
