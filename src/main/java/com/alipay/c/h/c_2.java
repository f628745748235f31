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

            // Drains tasks in FIFO order until the queue is empty. A null entry is skipped.
            while (!a.c.isEmpty()){
                Runnable runnable = a.c.get(0);
                a.c.remove(0);
                if(runnable!=null){
                    runnable.run();
                }
            }
        } catch (Exception e) {
            // a failing task stops the worker
        }finally {
            // Runs on exit or on an exception, so the next a(Runnable) starts a fresh worker.
            a.b = null;
        }
        return;
    }

}
