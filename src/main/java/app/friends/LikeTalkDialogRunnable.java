/*
 * Prepares a coloured name and age for one liked user from listener.item, then checks verification
 * against the static UserLikeFragment.hostActivity. On the verified path it inflates
 * cus_dialog_talk and ties a balloon tooltip to layQue. It wires the left button to
 * DialogDismissListener and the right one to MessageSendClickListener, and stores the new Dialog
 * on listener.adapter.fragment.talkDialog. Views, the balloon and the dialog all use hostActivity
 * as context, while colours and the tooltip text come from the fragment's resources.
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

/**
 * Runs when the chat button is released. It shows the talk dialog only if AppUtil.isVerified
 * holds; otherwise it opens Check8SMS.
 */
public final class LikeTalkDialogRunnable
        implements Runnable
{
    /**
     * Gives access to the row item and, through adapter.fragment, to resources and the talkDialog
     * slot.
     */
    public final ItemTouchListener listener;

    public LikeTalkDialogRunnable(ItemTouchListener paramItemTouchListener)
    {
        this.listener =paramItemTouchListener ;
    }

    /**
     * Inflating views and showing a Dialog must happen on the Android main thread, so this must
     * run there.
     */
    @Override
    public void run()
    {
        // talkDistance is shown as it is, without HTML parsing.
        String distance = this.listener.item.talkDistance;
        // Both branches below overwrite these. Any userSex other than "F", including an empty
        // string, takes the man branch.
        String str = "";
        String ageStr = "";

        // Same colouring rule as the grid rows: "F" uses the woman colour and anything else the
        // man colour.
        if (this.listener.item.userSex.equals("F")) {
            // htmlEncode makes characters such as < and & in the user name appear literally. The
            // colour is getColor's int written in decimal.
            str = "<font color='" + this.listener.adapter.fragment.getResources().getColor(R.color.color_woman_text) + "'>" + TextUtils.htmlEncode(this.listener.item.userName) + "</font>";
            ageStr = "<font color='" + this.listener.adapter.fragment.getResources().getColor(R.color.color_woman_text) + "'> " + this.listener.item.userAge + "</font>";
        } else {
            str = "<font color='" + this.listener.adapter.fragment.getResources().getColor(R.color.color_man_text) + "'>" + TextUtils.htmlEncode(this.listener.item.userName) + "</font>";
            ageStr = "<font color='" + this.listener.adapter.fragment.getResources().getColor(R.color.color_man_text) + "'> " + this.listener.item.userAge + "</font>";
        }

        // The name and age HTML are built before this check, so they are computed even when the
        // user is sent to Check8SMS instead.
        if (AppUtil.isVerified(UserLikeFragment.hostActivity)) {
            // Holds the target's userSno, which MessageSendClickListener receives.
            String pToName = this.listener.item.userSno;

            // Taken from the fragment's resources, while the views below are inflated with
            // hostActivity.
            String pQueMsg = this.listener.adapter.fragment.getResources().getString(R.string.talk_send_info);

            // Inflated with no parent, so the root's XML layout parameters are dropped and the
            // dialog window sizes it.
            final LinearLayout dilogTalkLayout = (LinearLayout)View.inflate(UserLikeFragment.hostActivity, R.layout.cus_dialog_talk, null);
            // These lookups need the ids in cus_dialog_talk. A missing id gives null, and the
            // later listener or setText call on it throws.
            EditText pMessageEditor = (EditText)dilogTalkLayout.findViewById(R.id.edtMessage);
            TextView pToNameText = (TextView)dilogTalkLayout.findViewById(R.id.tv_content);
            TextView pToAgeText = (TextView)dilogTalkLayout.findViewById(R.id.txtAge);
            TextView pDistanceText = (TextView)dilogTalkLayout.findViewById(R.id.txtDistance);
            Button pLeftButton = (Button)dilogTalkLayout.findViewById(R.id.bt_left);
            Button pRightButton = (Button)dilogTalkLayout.findViewById(R.id.bt_right);
            LinearLayout layQue = (LinearLayout)dilogTalkLayout.findViewById(R.id.layQue);

            // The tooltip text is talk_send_info and its two colours come from hex strings.
            // BalloonClickListener2 attaches it to layQue.
            Balloon.Builder builder = new Balloon.Builder(UserLikeFragment.hostActivity);
            // An arrowPosition of 0.5 centres the arrow, and BOTTOM places it on the balloon's
            // lower edge.
            builder.setWidth(240);
            builder.setArrowSize(10);
            builder.setTextSize(15.0f);
            builder.setArrowPosition(0.5f);
            builder.setAlpha(0.9f);
            builder.setCornerRadius(4.0f);
            builder.setArrowOrientation(com.skydoves.balloon.ArrowOrientation.BOTTOM);
            builder.setText(pQueMsg);
            builder.setTextColor(Color.parseColor("#666666"));
            builder.setBackgroundColor(Color.parseColor("#fbfbeb"));
            builder.setBalloonAnimation(com.skydoves.balloon.BalloonAnimation.FADE);

            // Built once per dialog and shown only when layQue is clicked.
            final Balloon balloon = builder.build();
            layQue.setOnClickListener(new BalloonClickListener2(balloon, layQue));

            // Both listeners receive the same fragment, which owns talkDialog.
            pLeftButton.setOnClickListener(new DialogDismissListener( this.listener.adapter.fragment));
            // The EditText itself is passed rather than its text, so the message is read when the
            // button is clicked.
            pRightButton.setOnClickListener(new MessageSendClickListener( this.listener.adapter.fragment,pMessageEditor, pToName));

            pToNameText.setText(Html.fromHtml(str));
            pToAgeText.setText(Html.fromHtml(ageStr));
            // Distance goes in as plain text. Only the name and age are parsed as HTML.
            pDistanceText.setText(distance);

            // Kept on the fragment so SendTalkTask can dismiss it after a successful send. Each
            // release creates a new Dialog and replaces the reference.
            this.listener.adapter.fragment.talkDialog = new Dialog(UserLikeFragment.hostActivity);
            // The back key can cancel it. Cancelling does not clear talkDialog, so the field can
            // still point to a closed dialog.
            this.listener.adapter.fragment.talkDialog.setCancelable(true);
            // This must come before setContentView below, or Android throws.
            this.listener.adapter.fragment.talkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets only the layout's own drawing show.
            this.listener.adapter.fragment.talkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.listener.adapter.fragment.talkDialog.setContentView(dilogTalkLayout);
            this.listener.adapter.fragment.talkDialog.show();
        } else {
            // Unverified users get no dialog, and talkDialog is left as it was.
            Intent smsCheck = new Intent(UserLikeFragment.hostActivity, Check8SMS.class);
            // Started from the static hostActivity rather than from the touched view's context.
            UserLikeFragment.hostActivity.startActivity(smsCheck);
        }
    }
}
