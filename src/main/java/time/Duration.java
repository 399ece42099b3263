/* The frame duration of a profile sample; the files only name it. */
package time;

public final class Duration {
}
