// Stand-in for the support-28 line of androidx.recyclerview.selection: SelectionPredicates, stock selection rules.
package androidx.recyclerview.selection;

import android.support.annotation.NonNull;

/** Ready-made predicates for {@link SelectionTracker.Builder#withSelectionPredicate}. */
public final class SelectionPredicates {

    private SelectionPredicates() {
    }

    /** Any number of items may be selected and deselected. */
    public static <K> SelectionTracker.SelectionPredicate<K> createSelectAnything() {
        return new SelectionTracker.SelectionPredicate<K>() {
            @Override
            public boolean canSetStateForKey(@NonNull K key, boolean nextState) {
                return true;
            }
        };
    }
}
