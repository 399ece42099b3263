/* A source of a file's bytes, the value FileOpCoroutine case 2 captures (no member is called). */
package sources;

public interface FileSource
{
}
