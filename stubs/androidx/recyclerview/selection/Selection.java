// Stand-in for the support-28 line of androidx.recyclerview.selection: Selection, the set of selected keys.
package androidx.recyclerview.selection;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/** Selected keys in the order they were selected. */
public class Selection<K> implements Iterable<K> {

    final Set<K> keys = new LinkedHashSet<>();

    Selection() {
    }

    public int size() {
        return keys.size();
    }

    public boolean contains(K key) {
        return keys.contains(key);
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    @Override
    public Iterator<K> iterator() {
        return keys.iterator();
    }
}
