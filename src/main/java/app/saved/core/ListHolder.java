/*
 * Holds one value, set once in the constructor and final after.
 */
package app.saved.core;

public class ListHolder<T> {
    public final T value;

    public ListHolder(T value) {
        this.value = value;
    }
}
