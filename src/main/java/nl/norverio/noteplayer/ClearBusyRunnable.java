package nl.norverio.noteplayer;

class ClearBusyRunnable implements Runnable {

    final MainActivity activity;

    ClearBusyRunnable(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Only clears selectingChunk; nothing else is reset or redrawn.
     */
    public void run() {
        activity.selectingChunk = false;
    }

}
