/*
 * Runs three coroutine bodies chosen by caseIndex: reading the next chunk from a stream buffer,
 * streaming a whole file in chunks to a read callback, and writing a string under a preference
 * key. invoke always makes a fresh copy through create, which carries over both captured values
 * and sets the receiver, then runs invokeSuspend at once with Unit. The reading bodies do not call
 * the callbacks themselves; for every chunk, the end of the stream or an error they launch a
 * separate coroutine in the receiver scope, on DispatcherIo for a stream buffer, and on the main
 * dispatcher, which keeps their order, through FileOpCoroutine cases 3 and 4 for file data and
 * file errors.
 */
package app.io.coroutine;

import kotlin.Unit;
import channels.ReadCallback;
import kotlin.coroutines.Continuation;
import dispatch.DispatcherIo;
import app.storage.ErrorReportCoroutine;
import app.storage.FileStreamHandler;
import app.storage.ReadBytesCoroutine;
import app.storage.ReplyCoroutine;
import app.storage.StreamBuffer;
import functions.Function2;
import jobs.CoroutineBuilders;
import jobs.ScopeProvider;
import preferences.PreferenceKey;
import preferences.PreferenceStore;
import resources.Closeables;
import streams.StreamEndCoroutine;
import suspending.SuspendLambda;

import java.io.InputStream;
import java.util.Arrays;

import util.MathUtil;
import io.flutter.plugin.common.MethodChannel;

