/*
 * Serves an input stream through a stream channel handler. When a listener subscribes, it launches
 * a StreamReaderCoroutine on the IO dispatcher and passes it this handler and the listener's
 * callback, so the stream, buffer size, file size and cancelled flag are state shared with that
 * coroutine.
 */
package app.storage;

import app.io.coroutine.StreamReaderCoroutine;

import channels.ReadCallback;
import channels.StreamHandler;

import coroutines.CoroutineBuilders;

import scheduling.IoDispatcher;

import java.io.InputStream;

public final class FileStreamHandler implements StreamHandler {
    public final int bufferSize;
    public boolean cancelled;
    public final long fileSize;
    public final InputStream stream;

    public FileStreamHandler(InputStream inputStream, int i, long j) {
        this.stream = inputStream;
        this.bufferSize = i;
        this.fileSize = j;
    }

    @Override
    public final void onCancel() {
        // Only raises the flag; nothing here resets it or closes the stream.
        this.cancelled = true;
    }

    @Override
    public final void onListen(ReadCallback readCallback) {
        CoroutineBuilders.launch(CoroutineBuilders.scopeOf(IoDispatcher.INSTANCE), null, new StreamReaderCoroutine(this, readCallback, null, 1), 3);
    }
}
