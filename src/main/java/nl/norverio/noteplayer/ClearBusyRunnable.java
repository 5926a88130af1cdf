package nl.norverio.noteplayer;

class ClearBusyRunnable implements Runnable {

    final MainActivity activity;

    ClearBusyRunnable(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Only clears highlightChunks; nothing else is reset or redrawn.
     */
    public void run() {
        activity.highlightChunks = false;
    }

}
