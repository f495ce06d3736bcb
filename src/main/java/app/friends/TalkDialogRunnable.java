/*
 * Builds and shows the talk dialog for the row held by a ChatTouchListener, running as the end
 * action of the chat button's scale-back animation. It formats the user's name and age as HTML in
 * a colour picked by sex. For verified users it inflates a dialog with a message box, an info
 * balloon and two buttons, and stores it in the fragment's dialog field, which TalkSendTask and
 * LikeSendTask dismiss on success. Unverified users are sent to Check8SMS instead.
 */
package app.friends;

import android.graphics.drawable.ColorDrawable;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skydoves.balloon.Balloon;


import kr.valdera.an.R;
import kr.valdera.an.activity.Check8SMS;

import app.ads.AppUtil;

public final class TalkDialogRunnable implements Runnable {
    public final ChatTouchListener touchListener;

    public TalkDialogRunnable(final ChatTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        final String talkDistance = touchListener.item.talkDistance;

        final String userName;

        final String userInfo;

        // Only the exact string "F" picks the woman colour; "M", an empty string or any other
        // value gets the man colour. userSex must not be null here.
        if (touchListener.item.userSex.equals("F")) {
            // getColor returns a packed ARGB int, and concatenation writes it in decimal, so
            // opaque red 0xFFFF0000 becomes color='-65536'. The name is HTML-escaped before it is
            // wrapped in the font tag.
            userName = "<font color='" + touchListener.adapter.fragment().getResources().getColor(R.color.color_woman_text) + "'>" + TextUtils.htmlEncode(touchListener.item.userName) + "</font>";
            userInfo = "<font color='" + touchListener.adapter.fragment().getResources().getColor(R.color.color_woman_text) + "'> "
                    + touchListener.item.userAge + "</font>";
        } else {
            userName = "<font color='" + touchListener.adapter.fragment().getResources().getColor(R.color.color_man_text) + "'>" + TextUtils.htmlEncode(touchListener.item.userName) + "</font>";
            userInfo = "<font color='" + touchListener.adapter.fragment().getResources().getColor(R.color.color_man_text) + "'> "
                    + touchListener.item.userAge + "</font>";
        }

        if (AppUtil.isVerified(UserListFragment.hostActivity)) {
            UserListFragment fragment = touchListener.adapter.fragment();
            String userSno = touchListener.item.userSno;

            // Inflated with a null parent because the view becomes the dialog's content below
            // rather than part of an existing hierarchy.
            LinearLayout title = (LinearLayout) View.inflate(UserListFragment.hostActivity, R.layout.cus_dialog_talk, null);
            EditText message = (EditText) title.findViewById(R.id.edtMessage);
            TextView name = (TextView) title.findViewById(R.id.tv_content);
            TextView age = (TextView) title.findViewById(R.id.txtAge);
            TextView distance = (TextView) title.findViewById(R.id.txtDistance);
            Button button1 = (Button) title.findViewById(R.id.bt_left);
            Button button2 = (Button) title.findViewById(R.id.bt_right);
            LinearLayout layQue = (LinearLayout) title.findViewById(R.id.layQue);

            // info balloon shown from the question area
            Balloon.Builder balloonBuilder = new Balloon.Builder(UserListFragment.hostActivity);
            balloonBuilder.setWidth(240);
            balloonBuilder.setArrowSize(10);
            balloonBuilder.setTextSize(15.0f);
            // With BOTTOM orientation, a ratio of 0.5 puts the arrow at the middle of the
            // balloon's lower edge.
            balloonBuilder.setArrowPosition(0.5f);
            balloonBuilder.setAlpha(0.9f);
            balloonBuilder.setCornerRadius(4.0f);
            balloonBuilder.setArrowOrientation(com.skydoves.balloon.ArrowOrientation.BOTTOM);
            balloonBuilder.setText(fragment.getResources().getString(R.string.talk_send_info));
            balloonBuilder.setTextColor(Color.parseColor("#666666"));
            balloonBuilder.setBackgroundColor(Color.parseColor("#fbfbeb"));
            balloonBuilder.setBalloonAnimation(com.skydoves.balloon.BalloonAnimation.FADE);
            Balloon balloon = balloonBuilder.build();

            layQue.setOnClickListener(new BalloonLayoutTapListener(balloon, layQue));
            // Both listeners get the fragment. The send listener gets the EditText itself rather
            // than its text, because nothing has been typed yet when the dialog is built.
            button1.setOnClickListener(new DismissDialogClickListener(fragment));
            button2.setOnClickListener(new ReplySubmitClickListener(fragment, message, userSno));

            distance.setText(talkDistance);
            name.setText(Html.fromHtml(userName));
            age.setText(Html.fromHtml(userInfo));

            // Replaces whatever dialog the fragment held before. requestWindowFeature must come
            // before setContentView, or Android throws when the feature is requested.
            fragment.dialog = new Dialog(UserListFragment.hostActivity);
            fragment.dialog.setCancelable(true);
            fragment.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fragment.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            fragment.dialog.setContentView(title);
            fragment.dialog.show();
        } else {
            // Unverified users see no dialog, only the verification screen.
            final Intent intent = new Intent(UserListFragment.hostActivity, Check8SMS.class);
            UserListFragment.hostActivity.startActivity(intent);
        }
    }
}
