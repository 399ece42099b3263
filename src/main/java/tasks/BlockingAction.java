/* A blocking piece of work run on the calling thread, such as writing a file. */
package tasks;

public interface BlockingAction
{
    void run();
}
