/*
 * Priority levels passed to an executor factory with each executor request.
 */
package app.executor;

public enum ExecutorPriority {
    LOW_POWER,

    HIGH_SPEED,
}
