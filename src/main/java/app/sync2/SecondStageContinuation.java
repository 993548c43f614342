/*
 * Resumption frame for ContactApi.requestCode. On each resume it stores the delivered value in
 * result, sets the sign bit of label, and calls requestCode again with null arguments and itself
 * as the continuation.
 */
package app.sync2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SecondStageContinuation extends ContinuationImpl {
  public int label;
  public final ContactApi owner;
  public Object result;

  public SecondStageContinuation(final ContactApi contactApi, final Continuation continuation) {
    super(continuation);
    this.owner = contactApi;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    Object value = this.owner.requestCode(null, null, this);
    if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return value;
    }
    return value;
  }
}
