/*
 * Executor that runs each Runnable at once on the calling thread.
 */
package tasks.internal;

import java.util.concurrent.Executor;

final class ExecutorHolder {
  static final Executor immediate = Runnable::run;
}
