/*
 * Runnable that makes the activity play its "BUTTON" speech when run.
 */
package nl.norverio.noteplayer;

class ButtonActionAltRunnable implements Runnable {

    final MainActivity activity;

    ButtonActionAltRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.playSpeech("BUTTON");
    }

}
