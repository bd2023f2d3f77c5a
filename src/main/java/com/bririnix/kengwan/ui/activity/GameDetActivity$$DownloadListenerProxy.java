/*
 * Forwards each Aria download-task callback to the GameDetActivity method of the same event, so
 * all download-state changes reach the activity through this one object. setListener must be
 * called with the activity before any callback arrives, because every forwarder dereferences the
 * field it sets. onTaskFail drops the exception and passes on only the task.
 */
package com.bririnix.kengwan.ui.activity;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class GameDetActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private GameDetActivity activity;

  @Override public void onTaskResume(DownloadTask task) {
    activity.taskResume(task);
  }

  @Override public void onTaskStart(DownloadTask task) {
    activity.taskStart(task);
  }

  @Override public void onWait(DownloadTask task) {
    activity.onWait(task);
  }

  @Override public void onTaskComplete(DownloadTask task) {
    activity.taskComplete(task);
  }

  @Override public void onTaskCancel(DownloadTask task) {
    activity.taskCancel(task);
  }

  @Override public void onPre(DownloadTask task) {
    activity.onPre(task);
  }

  @Override public void onTaskFail(DownloadTask task, Exception e) {
    activity.taskFail(task);
  }

  @Override public void onTaskRunning(DownloadTask task) {
    activity.running(task);
  }

  @Override public void onTaskStop(DownloadTask task) {
    activity.taskStop(task);
  }

  /**
   * The cast throws ClassCastException if the target is not a GameDetActivity.
   */
  @Override public void setListener(Object target) {
    activity = (GameDetActivity) target;
  }
}
