/*
 * androidx stand-in: DocumentFile (androidx.documentfile.provider) under its shrunk name, its
 * single-document and tree-document kinds merged: a is the kind (0 a single document, 1 a
 * document in a tree), b the context, c the document's URI; b() tells whether it exists. Each
 * question is a query of the documents provider behind the URI, as in DocumentsContractApi.
 */
package r0;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    public final int a;
    public final Context b;
    public final Uri c;

    public a_2(int kind, Context context, Uri uri) {
        this.a = kind;
        this.b = context;
        this.c = uri;
    }

    public static a_2 fromSingleUri(Context context, Uri uri) {
        return new a_2(0, context, uri);
    }

    // A tree URI names the tree's root document; a document URI under a tree keeps its document.
    public static a_2 fromTreeUri(Context context, Uri treeUri) {
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        List<String> segments = treeUri.getPathSegments();
        if (segments.size() >= 4 && "document".equals(segments.get(2))) {
            documentId = segments.get(3);
        }
        return new a_2(1, context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }

    // exists
    public boolean b() {
        try (Cursor cursor = b.getContentResolver().query(c, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public String getName() {
        return queryString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
    }

    public boolean isDirectory() {
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(queryString(DocumentsContract.Document.COLUMN_MIME_TYPE));
    }

    public long length() {
        return queryLong(DocumentsContract.Document.COLUMN_SIZE);
    }

    public long lastModified() {
        return queryLong(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
    }

    // The child of a tree document with this display name, or null.
    public a_2 findFile(String displayName) {
        for (a_2 child : listFiles()) {
            if (displayName.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }

    public List<a_2> listFiles() {
        List<a_2> children = new ArrayList<>();
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(c, DocumentsContract.getDocumentId(c));
        try (Cursor cursor = b.getContentResolver().query(childrenUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                children.add(new a_2(1, b, DocumentsContract.buildDocumentUriUsingTree(c, cursor.getString(0))));
            }
        } catch (Exception e) {
            // an unreadable tree has no children
        }
        return children;
    }

    private String queryString(String column) {
        try (Cursor cursor = b.getContentResolver().query(c, new String[]{column}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private long queryLong(String column) {
        try (Cursor cursor = b.getContentResolver().query(c, new String[]{column}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : 0L;
        } catch (Exception e) {
            return 0L;
        }
    }
}
