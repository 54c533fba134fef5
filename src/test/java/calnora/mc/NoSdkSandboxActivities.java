package calnora.mc;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Robolectric's package manager has no SDK sandbox package, so the platform's
 * check whether an activity intent belongs to the SDK sandbox fails while LocalActivityManager
 * starts an embedded activity. No intent of this app does.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class NoSdkSandboxActivities {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Every intent counts as outside the sandbox, so LocalActivityManager can start the
		// embedded settings activities.
		return false;
	}
}
