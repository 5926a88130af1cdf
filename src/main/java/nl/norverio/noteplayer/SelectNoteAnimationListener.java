package nl.norverio.noteplayer;

import android.view.animation.Animation;

class SelectNoteAnimationListener implements Animation.AnimationListener {

    final SelectNoteTask task;

    SelectNoteAnimationListener(SelectNoteTask selectNoteTask) {
        this.task = selectNoteTask;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // deleteNote waits for the fade-out to end, so the row stays visible while it animates.
        task.activity.deleteNote();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
