/*
 * Stands in for Apache Tika's AsyncProcessor: startTotalCount is the body of the thread that starts the
 * iterator's total count.
 */
package org.apache.tika.pipes.async;

import org.apache.tika.pipes.pipesiterator.TotalCounter;

public class AsyncProcessor {
    public static void startTotalCount(AsyncProcessor processor, TotalCounter counter) {
        counter.startTotalCount();
    }
}
