/*
 * The document picker plugin: serves the "saf_util" method channel. A pick starts the system
 * picker and parks the call in callback, with its options in pendingOptions, until
 * ActivityResultHandler answers it; the document operations run on the IO dispatcher.
 *   pickDirectory {writePermission, persistablePermission}  request 1001, one tree document
 *   pickFiles  request 1002, several documents;  openFiles {multiple}  request 1003
 *   exists / delete / documentFileFromUri {uri, isDir}
 *   child {uri, names}  the document under a tree at that path of display names, or null
 *   hasPersistedPermission {uri, write}  whether a persistable grant is held
 */
package filepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;

import channel.MethodCallHandler;

import dispatch.DispatcherIo;

import embedding.EngineBinding;

import io.flutter.embedding.engine.plugins.ActivityAware;
import io.flutter.embedding.engine.plugins.ActivityBinding;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import options.PickerOptions;

import io.flutter.plugin.common.MethodCall;

import kotlin.jvm.internal.Ref;

import androidx.documentfile.provider.DocumentFile;
import coroutines.CoroutineBuilders;
import kotlinx.coroutines.CoroutineScope;

public final class DocumentPickerPlugin implements FlutterPlugin, ActivityAware, MethodCallHandler {
    public static final String CHANNEL = "saf_util";

    // The pick call that waits for the picker, and the options it was started with.
    public MethodChannel.Result callback;
    public PickerOptions pendingOptions;
    public Context context;
    public Activity activity;
    /**
     * Every launch below also passes DispatcherIo with mask 2; bit 1 of 2 is clear, so
     * CoroutineBuilders.launch uses that given context rather than the empty one.
     */
    public final CoroutineScope scope = CoroutineBuilders.scopeOf(DispatcherIo.INSTANCE);

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        // createPendingUri and hasPersistedPermission read this context, so it is set before the
        // channel handler is registered.
        this.context = binding.context;
        new MethodChannel(binding.messenger, CHANNEL).setMethodCallHandler(this);
    }

    @Override
    public void onAttachedToActivity(ActivityBinding binding) {
        // pick starts the picker from this activity, which stays null until this call; the
        // listener is handed this plugin so it can reach callback and pendingOptions.
        this.activity = binding.getActivity();
        binding.addActivityResultListener(new ActivityResultHandler(this));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // uri and isDir are read for every method; where a call lacks them, uri is null and isDir
        // is false, because Boolean.TRUE.equals(null) is false.
        String uri = (String) call.argument("uri");
        boolean isDir = Boolean.TRUE.equals(call.argument("isDir"));
        // String.valueOf turns a null method name into "null", which falls to notImplemented
        // instead of throwing in the switch.
        switch (String.valueOf(call.method)) {
            case "pickDirectory": {
                // Missing flags count as false, so unless Dart asks, the tree is granted read-only
                // and without a persistable grant.
                PermissionOptions options = new PermissionOptions(Boolean.TRUE.equals(call.argument("writePermission")), Boolean.TRUE.equals(call.argument("persistablePermission")));
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // Read is always granted; for example writePermission true and
                // persistablePermission false give READ | WRITE.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | (options.writable ? Intent.FLAG_GRANT_WRITE_URI_PERMISSION : 0)
                    | (options.persistable ? Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION : 0));
                pick(intent, options, 1001, result);
                return;
            }
            case "pickFiles":
                // pickFiles always allows several documents and passes no options, so
                // pendingOptions is null for request 1002.
                pick(openDocument(true), null, 1002, result);
                return;
            case "openFiles": {
                boolean multiple = Boolean.TRUE.equals(call.argument("multiple"));
                // multiple both sets EXTRA_ALLOW_MULTIPLE and is kept in pendingOptions for the
                // answer to request 1003.
                pick(openDocument(multiple), new MultiPickOptions(multiple), 1003, result);
                return;
            }
            case "exists":
                // exists and delete share DocumentOperationLambda and differ only in its last int:
                // 0 here, 1 for delete.
                CoroutineBuilders.launch(scope, DispatcherIo.INSTANCE, new DocumentOperationLambda(result, createPendingUri(uri, isDir), null, 0), 2);
                return;
            case "delete":
                CoroutineBuilders.launch(scope, DispatcherIo.INSTANCE, new DocumentOperationLambda(result, createPendingUri(uri, isDir), null, 1), 2);
                return;
            case "documentFileFromUri":
                CoroutineBuilders.launch(scope, DispatcherIo.INSTANCE, new MetadataLambda(result, this, createPendingUri(uri, isDir), null, 0), 2);
                return;
            case "child": {
                // The path is walked on the calling thread before the coroutine starts, and holder
                // carries the result into QueryMetadataLambda. The start is always a tree, since
                // isDir is true here.
                Ref.ObjectRef holder = new Ref.ObjectRef();
                holder.element = createPendingUri(uri, true);
                for (Object name : (List<?>) call.argument("names")) {
                    // Once a name is not found the element stays null and later names are skipped;
                    // for example, names ["a", "b"] with no "a" end at null.
                    if (holder.element != null) {
                        holder.element = ((DocumentFile) holder.element).findFile((String) name);
                    }
                }
                CoroutineBuilders.launch(scope, DispatcherIo.INSTANCE, new QueryMetadataLambda(result, this, holder, null, 0), 2);
                return;
            }
            case "hasPersistedPermission": {
                boolean write = Boolean.TRUE.equals(call.argument("write"));
                boolean held = false;
                for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
                    // A grant matches on the same URI string and a read grant, plus a write grant
                    // only when write is true; with write false, a read-only grant is enough.
                    if (permission.getUri().toString().equals(uri) && permission.isReadPermission() && (!write || permission.isWritePermission())) {
                        held = true;
                    }
                }
                // The check has already run on the calling thread; the coroutine only carries held
                // back to result.
                CoroutineBuilders.launch(scope, DispatcherIo.INSTANCE, new BooleanResultLambda(result, held, null), 2);
                return;
            }
            default:
                result.notImplemented();
        }
    }

    static Intent openDocument(boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        return intent;
    }

    // The call waits for ActivityResultHandler, which answers it and clears both fields.
    void pick(Intent intent, PickerOptions options, int requestCode, MethodChannel.Result result) {
        // Both fields are set before the picker starts, so they are in place when the result
        // arrives.
        callback = result;
        pendingOptions = options;
        activity.startActivityForResult(intent, requestCode);
    }

    // A document of a tree (isDir) or a single document, for the URI as given.
    public DocumentFile createPendingUri(String uri, boolean isDir) {
        Uri parsed = Uri.parse(uri);
        // isDir picks a tree document or a single document for the same parsed URI.
        return isDir ? DocumentFile.fromTreeUri(context, parsed) : DocumentFile.fromSingleUri(context, parsed);
    }

    public static Map<String, Object> toMap(DocumentFile document) {
        // A null document gives null, not an empty map.
        if (document == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uri", document.uri.toString());
        map.put("name", document.getName());
        map.put("isDir", document.isDirectory());
        map.put("length", document.length());
        map.put("lastModified", document.lastModified());
        return map;
    }
}
