// Stand-in for the daily sign-in service's callback interface.
package com.jallatro.analytics;

import java.util.ArrayList;

public interface SignInListener {
	void onShowList(ArrayList list, int day, boolean signedToday, int status);

	void onSignInResult(ArrayList list, String msg, int code, int day);
}
