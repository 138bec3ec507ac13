// Stand-in for the UserX session recording SDK, which the registry does not serve: records
// nothing and keeps the user id it is given, where tests can read it.
package pro.userx;

import android.util.Log;

public final class UserX {

    private static volatile String userId;

    private UserX() {
    }

    public static void setUserId(String id) {
        userId = id;
        Log.d("UserX", "setUserId: " + id);
    }

    /** The id last given to setUserId, or null. */
    public static String getUserId() {
        return userId;
    }
}
