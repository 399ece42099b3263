/* The base of the view holders in view/; the files only name it. */
package base;

public class BaseHolder {
}
