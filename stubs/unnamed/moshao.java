// Stand-in for an unknown outside helper that LogActivity calls first thing at launch; what it
// did is not known, so the stand-in does nothing.
package unnamed;

import android.content.Context;

public final class moshao {
	public static void toast(Context context) {
	}
}
