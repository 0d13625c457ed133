/*
 * Stage update hook that re-aligns the character with the stage and moves the stage to its
 * coordinate for progress zero whenever the stage reports an update.
 */
package com.iflytek.inputmethod.voicegame;

class PopupStageCallback implements StageCallback {
    final VoiceGamePopup popup;

    PopupStageCallback(VoiceGamePopup popup) {
        this.popup = popup;
    }


    @Override
    public void onUpdate() {
        // The callback exists before both drawables are built, and the stage drawable receives it
        // before the character drawable is created.
        if (popup.ipDrawable != null && popup.stageDrawable != null) {
            popup.ipDrawable.setOffset(popup.stageDrawable.getX(0),
                    popup.stageDrawable.getY(0));
            popup.stageDrawable.setPosition(popup.stageDrawable.getX(0));

        }
    }
}
