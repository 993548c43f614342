/*
 * Two-argument suspend lambda that captures a ContactApi, a Context and a force flag, and when run
 * calls startSync on the owner with the latter two. Both create and invoke copy the captured
 * values into a fresh instance.
 */
package app.sync2;

import android.content.Context;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

public final class SyncStartContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
  public final ContactApi owner;
  public final Context context;
  public final boolean force;

  public SyncStartContinuation(final ContactApi owner, final Context context, final boolean force, final Continuation continuation) {
    super(2, continuation);
    this.owner = owner;
    this.context = context;
    this.force = force;
  }

  @Override
  public final Continuation create(final Object object, final Continuation continuation) {
    return new SyncStartContinuation(owner, context, force, continuation);
  }

  @Override
  public final Object invoke(final Object o1, final Object o2) {
    final Continuation continuation = (Continuation) o2;
    final SyncStartContinuation continuationImpl = new SyncStartContinuation(owner, context, force, continuation);
    Unit unit = Unit.INSTANCE;
    continuationImpl.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    // Rethrows if the resumed value is a failure, so startSync runs only on success.
    ResultKt.throwOnFailure(result);
    owner.startSync(context, force);
    return Unit.INSTANCE;
  }
}
