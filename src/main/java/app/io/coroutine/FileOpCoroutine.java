/*
 * Runs nine small coroutine bodies from one class, with caseIndex choosing the body: removing keys
 * from or clearing a preference store, running a blocking action under the caller's Job, passing
 * bytes, an error or a list to a callback, checking keys, comparing lengths and handing a store to
 * a consumer. invoke always builds a fresh instance through create, which copies the captured
 * value and sets the receiver, then runs invokeSuspend on it at once with Unit. Each body first
 * calls MathUtil.throwOnFailure on the incoming result, so a failed result is raised before the
 * body does any work.
 */
package app.io.coroutine;

import kotlin.Unit;
import channels.ReadCallback;
import collections.CollectionUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import datastore.EmptySet;
import functions.ConsumerAction;
import functions.Function2;
import jobs.BlockingJobHolder;
import jobs.CoroutineBuilders;
import kotlinx.coroutines.Job;
import jobs.JobKey;
import jobs.ScopeProvider;
import parsing.PreferenceKeys;
import preferences.PreferenceKey;
import preferences.PreferenceStore;
import sources.FileSource;
import suspending.SuspendLambda;
import tasks.BlockingAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;

import store.Length;
import store.ZeroLength;

import util.MathUtil;
import io.flutter.plugin.common.MethodChannel;

