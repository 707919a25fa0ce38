import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Keeps the one score record that the canvas's saveScore builds.
 */
final class ScoreRecords {
    private static final String STORE_NAME = "scores";
    
    // Replaces the stored record with this one.
    static void store(final String record) {
        try {
            final RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            // The record is UTF-8 both ways, so names outside ASCII survive the round trip.
            final byte[] data = record.getBytes("UTF-8");
            // Record IDs start at 1. The first store adds the record, and every later one
            // overwrites ID 1.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            }
            else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch (Exception ex) {
            // On failure the record stored before stays in place.
            ex.printStackTrace();
        }
    }
    
    // The stored record, or null when none was stored.
    static String load() {
        try {
            // The store is not created just to read it. A missing store throws
            // RecordStoreNotFoundException, which means no record.
            final RecordStore store = RecordStore.openRecordStore(STORE_NAME, false);
            final String record = (store.getNumRecords() > 0) ? new String(store.getRecord(1), "UTF-8") : null;
            store.closeRecordStore();
            return record;
        }
        catch (RecordStoreNotFoundException ex) {
            return null;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
