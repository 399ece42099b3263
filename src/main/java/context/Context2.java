/* The context a ProfileParser reads samples in; the files only name it. */
package context;

public interface Context2 {
}
