/*
 * Shows the user's photo album as a grid filled from the server, and lets the user add a photo,
 * which is compressed and uploaded. It also holds the tasks that delete or change a photo.
 * loadAlbum puts a fresh list and adapter on the grid, then starts LoadAlbumTask, which posts to
 * photo_list.php and appends one AlbumPhoto per record. A picked bitmap arrives in
 * onActivityResult, is kept in the photo field and is sent by UploadPhotoTask, which reloads the
 * album on success. DeletePhotoTask, ChangePhotoTask and LoadAlbumTask share the response,
 * resultCode, message and loadingDialog fields, and the static instance serves as their Context.
 */
package kr.valdera.an.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseActivity;
import base.PhotoSourceListener;

import com.bumptech.glide.Glide;

import model.AlbumPhoto;
import multipart.MultipartBuilder;
import mime.FilePart;
import mime.FormTextPart;
import app.ads.AppUtil;
import app.ads.HttpClient;
import app.ads.ImagePicker;
import app.ads.ProgressDialog2;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.valdera.an.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Album8Manager extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Set in onCreate to the newest instance; the adapter, the tasks and the click handlers use it
	 * as the Context for preferences, dialogs, toasts and Glide.
	 */
	public static Album8Manager instance = null;
  public TextView             countText;
  public GridView             gridView;
  /**
   * Filled in onCreate by API level; index 0 is always CAMERA and index 1 is the image or storage
   * read permission, and the add handler checks only these two.
   */
  public String[]             permissions          = null;
  public ProgressDialog       uploadDialog;
  /**
   * Bitmap returned by the picker in onActivityResult and read by UploadPhotoTask, which recycles
   * it and sets it to null once the server has answered.
   */
  public Bitmap               photo;
  /**
   * Raw list shared with the adapter; loadAlbum replaces it and LoadAlbumTask only appends
   * AlbumPhoto records to it.
   */
  public ArrayList            items;
  public AlbumAdapter         adapter;

  public ProgressDialog2      loadingDialog;
  public SwipeRefreshLayout   swipeLayout;

  /**
   * resultCode and message are written by DeletePhotoTask and ChangePhotoTask; if getInt or
   * getString throws on a non-null response, they keep whatever an earlier task left in them.
   */
  public int                  resultCode           = 0;
  public String               message              = "";

  /**
   * Overwritten by the background step of each of DeletePhotoTask, ChangePhotoTask and
   * LoadAlbumTask; each onPostExecute reads it back to decide between the connection toast and the
   * parsed result.
   */
  public JSONObject			 			response             = null;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_album_manager);
		instance = this;
		// variable
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 the separate image and video read permissions are used in place of
			// READ_EXTERNAL_STORAGE.
			permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
		} else {
			permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
		}
		
		// view
		TextView txt_page_title = (TextView) findViewById(R.id.txt_page_title);
		txt_page_title.setText(getString(R.string.photo_album));
		RelativeLayout lay_back = (RelativeLayout) findViewById(R.id.lay_back);
		lay_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});


		LinearLayout layLine = (LinearLayout)findViewById(R.id.layLine);
		// The divider layout is made visible only on devices below Lollipop.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			layLine.setVisibility(View.VISIBLE);
		}

		AppUtil.isPlus(instance);
		LinearLayout layRule = (LinearLayout)findViewById(R.id.layRule);
		layRule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    String goUrl = "";
					// The language decides the terms page: "ko" gets wr_id=32 and any other
					// language gets wr_id=33. The URL and the photo_permit title go to
					// Web8Contents as extras.
					if(AppUtil.getLanguage(instance).equals("ko")){
				  	goUrl = AppUtil.getServerUrl(instance, "app1")+"/core/web_g5_one.php?bo_table=terms&wr_id=32";
					}else{
				  	goUrl = AppUtil.getServerUrl(instance, "app1")+"/core/web_g5_one.php?bo_table=terms&wr_id=33";
					}
				  Intent intent = new Intent(instance, Web8Contents.class);
			    intent.putExtra("goTitle", getString(R.string.photo_permit));
			    intent.putExtra("goUrl",   goUrl);
			    startActivity(intent); //액티비티 띄우기
				}
			});

	  ScrollView  layScroll = (ScrollView)findViewById(R.id.layScroll);
		gridView  = (GridView)findViewById(R.id.grdList);
	  countText = (TextView)findViewById(R.id.txtCount1);
		// A pull-down gesture calls onRefresh, which runs loadAlbum again.
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
																				android.R.color.holo_red_light,
																				android.R.color.holo_green_light,
																				android.R.color.holo_blue_bright);
	  Button btnAdd  = (Button)findViewById(R.id.btnAdd);
	  btnAdd.setOnClickListener(new View.OnClickListener() {
	  	@Override
	  	public void onClick(final View v) {
        // The gallery entry is always index 0, and the camera entry is added as index 1 only from
        // Lollipop, so PhotoSourceListener receives 0 or 1.
        ArrayList list = new ArrayList();
        list.add(getString(R.string.gellery));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          list.add(getString(R.string.camera));
        }
        CharSequence[] cs = (CharSequence[]) list.toArray(new CharSequence[list.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(Album8Manager.this);
        builder.setTitle(getString(R.string.photo_select));
        builder.setItems(cs, new PhotoSourceListener(Album8Manager.this));
        builder.show();
        // ask for the camera and storage permissions when they are missing
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          // The handler returns early only when both permissions[0] and permissions[1] are
          // granted. In every other case the whole array is requested with code 122, which
          // onRequestPermissionsResult receives. The source dialog has already been shown before
          // any request.
          boolean isGranted = false;
          if (ContextCompat.checkSelfPermission(Album8Manager.this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Album8Manager.this, permissions, 122);
            isGranted = false;
          } else {
            isGranted = true;
          }
          if (isGranted) {
            if (ContextCompat.checkSelfPermission(Album8Manager.this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
              ActivityCompat.requestPermissions(Album8Manager.this, permissions, 122);
              isGranted = false;
            } else {
              isGranted = true;
            }
            if (isGranted) {
              return;
            }
          }
          requestPermissions(permissions, 122);
        }
	  	}
	  });
    // Runs last, after gridView, countText and swipeLayout are assigned, because loadAlbum and
    // LoadAlbumTask use all three.
    loadAlbum();
	}

  public void onPickImage(View view) {}

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
	  // Request code 23 carries the picker's result; the upload starts only when ImagePicker
	  // returns a bitmap, and every other code goes to the base class.
	  switch(requestCode){
      case 23:
        photo = ImagePicker.getImageFromResult(this, resultCode, data);
        if (photo != null) {
          new UploadPhotoTask().execute();
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
	  }
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 122:
        for (int result : grantResults) {
          switch (result) {
            default:
              break;
          }
        }
        break;
      default:
        break;
    }
  }
  
  @Override
	public final void onDestroy() {
		// Dismissing here keeps a still-visible upload dialog from outliving the window of the
		// destroyed activity.
		if (uploadDialog != null) {
			uploadDialog.dismiss();
			uploadDialog = null;
		}
		super.onDestroy();
	}
  
  @Override
	public final void onBackPressed() {
    // Before the screen closes, Profile8Edit is told to reload and Profile8View to load their
    // profile, each only when its static flag says it is running or visible.
    if(Profile8Edit.isRunning){
      Profile8Edit.instance.reloadProfile();
    }
    if(Profile8View.isVisible){
      Profile8View.instance.loadProfile();
    }
    super.onBackPressed();
	}
	
  /**
   * Each call builds a new list and a new adapter, so the grid clears at once and does not show
   * duplicates, since LoadAlbumTask only appends. Both the first load and every swipe refresh come
   * through here.
   */
  public final void loadAlbum() {
  	items = new ArrayList();
    adapter = new AlbumAdapter(this, items);
  	gridView.setAdapter(adapter);
    new LoadAlbumTask().execute();
  }

  @Override
	public final void onRefresh() {
  	loadAlbum();
	}
  
  /**
   * Binds AlbumPhoto records to grid cells; each cell shows the thumbnail, a frame mask and a
   * status badge, and a tap opens the photo's menu.
   */
  public final class AlbumAdapter extends BaseAdapter {

  	public final Activity activity;
  	public final List<AlbumPhoto> items;

    public AlbumAdapter(Activity activity, List<AlbumPhoto> items) {
      this.activity = activity;
      this.items = items;
    }

    @Override
    public final int getCount() {
      return items.size();
    }

    @Override
    public final Object getItem(int position) {
      return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
      // The position doubles as the row id, because the records carry no numeric key here.
      return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      final AlbumPhoto photo = items.get(position);
      LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // A new row is inflated on every call and convertView is not reused, so each cell that
      // scrolls into view gets fresh views.
      View rowView = inflater.inflate(R.layout.da_row_album, null);
      final ImageView imgFile = (ImageView)rowView.findViewById(R.id.imgFile);
      final ImageView imgMask = (ImageView)rowView.findViewById(R.id.imgMask);
      final TextView  txtOk   = (TextView)rowView.findViewById(R.id.txtOk);

	    // A photo whose p_first is "1" gets the frame33 mask; every other value gets frame22.
	    if (photo.first.equals("1")) {
        imgMask.setImageDrawable(getResources().getDrawable(R.drawable.frame33));
	    } else {
        imgMask.setImageDrawable(getResources().getDrawable(R.drawable.frame22));
	    }
	    imgFile.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Boolean permit = false;
          Boolean first  = false;
          // Only "Y" counts as permitted; "R" and any other status leave permit false.
          if(photo.ok.equals("Y")){
          	permit = true;                                
          }

          if(photo.first.equals("1")){
          	first = true;                                
          }
    	    
          // Entry 0 depends on first and permit, and entry 1 is always album_add4.
          // AlbumPhotoMenuListener gets the same first and permit flags, so it can tell which
          // entry 0 was shown.
          ArrayList list = new ArrayList();
          if(first) {
          	list.add(getString(R.string.album_add1));        
          } else {
            if (permit) {
              list.add(getString(R.string.album_add2));        
            } else {
            	list.add(getString(R.string.album_add3));        
            }
          }
          list.add(getString(R.string.album_add4));        
          CharSequence[] cs = (CharSequence[]) list.toArray(new CharSequence[list.size()]);
          AlertDialog.Builder builder = new AlertDialog.Builder(Album8Manager.this);
          // The menu listener gets the photo's sno along with both flags, so it can act on the
          // photo that was tapped.
          builder.setItems(cs, new AlbumPhotoMenuListener(Album8Manager.this, photo.sno, first, permit));
          builder.show();
        }
      });
      // Glide loads the thumbnail URL into the cell asynchronously, using the activity's
      // lifecycle.
      Glide.with(instance).load(photo.thumb).into(imgFile);
      // Badge background by p_ok: "Y" gives bg_talk_b, "R" gives bg_talk_f, and any other value
      // gives bg_talk_ing. The badge text is p_view.
      txtOk.setBackgroundResource((photo.ok.equals("Y"))?R.drawable.bg_talk_b:(photo.ok.equals("R"))?R.drawable.bg_talk_f:R.drawable.bg_talk_ing);
      txtOk.setText(photo.view);
      return rowView;
    }
  }
  
  /**
   * Deletes one photo; args[0] is its sno. On success==1 the album is reloaded, a null response
   * shows the connection toast, and any other code shows the server message in a dialog.
   */
  public final class DeletePhotoTask extends AsyncTask<String, Void, String> {

    @Override
  	public final void onPreExecute() {
			super.onPreExecute();
		  // The dialog is kept in the shared loadingDialog field, which the other two tasks also
		  // overwrite.
		  loadingDialog = ProgressDialog2.showProgress(instance);
	  }
  	
	  @Override
	  public final String doInBackground(String... args) {
	  	// Uses the same identity fields as the list and change requests: stored user values,
	  	// device "A", app code "A2", the current language, and an empty token and tag.
	  	HashMap<String, String> params = new HashMap<String, String>();
		  params.put("p_sno",       args[0]);
		  params.put("user_sno",    AppUtil.getPref(instance, "user_sno"));
		  params.put("user_uuid",   AppUtil.getPref(instance, "user_uuid"));
		  params.put("user_id",     AppUtil.getPref(instance, "user_id"));
		  params.put("user_login",  AppUtil.getPref(instance, "user_login"));
		  params.put("user_device", "A");
		  params.put("user_set_lang", AppUtil.getLanguage(instance));
		  params.put("user_app_code", "A2");
		  params.put("user_token",  "");
		  params.put("user_tag",    "");
		  
			StringBuilder url = new StringBuilder();
			url.append(AppUtil.getServerUrl(instance, "app1")).append("/core/photo_delete.php");
			
      response = HttpClient.post(url.toString(), params);
      // A null response means the post failed; onPostExecute checks that same field to show the
      // connection toast.
      if (response != null) {
      	try {
          resultCode = response.getInt("success");
          message    = response.getString("message");
      	} catch (Exception e) {
          e.printStackTrace();
        }
      }
      return null;
	  }

	  @Override
	  public final void onPostExecute(String result) {
	  	if (loadingDialog != null) {
        loadingDialog.dismiss();
      }
      if (response == null) {
        AppUtil.showToast(Album8Manager.this, getString(R.string.internet_nogood));
      } else {
        if (resultCode == 1) {
          loadAlbum();    
        } else {
          new AlertDialog.Builder(instance)
    		    .setTitle(R.string.infor)
    		    .setMessage(message)
    		    .setPositiveButton(R.string.confirm, new NoOpDialogListenerE())
    		    .show();
        }
      }
	  }
	}

  /**
   * Changes one photo; args[0] is the mode and args[1] the photo sno. On success==1 the server
   * message is shown as a toast and the album reloaded; otherwise the message is shown in a
   * dialog.
   */
  public final class ChangePhotoTask extends AsyncTask<String, Void, String> {

    @Override
    public final void onPreExecute() {
      super.onPreExecute();
      loadingDialog = ProgressDialog2.showProgress(instance);
    }

    @Override
    public final String doInBackground(String... args) {
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("p_mode",      args[0]);
      params.put("p_sno",       args[1]);
      params.put("user_sno",    AppUtil.getPref(instance, "user_sno"));
      params.put("user_uuid",   AppUtil.getPref(instance, "user_uuid"));
      params.put("user_id",     AppUtil.getPref(instance, "user_id"));
      params.put("user_login",  AppUtil.getPref(instance, "user_login"));
      params.put("user_device", "A");
      params.put("user_set_lang", AppUtil.getLanguage(instance));
      params.put("user_app_code", "A2");
      params.put("user_token",  "");
      params.put("user_tag",    "");
      StringBuilder url = new StringBuilder();
      url.append(AppUtil.getServerUrl(instance, "app1")).append("/core/photo_change.php");

      response = HttpClient.post(url.toString(), params);
      if (response != null) {
        try {
          resultCode  = response.getInt("success");
          message     = response.getString("message");
          // These keys are read after resultCode and message, so if one is missing, the exception
          // comes after the outcome is already set and onPostExecute still uses it.
          String sno    = response.getString("sno");
          String da_first   = response.getString("da_first");
          String hide   = response.getString("hide");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      return null;
    }

    @Override
    public final void onPostExecute(String result) {
      if (loadingDialog != null) {
        loadingDialog.dismiss();
      }
      if (response == null) {
        AppUtil.showToast(Album8Manager.this, getString(R.string.internet_nogood));
      } else {
        if (resultCode == 1) {
          AppUtil.showToast(Album8Manager.this, message);
          loadAlbum();
        } else {
          new AlertDialog.Builder(instance)
                  .setTitle(R.string.infor)
                  .setMessage(message)
                  .setPositiveButton(R.string.confirm, new NoOpDialogListenerE0())
                  .show();
        }
      }
    }
  }

	/**
	 * Sends the picked bitmap together with the user's identity fields as a multipart post. The
	 * raw response text is parsed on the UI thread.
	 */
	public final class UploadPhotoTask extends AsyncTask<String, Void, String> {
  	public final Album8Manager host = Album8Manager.this;
  	public String result = null;
  	
    @Override
	  public final void onPreExecute() {
			super.onPreExecute();
			// A spinner that cannot be dismissed by the user; it is stored in uploadDialog so
			// onDestroy can dismiss it if the activity dies during the upload.
			uploadDialog = new ProgressDialog(Album8Manager.this, AlertDialog.THEME_HOLO_LIGHT);
			uploadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			uploadDialog.setTitle("");
			uploadDialog.setMessage(getString(R.string.http_ing));
			uploadDialog.setCancelable(false);
			uploadDialog.show();
	  }
	  
	  @Override
	  public final String doInBackground(String... args) {
	    // Both branches give UTF-8; StandardCharsets is only used from KitKat on.
	    Charset charset = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? StandardCharsets.UTF_8 : Charset.forName("UTF-8");
	    StringBuilder url = new StringBuilder().
	        append(AppUtil.getServerUrl(instance, "app1")).append("/core/photo_write_s3.php");
	    
	    MultipartBuilder mb = new MultipartBuilder();
	    
	    // The login value comes from the "valdera_login" preferences, defaults to "", and is sent
	    // as new2mmel.
	    SharedPreferences pref = getSharedPreferences("valdera_login", Context.MODE_PRIVATE);
	    String login = pref.getString("login", "");
	    if(login.equals("")){
	    	login = "";
	    }
	    
			try {
				// Same identity values as the form posts of the other tasks, each wrapped as a
				// UTF-8 text part, plus the login value.
				FormTextPart ftp01 = new FormTextPart(AppUtil.getPref(instance, "user_sno"),    charset);
        FormTextPart ftp02 = new FormTextPart(AppUtil.getPref(instance, "user_uuid"),   charset);
        FormTextPart ftp03 = new FormTextPart(AppUtil.getPref(instance, "user_id"),     charset);
        FormTextPart ftp04 = new FormTextPart(AppUtil.getPref(instance, "user_login"),  charset);
        FormTextPart ftp05 = new FormTextPart("A",                                      charset);
        FormTextPart ftp06 = new FormTextPart("A2",                                     charset);
        FormTextPart ftp07 = new FormTextPart(AppUtil.getLanguage(instance),            charset);
        FormTextPart ftp08 = new FormTextPart("",                                       charset);
        FormTextPart ftp09 = new FormTextPart("",                                       charset);
        FormTextPart ftp10 = new FormTextPart(login,                                    charset);
				
        mb.addPart("user_sno",       ftp01);
        mb.addPart("user_uuid",      ftp02);
        mb.addPart("user_id",        ftp03);
        mb.addPart("user_login",     ftp04);
        mb.addPart("user_device",    ftp05);
        mb.addPart("user_app_code",  ftp06);
        mb.addPart("user_token",     ftp08);
        mb.addPart("new2mmel",       ftp10);
        mb.addPart("user_tag",       ftp09);
        mb.addPart("user_set_lang",  ftp07);

				if (photo != null) {
	        // The upload is named after user_sno; a user_sno of "105" gives "105.jpg".
	        String fileName = AppUtil.getPref(instance, "user_sno")+".jpg";
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	        // The quality starts at 100 and drops by 10 per pass. The size check uses integer KB,
	        // so 410,623 bytes (401 KB after division) forces another pass, while 410,000 bytes
	        // (400 KB) stops the loop. After 10 passes the quality reaches 0 and the loop ends
	        // whatever the size.
	        int com = 100;
	        // lower the JPEG quality until the file is at most 400 KB or the quality reaches 0
	        while (baos.toByteArray().length / 1024 > 400 && com > 0) {
	          com -= 10;
	          baos.reset();
	          photo.compress(Bitmap.CompressFormat.JPEG, com, baos);
	        }
	        FilePart fp = new FilePart(fileName, baos.toByteArray());
	        mb.addPart("file_photo[]", fp);
				}
	      // Any exception while building or posting leaves result null, which onPostExecute treats
	      // as a connection failure.
	      result = AppUtil.postMultipart(url.toString(), mb);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	return result;
	  }

	  @Override
	  public final void onPostExecute(String result) {
	  	if (uploadDialog != null) {
	  		uploadDialog.dismiss();
	  	}
	  	// The bitmap is recycled only inside the else branch, so after a null result it stays in
	  	// photo until the next pick replaces it.
	  	if (result == null) {
        AppUtil.showToast(Album8Manager.this, getString(R.string.internet_nogood));
      } else {
      	try {
					JSONObject json = new JSONObject(result);
      		int status = json.getInt("success");
      		String msg = json.getString("message");
      		
      		// Status 2 shows the HTML message with a buy button handled by
      		// BuyCoinsAlbumClickListener. Any other non-zero status reloads the album and shows a
      		// toast, with join_ok used when the message is empty. Status 0 shows a fail dialog.
      		if(status == 2) {
            new AlertDialog.Builder(instance)
                .setTitle(R.string.infor)
                .setMessage(Html.fromHtml(msg))
                .setPositiveButton(R.string.confirm_buy, new BuyCoinsAlbumClickListener(UploadPhotoTask.this))
                .setNegativeButton(R.string.cancel, new NoOpDialogListenerE3())
                .show();
      		} else if (status != 0) {
      			loadAlbum();
      			
      			if(msg.equals("")){
      				AppUtil.showToast(Album8Manager.this, getString(R.string.join_ok));
      			}else{
      				AppUtil.showToast(Album8Manager.this, msg);
      			}
      		} else {
           	new AlertDialog.Builder(instance)
            .setTitle(R.string.fail)
            .setMessage(msg)
            .setPositiveButton(R.string.confirm, new NoOpDialogListenerF())
            .show();
      		}
				} catch (Exception e) {
					// A parse failure is only logged; no dialog or reload follows, but the bitmap
					// below is still recycled.
					Log.e(e.getClass().getName(), e.getMessage(), e);
				}
      	if (photo != null) {
          photo.recycle();
          photo = null;
      	}
      }
	  }
	}
 

  /**
   * Fetches the album list. The background step only stores the response; the UI thread then fills
   * the count text, the user_image preference and the grid items.
   */
  public final class LoadAlbumTask extends AsyncTask<String, String, String> {

		@Override
	  public final void onPreExecute() {
	    super.onPreExecute();
	    // Replaces the shared loadingDialog; onPostExecute dismisses whichever dialog the field
	    // holds at that time.
	    loadingDialog = ProgressDialog2.showProgress(instance);
	  }
		
		@Override
		public final String doInBackground(String... args) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("user_sno",    AppUtil.getPref(instance, "user_sno"));
			params.put("user_uuid",   AppUtil.getPref(instance, "user_uuid"));
		  params.put("user_id",     AppUtil.getPref(instance, "user_id"));
		  params.put("user_login",  AppUtil.getPref(instance, "user_login"));
		  params.put("user_device", "A");
		  params.put("user_set_lang", AppUtil.getLanguage(instance));
		  params.put("user_app_code", "A2");
		  params.put("user_token",  "");
		  params.put("user_tag",    "");
		  
			StringBuilder url = new StringBuilder();
			url.append(AppUtil.getServerUrl(instance, "app1")).append("/core/photo_list.php");
			
			response = HttpClient.post(url.toString(), params);
			if (response != null) {
        try {
        	int intOpen = response.getInt("success");
        } catch (Exception e) {
    			e.printStackTrace();
    		}
       }
			return null;
		}
		
		@Override
		public final void onPostExecute(String result) {
			if (loadingDialog != null) {
		  	loadingDialog.dismiss();
			}
			// The swipe spinner is stopped whether or not the request succeeded.
			swipeLayout.setRefreshing(false);
			if (response == null) {
        AppUtil.showToast(Album8Manager.this, getString(R.string.internet_nogood));
      } else {
      	try {
      		// Keys are read in order: open_count, user_image, set_first, then open_list. A missing
      		// earlier key throws before any record is added, which leaves the grid empty.
      		String open_count = response.getString("open_count");
      		countText.setText(open_count);
      		
      		String user_image = response.getString("user_image");
          AppUtil.setPref(instance, "user_image", user_image);
          
      		boolean set_first = response.getBoolean("set_first");
      		
          JSONArray  array = response.getJSONArray("open_list");
	        if(array.length() != 0){
		      	for (int idx = 0; idx < array.length(); idx++){
		          // Each record becomes one AlbumPhoto; if a record lacks any of the read keys,
		          // including p_wdate and p_only, the exception ends the loop and skips
		          // notifyDataSetChanged.
		          JSONObject record = (JSONObject) array.get(idx);
		          AlbumPhoto photo = new AlbumPhoto();
		          photo.sno        = record.getString("p_sno");
		          photo.ok         = record.getString("p_ok");
		          photo.view       = record.getString("p_view");
		          photo.thumb      = record.getString("p_thum");
		          photo.image      = record.getString("p_image");
		          String wdate   = record.getString("p_wdate");
		          String only   = record.getString("p_only");
		          photo.first      = record.getString("p_first");
		          items.add(photo);
		        }
		        // The adapter is told about new items only when the array has entries; an empty
		        // open_list leaves the blank grid from loadAlbum.
		        adapter.notifyDataSetChanged();
      		}
				} catch (Exception e) {
					e.printStackTrace();
				}
      }
		}
	}
}
