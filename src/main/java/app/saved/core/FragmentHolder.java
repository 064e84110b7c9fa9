/*
 * Holds one value, fixed in the constructor and never replaced.
 */
package app.saved.core;

public class FragmentHolder<T> {
    public final T value;

    public FragmentHolder(T value) {
        this.value = value;
    }
}
