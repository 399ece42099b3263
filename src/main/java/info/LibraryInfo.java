/* A library name and version as reported with events (LibraryVersion), e.g. "android-target-sdk" and "34". */
package info;

public final class LibraryInfo {
    public final String libraryName;
    public final String version;

    public LibraryInfo(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }
}
