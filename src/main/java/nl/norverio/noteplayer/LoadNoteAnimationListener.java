package nl.norverio.noteplayer;

import android.view.animation.Animation;

class LoadNoteAnimationListener implements Animation.AnimationListener {

    final LoadNoteTask task;

    LoadNoteAnimationListener(LoadNoteTask loadNoteTask) {
        this.task = loadNoteTask;
    }

    /**
     * finishNoteLoad runs only after the fade-out ends, so the row stays visible while it
     * animates.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        task.activity.finishNoteLoad();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
