/* Stand-in for Play services' DataEvent: a change to one data item. */
package com.google.android.gms.wearable;

public class DataEvent {
    private final DataItem dataItem;

    public DataEvent(DataItem dataItem) {
        this.dataItem = dataItem;
    }

    public DataItem getDataItem() {
        return dataItem;
    }
}
