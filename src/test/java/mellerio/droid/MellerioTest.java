/*
 * Robolectric tests that start the app's launcher activity as a Mellerio and check its clock, its
 * period counter, the offset and preset buttons, its dialogs and its keep-screen-on flag. The
 * "Period" shared preferences are the shared state: tests write values before launch and read them
 * back after clicks. Time moves only when a test idles the main looper, so each tick is driven by
 * hand. tickAndCheck is the common check run after one such tick.
 */
package mellerio.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MellerioTest {

	/**
	 * Text colour of an unselected preset button; the selected one is expected in Color.YELLOW.
	 */
	private static final int GREY = 0xFFA6A6A6;

	private static SharedPreferences prefs() {
		// The same preferences file the activity uses, with keys Period_1 to Period_3, Period_v
		// (the selected period) and Offset.
		return RuntimeEnvironment.getApplication().getSharedPreferences("Period", Context.MODE_PRIVATE);
	}

	/** Types into the given number dialog, presses one of its buttons and lets the click arrive. */
	private static void answer(AlertDialog dialog, String digits, int button) {
		((EditText) shadowOf(dialog).getView()).setText(digits);
		dialog.getButton(button).performClick();
		// Idling the main looper lets the posted click handling and the dialog dismissal run
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean keptOn(Activity activity) {
		return (activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	/** Starts the activity that the manifest names for the launcher, as a launcher does. */
	private ActivityController<? extends Activity> launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent is looked up from the manifest; with no launcher entry it is null and
		// the next line fails the test.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage("mellerio.droid");
		Class<? extends Activity> type =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume, so its ticking has already
		// begun.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Lets the clock tick once and checks the clock and the count against the given offset and period. */
	private static void tickAndCheck(Mellerio m, long offset, long period) {
		// Two readings bracket the tick, because the shown time may have been formatted on either
		// side of a second boundary. With offset 2, before 10:00:00.900 and after 10:00:01.900,
		// both 10:00:02 and 10:00:03 pass.
		long before = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long after = System.currentTimeMillis();
		SimpleDateFormat clock = new SimpleDateFormat("HH:mm:ss");
		String shown = m.SYStime.getText().toString();
		assertTrue(shown, shown.equals(clock.format(before + offset * 1000))
				|| shown.equals(clock.format(after + offset * 1000)));
		String[] parts = shown.split(":");
		// Seconds since midnight of the shown time, offset included: 10:00:03 gives 36003, and
		// 36003 % 3 = 0, so the counter must read "0".
		long second = Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
		assertEquals(String.valueOf(second % period), m.Szamlalo.getText().toString());
		// The offset label may pad the number with whitespace on either side.
		assertTrue(m.off_set.getText().toString().matches("Offset:\\s*" + offset + "\\s*"));
	}

	@Test
	public void launcherStartsTheClock() throws Exception {
		Mellerio m = (Mellerio) launch().get();
		// With empty preferences the presets are 1, 2 and 3, and the third one is selected, so the
		// period is 3.
		tickAndCheck(m, 0, 3);
		assertEquals(" 1 ", m.peri_1.getText().toString());
		assertEquals(" 2 ", m.peri_2.getText().toString());
		assertEquals(" 3 ", m.peri_3.getText().toString());
		assertEquals(GREY, m.peri_1.getCurrentTextColor());
		assertEquals(GREY, m.peri_2.getCurrentTextColor());
		assertEquals(Color.YELLOW, m.peri_3.getCurrentTextColor());
	}

	@Test
	public void offsetButtonsShiftClockAndCountAndAreSaved() throws Exception {
		Mellerio m = (Mellerio) launch().get();
		m.off_plus.performClick();
		m.off_plus.performClick();
		m.off_plus.performClick();
		m.off_minus.performClick();
		// Three presses up and one down store 2, so each press moves the offset by one.
		assertEquals(2, prefs().getLong("Offset", 0));
		tickAndCheck(m, 2, 3);
	}

	@Test
	public void presetButtonsSelectHighlightAndSave() throws Exception {
		// A large value for preset 2 makes its stored period easy to tell apart from its position.
		prefs().edit().putLong("Period_2", 100000).commit();
		Mellerio m = (Mellerio) launch().get();
		Button[] presets = {m.peri_1, m.peri_2, m.peri_3};
		long[] values = {1, 100000, 3};
		for (int i = 0; i < 3; i++) {
			presets[i].performClick();
			for (int j = 0; j < 3; j++) {
				assertEquals(i == j ? Color.YELLOW : GREY, presets[j].getCurrentTextColor());
			}
			assertEquals(values[i], prefs().getLong("Period_v", 0));
			tickAndCheck(m, 0, values[i]);
		}
	}

	@Test
	public void setDialogEditsTheSelectedPreset() throws Exception {
		Mellerio m = (Mellerio) launch().get();
		m.peri_set.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("3. idő:  3 sec", shadowOf(dialog).getTitle().toString());
		// Confirming an empty field leaves the preset and the selection at 3.
		answer(dialog, "", AlertDialog.BUTTON_POSITIVE);
		assertEquals(3, prefs().getLong("Period_3", 0));
		assertEquals(3, prefs().getLong("Period_v", 0));

		m.peri_set.performClick();
		// Cancel discards the typed 9.
		answer(ShadowAlertDialog.getLatestAlertDialog(), "9", AlertDialog.BUTTON_NEGATIVE);
		assertEquals(3, prefs().getLong("Period_3", 0));
		tickAndCheck(m, 0, 3);

		m.peri_set.performClick();
		answer(ShadowAlertDialog.getLatestAlertDialog(), "45", AlertDialog.BUTTON_POSITIVE);
		assertEquals(45, prefs().getLong("Period_3", 0));
		assertEquals(45, prefs().getLong("Period_v", 0));
		// The activity logs the new period under the tag SZINK when it restarts its count.
		assertTrue(ShadowLog.getLogsForTag("SZINK").stream().anyMatch(l -> l.msg.equals("Start id: 45")));
		tickAndCheck(m, 0, 45);
		assertEquals(" 45 ", m.peri_3.getText().toString());
	}

	@Test
	public void infoDialogShowsAndCloses() throws Exception {
		Mellerio m = (Mellerio) launch().get();
		m.textinfo.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Mellerio v2.0", shadowOf(dialog).getTitle().toString());
		assertEquals(R.drawable.metz_logo, shadowOf(dialog).getIconId());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Csak tájékoztatásul !"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void newStartReadsSavedValuesBack() throws Exception {
		// Presets 1 and 3 both equal the selected period 7, so both must be highlighted.
		prefs().edit().putLong("Period_1", 7).putLong("Period_2", 5).putLong("Period_3", 7)
				.putLong("Period_v", 7).putLong("Offset", -4).commit();
		Mellerio m = (Mellerio) launch().get();
		assertEquals(Color.YELLOW, m.peri_1.getCurrentTextColor());
		assertEquals(GREY, m.peri_2.getCurrentTextColor());
		assertEquals(Color.YELLOW, m.peri_3.getCurrentTextColor());
		tickAndCheck(m, -4, 7);
		assertEquals(" 7 ", m.peri_1.getText().toString());
		assertEquals(" 5 ", m.peri_2.getText().toString());
		// the set button opens a dialog for each preset equal to the selection
		m.peri_set.performClick();
		// Dialogs are listed in the order they were shown, so preset 1 comes before preset 3.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		assertEquals(2, shown.size());
		assertEquals("1. idő:  7 sec", shadowOf((AlertDialog) shown.get(0)).getTitle().toString());
		assertEquals("3. idő:  7 sec", shadowOf((AlertDialog) shown.get(1)).getTitle().toString());
	}

	@Test
	public void screenIsKeptOnAndTicksOnlyWhileShown() throws Exception {
		ActivityController<? extends Activity> controller = launch();
		Mellerio m = (Mellerio) controller.get();
		assertTrue(keptOn(m));
		// Pausing must clear the flag and stop the ticks.
		controller.pause();
		assertFalse(keptOn(m));
		// The marker text would be overwritten if any tick still ran during the three idle
		// seconds.
		m.SYStime.setText("paused");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("paused", m.SYStime.getText().toString());
		controller.resume();
		assertTrue(keptOn(m));
		// After resume, the ticks start again from the same saved defaults.
		tickAndCheck(m, 0, 3);
	}
}
