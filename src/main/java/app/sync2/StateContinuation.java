/*
 * Resumption frame for ContactApi.syncAccount. On each resume it stores the delivered value in
 * result, sets the sign bit of label, and calls syncAccount again with nulls, two false flags and
 * itself as the continuation.
 */
package app.sync2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
  public int label;
  public final ContactApi owner;
  public Object result;

  public StateContinuation(final ContactApi contactApi, final Continuation continuation) {
    super(continuation);
    this.owner = contactApi;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    Object value = this.owner.syncAccount(null, null, false, false, this);
    if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return value;
    }
    return value;
  }
}
