/* Stands in for Apache Tika's TotalCounter: a pipes iterator that can count its total. */
package org.apache.tika.pipes.pipesiterator;

public interface TotalCounter {
    void startTotalCount();
}
