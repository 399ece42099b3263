/* Carries a completion to the task that completes it (ComponentTask kind 8 reads completion). */
package app.wrappers;

import app.threads.DelegatingCompletion;

public final class CompletionHolder {
    public final DelegatingCompletion completion;

    public CompletionHolder(DelegatingCompletion completion) {
        this.completion = completion;
    }
}
