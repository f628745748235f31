package com.alipay.c.h;

import android.os.Process;

final class c_2 implements Runnable {

    final b_2 a;

     c_2(b_2 runner) {
         this.a = runner;
    }

    @Override
    public final void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

            // Drains tasks in FIFO order until the queue is empty. A null entry is skipped. The
            // queue is read and the worker field cleared under the lock that a(Runnable) takes,
            // so a task queued after the queue is found empty starts a new worker.
            while (true){
                Runnable runnable;
                synchronized (a) {
                    if (a.c.isEmpty()) {
                        a.b = null;
                        break;
                    }
                    runnable = a.c.remove(0);
                }
                if(runnable!=null){
                    runnable.run();
                }
            }
        } catch (Exception e) {
            // a failing task stops the worker
        }finally {
            // Runs on exit or on an exception, so the next a(Runnable) starts a fresh worker; a
            // worker started since then is left in place.
            synchronized (a) {
                if (a.b == Thread.currentThread()) {
                    a.b = null;
                }
            }
        }
        return;
    }

}
