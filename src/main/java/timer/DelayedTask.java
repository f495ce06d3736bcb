package timer;

import java.util.TimerTask;

import app.ads.AppUtil;
import app.ads.UserInfoTask;
import kr.valdera.an.MainAsiaActivity;

/**
 * Scheduled by MainAsiaActivity 600 ms after the home tab shows for a logged-in user: refreshes the
 * header points and the room badge on the main thread while the main screen is alive.
 */
public class DelayedTask extends TimerTask {
    @Override
    public void run() {
        final MainAsiaActivity main = MainAsiaActivity.current;
        if (!MainAsiaActivity.alive || main == null) {
            return;
        }
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new UserInfoTask(main).execute(AppUtil.getPref(main, "user_sno"));
            }
        });
    }
}
