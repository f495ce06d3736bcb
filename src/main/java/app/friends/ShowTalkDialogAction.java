/*
 * Runs after the chat button's release animation and opens the message dialog for the user in that
 * row. For an account that AppUtil.isVerified rejects, it starts the Check8SMS screen instead. It
 * colours the user's name and age by sex and fills in the distance. It wires the cancel and
 * confirm buttons to listeners that receive the owning fragment, and gives the confirm listener
 * the text box and the target user number. It also builds a tooltip balloon that opens when the
 * question area is tapped. The dialog is kept in the fragment's talkDialog field, where
 * SendTalkTask can close it after a successful send.
 */
package app.friends;

import android.graphics.drawable.ColorDrawable;
import static app.friends.UserGridFragment.hostActivity;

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

import model.FriendItem;

import app.ads.AppUtil;

/**
 * 텍스트입력창 show
 */
public final class ShowTalkDialogAction implements Runnable {
    public final ScaleTouchListener touchListener;

    public ShowTalkDialogAction(ScaleTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void run() {
        // Distance text shown as it came from the server in the list response.
        String user_distance = touchListener.item.talkDistance;
        String user_name, user_age;
        // Only "F" picks the woman colour; every other value, including "M", gets the man colour.
        if (touchListener.item.userSex.equals("F")) {
            // htmlEncode escapes the name so markup characters in it show as text instead of being
            // parsed by Html.fromHtml.
            user_name = "<font color='" + touchListener.adapter.owner.getResources().getColor(R.color.color_woman_text) + "'>" + TextUtils.htmlEncode(touchListener.item.userName) + "</font>";
            user_age = "<font color='" + touchListener.adapter.owner.getResources().getColor(R.color.color_woman_text) + "'> " + touchListener.item.userAge + "</font>";

        } else {
            user_name = "<font color='" + touchListener.adapter.owner.getResources().getColor(R.color.color_man_text) + "'>" + TextUtils.htmlEncode(touchListener.item.userName) + "</font>";
            user_age = "<font color='" + touchListener.adapter.owner.getResources().getColor(R.color.color_man_text) + "'> " + touchListener.item.userAge + "</font>";

        }
        final FriendItem data = touchListener.item;
        final UserGridFragment housePage = touchListener.adapter.owner;
        // hostActivity here is the static UserGridFragment field set in onCreateView.
        if (AppUtil.isVerified(hostActivity)) {
            // Captured for SubmitTextClickListener, so the confirm button targets the user who was
            // tapped, not whichever row is reused later.
            final String to_user_sno = data.userSno;
            LinearLayout layout = (LinearLayout) View.inflate(hostActivity, R.layout.cus_dialog_talk, null);
            final EditText editTalk = (EditText) layout.findViewById(R.id.edtMessage);
            TextView user_name_view = (TextView) layout.findViewById(R.id.tv_content);
            TextView user_age_view = (TextView) layout.findViewById(R.id.txtAge);
            TextView txt_distance = (TextView) layout.findViewById(R.id.txtDistance);
            Button btn_cancel = (Button) layout.findViewById(R.id.bt_left);
            Button btn_confirm = (Button) layout.findViewById(R.id.bt_right);
            LinearLayout laySearch = (LinearLayout) layout.findViewById(R.id.layQue);
            // Tooltip setup: 240 wide, arrow on the bottom edge at its midpoint (0.5), 90% opaque,
            // fading in and out, with the talk_send_info text.
            Balloon.Builder balloonBuilder = new Balloon.Builder(hostActivity);
            balloonBuilder.setWidth(240);
            balloonBuilder.setArrowSize(10);
            balloonBuilder.setTextSize(15.0f);
            balloonBuilder.setArrowPosition(0.5f);
            balloonBuilder.setAlpha(0.9f);
            balloonBuilder.setCornerRadius(4.0f);
            balloonBuilder.setArrowOrientation(com.skydoves.balloon.ArrowOrientation.BOTTOM);
            balloonBuilder.setText(housePage.getResources().getString(R.string.talk_send_info));
            balloonBuilder.setTextColor(Color.parseColor("#666666"));
            balloonBuilder.setBackgroundColor(Color.parseColor("#fbfbeb"));
            balloonBuilder.setBalloonAnimation(com.skydoves.balloon.BalloonAnimation.FADE);
            final Balloon tooltip = balloonBuilder.build();
            // The balloon is only built here; BalloonShowClickListener2 receives it together with
            // the layQue layout and handles it when that layout is tapped.
            laySearch.setOnClickListener(new BalloonShowClickListener2(tooltip, laySearch));

            // Both button listeners get the fragment, which owns talkDialog.
            btn_cancel.setOnClickListener(new DismissDialogClickListener3(housePage));
            btn_confirm.setOnClickListener(new SubmitTextClickListener(housePage, editTalk, to_user_sno));

            txt_distance.setText(user_distance);
            user_name_view.setText(Html.fromHtml(user_name));
            user_age_view.setText(Html.fromHtml(user_age));
            // Stored on the fragment instead of in a local, so the SendTalkTask result handler can
            // dismiss it when the send succeeds; each tap replaces the previous reference.
            housePage.talkDialog = new Dialog(hostActivity);
            housePage.talkDialog.setCancelable(true);
            // Window features must be requested before setContentView, so this call has to stay
            // ahead of it.
            housePage.talkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the inflated layout's own background define the
            // dialog's visible shape.
            housePage.talkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            housePage.talkDialog.setContentView(layout);
            housePage.talkDialog.show();
        } else {
            // Unverified accounts never see the dialog; they are sent to the Check8SMS activity.
            Intent intent = new Intent(hostActivity, Check8SMS.class);
            hostActivity.startActivity(intent);
        }
    }
}
