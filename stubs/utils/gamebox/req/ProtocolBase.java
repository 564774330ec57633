// Stand-in for an outside plugin class that cannot be had and that nothing here explains: it logs
// its call, no more.
package utils.gamebox.req;

import android.content.Context;
import android.util.Log;

public class ProtocolBase {
    public static void postRequest(Context context) {
        Log.i("ProtocolBase", "postRequest " + context.getClass().getName());
    }
}
