/* The crash reporter's user metadata under its other name (app.metadata.Parser). */
package metadata;

import app.persist.MetadataStore;
import app.workers.WorkerPool;

public class Parser extends app.metadata.Parser {
    public Parser(String key, MetadataStore store, WorkerPool worker) {
        super(key, store, worker);
    }
}
