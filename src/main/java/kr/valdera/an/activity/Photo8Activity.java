/*
 * Shows one image, given by the image_url extra, in a zoomable PhotoView loaded by Picasso, and
 * marks the window secure. MainAsiaActivity.reloadPending is true while the screen is resumed and
 * false after it pauses.
 */
package kr.valdera.an.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.github.chrisbanes.photoview.PhotoView;

import base.BaseActivity;
import com.squareup.picasso.Picasso;
import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;

public class Photo8Activity extends BaseActivity {

    public String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_photo_viewer);
        // FLAG_SECURE: blocks screenshots of the photo
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("image_url");

        PhotoView photoView = findViewById(R.id.photo_view);
        // Picasso loads the image asynchronously and sets it on the view once it is ready.
        Picasso.get().load(imageUrl).into(photoView);
    }

    @Override
    public void onPause() {
        super.onPause();
        MainAsiaActivity.reloadPending = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainAsiaActivity.reloadPending = true;
    }
}
