package results;

/** Marks a handler that carries on work after a result arrives. */
public interface DoWorkContinuation {
}
