/*
 * Reports a stored exception back to a pending method call as an error with code "PluginError",
 * the exception's message and no details. Instances are built with a label from 0 to 24. create
 * clones the instance with that label, invoke runs the clone, and invokeSuspend sends the report.
 * Every label takes an identical path, so the label changes nothing about what is sent.
 */
package app.storage;

import kotlin.coroutines.Continuation;

import coroutines.ScopeProvider;

import functions.SuspendFunction2;

import kotlin.Unit;

import suspending.SuspendLambda;

import util.MathUtil;
import io.flutter.plugin.common.MethodChannel;

public final class ErrorReportCoroutine extends SuspendLambda implements SuspendFunction2 {
    /**
     * Read only for its message; if it is null, invokeSuspend throws NullPointerException before
     * any report is sent.
     */
    public final Exception error;
    /**
     * Selects the switch branch in all three methods, and is copied into clones by create.
     */
    public final int label;
    /**
     * Receives exactly one error call per run of invokeSuspend.
     */
    public final MethodChannel.Result result;

    public ErrorReportCoroutine(MethodChannel.Result listCallback, Exception exc, Continuation continuation, int i) {
        // The 2 matches the two arguments that invoke takes: a scope and a continuation.
        super(2, continuation);
        this.label = i;
        this.result = listCallback;
        this.error = exc;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // Labels 0 through 23 are cloned as themselves. Any other value, such as 24, 30 or -1,
        // falls to the default and becomes 24.
        switch (this.label) {
            // The clone keeps the same result callback and exception, so it reports to the same
            // caller as this instance.
            case 0:
                Exception exc = this.error;
                return new ErrorReportCoroutine(this.result, exc, continuation, 0);
            case 1:
                Exception exc2 = this.error;
                return new ErrorReportCoroutine(this.result, exc2, continuation, 1);
            case 2:
                Exception exc3 = this.error;
                return new ErrorReportCoroutine(this.result, exc3, continuation, 2);
            case 3:
                Exception exc4 = this.error;
                return new ErrorReportCoroutine(this.result, exc4, continuation, 3);
            case 4:
                Exception exc5 = this.error;
                return new ErrorReportCoroutine(this.result, exc5, continuation, 4);
            case 5:
                Exception exc6 = this.error;
                return new ErrorReportCoroutine(this.result, exc6, continuation, 5);
            case 6:
                Exception exc7 = this.error;
                return new ErrorReportCoroutine(this.result, exc7, continuation, 6);
            case 7:
                Exception exc8 = this.error;
                return new ErrorReportCoroutine(this.result, exc8, continuation, 7);
            case 8:
                Exception exc9 = this.error;
                return new ErrorReportCoroutine(this.result, exc9, continuation, 8);
            case 9:
                Exception exc10 = this.error;
                return new ErrorReportCoroutine(this.result, exc10, continuation, 9);
            case 10:
                Exception exc11 = this.error;
                return new ErrorReportCoroutine(this.result, exc11, continuation, 10);
            case 11:
                Exception exc12 = this.error;
                return new ErrorReportCoroutine(this.result, exc12, continuation, 11);
            case 12:
                Exception exc13 = this.error;
                return new ErrorReportCoroutine(this.result, exc13, continuation, 12);
            case 13:
                Exception exc14 = this.error;
                return new ErrorReportCoroutine(this.result, exc14, continuation, 13);
            case 14:
                Exception exc15 = this.error;
                return new ErrorReportCoroutine(this.result, exc15, continuation, 14);
            case 15:
                Exception exc16 = this.error;
                return new ErrorReportCoroutine(this.result, exc16, continuation, 15);
            case 16:
                Exception exc17 = this.error;
                return new ErrorReportCoroutine(this.result, exc17, continuation, 16);
            case 17:
                Exception exc18 = this.error;
                return new ErrorReportCoroutine(this.result, exc18, continuation, 17);
            case 18:
                Exception exc19 = this.error;
                return new ErrorReportCoroutine(this.result, exc19, continuation, 18);
            case 19:
                Exception exc20 = this.error;
                return new ErrorReportCoroutine(this.result, exc20, continuation, 19);
            case 20:
                Exception exc21 = this.error;
                return new ErrorReportCoroutine(this.result, exc21, continuation, 20);
            case 21:
                Exception exc22 = this.error;
                return new ErrorReportCoroutine(this.result, exc22, continuation, 21);
            case 22:
                Exception exc23 = this.error;
                return new ErrorReportCoroutine(this.result, exc23, continuation, 22);
            // This is the last label copied unchanged; the default below handles everything else.
            case 23:
                Exception exc24 = this.error;
                return new ErrorReportCoroutine(this.result, exc24, continuation, 23);
            // A label of 30 would clone as 24. Since every branch acts the same, this has no
            // visible effect.
            default:
                Exception exc25 = this.error;
                return new ErrorReportCoroutine(this.result, exc25, continuation, 24);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Every branch performs the same three steps: check the resumed value, report, return
        // Unit. There is no suspension point, so a single call completes the whole body.
        switch (this.label) {
            // Label 0 shows the shared shape that the other labels repeat.
            case 0:
                // The resumed value is passed through this check before the report is sent.
                MathUtil.throwOnFailure(obj);
                // getMessage may return null, and a null message is passed on as it is. The
                // details argument is always null.
                this.result.error("PluginError", this.error.getMessage(), null);
                // Returning Unit right after the report means nothing runs after the caller has
                // been answered.
                return Unit.INSTANCE;
            case 1:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 2:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 3:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 4:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 5:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 6:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 7:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 8:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 9:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 10:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 11:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 12:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 13:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 14:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 15:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 16:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 17:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 18:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 19:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 20:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 21:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 22:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            case 23:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
            // Covers label 24, which is what create's default produces, as well as any other label
            // passed directly to the constructor.
            default:
                MathUtil.throwOnFailure(obj);
                this.result.error("PluginError", this.error.getMessage(), null);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every branch builds a clone through create and runs it at once with Unit, so each call
        // to invoke sends one more error report: calling it twice answers the same callback twice.
        switch (this.label) {
            case 0:
                // The cast back holds because every branch of create builds an
                // ErrorReportCoroutine. The scope argument must be a ScopeProvider, or the cast
                // throws ClassCastException before create runs.
                ErrorReportCoroutine coroutine = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit = Unit.INSTANCE;
                // The body runs synchronously on the calling thread; its own Unit result is
                // dropped and replaced by the same value below.
                coroutine.invokeSuspend(unit);
                return unit;
            case 1:
                ErrorReportCoroutine coroutine2 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit2 = Unit.INSTANCE;
                coroutine2.invokeSuspend(unit2);
                return unit2;
            case 2:
                ErrorReportCoroutine coroutine3 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit3 = Unit.INSTANCE;
                coroutine3.invokeSuspend(unit3);
                return unit3;
            case 3:
                ErrorReportCoroutine coroutine4 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit4 = Unit.INSTANCE;
                coroutine4.invokeSuspend(unit4);
                return unit4;
            case 4:
                ErrorReportCoroutine coroutine5 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit5 = Unit.INSTANCE;
                coroutine5.invokeSuspend(unit5);
                return unit5;
            case 5:
                ErrorReportCoroutine coroutine6 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit6 = Unit.INSTANCE;
                coroutine6.invokeSuspend(unit6);
                return unit6;
            case 6:
                ErrorReportCoroutine coroutine7 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit7 = Unit.INSTANCE;
                coroutine7.invokeSuspend(unit7);
                return unit7;
            case 7:
                ErrorReportCoroutine coroutine8 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit8 = Unit.INSTANCE;
                coroutine8.invokeSuspend(unit8);
                return unit8;
            case 8:
                ErrorReportCoroutine coroutine9 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit9 = Unit.INSTANCE;
                coroutine9.invokeSuspend(unit9);
                return unit9;
            case 9:
                ErrorReportCoroutine coroutine10 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit10 = Unit.INSTANCE;
                coroutine10.invokeSuspend(unit10);
                return unit10;
            case 10:
                ErrorReportCoroutine coroutine11 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit11 = Unit.INSTANCE;
                coroutine11.invokeSuspend(unit11);
                return unit11;
            case 11:
                ErrorReportCoroutine coroutine12 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit12 = Unit.INSTANCE;
                coroutine12.invokeSuspend(unit12);
                return unit12;
            case 12:
                ErrorReportCoroutine coroutine13 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit13 = Unit.INSTANCE;
                coroutine13.invokeSuspend(unit13);
                return unit13;
            case 13:
                ErrorReportCoroutine coroutine14 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit14 = Unit.INSTANCE;
                coroutine14.invokeSuspend(unit14);
                return unit14;
            case 14:
                ErrorReportCoroutine coroutine15 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit15 = Unit.INSTANCE;
                coroutine15.invokeSuspend(unit15);
                return unit15;
            case 15:
                ErrorReportCoroutine coroutine16 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit16 = Unit.INSTANCE;
                coroutine16.invokeSuspend(unit16);
                return unit16;
            case 16:
                ErrorReportCoroutine coroutine17 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit17 = Unit.INSTANCE;
                coroutine17.invokeSuspend(unit17);
                return unit17;
            case 17:
                ErrorReportCoroutine coroutine18 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit18 = Unit.INSTANCE;
                coroutine18.invokeSuspend(unit18);
                return unit18;
            case 18:
                ErrorReportCoroutine coroutine19 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit19 = Unit.INSTANCE;
                coroutine19.invokeSuspend(unit19);
                return unit19;
            case 19:
                ErrorReportCoroutine coroutine20 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit20 = Unit.INSTANCE;
                coroutine20.invokeSuspend(unit20);
                return unit20;
            case 20:
                ErrorReportCoroutine coroutine21 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit21 = Unit.INSTANCE;
                coroutine21.invokeSuspend(unit21);
                return unit21;
            case 21:
                ErrorReportCoroutine coroutine22 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit22 = Unit.INSTANCE;
                coroutine22.invokeSuspend(unit22);
                return unit22;
            case 22:
                ErrorReportCoroutine coroutine23 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit23 = Unit.INSTANCE;
                coroutine23.invokeSuspend(unit23);
                return unit23;
            case 23:
                ErrorReportCoroutine coroutine24 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit24 = Unit.INSTANCE;
                coroutine24.invokeSuspend(unit24);
                return unit24;
            // Reached for label 24 and any other label outside 0 to 23, and behaves like every
            // case above.
            default:
                ErrorReportCoroutine coroutine25 = (ErrorReportCoroutine) create((Continuation) obj2, (ScopeProvider) obj);
                Unit unit25 = Unit.INSTANCE;
                coroutine25.invokeSuspend(unit25);
                return unit25;
        }
    }
}
