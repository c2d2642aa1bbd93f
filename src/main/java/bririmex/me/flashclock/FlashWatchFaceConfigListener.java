/*
 * Receives settings sent over the Wearable data layer and writes them into ConfigurationManager's
 * static fields, which the watch face engine reads on its next draw. For scheme 2 it also
 * overwrites that scheme's three colors with the custom values and raises needsUpdate, so the
 * engine repaints even when the scheme index did not change.
 */
package bririmex.me.flashclock;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.Iterator;

public class FlashWatchFaceConfigListener extends WearableListenerService {
    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        Iterator<DataEvent> events = dataEventBuffer.iterator();
        DataMap datamap;

        // Each event overwrites every setting, so when one buffer holds several events the last
        // one wins.
        while (events.hasNext()) {
            DataEvent event = events.next();
            DataItem item = event.getDataItem();
            datamap = DataMap.fromByteArray(item.getData());

            ConfigurationManager.showDate = datamap.getBoolean("showDate");
            ConfigurationManager.showAmericanDate = datamap.getBoolean("americanDate");
            ConfigurationManager.showAmbient = datamap.getBoolean("showAmbient");
            ConfigurationManager.colorSchemeNumber = datamap.getInt("schemeNumber");

            if (ConfigurationManager.colorSchemeNumber == 2) {

                int background = datamap.getInt("backgroundCustomView");
                int inactive = datamap.getInt("inactiveCustomView");
                int active = datamap.getInt("activeCustomView");

                ConfigurationManager.getColorScheme().set(background, inactive, active);
                ConfigurationManager.needsUpdate = true;
            }
        }
    }
}
