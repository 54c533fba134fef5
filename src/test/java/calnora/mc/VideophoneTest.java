package calnora.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import calnora.mc.smarthome.MainActivity;
import calnora.mc.videophone.Videophone;
import standin.VideophoneStandIn;

/**
 * J32: a ring opens the call screen and is acked; answering sends ACCEPTCALL, which the
 * videophone acks; the videophone's CALLEND closes the screen, and so does a CALLACCEPTED that
 * names another panel.
 */
@RunWith(RobolectricTestRunner.class)
public class VideophoneTest {
	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	/**
	 * Used for both calls; it peeks rather than takes the next started activity, so Panel.follow
	 * can still take it.
	 */
	static ActivityController<Videophone> ring(VideophoneStandIn phone, ActivityController<MainActivity> menu) throws Exception {
		String ring = phone.ring();
		assertTrue(Panel.waitFor(() -> phone.acked(ring), 5000));
		assertTrue(Panel.waitFor(() -> shadowOf(menu.get()).peekNextStartedActivity() != null, 3000));
		assertEquals(Videophone.class.getName(), shadowOf(menu.get()).peekNextStartedActivity().getComponent().getClassName());
		return Panel.follow(menu);
	}

	@Test
	public void ringAnswerAndHangUps() throws Exception {
		try (VideophoneStandIn phone = new VideophoneStandIn()) {
			ActivityController<MainActivity> menu = Panel.start();
			assertNotNull(phone.await("HEARTBEAT", 8000));

			ActivityController<Videophone> call = ring(phone, menu);
			call.get().findViewById(R.id.videophone_answer).performClick();
			assertNotNull(phone.await("ACCEPTCALL", 3000));
			String end = phone.callEnd();
			assertTrue(Panel.waitFor(() -> call.get().isFinishing(), 5000));
			// The ack may already have come by the time the screen finishes; otherwise it gets 3 s
			// more.
			assertTrue(phone.acked(end) || Panel.waitFor(() -> phone.acked(end), 3000));
			// The first call screen is torn down and the menu resumed, so the second ring again
			// starts from the menu.
			call.pause().stop().destroy();

			menu.resume();
			ActivityController<Videophone> second = ring(phone, menu);
			phone.callAccepted("127.0.0.2");
			assertTrue(Panel.waitFor(() -> second.get().isFinishing(), 5000));
		}
	}
}
