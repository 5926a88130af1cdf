/*
 * Runnable that makes the activity play its "BUTTON" speech when run.
 */
package nl.norverio.noteplayer;

class ButtonActionRunnable implements Runnable {

    final MainActivity activity;

    ButtonActionRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.playSpeech("BUTTON");
    }

}
