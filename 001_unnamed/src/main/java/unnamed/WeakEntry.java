/*
 * Weak reference to a CellFlagGrid that also carries its cache key, registered with WeakCache's
 * queue so purging knows which map entry to remove.
 */
package unnamed;

import java.lang.ref.WeakReference;

public class WeakEntry extends WeakReference<CellFlagGrid> {

    public Object key;

    public WeakEntry(Object key, CellFlagGrid target) {
        super(target, WeakCache.queue);
        this.key = key;
    }

}
