/*
 * Process-wide map from keys to CellFlagGrid objects that are held only weakly, so a grid can be
 * reclaimed once nothing else references it. Each WeakEntry is registered with the shared queue,
 * and lookup and put first drain that queue and drop entries whose grids were collected.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;

public class WeakCache {

    public CellFlagGrid target;
    
    static final ReferenceQueue<CellFlagGrid> queue = new ReferenceQueue<CellFlagGrid>();
    private static final Map<Object,WeakEntry>entries =  new HashMap<Object,WeakEntry>();

    
    public static CellFlagGrid lookup(Object key) {
        CellFlagGrid cellFlagGrid;
        purgeStale();
        WeakEntry weakEntry = entries.get(key);
        // An entry whose grid has already been collected reads as a miss, giving null.
        if (weakEntry == null || (cellFlagGrid = weakEntry.get()) == null) {
            cellFlagGrid = null;
        }
        return cellFlagGrid;
    }

    private static void purgeStale() {
        for (WeakEntry we = null; (we = (WeakEntry)queue.poll()) != null;) {
            entries.remove(we.key);
        }
    }

    public static void put(Object key, CellFlagGrid target) {
        purgeStale();        
        WeakEntry weakEntry = new WeakEntry(key, target);
        // Replaces any earlier entry under the same key.
        entries.put(key, weakEntry);
    }

    public WeakCache(Object key) {
        // Captures whatever grid is cached for the key at construction, or null.
        target = lookup(key);
    }
}
