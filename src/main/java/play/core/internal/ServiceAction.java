/*
 * A single action with no arguments or result, run through perform.
 */
package play.core.internal;

public interface ServiceAction {
  void perform();
}
