// Stand-in for the support-28 line of androidx.recyclerview.selection: ItemKeyProvider, maps adapter positions to keys and back.
package androidx.recyclerview.selection;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/** Translates between adapter positions and selection keys. */
public abstract class ItemKeyProvider<K> {

    /**
     * Ignores the scope, which the library checks.
     */
    protected ItemKeyProvider(int scope) {
    }

    /** Key of the item at position, or null if there is none. */
    @Nullable
    public abstract K getKey(int position);

    /** Position of the item with key, or -1 (RecyclerView.NO_POSITION) when it is not known. */
    public abstract int getPosition(@NonNull K key);
}
