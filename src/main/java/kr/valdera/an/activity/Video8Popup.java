/*
 * Popup for an incoming video call. onCreate reads the caller's channel, name, message, thumbnail
 * and sex from the intent and shows them, falling back to a default image chosen by sex when the
 * thumbnail is empty. Reject starts RejectCallTask and closes the popup. Accept opens
 * Video8Activity with the channel id. The static instance is set in onCreate and read by
 * RejectCallTask and the image URL lookups.
 */
package kr.valdera.an.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import app.ads.AppUtil;
import app.ads.HttpClient;
import app.ads.ProfileTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;

import org.json.JSONObject;

/**
 * 영상통화 수신에 대한 팝업 정보 처리
 */
public class Video8Popup extends androidx.appcompat.app.AppCompatActivity {

    /** 글로벌 접근 */
    public static Video8Popup instance;

    /** 통신 결과 코드 */
    public int success;

    /** 채널 정보 */
    public String chId;
    /**
     * The fields below are filled from intent extras; message is overwritten by the server reply
     * in RejectCallTask.
     */
    public String userName;
    public String userThumb; // 프로필 이미지 주소
    public String userSex;
    public String message;

    /** 프로필 이미지 처리 */
    public ImageView userPhoto;

    /** Post 통신 결과 확인을 위한 JSON 데이터 받음 */
    public JSONObject response;

    /**
     * 화면 생성
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception from the orientation request is ignored, so the popup still opens.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            //
        }

        // 팝업 바깥 터치는 뒤 화면으로 전달
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        // 화면 레이아웃 설정
        getWindow().setLayout((int) ((double) getResources().getDisplayMetrics().widthPixels * 0.8),
                WindowManager.LayoutParams.WRAP_CONTENT);

        // The window width is 80% of the screen; for example, 1080 px gives (int) 864.0 = 864, and
        // the height wraps the content.
        setContentView(R.layout.video_popup);

        // Must be set before RejectCallTask or the image URL lookups below use it.
        instance = this;

        Intent intent = getIntent();
        // userThumb and userSex must be non-null, because equals is called on both; userName and
        // message are passed to Html.fromHtml.
        chId = intent.getStringExtra("ch_id");
        userName = intent.getStringExtra("name");
        message = intent.getStringExtra("message");
        userThumb = intent.getStringExtra("user_thum");
        userSex = intent.getStringExtra("user_sex");

        TextView txt_title = (TextView) findViewById(R.id.tv_content);
        TextView txtMessage = (TextView) findViewById(R.id.txtMessage);

        Button bt_left = (Button) findViewById(R.id.bt_left); // 거부
        Button bt_right = (Button) findViewById(R.id.bt_right); // 수락

        userPhoto = (ImageView) findViewById(R.id.user_photo); // 프로필 이미지

        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The popup is finished right after the task starts, so the task's toast and
                // second finish run against an activity that is already finishing.
                new RejectCallTask().execute(new String[]{chId});
                finish();
            }
        });

        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only the channel id is forwarded to the call screen.
                Intent intent = new Intent(Video8Popup.this, Video8Activity.class); // 영상
                intent.putExtra("ch_id", chId);
                startActivity(intent);
                finish();
            }// end onClick
        });

        // Both texts are parsed as HTML, so markup in the name or message is rendered rather than
        // shown literally.
        txt_title.setText(Html.fromHtml(userName));

        txtMessage.setText(Html.fromHtml(message));

        RequestCreator request;

        // 프로필 이미지 체크후 이미지가 없을경우 디폴트 이미지 요청 처리
        if (userThumb.equals("")) {
            // An empty thumbnail selects a default: "F" gives profile_default1b, "M" gives
            // profile_default2b, and any other value gives who.png. Every branch applies
            // ProfileTransform.
            if (userSex.equals("F")) {
                request = Picasso.get().load(AppUtil.getServerUrl(instance, "image") + "/basic/profile_default1b.png");
                request.transform(new ProfileTransform());
            } else if (userSex.equals("M")) {
                request = Picasso.get().load(AppUtil.getServerUrl(instance, "image") + "/basic/profile_default2b.png");
                request.transform(new ProfileTransform());
            } else {
                request = Picasso.get().load(AppUtil.getServerUrl(instance, "image") + "/basic/who.png");
                request.transform(new ProfileTransform());
            }
        } else {
            request = Picasso.get().load(userThumb);
            request.transform(new ProfileTransform());
        }

        // Picasso loads the image asynchronously into the profile image view.
        request.into(userPhoto);

    }

    /**
     * 통화 거부
     */
    public final class RejectCallTask extends AsyncTask {

        /**
         * Carries no extra setup.
         */
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * 거부 요청 전송
         * @return null
         */
        @Override
        public final Object doInBackground(Object[] params) {
            // The task is run with a String[] whose first element is the channel id.
            String strChId = ((String[])params)[0];
            // The form carries the stored user number and uuid, the channel, and fixed device and
            // app codes, with empty token and tag fields.
            HashMap<String,String> data = new HashMap<String,String>();
            data.put("user_sno", AppUtil.getPref(Video8Popup.instance, "user_sno"));
            data.put("user_uuid", AppUtil.getPref(Video8Popup.instance, "user_uuid"));
            data.put("ch_id", strChId);
            data.put("user_device", "A");
            data.put("user_set_lang", AppUtil.getLanguage(Video8Popup.instance));
            data.put("user_app_code", "A2");
            data.put("user_token", "");
            data.put("user_tag", "");
            String apiUrl = new StringBuilder()
                    .append(AppUtil.getServerUrl(Video8Popup.instance, "app1"))
                    .append("/core/video_reject_call.php").toString();

            // The reply is stored in the activity's response field, which onPostExecute checks; a
            // null reply means no usable result.
            response = HttpClient.post(apiUrl, data);

            if (response != null) {
                try {
                    // If either key is missing, the exception is printed and success keeps its
                    // previous value, which is 0 unless set before.
                    success = response.getInt("success");
                    message = response.getString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            // With a null reply nothing is shown; when success is 1, the reject notice is shown as
            // a toast.
            if(response!=null) {
                if (success == 1) {
                    // 거부 완료 안내
                    AppUtil.showToast(Video8Popup.this, getResources().getString(R.string.info_video_reject));
                }
                finish();
            }
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clears the shared MainAsiaActivity.reloadPending flag when the popup pauses.
        MainAsiaActivity.reloadPending = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Sets the shared reloadPending flag while the popup is in the foreground.
        MainAsiaActivity.reloadPending = true;
    }

}
