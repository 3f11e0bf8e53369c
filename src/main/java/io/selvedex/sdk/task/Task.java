/*
 * An empty marker interface that declares no methods.
 */
package io.selvedex.sdk.task;

public interface Task {
}
