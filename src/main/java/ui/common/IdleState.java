package ui.common;

// Singleton object that indicates an idle state
public final class IdleState extends UiState {

    /**
     * The single shared instance. No equals is defined in this class.
     */
    public static final IdleState INSTANCE = new IdleState();

}
