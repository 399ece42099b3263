/* Turns the result of a task that succeeded into the next task. */
package tasks;

public interface SuccessHandler {
    TaskResult onSuccess(Object result) throws Exception;
}
