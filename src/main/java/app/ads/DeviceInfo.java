package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** A stable id of this installation, sent to the server as user_uuid. */
public final class DeviceInfo {
    public static String uuid;

    public DeviceInfo(Context context) {
        SharedPreferences device = context.getSharedPreferences("valdera_device", Context.MODE_PRIVATE);
        String id = device.getString("uuid", "");
        if (id.equals("")) {
            id = UUID.randomUUID().toString();
            device.edit().putString("uuid", id).commit();
        }
        uuid = id;
    }
}
