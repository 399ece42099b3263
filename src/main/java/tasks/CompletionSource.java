/* The completion source under the name the Firebase plugin tasks use (app.completion.CompletionSource). */
package tasks;

public class CompletionSource extends app.completion.CompletionSource {
}
