package calnora.mc;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part: Android lets an app that targets an SDK below 21 start and stop a service by
 * its action alone, as this one does ("action.AlarmService"); Robolectric refuses that whatever
 * the target, so this shadow applies Android's rule.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ImplicitServiceIntents extends ShadowContextImpl {
	@Override
	protected void validateServiceIntent(Intent service) {
		// Below LOLLIPOP (21) the check is skipped and an action-only intent is accepted; from 21
		// on, Robolectric's own check applies.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}
}
