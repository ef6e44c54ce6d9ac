/*
 * Opens the Parameter window through ParClicker and types into its fields with tippen, which sets
 * the text and then calls every key listener with a key release. Three rounds run in turn. Enter
 * in the opacity field accepts green at 0.8 and closes the window, and a painted spectrum shows it
 * in its SVG. Non-numeric text turns a field red while OK still applies the x title. Cancel drops
 * a typed y title. The finally block restores the fill colour, its texts, the opacity and the x
 * title, because all program state is static.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Test;

/** The Parameter window, typed into as a user does it. */
public class parameterTest extends testbasis {

	/** Sets the field's text and releases the key, as typing it does. */
	static void tippen(JTextField feld, String text, int key) {
		feld.setText(text);
		for (KeyListener listener : feld.getKeyListeners()) {
			// Only the key code differs between calls; with VK_ENTER the window closes, as the
			// first round checks.
			listener.keyReleased(new KeyEvent(feld, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
		}
	}

	@Test
	public void enterUndOkUebernehmenCancelNicht() throws Exception {
		Color fuellung = data.startfillcolor;
		try {
			edt(() -> {
				spektrosoft.ParClicker();
				JFrame parameter = fenster(JTextField.class);
				List<JTextField> felder = find(parameter, JTextField.class);
				// Field 6 shows the fill colour as hex text.
				assertEquals("0xff0000", felder.get(6).getText());
				tippen(felder.get(6), "0x00ff00", KeyEvent.VK_0);
				tippen(felder.get(7), "0.8", KeyEvent.VK_ENTER);
				assertFalse(parameter.isShowing());
			});
			// The alpha comes from the opacity in field 7: 0.8 × 255 = 204.
			assertEquals(new Color(0, 255, 0, 204), data.startfillcolor);
			drop(spectrum(tmp.getRoot(), "gruen.dat", column(1, 3, 2)));
			paint();
			String svg = new String(Files.readAllBytes(new File(tmp.getRoot(), "gruen.svg").toPath()));
			// The SVG gradient stop carries the colour and the opacity as typed.
			assertTrue(svg.contains("stop-color=\"rgb(0, 255, 0)\" stop-opacity=\"0.8\""));

			edt(() -> {
				spektrosoft.ParClicker();
				JFrame parameter = fenster(JTextField.class);
				List<JTextField> felder = find(parameter, JTextField.class);
				tippen(felder.get(0), "abc", KeyEvent.VK_C);
				assertEquals(Color.red, felder.get(0).getBackground());
				tippen(felder.get(2), "Lambda", KeyEvent.VK_A);
				button(parameter, "OK").doClick();
			});
			assertEquals("Lambda", koordinatensystem.xaxistitle);
			// ignore stays at the 0 that resetState set, so the invalid text in field 0 was not
			// applied.
			assertEquals(0, data.ignore);

			edt(() -> {
				spektrosoft.ParClicker();
				JFrame parameter = fenster(JTextField.class);
				tippen(find(parameter, JTextField.class).get(3), "Fluss", KeyEvent.VK_S);
				button(parameter, "Cancel").doClick();
				assertFalse(parameter.isShowing());
			});
			// Cancel leaves the y title as it was, although "Fluss" was typed.
			assertEquals("Intensität [arb. units]", koordinatensystem.yaxistitle);
			assertEquals(new Color(0, 255, 0, 204), data.startfillcolor);
		} finally {
			data.startfillcolor = fuellung;
			data.startfillcolortxt = "0xff0000";
			data.startfillOpacity = 0.392;
			data.startfillOpacitytxt = "0.392";
			koordinatensystem.xaxistitle = "Wellenlänge [A]";
		}
	}
}
