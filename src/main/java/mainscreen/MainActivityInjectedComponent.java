package mainscreen;

/** The component that injects MainActivity. */
public interface MainActivityInjectedComponent {
}
