// Stand-in for the support-28 line of androidx.recyclerview.selection: StorageStrategy, names the key type.
package androidx.recyclerview.selection;

/** Describes the key type; this stand-in keeps selections in memory only. */
public final class StorageStrategy<K> {

    private StorageStrategy() {
    }

    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<>();
    }
}
