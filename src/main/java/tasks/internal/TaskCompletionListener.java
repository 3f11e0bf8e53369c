/*
 * Told of a completed Task, and can also be told to cancel.
 */
package tasks.internal;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

interface TaskCompletionListener {
  void onTaskComplete(@NonNull Task task);

  void cancel();
}
