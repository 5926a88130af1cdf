package nl.norverio.noteplayer;

import android.view.animation.Animation;

class DeleteLabelAnimationListener implements Animation.AnimationListener {

    final DeleteLabelTask task;

    DeleteLabelAnimationListener(DeleteLabelTask deleteLabelTask) {
        this.task = deleteLabelTask;
    }

    /**
     * deleteLabel runs only after the fade-out ends, so the row stays visible while it
     * animates.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        task.activity.deleteLabel();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
