package com.alipay.c.h;

import java.util.LinkedList;

/**
 * Runs queued tasks one after another on a single worker thread.
 */
public final class SerialExecutor {

    private static SerialExecutor instance = new SerialExecutor();

    Thread worker = null;
    LinkedList<Runnable> tasks = new LinkedList<>();

  public static SerialExecutor getInstance() {
        return instance;
    }

  /**
   * Appends a task and starts a worker only if none is running. Being synchronized keeps two
   * callers from both starting one.
   */
  public final synchronized void execute(Runnable r) {
        tasks.add(r);

        if (worker == null) {
            worker = new Thread(new SerialWorker(this));

            worker.start();
        }
    }
}
