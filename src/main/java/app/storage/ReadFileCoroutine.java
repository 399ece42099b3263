/*
 * Opens a read channel for a file and tells the caller its name. It wraps the stream in a
 * FileStreamHandler, registers that handler on a channel named after the path, and answers the
 * pending call with the channel name. No bytes are read here; reading starts only when a listener
 * subscribes and the handler's onListen runs.
 */
package app.storage;

import io.flutter.plugin.common.EventChannel;

import kotlin.coroutines.Continuation;

import coroutines.ScopeProvider;

import embedding.EngineBinding;

import functions.SuspendFunction2;

import kotlin.Unit;

import suspending.SuspendLambda;

import util.MathUtil;

import java.io.InputStream;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public final class ReadFileCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final int bufferSize;
    public final PluginBinding config;
    public final long fileSize;
    public final String path;
    public final MethodChannel.Result result;
    public final InputStream stream;

    public ReadFileCoroutine(InputStream inputStream, int i, long j, String str, PluginBinding pluginBinding, MethodChannel.Result listCallback, Continuation continuation) {
        super(2, continuation);
        this.stream = inputStream;
        this.bufferSize = i;
        this.fileSize = j;
        this.path = str;
        this.config = pluginBinding;
        this.result = listCallback;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        MethodChannel.Result listCallback = this.result;
        return new ReadFileCoroutine(this.stream, this.bufferSize, this.fileSize, this.path, this.config, listCallback, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MathUtil.throwOnFailure(obj);
        InputStream inputStream = this.stream;
        int i = this.bufferSize;
        FileStreamHandler fileStreamHandler = new FileStreamHandler(inputStream, i, this.fileSize);
        // The name is the fixed prefix followed by the path as given, so two requests for the same
        // path produce the same channel name.
        String channelName = "saf_stream/readFile/".concat(this.path);
        EngineBinding binding = this.config.binding;
        BinaryMessenger messenger = null;
        // If no engine binding is present, the helper is still built, with a null messenger.
        if (binding != null) {
            messenger = binding.messenger;
        }
        new EventChannel(messenger, channelName).setStreamHandler(fileStreamHandler);
        // The reply is sent only after the handler is set, so the channel is already registered
        // when the caller learns its name.
        this.result.success(channelName);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body synchronously on the calling thread with a fresh copy, and always returns
        // Unit.
        ReadFileCoroutine coroutine = (ReadFileCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
