/* The crash reporter's files under their other name (app.persist.MetadataStore). */
package persistence;

import java.io.File;

public class MetadataStore extends app.persist.MetadataStore {
    public MetadataStore(File dir) {
        super(dir);
    }
}
