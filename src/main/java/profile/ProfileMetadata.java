/* The metadata of a profile sample; the files only name it. */
package profile;

public final class ProfileMetadata {
}
