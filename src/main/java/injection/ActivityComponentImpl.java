/*
 * One object implements both the login and the main activity component interfaces, and reaches the
 * app's shared repositories through the singleton component it is given.
 */
package injection;

import mainscreen.MainActivityInjectedComponent;
import ui.common.LoginActivityInjectedComponent;

/** An activity's component; it reaches the app's singletons. */
public final class ActivityComponentImpl implements LoginActivityInjectedComponent, MainActivityInjectedComponent {
    public final SingletonComponentImpl singletonComponent;

    public ActivityComponentImpl(SingletonComponentImpl singletonComponent) {
        this.singletonComponent = singletonComponent;
    }
}
