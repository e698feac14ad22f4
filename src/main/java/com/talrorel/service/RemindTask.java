package com.talrorel.service;

class RemindTask implements Runnable {
    final RemindService service;

    RemindTask(RemindService remindservice) {
        this.service = remindservice;
    }

    @Override
    public void run() {
        // Checks unread messages once a minute until the service interrupts it.
        do {
            service.checkUnread();
            try {
                Thread.sleep(60000);
            } catch (InterruptedException interruptedexception) {
                return;
            }
        } while (true);
    }
}
