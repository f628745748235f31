package com.alipay.c.h;

import android.os.Process;

final class SerialWorker implements Runnable {

    final SerialExecutor runner;

     SerialWorker(SerialExecutor runner) {
         this.runner = runner;
    }

    @Override
    public final void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

            // Drains tasks in FIFO order until the queue is empty. A null entry is skipped. The
            // queue is read and the worker field cleared under the lock that execute(Runnable) takes,
            // so a task queued after the queue is found empty starts a new worker.
            while (true){
                Runnable runnable;
                synchronized (runner) {
                    if (runner.tasks.isEmpty()) {
                        runner.worker = null;
                        break;
                    }
                    runnable = runner.tasks.remove(0);
                }
                if(runnable!=null){
                    runnable.run();
                }
            }
        } catch (Exception e) {
            // a failing task stops the worker
        }finally {
            // Runs on exit or on an exception, so the next execute(Runnable) starts a fresh worker; a
            // worker started since then is left in place.
            synchronized (runner) {
                if (runner.worker == Thread.currentThread()) {
                    runner.worker = null;
                }
            }
        }
        return;
    }

}
