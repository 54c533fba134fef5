package calnora.mc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import calnora.mc.basepage.MCBasepage;
import standin.GatewayStandIn;

/**
 * The start: the panel app in Robolectric, from a fresh install, beside the gateway stand-in.
 * mvn test -Dtest=StartPanel [-Dseconds=N]: runs N seconds (20 by default), then prints the
 * texts on the screen and saves target/panel.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPanel {
	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	@Test
	public void run() throws Exception {
		try (GatewayStandIn gateway = new GatewayStandIn("a000001")) {
			Panel.start();
			// The seconds property, 20 by default, becomes milliseconds: -Dseconds=5 idles 5000
			// ms.
			Panel.idle(1000L * Integer.getInteger("seconds", 20));
			Activity page = MCBasepage.getCurrentInstance();
			View window = page.getWindow().getDecorView();
			System.out.println("Page: " + page.getClass().getSimpleName());
			System.out.println("Texts: " + Panel.texts(window));
			System.out.println("Gateway online: " + (Panel.background(page.findViewById(R.id.connectStatus)) == R.drawable.online));
			System.out.println("Zone query answered: " + (gateway.await(b -> "2".equals(b.get("CONTROLTYPE")), 0) != null
					&& gateway.await(b -> "DEVICESTATEUPDATEACK".equals(b.get("INSTP")), 0) != null));
			// The bitmap takes the decor view's laid-out size, so the PNG holds the whole window.
			Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(bitmap));
			File png = new File("target/panel.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen: " + png.getAbsolutePath());
		}
	}
}
