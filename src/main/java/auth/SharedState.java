/*
 * Lazy singleton: getInstance creates one instance on first call and returns it after that; its
 * flag starts false.
 */
package auth;

public final class SharedState {

  private static SharedState instance;
  private boolean initialized;

  private SharedState() {
    initialized = false;
  }

  public static SharedState getInstance() {
    if (instance == null) {
      instance = new SharedState();
    }
    return instance;
  }

}
