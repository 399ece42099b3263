/*
 * Implements a Flow that wraps each downstream collector in a FlowMapper built from the key and
 * caseIndex, then collects the upstream flow into that mapper. The four branches differ only in
 * the index passed to FlowMapper, so any difference in mapping comes from FlowMapper. The caller's
 * continuation goes straight to upstream.collect, so this flow adds no suspension state of its
 * own. If upstream suspends, the COROUTINE_SUSPENDED marker is returned unchanged so the caller
 * also suspends; any other return value is replaced with Unit.
 */
package app.io.coroutine;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import flow.Flow;
import flow.FlowCollector;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import preferences.PreferenceKey;

public final class TransformingFlow implements Flow
{
    // Selects which mapping the downstream collector applies
    public final int caseIndex;

    /**
     * The source flow, collected once for each collect call made on this flow.
     */
    public final Flow upstream;
    /**
     * Passed unchanged to every FlowMapper this flow creates.
     */
    public final PreferenceKey key;

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation)
    {
        switch (caseIndex)
        {
            case 3:
            {
                FlowMapper flowMapper =
                        new FlowMapper(
                                flowCollector,
                                key,
                                3);

                Object collectResult = upstream.collect(flowMapper, continuation);

                if (collectResult != CoroutineSingletons.COROUTINE_SUSPENDED)
                    collectResult = Unit.INSTANCE;

                return collectResult;
            }

            case 2:
            {
                FlowMapper flowMapper =
                        new FlowMapper(
                                flowCollector,
                                key,
                                2);

                Object collectResult = upstream.collect(flowMapper, continuation);

                if (collectResult != CoroutineSingletons.COROUTINE_SUSPENDED)
                    collectResult = Unit.INSTANCE;

                return collectResult;
            }

            case 1:
            {
                FlowMapper flowMapper =
                        new FlowMapper(
                                flowCollector,
                                key,
                                1);

                Object collectResult = upstream.collect(flowMapper, continuation);

                if (collectResult != CoroutineSingletons.COROUTINE_SUSPENDED)
                    collectResult = Unit.INSTANCE;

                return collectResult;
            }

            default:
            {
                FlowMapper flowMapper =
                        new FlowMapper(
                                flowCollector,
                                key,
                                0);

                Object collectResult = upstream.collect(flowMapper, continuation);

                if (collectResult != CoroutineSingletons.COROUTINE_SUSPENDED)
                    collectResult = Unit.INSTANCE;

                return collectResult;
            }
        }
    }

    public TransformingFlow(Flow upstream, PreferenceKey key, int caseIndex)
    {
        this.caseIndex = caseIndex;
        this.upstream = upstream;
        this.key = key;
    }
}
