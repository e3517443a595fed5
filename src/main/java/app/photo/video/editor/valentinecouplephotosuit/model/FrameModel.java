package app.photo.video.editor.valentinecouplephotosuit.model;

/**
 * A strip entry: the thumbnail drawable shown in the list and the full drawable it applies.
 */
public class FrameModel {
    private int thumbId;
    private int frmId;

    public FrameModel(int thumbId, int frmId) {
        this.thumbId = thumbId;
        this.frmId = frmId;
    }

    public int getThumbId() {
        return thumbId;
    }

    public int getFrmId() {
        return frmId;
    }
}
