package mellerio.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MellerioTest {

	private static final int GREY = 0xFFA6A6A6;

	/** Starts the activity that the manifest names for the launcher, as a launcher does. */
	private ActivityController<? extends Activity> launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage("mellerio.droid");
		Class<? extends Activity> type =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Lets the clock tick once and checks the clock and the count against the given offset and period. */
	private static void tickAndCheck(Mellerio m, long offset, long period) {
		long before = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long after = System.currentTimeMillis();
		SimpleDateFormat clock = new SimpleDateFormat("HH:mm:ss");
		String shown = m.SYStime.getText().toString();
		assertTrue(shown, shown.equals(clock.format(before + offset * 1000))
				|| shown.equals(clock.format(after + offset * 1000)));
		String[] parts = shown.split(":");
		long second = Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
		assertEquals(String.valueOf(second % period), m.Szamlalo.getText().toString());
		assertTrue(m.off_set.getText().toString().matches("Offset:\\s*" + offset + "\\s*"));
	}

	@Test
	public void launcherStartsTheClock() throws Exception {
		Mellerio m = (Mellerio) launch().get();
		tickAndCheck(m, 0, 3);
		assertEquals(" 1 ", m.peri_1.getText().toString());
		assertEquals(" 2 ", m.peri_2.getText().toString());
		assertEquals(" 3 ", m.peri_3.getText().toString());
		assertEquals(GREY, m.peri_1.getCurrentTextColor());
		assertEquals(GREY, m.peri_2.getCurrentTextColor());
		assertEquals(Color.YELLOW, m.peri_3.getCurrentTextColor());
	}
}
