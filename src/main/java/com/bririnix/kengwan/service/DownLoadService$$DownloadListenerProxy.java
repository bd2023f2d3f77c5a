package com.bririnix.kengwan.service;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * Aria listener that turns each task event into the status of the download's local record on
 * DownLoadService. Written by hand, as Aria's annotation compiler is not available.
 */
public final class DownLoadService$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private DownLoadService service;

  @Override public void onWait(DownloadTask task) {
    service.setStatus(task, 7);
  }

  @Override public void onPre(DownloadTask task) {
    service.setStatus(task, 8);
  }

  @Override public void onTaskStart(DownloadTask task) {
    service.setStatus(task, 4);
  }

  @Override public void onTaskResume(DownloadTask task) {
    service.setStatus(task, 4);
  }

  @Override public void onTaskRunning(DownloadTask task) {
    service.setStatus(task, 4);
  }

  @Override public void onTaskStop(DownloadTask task) {
    service.setStatus(task, 1);
  }

  @Override public void onTaskFail(DownloadTask task, Exception e) {
    service.setStatus(task, 5);
  }

  @Override public void onTaskCancel(DownloadTask task) {
    service.setStatus(task, 0);
  }

  @Override public void onTaskComplete(DownloadTask task) {
    service.taskComplete(task);
  }

  @Override public void setListener(Object target) {
    service = (DownLoadService) target;
  }
}
