/*
 * Shows a dimmed, translucent confirmation dialog with an optional image, a text that may be HTML,
 * and two buttons labeled for cancel and leaving. The constructor only stores values, and onCreate
 * inflates the layout and binds them, so the view fields exist only after the dialog is created.
 * Tapping the image or the text goes through the two small listener classes to openLink, which
 * opens extraText as a URL. What the buttons do comes entirely from the listeners the caller
 * passes in.
 */
package app.ads;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import kr.valdera.an.R;
import kr.valdera.an.ac8.User8Manage;

import com.squareup.picasso.Picasso;

public final class ShareDialog extends Dialog {
    public final View.OnClickListener cancelListener, confirmListener;
    public final String content;
    public final String extraText;
    public final String imageUrl;
    public Button cancelButton;
    public Button confirmButton;
    public TextView contentText, outInfoText;
    public ImageView shareImage;

    public ShareDialog(User8Manage context, String content, String imageUrl, String extra, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.content = content;
        this.imageUrl = imageUrl;
        this.extraText = extra;
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh LayoutParams replaces the window's attributes, turning on only the dim-behind
        // flag at 70% darkness.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.7f;
        getWindow().setAttributes(lpWindow);
        setContentView(R.layout.custom_a2);
        shareImage = findViewById(R.id.imgShare);
        contentText = findViewById(R.id.tv_content);
        outInfoText = findViewById(R.id.txtOutInfo);
        cancelButton = findViewById(R.id.bt_left);
        confirmButton = findViewById(R.id.bt_right);
        outInfoText.setText(R.string.user_out_word);
        // Content containing any '<' is parsed as HTML and other text is set unchanged, so a plain
        // text with a literal '<' is also parsed as HTML.
        contentText.setText(content.contains("<") ? Html.fromHtml(content) : content);
        // An empty imageUrl hides the image view instead of loading it; imageUrl must be non-null
        // because equals is called on it.
        if (!imageUrl.equals(""))
            Picasso.get().load(imageUrl).into(shareImage);
        else
            shareImage.setVisibility(View.GONE);
        shareImage.setOnClickListener(new ShareImageClickListener(this));
        contentText.setOnClickListener(new ContentClickListener(this));
        cancelButton.setText(R.string.cancel);
        confirmButton.setText(R.string.user_out);
        // The confirm button gets a handler only when both listeners are given, so with only a
        // confirm listener neither button gets one.
        if (cancelListener != null && confirmListener != null) {
            cancelButton.setOnClickListener(cancelListener);
            confirmButton.setOnClickListener(confirmListener);
        } else if (cancelListener != null) {
            cancelButton.setOnClickListener(cancelListener);
        }
    }

    /** A tap on the image opens the share link (extraText); an empty link does nothing. */
    public static final class ShareImageClickListener implements View.OnClickListener {
        public final ShareDialog dialog;

        public ShareImageClickListener(ShareDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.openLink();
        }
    }

    /** A tap on the text opens the share link as the image does. */
    public static final class ContentClickListener implements View.OnClickListener {
        public final ShareDialog dialog;

        public ContentClickListener(ShareDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.openLink();
        }
    }

    public final void openLink() {
        // Null or empty links are ignored, and a failed launch, such as no app that can handle the
        // URI, is caught and only printed.
        if (extraText == null || extraText.equals("")) return;
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(extraText)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