public final class StreamReaderCoroutine extends SuspendLambda
        implements Function2
{
    // Selects which of the merged lambda bodies runs
    public final int caseIndex;

    /**
     * The scope or store passed to invoke; create sets it on the fresh copy.
     */
    public Object receiver;
    /**
     * First captured value: a StreamBuffer, a FileStreamHandler or a PreferenceKey, depending on
     * caseIndex.
     */
    public final Object bindings;
    /**
     * Second captured value: the callback for the reading bodies, or the string to store for case
     * 0.
     */
    public final Object secondaryAccess;

    @Override
    public Object invoke(Object receiverValue, Object continuation)
    {
        switch (caseIndex)
        {
            case 2:
            {
                ScopeProvider scope = (ScopeProvider) receiverValue;

                // The body's result is discarded; this branch always returns Unit.
                StreamReaderCoroutine coroutine = (StreamReaderCoroutine)
                        create((Continuation) continuation, scope);

                Unit done = Unit.INSTANCE;
                coroutine.invokeSuspend(done);
                return done;
            }
            case 1:
            {
                ScopeProvider scope = (ScopeProvider) receiverValue;

                StreamReaderCoroutine coroutine = (StreamReaderCoroutine)
                        create((Continuation) continuation, scope);

                Unit done = Unit.INSTANCE;
                coroutine.invokeSuspend(done);
                return done;
            }
            default:
            {
                PreferenceStore store = (PreferenceStore) receiverValue;

                StreamReaderCoroutine coroutine = (StreamReaderCoroutine)
                        create((Continuation) continuation, store);

                Unit done = Unit.INSTANCE;
                coroutine.invokeSuspend(done);
                return done;
            }
        }
    }

    @Override
    public Continuation create(Continuation continuation, Object value)
    {
        switch (caseIndex)
        {
            case 2:
            {
                StreamReaderCoroutine coroutine = new StreamReaderCoroutine(
                        ((StreamBuffer) bindings),
                        (MethodChannel.Result) secondaryAccess,
                        continuation,
                        2);

                coroutine.receiver = value;
                return coroutine;
            }
            case 1:
            {
                StreamReaderCoroutine coroutine = new StreamReaderCoroutine(
                        ((FileStreamHandler) bindings),
                        (ReadCallback) secondaryAccess,
                        continuation,
                        1);

                coroutine.receiver = value;
                return coroutine;
            }
            default:
            {
                StreamReaderCoroutine coroutine = new StreamReaderCoroutine(
                        ((PreferenceKey) bindings),
                        ((String) secondaryAccess),
                        continuation,
                        0);

                coroutine.receiver = value;
                return coroutine;
            }
        }

    }

    @Override
    public Object invokeSuspend(Object result)
    {
        switch (caseIndex)
        {
            case 2:
            {
                StreamBuffer buffer = (StreamBuffer) bindings;
                byte[] readBuffer = buffer.buffer;
                MethodChannel.Result callback = (MethodChannel.Result) secondaryAccess;
                ScopeProvider streamScope = (ScopeProvider) this.receiver;

                MathUtil.throwOnFailure(result);

                try
                {
                    // Only one read is made per invocation, so each call delivers at most one
                    // chunk or one end signal.
                    int readBytes = buffer.stream.read(readBuffer);

                    // -1 marks the end of the stream and is reported through ReplyCoroutine with
                    // no data.
                    if (readBytes == -1)

                        CoroutineBuilders.launch(
                                streamScope,
                                DispatcherIo.INSTANCE,
                                new ReplyCoroutine(0, null, callback),
                                2
                        );

                    else
                    {
                        // The copy keeps only the bytes read and detaches them from the shared
                        // buffer, which the next read overwrites; for example, 100 bytes read into
                        // a 4096-byte buffer give a 100-byte array.
                        readBuffer = Arrays.copyOf(readBuffer, readBytes);

                        CoroutineBuilders.launch(
                                streamScope,
                                DispatcherIo.INSTANCE,
                                new ReadBytesCoroutine(callback, readBuffer, null, 0),
                                2
                        );
                    }

                } catch (Exception error)
                {
                    // Any Exception from the read goes to the callback through
                    // ErrorReportCoroutine instead of propagating from this body.
                    CoroutineBuilders.launch(
                            streamScope,
                            DispatcherIo.INSTANCE,
                            new ErrorReportCoroutine(callback, error, null, 1),
                            2
                    );
                }

                return Unit.INSTANCE;
            }
            case 1:
            {
                ReadCallback callback = (ReadCallback) secondaryAccess;
                ScopeProvider fileScope = (ScopeProvider) this.receiver;
                MathUtil.throwOnFailure(result);

                Exception readException;

                try
                {
                    FileStreamHandler handler = (FileStreamHandler) bindings;

                    // One buffer of handler.bufferSize bytes is reused for every read, which is
                    // why each chunk is copied before it is sent.
                    byte[] byteBuffer = new byte[handler.bufferSize];
                    InputStream inputStream = handler.stream;

                    try
                    {
                        long skip = handler.fileSize;
                        // A nonzero fileSize is skipped before reading starts; the number of bytes
                        // skip actually reports is not checked.
                        if (skip != 0L)
                            inputStream.skip(skip);

                        int readBytes = inputStream.read(byteBuffer);
                        // Reading stops at end of stream or as soon as handler.cancelled is seen;
                        // the flag is checked only between reads, so a read already in progress
                        // finishes first.
                        while (readBytes != -1 && !handler.cancelled)
                        {
                            // Copy the buffer only with actually read bytes
                            byte[] actuallyReadBytes = Arrays.copyOf(byteBuffer, readBytes);

                            // Each chunk is sent through FileOpCoroutine case 3, which passes the
                            // bytes to callback.success.
                            CoroutineBuilders.launch(
                                    fileScope,
                                    kotlinx.coroutines.Dispatchers.getMain(),
                                    new FileOpCoroutine(
                                            callback,
                                            actuallyReadBytes,
                                            null,
                                            3
                                    ),
                                    2
                            );

                            readBytes = inputStream.read(byteBuffer);
                        }

                        // The end signal is launched after the last chunk whether the loop stopped
                        // at end of stream or because of cancellation.
                        CoroutineBuilders.launch(
                                fileScope,
                                kotlinx.coroutines.Dispatchers.getMain(),
                                new StreamEndCoroutine(
                                        callback,
                                        null,
                                        1
                                ),
                                2
                        );
                    } catch (Throwable error)
                    {
                        // Close the stream while keeping the original failure
                        Closeables.closeFinally(inputStream, error);
                        // Rethrown after closing, so an Exception then reaches the outer catch,
                        // while an Error is not caught by it and propagates from this body.
                        throw error;
                    }

                    // The stream is closed on the normal path only after the end signal has been
                    // launched.
                    inputStream.close();
                    return Unit.INSTANCE;

                } catch (Exception e)
                {
                    readException = e;
                }

                // Read and close failures are reported through FileOpCoroutine case 4, which
                // passes the exception's message to callback.error.
                CoroutineBuilders.launch(
                        fileScope,
                        kotlinx.coroutines.Dispatchers.getMain(),
                        new FileOpCoroutine(
                                callback,
                                readException,
                                null,
                                4
                        ),
                        2
                );

                return Unit.INSTANCE;
            }
            default:
            {
                PreferenceStore thisStore = (PreferenceStore) this.receiver;
                MathUtil.throwOnFailure(result);

                // The string captured in secondaryAccess is written under the captured key on the
                // receiver store.
                thisStore.set(((PreferenceKey) this.bindings),
                        ((String) this.secondaryAccess));

                return Unit.INSTANCE;
            }
        }
    }

    public StreamReaderCoroutine(Object bindings, Object secondaryAccess, Continuation continuation, int caseIndex)
    {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.bindings = bindings;
        this.secondaryAccess = secondaryAccess;
    }
}
