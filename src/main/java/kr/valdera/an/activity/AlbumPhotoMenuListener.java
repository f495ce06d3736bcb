/*
 * Handles a choice made in a photo's option menu on the album screen. Item 1 asks for confirmation
 * and only then starts the manager's DeletePhotoTask for the photo's path. Item 0 either shows a
 * notice or starts ChangePhotoTask, depending on the two flags. Any other item index does nothing.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import kr.valdera.an.R;

public final class AlbumPhotoMenuListener implements android.content.DialogInterface.OnClickListener {

	public final Boolean isProfile;
	public final Album8Manager manager;
	public final String path;
	public final Boolean isMain;

	public AlbumPhotoMenuListener(Album8Manager manager, String path, Boolean isMain, Boolean isProfile) {
		this.manager = manager;
		this.path = path;
		this.isMain = isMain;
		this.isProfile = isProfile;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which==1) { // 삭제
			// The confirmation dialog is built on the static Album8Manager.instance, while the
			// notices below use the manager field; both must refer to a live activity when the
			// menu is tapped.
			AlertDialog.Builder dialog2 = new AlertDialog.Builder(Album8Manager.instance);
			dialog2.setTitle(R.string.confirm);
			dialog2.setMessage(R.string.photo_delete_ok);
			dialog2.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Deletion runs only from the positive button, and it passes just the path as
					// the task's single argument.
					manager.new DeletePhotoTask().execute(new String[]{path});
				} // end onClick
			}).setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 취소 처리
				}
			});
			dialog2.show();
		} else if (which==0) { // 프로필 사진 지정
			// isMain and isProfile are unboxed, so neither may be null. isMain is checked first,
			// so a main photo never reaches ChangePhotoTask.
			if (isMain) {
				// A photo flagged isMain only gets an information notice with a close button,
				// whatever isProfile holds.
				new AlertDialog.Builder(manager).setTitle(R.string.infor).setMessage(R.string.photo_al_main).setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			} else if (isProfile) {
				// The three arguments are the "profile" key, the path and "1", in that order.
				manager.new ChangePhotoTask().execute(new String[]{"profile",path,"1"});
			} else {
				// When neither flag is set, a different notice is shown and no task starts.
				new AlertDialog.Builder(manager).setTitle(R.string.infor).setMessage(R.string.s111).setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}
		}
	}

}
