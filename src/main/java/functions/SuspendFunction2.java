/* A two-argument suspend lambda under another name: see functions.Function2. */
package functions;

public interface SuspendFunction2 extends Function2
{
}
