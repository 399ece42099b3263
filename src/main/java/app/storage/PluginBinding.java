/*
 * The file stream plugin: serves the "saf_stream" method channel and holds what its coroutines
 * share, the engine binding (whose messenger carries the read channels), the read streams and the
 * write streams by their session key. Streams are opened on the IO dispatcher; the bodies that
 * read, write and close run on IO, and the bodies that answer run on the main thread.
 *   readFileStream {fileUri, bufferSize, start}  answers the event channel that streams the file
 *   startReadStream {session, fileUri, bufferSize}, readChunk {session}, endReadStream {session}
 *   startWriteStream {session, fileUri}, writeChunk {session, data}, endWriteStream {session}
 */
package app.storage;

import android.net.Uri;

import app.io.coroutine.StreamReaderCoroutine;

import channel.MethodCallHandler;

import dispatch.DispatcherIo;

import embedding.EngineBinding;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function2;
import coroutines.CoroutineBuilders;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import io.flutter.plugin.common.MethodCall;

public final class PluginBinding implements FlutterPlugin, MethodCallHandler {
    public static final String CHANNEL = "saf_stream";
    static final int DEFAULT_BUFFER_SIZE = 4 * 1024 * 1024;

    public EngineBinding binding;
    public final Map<String, StreamBuffer> readStreams = new LinkedHashMap<>();
    public final Map<String, OutputStream> writeStreams = new LinkedHashMap<>();
    public final CoroutineScope scope = CoroutineBuilders.scopeOf(DispatcherIo.INSTANCE);

    @Override
    public void onAttachedToEngine(EngineBinding engineBinding) {
        this.binding = engineBinding;
        new MethodChannel(engineBinding.messenger, CHANNEL).setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String session = (String) call.argument("session");
        switch (String.valueOf(call.method)) {
            case "readFileStream": {
                String fileUri = (String) call.argument("fileUri");
                int bufferSize = intArgument(call, "bufferSize", DEFAULT_BUFFER_SIZE);
                long start = intArgument(call, "start", 0);
                // The stream is opened on IO; ReadFileCoroutine then sets up the channel and
                // answers on the main thread.
                onIo(result, 0, () -> {
                    InputStream stream = openInput(fileUri);
                    CoroutineBuilders.launch(scope, Dispatchers.getMain(), new ReadFileCoroutine(stream, bufferSize, start, fileUri, this, result, null), 2);
                });
                return;
            }
            case "startReadStream": {
                String fileUri = (String) call.argument("fileUri");
                int bufferSize = intArgument(call, "bufferSize", DEFAULT_BUFFER_SIZE);
                onIo(result, 2, () -> {
                    readStreams.put(session, new StreamBuffer(openInput(fileUri), bufferSize));
                    CoroutineBuilders.launch(scope, Dispatchers.getMain(), (Function2) (s, c) -> {
                        result.success(null);
                        return kotlin.Unit.INSTANCE;
                    }, 2);
                });
                return;
            }
            case "readChunk":
                CoroutineBuilders.launch(scope, DispatcherIo.INSTANCE, new StreamReaderCoroutine(readStreams.get(session), result, null, 2), 2);
                return;
            case "endReadStream":
                CoroutineBuilders.launch(scope, DispatcherIo.INSTANCE, new StreamLifecycleCoroutine(readStreams.get(session), this, session, result, null, 0), 2);
                return;
            case "startWriteStream": {
                String fileUri = (String) call.argument("fileUri");
                onIo(result, 3, () -> {
                    OutputStream stream = binding.context.getContentResolver().openOutputStream(Uri.parse(fileUri));
                    HashMap<String, Object> reply = new HashMap<>();
                    reply.put("session", session);
                    reply.put("uri", fileUri);
                    CoroutineBuilders.launch(scope, Dispatchers.getMain(), new StreamLifecycleCoroutine(this, session, stream, result, reply, null), 2);
                });
                return;
            }
            case "writeChunk":
                CoroutineBuilders.launch(scope, DispatcherIo.INSTANCE, new StreamWriteCoroutine(call, writeStreams.get(session), result, null), 2);
                return;
            case "endWriteStream":
                CoroutineBuilders.launch(scope, DispatcherIo.INSTANCE, new StreamLifecycleCoroutine(writeStreams.get(session), this, session, result, null, 2), 2);
                return;
            default:
                result.notImplemented();
        }
    }

    InputStream openInput(String fileUri) throws Exception {
        return binding.context.getContentResolver().openInputStream(Uri.parse(fileUri));
    }

    static int intArgument(MethodCall call, String key, int fallback) {
        Object value = call.argument(key);
        return value == null ? fallback : ((Number) value).intValue();
    }

    interface IoStep {
        void run() throws Exception;
    }

    // Runs a step on IO; a failure answers PluginError through ErrorReportCoroutine with the label.
    void onIo(MethodChannel.Result result, int label, IoStep step) {
        CoroutineBuilders.launch(scope, DispatcherIo.INSTANCE, (Function2) (s, c) -> {
            try {
                step.run();
            } catch (Exception e) {
                CoroutineBuilders.launch(scope, Dispatchers.getMain(), new ErrorReportCoroutine(result, e, null, label), 2);
            }
            return kotlin.Unit.INSTANCE;
        }, 2);
    }
}