public final class FileOpCoroutine extends SuspendLambda
        implements Function2
{
    // Selects which of the merged lambda bodies runs
    public final int caseIndex;
    /**
     * The value the lambda runs against: a store, scope or length set by create, or a callback
     * fixed by the four-argument constructor for cases 3 to 5.
     */
    public Object receiver;
    /**
     * The value captured when the lambda was built; its type depends on caseIndex, for example a
     * key list for case 0 or a byte array for case 3.
     */
    public final Object bindings;

    @Override
    public Object invoke(Object receiverValue, Object continuation)
    {
        // Every branch creates a new instance rather than running this one, so a single
        // FileOpCoroutine can be invoked many times without its receiver being overwritten.
        switch (caseIndex)
        {
            // Unlike most branches, this returns what invokeSuspend produced, which is the Boolean
            // from the key check rather than Unit.
            case 7:
            {
                PreferenceStore store = (PreferenceStore) receiverValue;
                FileOpCoroutine coroutine = (FileOpCoroutine) create((Continuation) continuation, store);
                return coroutine.invokeSuspend(Unit.INSTANCE);
            }
            // Also returns the body's result, here the Boolean from the length comparison.
            case 6:
            {
                final Length length = (Length) receiverValue;
                Object keysCollectContinuation = create((Continuation) continuation, length);

                return ((FileOpCoroutine) keysCollectContinuation)
                        .invokeSuspend(Unit.INSTANCE);
            }
            // For cases 3 to 5, create ignores the value passed in, so the scope is cast but not
            // stored and the body uses the callback given at construction.
            case 5:
            {
                final ScopeProvider scope = (ScopeProvider) receiverValue;
                Object readBytesCoroutine = create((Continuation) continuation, scope);

                ((FileOpCoroutine) readBytesCoroutine)
                        .invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 4:
            {
                final ScopeProvider scope = (ScopeProvider) receiverValue;
                Object coroutine = create((Continuation) continuation, scope);

                ((FileOpCoroutine) coroutine)
                        .invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 3:
            {
                final ScopeProvider scope = (ScopeProvider) receiverValue;
                Object readExceptionCoroutine = create((Continuation) continuation, scope);

                ((FileOpCoroutine) readExceptionCoroutine)
                        .invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 2:
            {
                final ScopeProvider scope = (ScopeProvider) receiverValue;
                Object readErrorCoroutine = create((Continuation) continuation, scope);

                ((FileOpCoroutine) readErrorCoroutine)
                        .invokeSuspend(Unit.INSTANCE);

                // This body always ends in a NullPointerException
                throw null;
            }
            case 1:
            {
                // The body's result is discarded and Unit is returned instead.
                ScopeProvider scope = (ScopeProvider) receiverValue;
                FileOpCoroutine coroutine = (FileOpCoroutine) create((Continuation) continuation, scope);
                Unit done = Unit.INSTANCE;
                coroutine.invokeSuspend(done);
                return done;
            }
            // Handles case 0 and also case 8, since both take a PreferenceStore receiver; create
            // then picks the right body from caseIndex.
            default:
            {
                PreferenceStore store = (PreferenceStore) receiverValue;
                FileOpCoroutine coroutine = (FileOpCoroutine) create((Continuation) continuation, store);
                Unit done = Unit.INSTANCE;
                coroutine.invokeSuspend(done);
                return done;
            }
        }
    }

    @Override
    public Continuation create(Continuation continuation, Object value)
    {
        // Builds the copy that invoke runs, keeping caseIndex and the captured value so the copy
        // runs the same body.
        switch (caseIndex)
        {
            case 8:
            {
                FileOpCoroutine coroutine = new FileOpCoroutine(((ConsumerAction) bindings), continuation, 8);
                coroutine.receiver = value;
                return coroutine;
            }
            case 7:
            {
                FileOpCoroutine coroutine = new FileOpCoroutine(((Set) bindings), continuation, 7);
                coroutine.receiver = value;
                return coroutine;
            }
            case 6:
            {
                FileOpCoroutine coroutine = new FileOpCoroutine(((Length) bindings), continuation, 6);
                coroutine.receiver = value;
                return coroutine;
            }
            // These three cases keep this instance's receiver and ignore value, so the callback
            // chosen when the lambda was built is the one the copy reports to.
            case 5:
                return new FileOpCoroutine(((MethodChannel.Result) receiver), ((ArrayList) bindings), continuation, 5);
            case 4:
                return new FileOpCoroutine(((ReadCallback) receiver), ((Exception) bindings), continuation, 4);
            case 3:
                return new FileOpCoroutine(((ReadCallback) receiver), ((byte[]) bindings), continuation, 3);
            case 2:
            {
                FileOpCoroutine coroutine = new FileOpCoroutine(((FileSource) bindings), continuation, 2);
                coroutine.receiver = value;
                return coroutine;
            }
            case 1:
            {
                FileOpCoroutine coroutine = new FileOpCoroutine(((BlockingAction) bindings), continuation, 1);
                coroutine.receiver = value;
                return coroutine;
            }
            default:
            {
                FileOpCoroutine coroutine = new FileOpCoroutine(((List<String>) bindings), continuation, 0);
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
            case 6:
            {
                MathUtil.throwOnFailure(result);
                Length thisLength = (Length) this.receiver;
                final boolean outcome;

                // True only for a ZeroLength receiver whose value does not exceed the captured
                // length; for example, values 3 and 5 give true, while 5 and 3, or any receiver
                // that is not a ZeroLength, give false.
                if ((thisLength instanceof ZeroLength) && thisLength.value <= ((Length) bindings).value)
                    outcome = true;
                else
                    outcome = false;

                return outcome;
            }
            case 7:
            {
                MathUtil.throwOnFailure(result);
                Iterable keys = ((PreferenceStore) receiver).asMap().keySet();
                // CollectionUtils.sizeOrDefault, with 10 as the default, only sets the list's
                // starting capacity; the list still grows as names are added.
                ArrayList allKeys = new ArrayList(CollectionUtils.sizeOrDefault(keys, 10));

                for (Iterator it = keys.iterator(); it.hasNext(); )
                {
                    PreferenceKey nextKey = (PreferenceKey) it.next();
                    allKeys.add(nextKey.name);
                }

                // Example: with stored names a and b, the set {a, c} gives true because c is
                // absent, while the set {a} gives false.
                Set collectionToCheck = (Set) bindings;
                boolean outcome = true;

                // The shared constant always passes; any other set passes only if one of its keys is absent
                if (collectionToCheck != EmptySet.INSTANCE)
                {
                    outcome = false;

                    for (String element : (Iterable<String>) collectionToCheck)
                    {
                        if (!allKeys.contains(element))
                        {
                            outcome = true;
                            break;
                        }
                    }
                }

                return outcome;
            }
            case 8:
            {
                // Hands the receiver store to the captured consumer and ignores anything it
                // returns.
                MathUtil.throwOnFailure(result);
                PreferenceStore thisStore = (PreferenceStore) this.receiver;
                ((ConsumerAction) bindings).invoke(thisStore);
                return Unit.INSTANCE;
            }
            case 5:
                MathUtil.throwOnFailure(result);
                ((MethodChannel.Result) receiver).success((ArrayList) bindings);
                return Unit.INSTANCE;
            case 4:
                MathUtil.throwOnFailure(result);
                ((ReadCallback) receiver).error("ReadFileError",
                        ((Exception) bindings).getMessage(), null);

                return Unit.INSTANCE;
            case 3:
                MathUtil.throwOnFailure(result);
                ((ReadCallback) receiver).success((byte[]) bindings);
                return Unit.INSTANCE;

            case 2:
                MathUtil.throwOnFailure(result);
                ScopeProvider thisScope = (ScopeProvider) this.receiver;

                // This body always ends in a NullPointerException
                throw null;

            case 1:
                // Runs the captured action on the current thread while tied to the Job in the
                // scope's context.
                MathUtil.throwOnFailure(result);
                ScopeProvider thisProvider = (ScopeProvider) this.receiver;
                CoroutineContext providerScope = thisProvider.getContext();
                final BlockingAction runnable = (BlockingAction) this.bindings;

                try
                {
                    // The blocking action declares no checked exceptions but may still be interrupted
                    if (false)
                        throw (InterruptedException) null;

                    BlockingJobHolder barrier = new BlockingJobHolder();

                    // The Job is read from the scope's own context; a context with no Job fails
                    // with IllegalStateException before the action ever runs.
                    Job job = (Job) providerScope.get(JobKey.INSTANCE);

                    if (job == null)
                        throw new IllegalStateException(("Current context doesn't contain Job in it: " + providerScope).toString());

                    // Registers the holder as a handler on the job and keeps the returned handle
                    // on the holder, so the handler is in place before the state is checked.
                    barrier.cancelHandle = CoroutineBuilders.attachHandler(job, true, barrier);

                    int state;

                    // Leave once the state is 2 or 3, or once state 0 has been confirmed
                    while (true)
                    {
                        state = BlockingJobHolder.STATE.get(barrier);
                        if (state == 0)
                        {
                            // A compare-and-set from 0 to 0 changes nothing; it only confirms that
                            // the state stayed 0 since the read, and if it did not, the loop reads
                            // the state again.
                            if (BlockingJobHolder.STATE.compareAndSet(barrier, state, 0))
                                break;
                        }
                        else if (state != 2 && state != 3)
                        {
                            BlockingJobHolder.invalidState(state);
                            throw null;
                        }
                        else
                            break;
                    }

                    // Run the blocking action, then release the holder
                    try
                    {
                        runnable.run();
                    } finally
                    {
                        // The holder is released even when the action throws, so the handler
                        // registered above does not outlive the call.
                        barrier.release();
                    }

                    return Unit.INSTANCE;

                } catch (InterruptedException e)
                {
                    // An interruption is reported as a CancellationException that keeps the
                    // InterruptedException as its cause.
                    throw (CancellationException)
                            new CancellationException("Blocking call was interrupted due to parent cancellation")
                                    .initCause(e);
                }

            default:
                // The receiver is cast before throwOnFailure, so a receiver that is not a
                // PreferenceStore fails with ClassCastException even when the result is also a
                // failure.
                PreferenceStore singleStore = (PreferenceStore) this.receiver;
                MathUtil.throwOnFailure(result);

                // Example: a captured list of a and b makes two remove calls, each with the key
                // that PreferenceKeys.stringKey builds from the name.
                if (bindings != null)
                    for (String key : ((List<String>) bindings))
                        singleStore.remove(PreferenceKeys.stringKey(key));

                else
                {
                    // A null list means remove everything: checkMutable is called first, then the
                    // backing map is cleared directly.
                    singleStore.checkMutable();
                    singleStore.preferencesMap.clear();
                }

                return Unit.INSTANCE;
        }
    }

    /**
     * 2 is the lambda's arity, matching the receiver and continuation that invoke takes; the
     * receiver is set later by create.
     */
    public FileOpCoroutine(Object bindings, Continuation continuation, int caseIndex)
    {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.bindings = bindings;
    }

    /**
     * Used for cases 3 to 5, where the callback is fixed here as the receiver and the payload is
     * kept in bindings.
     */
    public FileOpCoroutine(Object apply, Serializable bindings, Continuation continuation, int caseIndex)
    {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.receiver = apply;
        this.bindings = bindings;
    }
}
