// Stand-in for Firebase Storage's task-runner runnable (obfuscated m_2; firebase-storage is not served).
package com.google.firebase.storage;

public class m_2 implements Runnable {
    private final p_2 task;

    public m_2(p_2 task, int kind) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
