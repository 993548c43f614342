package ui.common;

/** The component that injects LoginActivity. */
public interface LoginActivityInjectedComponent {
}
