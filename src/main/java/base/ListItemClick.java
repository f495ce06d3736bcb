package base;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import kr.valdera.an.activity.Notice8Activity;
import kr.valdera.an.activity.Notice8Web;
import model.PostItem;

/** Opens the tapped post of the board list in Notice8Web. */
public final class ListItemClick implements AdapterView.OnItemClickListener {
    public final Notice8Activity activity;

    public ListItemClick(Notice8Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PostItem item = (PostItem) parent.getAdapter().getItem(position);
        Intent intent = new Intent(activity, Notice8Web.class);
        intent.putExtra("wr_id", item.id);
        // Opened without a board (from the links tab) the list shows the notice board.
        intent.putExtra("bo_table", activity.boardTable == null || activity.boardTable.equals("") ? "notice" : activity.boardTable);
        activity.startActivity(intent);
    }
}
