// Stand-in for the support-28 line of androidx.recyclerview.selection: StorageStrategy, names the key type.
package androidx.recyclerview.selection;

/** Describes the key type; this stand-in keeps selections in memory only. */
public final class StorageStrategy<K> {

    private final Class<K> keyType;

    private StorageStrategy(Class<K> keyType) {
        this.keyType = keyType;
    }

    Class<K> getKeyType() {
        return keyType;
    }

    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<>(Long.class);
    }
}
