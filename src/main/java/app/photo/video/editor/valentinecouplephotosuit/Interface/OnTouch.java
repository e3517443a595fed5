package app.photo.video.editor.valentinecouplephotosuit.Interface;

/**
 * Clears the edit border of the sticker that has it.
 */
public interface OnTouch {
    void removeBorder();
}
