/*
 * Callback a dialog uses to report a tag id, an event type code and payload data.
 */
package mmm.slpck.sookmyung.ui.dialog;

public interface OnDialogEventListener {
	void onDialogButtonClick(int tagId, int type, Object data);
}
