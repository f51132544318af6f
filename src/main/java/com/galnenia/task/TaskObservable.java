/*
 * Broadcasts a task id to observers; setChanged comes first because notifyObservers does nothing
 * without it.
 */
package com.galnenia.task;

import java.util.Observable;

public class TaskObservable extends Observable {
  public void notifyTaskChanged(Integer taskId) {
    setChanged();
    notifyObservers(taskId);
  }
}
