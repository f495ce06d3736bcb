/*
 * Fills the swipe screen's cards from a list of FriendItem. Each card is inflated from card_item,
 * its views are looked up once in CardHolder, and onBindViewHolder fills them per position.
 */
package common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import app.ads.AppUtil;
import kr.valdera.an.R;
import kr.valdera.an.activity.Card8Activity;
import model.FriendItem;

/** The cards of the swipe screen: photo, name and age, country, job, subject and intro line. */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardHolder> {
    public final Card8Activity activity;
    /**
     * The list is public and replaceable, so whoever changes it must notify the adapter for the
     * cards to redraw.
     */
    public List<FriendItem> items;

    public CardAdapter(Card8Activity activity, List<FriendItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Holds the view lookups so a reused card skips findViewById on each bind.
     */
    public static final class CardHolder extends RecyclerView.ViewHolder {
        final ImageView photo, auth;
        final TextView name, country, job, subject, memo;

        CardHolder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.imgCard);
            auth = (ImageView) view.findViewById(R.id.imgAuth);
            name = (TextView) view.findViewById(R.id.txtName);
            country = (TextView) view.findViewById(R.id.txtCountry);
            job = (TextView) view.findViewById(R.id.txtJob);
            subject = (TextView) view.findViewById(R.id.txtSubject);
            memo = (TextView) view.findViewById(R.id.txtMemo);
        }
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself; the parent only
        // supplies layout params.
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        FriendItem item = items.get(position);
        // Name and age are joined by two spaces, e.g. "A" and 27 give "A  27".
        holder.name.setText(item.name + "  " + item.age);
        holder.country.setText(item.usr_country_name);
        holder.job.setText(item.usr_job);
        holder.subject.setText(item.subject);
        holder.memo.setText(item.memo);
        // The badge shows only for auth "Y"; any other value removes it with GONE, taking no
        // space.
        holder.auth.setVisibility(item.auth.equals("Y") ? View.VISIBLE : View.GONE);
        // An empty image falls back to the server's default picture: sex "F" gets
        // profile_default1b.png, any other value profile_default2b.png.
        String photo = !item.image.equals("") ? item.image
                : AppUtil.getServerUrl(activity, "image") + (item.sex.equals("F") ? "/basic/profile_default1b.png" : "/basic/profile_default2b.png");
        // fit with centerCrop scales the picture to the view's size and crops the overflow.
        Picasso.get().load(photo).fit().centerCrop().into(holder.photo);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
