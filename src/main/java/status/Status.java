/* The policy of a profile configuration entry; the files only name it. */
package status;

public final class Status {
}
