/*
 * Checks that a StateCollector run inside a callbackFlow first emits the state the holder reports,
 * and that the holder has no listeners left once the flow is done.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateCollectorTest {

  @Test
  public void deliversInitialStateAndUnregistersOnClose() throws Exception {
    StateHolder holder = new StateHolder() {
      @Override public Object readSystemState() { return "aan"; }
      @Override public void startTracking() { }
    };
    // first() cancels the collection after one value, which closes the callbackFlow.
    Flow<Object> flow = FlowKt.callbackFlow((producer, cont) -> new StateCollector(new RuntimePrivacyMonitor(holder)).collect(producer, cont));
    assertEquals("aan", BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> FlowKt.first(flow, cont)));
    // Passes only if no listener is still registered with the holder after the flow has ended.
    assertTrue(holder.getListeners().isEmpty());
  }
}
