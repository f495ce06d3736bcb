/*
 * When run, builds and shows a talk dialog for one friend row, reading the row's item through
 * touchListener and colouring the name and age by sex. It attaches a tooltip balloon to the
 * question area, a cancel listener to the left button and a send listener to the right one. It
 * then opens a new Dialog that replaces fragment.talkDialog. Views, the balloon and the dialog are
 * created with the static GiftReceivedListFragment.activity. Colours and strings come from the
 * fragment's resources.
 */
package app.friends;

import android.graphics.drawable.ColorDrawable;
import android.app.Dialog;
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


// 커스텀 다이얼로그 열기
public final class GiftTalkDialogRunnable implements Runnable {
    /**
     * Gives access to the tapped row's item and, through adapter.fragment, to resources and the
     * talkDialog slot.
     */
    public final TalkTouchListener touchListener;

    public GiftTalkDialogRunnable(TalkTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Builds and shows the talk dialog for this row's friend. It is stored in fragment.talkDialog
     * so TalkSendTask can dismiss it after a successful send.
     */
    @Override
    public void run() {
        // 아이템 정보 가져오기
        String user_distance = touchListener.item.distance;
        // Both hold small HTML font snippets that Html.fromHtml turns into coloured text further
        // down.
        String user_name, user_ages;
        // Same coloring rule as the list row: "F" gets woman colors, everything else gets man
        // colors.
        if(touchListener.item.sex.equals("F")) {
            // TextUtils.htmlEncode makes characters such as < or & in the name show literally
            // instead of being read as markup. The colour is the int from getColor, written in
            // decimal.
            user_name = "<font color='" + touchListener.adapter.fragment.getResources().getColor(R.color.color_woman_text) + "'>" + TextUtils.htmlEncode(touchListener.item.name) + "</font>";
            user_ages = "<font color='" + touchListener.adapter.fragment.getResources().getColor(R.color.color_woman_text) + "'> " + touchListener.item.age + "</font>";
        } else {
            user_name = "<font color='" + touchListener.adapter.fragment.getResources().getColor(R.color.color_man_text) + "'>" + TextUtils.htmlEncode(touchListener.item.name) + "</font>";
            user_ages = "<font color='" + touchListener.adapter.fragment.getResources().getColor(R.color.color_man_text) + "'> " + touchListener.item.age + "</font>";
        }
        // Captured once so that all the listeners below share the fragment that owns talkDialog.
        GiftReceivedListFragment fragment = touchListener.adapter.fragment;
        // The send listener gets this userSno, not the display name, as the recipient.
        String uid = touchListener.item.userSno;

        // 톡보내기 다이얼로그
        // 다이얼로그 레이아웃 초기화
        LinearLayout layout = (LinearLayout) View.inflate(GiftReceivedListFragment.activity, R.layout.cus_dialog_talk, null);
        // Each lookup needs the id in cus_dialog_talk. A missing id gives null, and the later
        // listener or setText call on it throws.
        EditText edtMessage = (EditText) layout.findViewById(R.id.edtMessage);
        TextView nameView = (TextView) layout.findViewById(R.id.tv_content);
        TextView ageView = (TextView) layout.findViewById(R.id.txtAge);
        TextView distanceView = (TextView) layout.findViewById(R.id.txtDistance);
        Button btnLeft = (Button) layout.findViewById(R.id.bt_left);
        Button btnRight = (Button) layout.findViewById(R.id.bt_right);
        LinearLayout laypopTx = (LinearLayout) layout.findViewById(R.id.layQue);

        Balloon.Builder balloonBuilder = new Balloon.Builder(GiftReceivedListFragment.activity);
        // An arrowPosition of 0.5 centres the arrow along the edge, and BOTTOM puts it on the
        // balloon's lower side.
        balloonBuilder.setWidth(240);
        balloonBuilder.setArrowSize(10);
        balloonBuilder.setTextSize(15.0f);
        balloonBuilder.setArrowPosition(0.5f);
        balloonBuilder.setAlpha(0.9f);
        balloonBuilder.setCornerRadius(4.0f);
        balloonBuilder.setArrowOrientation(com.skydoves.balloon.ArrowOrientation.BOTTOM);
        balloonBuilder.setText(fragment.getResources().getString(R.string.talk_send_info));
        balloonBuilder.setTextColor(Color.parseColor("#666666"));
        balloonBuilder.setBackgroundColor(Color.parseColor("#fbfbeb"));
        balloonBuilder.setBalloonAnimation(com.skydoves.balloon.BalloonAnimation.FADE);
        // One balloon per dialog. It is built here but only appears when laypopTx is clicked.
        Balloon balloon = balloonBuilder.build();

        laypopTx.setOnClickListener(new BalloonShowListener(balloon, laypopTx));
        btnLeft.setOnClickListener(new DismissProgressListener(fragment));
        // The send button gets the message field and this friend's userSno so it can read the text
        // when clicked.
        btnRight.setOnClickListener(new MessageComposeClickListener(fragment, edtMessage, uid));

        // Distance is set as plain text. Only the name and age go through Html.fromHtml.
        distanceView.setText(user_distance);
        nameView.setText(Html.fromHtml(user_name));
        ageView.setText(Html.fromHtml(user_ages));

        // 다이얼로그 표시
        fragment.talkDialog = new Dialog(GiftReceivedListFragment.activity);
        // The back key can close the dialog. Closing it does not clear fragment.talkDialog.
        fragment.talkDialog.setCancelable(true);
        // Window features must be requested before setContentView, or Android throws.
        fragment.talkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the layout's own drawing show, without the
        // default dialog frame.
        fragment.talkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fragment.talkDialog.setContentView(layout);
        // Each run creates a new Dialog and overwrites fragment.talkDialog, so an earlier one that
        // is still open is no longer referenced there.
        fragment.talkDialog.show();
    }
}
