package com.alsator.indie.samplegame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the game as a phone does and plays -Dtaps="x,y back wait:N ...", writing each screen to
 * target/screens/NN.png and printing what it shows. Run alone: mvn test -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	private String toast;
	private Dialog dialog;

	@Test
	public void start() throws Exception {
		Device device = Device.launch();
		new File("target/screens").mkdirs();
		int n = 0;
		report(device, n++, "start");
		for (String word : System.getProperty("taps", "").trim().split("\\s+")) {
			if (word.isEmpty())
				continue;
			if (word.equals("back"))
				device.back();
			else if (word.startsWith("wait:"))
				device.run(Long.parseLong(word.substring(5)));
			else {
				String[] xy = word.split(",");
				device.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			}
			report(device, n++, word);
		}
		device.close();
	}

	private void report(Device device, int n, String word) throws Exception {
		device.frames(2);
		String name = String.format("target/screens/%02d.png", n);
		try (OutputStream out = new FileOutputStream(name)) {
			Device.shown.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder line = new StringBuilder(String.format("%02d %s: %s", n, word, device.screenName()));
		String text = ShadowToast.getTextOfLatestToast();
		if (text != null && !text.equals(toast))
			line.append(" | toast: ").append(toast = text);
		Dialog latest = ShadowAlertDialog.getLatestDialog();
		if (latest != null && latest != dialog) {
			dialog = latest;
			line.append(" | dialog: ").append(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
		for (Intent intent; (intent = shadowOf(device.game).getNextStartedActivity()) != null; )
			line.append(" | intent: ").append(intent.getAction()).append(' ').append(intent.getData());
		System.out.println(line + " -> " + name);
	}
}
