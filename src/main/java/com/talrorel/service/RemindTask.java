package com.talrorel.service;

class RemindTask implements Runnable {
    final RemindService service;

    RemindTask(RemindService remindservice) {
        this.service = remindservice;
    }

    @Override
    public void run() {
        // Checks unread messages once a minute forever; an interrupt is logged and the loop keeps
        // going, so it never ends.
        do {
            service.checkUnread();
            try {
                Thread.sleep(60000);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
        } while (true);
    }
}
