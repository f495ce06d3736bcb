/*
 * Handles a tap on a gift list row. It reads the tapped GiftItem and shows a confirmation dialog
 * with the item's sno value as a formatted count. On confirm it starts the fragment's SendGiftTask
 * with the gift's details.
 */
package app.friends;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import java.text.NumberFormat;
import java.util.Locale;

import kr.valdera.an.R;

import model.GiftItem;

public final class GiftItemClickListener implements AdapterView.OnItemClickListener{ 
	public final GiftFragment fragment;
	public GiftItemClickListener(GiftFragment fragment){ this.fragment=fragment; } 
	@Override public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		GiftItem item = (GiftItem)parent.getAdapter().getItem(position);
		final String code = item.code;
		final String image= item.image;
		final int points  = item.sno;
		final String giftName = item.name;
		// The dialog is built on GiftFragment's static hostActivity, not on the tapped view's
		// context.
		AlertDialog.Builder builder = new AlertDialog.Builder(GiftFragment.hostActivity);
		builder.setTitle(R.string.confirm);
		NumberFormat nFormat = NumberFormat.getNumberInstance(Locale.US);
		// US number formatting adds grouping commas, so an sno of 12000 shows as "12,000" in
		// orange above the gift_confirm text.
		String html = "<font color='#FF7F27'>"+nFormat.format(points)+" "+fragment.getString(R.string.load)+"</font></b><br>"+fragment.getString(R.string.gift_confirm);
		builder.setMessage(Html.fromHtml(html));
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() { @Override public final void onClick(DialogInterface dialog, int which) {
			fragment.getActivity();
			// Parameter order is toUserSno, code, name, points as a string, image, toBangSno; a
			// new task is created on each confirm.
			fragment.new SendGiftTask().execute(new String[]{fragment.toUserSno, code, giftName, Integer.toString(points), image, fragment.toBangSno});
		}}).setNegativeButton(R.string.cancel, new GiftItemClickListener.GiftCancelListener());
		builder.show();
	}
	/**
	 * Cancel does nothing itself; the AlertDialog closes on the button press.
	 */
	public static final class GiftCancelListener implements DialogInterface.OnClickListener{ @Override public final void onClick(DialogInterface dialog, int arg1) { } } 
}
