// Stand-in for the support-28 line of androidx.recyclerview.selection: SelectionTracker, long-press multi-select on a RecyclerView.
package androidx.recyclerview.selection;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the selected keys of one RecyclerView. A long press on a row selects it; while anything is
 * selected, a tap on a row toggles it instead of reaching the row's own click listener.
 */
public final class SelectionTracker<K> {

    private final RecyclerView recyclerView;
    private final ItemKeyProvider<K> keyProvider;
    private final ItemDetailsLookup<K> detailsLookup;
    private final SelectionPredicate<K> predicate;
    private final Selection<K> selection = new Selection<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();

    private SelectionTracker(RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                             ItemDetailsLookup<K> detailsLookup, SelectionPredicate<K> predicate) {
        this.recyclerView = recyclerView;
        this.keyProvider = keyProvider;
        this.detailsLookup = detailsLookup;
        this.predicate = predicate;
    }

    public void addObserver(@NonNull SelectionObserver<K> observer) {
        observers.add(observer);
    }

    /** The live selection; it changes as the tracker changes. */
    @NonNull
    public Selection<K> getSelection() {
        return selection;
    }

    private boolean hasSelection() {
        return !selection.isEmpty();
    }

    public boolean isSelected(@Nullable K key) {
        return key != null && selection.contains(key);
    }

    /** Selects or deselects every key given; true if anything changed. */
    public boolean setItemsSelected(@NonNull Iterable<K> keys, boolean selected) {
        Set<K> changed = new LinkedHashSet<>();
        for (K key : keys) {
            if (key == null || selection.contains(key) == selected
                    || !predicate.canSetStateForKey(key, selected)) {
                continue;
            }
            if (selected) {
                selection.keys.add(key);
            } else {
                selection.keys.remove(key);
            }
            changed.add(key);
        }
        return applied(changed);
    }

    /** Deselects everything; true if anything was selected. */
    public boolean clearSelection() {
        Set<K> changed = new LinkedHashSet<>(selection.keys);
        selection.keys.clear();
        return applied(changed);
    }

    /** Replaces the contents of dest with the current selection. */
    public void copySelection(@NonNull MutableSelection<K> dest) {
        dest.keys.clear();
        dest.keys.addAll(selection.keys);
    }

    private boolean toggle(K key) {
        List<K> one = new ArrayList<>(1);
        one.add(key);
        return setItemsSelected(one, !selection.contains(key));
    }

    /** Rebinds the rows of the changed keys and tells the observers; false when nothing changed. */
    private boolean applied(Set<K> changed) {
        if (changed.isEmpty()) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null) {
            List<Integer> positions = new ArrayList<>();
            boolean unknown = false;
            for (K key : changed) {
                int position = keyProvider.getPosition(key);
                if (position == RecyclerView.NO_POSITION) {
                    unknown = true;
                } else {
                    positions.add(position);
                }
            }
            if (unknown) {
                // Rows not laid out (e.g. cached off screen) could keep a stale look otherwise.
                adapter.notifyDataSetChanged();
            } else {
                for (int position : positions) {
                    adapter.notifyItemChanged(position);
                }
            }
        }
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onSelectionChanged();
        }
        return true;
    }

    @Nullable
    private K keyUnder(MotionEvent e) {
        ItemDetailsLookup.ItemDetails<K> details = detailsLookup.getItemDetails(e);
        return details == null ? null : details.getSelectionKey();
    }

    /** Watches the RecyclerView's touches for long presses and taps on rows. */
    private final class TouchHandler extends GestureDetector.SimpleOnGestureListener
            implements RecyclerView.OnItemTouchListener {

        private final GestureDetector detector;
        // Set once this gesture has been used for selection; the rest of it is kept from the rows.
        private boolean consumed;

        TouchHandler() {
            detector = new GestureDetector(recyclerView.getContext(), this);
            // Without double-tap handling every quick second tap still arrives as onSingleTapUp.
            detector.setOnDoubleTapListener(null);
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                consumed = false;
            }
            detector.onTouchEvent(e);
            return consumed;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            detector.onTouchEvent(e);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public void onLongPress(MotionEvent e) {
            K key = keyUnder(e);
            if (key == null) {
                return;
            }
            List<K> one = new ArrayList<>(1);
            one.add(key);
            setItemsSelected(one, true);
            consumed = true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (!hasSelection()) {
                return false;
            }
            K key = keyUnder(e);
            if (key == null) {
                return false;
            }
            toggle(key);
            consumed = true;
            return true;
        }
    }

    /** Collects what a tracker needs; {@link #build()} also hooks the RecyclerView's touches. */
    public static final class Builder<K> {

        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private SelectionPredicate<K> predicate = SelectionPredicates.createSelectAnything();

        public Builder(@NonNull String selectionId, @NonNull RecyclerView recyclerView,
                       @NonNull ItemKeyProvider<K> keyProvider,
                       @NonNull ItemDetailsLookup<K> detailsLookup,
                       @NonNull StorageStrategy<K> storage) {
            // The id and storage are ignored and nothing is checked. The library rejects a blank
            // id and uses storage to keep the selection across saved instance state.
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
        }

        public Builder<K> withSelectionPredicate(@NonNull SelectionPredicate<K> predicate) {
            this.predicate = predicate;
            return this;
        }

        public SelectionTracker<K> build() {
            SelectionTracker<K> tracker =
                    new SelectionTracker<>(recyclerView, keyProvider, detailsLookup, predicate);
            recyclerView.addOnItemTouchListener(tracker.new TouchHandler());
            return tracker;
        }
    }

    /** Told after every change to the selection. */
    public abstract static class SelectionObserver<K> {

        /**
         * This stub has only this callback. The library also reports each changed key through
         * onItemStateChanged.
         */
        public void onSelectionChanged() {
        }
    }

    /** Decides which keys may change state. */
    public abstract static class SelectionPredicate<K> {

        public abstract boolean canSetStateForKey(@NonNull K key, boolean nextState);
    }
}
