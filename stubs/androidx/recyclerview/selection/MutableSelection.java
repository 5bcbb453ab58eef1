// Stand-in for the support-28 line of androidx.recyclerview.selection: MutableSelection, filled by SelectionTracker.copySelection.
package androidx.recyclerview.selection;

/** A selection the app creates itself and hands to {@link SelectionTracker#copySelection}. */
public final class MutableSelection<K> extends Selection<K> {

    public MutableSelection() {
    }
}
