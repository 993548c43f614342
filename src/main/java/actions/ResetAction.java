package actions;

/** Work to run when a dialog is dismissed. */
public interface ResetAction {
    void run();
}
