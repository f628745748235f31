package com.alipay.c.h;

import java.util.LinkedList;

/**
 * Runs queued tasks one after another on a single worker thread.
 */
public final class b_2 {

    private static b_2 a = new b_2();

    Thread b = null;
    LinkedList<Runnable> c = new LinkedList<>();

  public static b_2 a() {
        return a;
    }

  /**
   * Appends a task and starts a worker only if none is running. Being synchronized keeps two
   * callers from both starting one.
   */
  public final synchronized void a(Runnable r) {
        c.add(r);

        if (b == null) {
            b = new Thread(new c_2(this));

            b.start();
        }
    }
}
