// Stand-in for the support-28 line of androidx.recyclerview.selection: ItemDetailsLookup, maps a touch to a row's details.
package androidx.recyclerview.selection;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

/** Tells the tracker which row, if any, lies under a touch. */
public abstract class ItemDetailsLookup<K> {

    /** Details of the row under the event, or null when the touch is not on a row. */
    @Nullable
    public abstract ItemDetails<K> getItemDetails(@NonNull MotionEvent e);

    /** Position and selection key of one row. */
    public abstract static class ItemDetails<K> {

        public abstract int getPosition();

        @Nullable
        public abstract K getSelectionKey();
    }
}
