/* The state of a RecyclerView that layout and scroll calls are given. */
package app.layout;

public final class RecyclerState {
}
