package photo.editor.core.app.common.base.listener;

import android.view.View;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.EditorItem;

/** What PhotoEditor tells its host about the texts on the picture. */
public interface OnPhotoEditorListener {
    /** A text was tapped: the host may edit it (PhotoEditor.editText). */
    void onFontSelected(View sticker, String text, int color);

    void onTextAdded(EditorItem text);

    /** position: the text's index among the editor's texts. */
    void onTextChanged(EditorItem text, int position);

    void onTextRemoved(EditorItem text);

    /** position: the index of the text that was dragged. */
    void onStickerMoved(EditorItem item, int pos);
}
