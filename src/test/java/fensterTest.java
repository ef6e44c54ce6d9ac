/*
 * Starts the real program window once for the whole class through main and checks it in name
 * order, so the test of the first paint runs before the resize test changes the window size. Each
 * step that touches Swing runs on the event thread through edt. warten polls until a condition
 * holds and the program's repaint reason reads "mouse moved" again, which these tests take as the
 * sign that the pending paint has finished.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The window that main opens, painted by Swing itself; the start is checked before the resize. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class fensterTest extends testbasis {

	@BeforeClass
	public static void start() throws Exception {
		spektrosoft.main(new String[0]);
		// Waits only for the first paint after main to settle.
		warten(() -> true);
	}

	@AfterClass
	public static void schliessen() throws Exception {
		edt(() -> spektrosoft.f.dispose());
	}

	/** Waits until the condition holds and the window has painted what is pending. */
	static void warten(BooleanSupplier bedingung) throws Exception {
		// Polls at most 100 times 50 ms, about five seconds; the empty edt call lets queued
		// event-thread work run before the next check.
		for (int i = 0; i < 100 && !(bedingung.getAsBoolean() && spektrosoft.repaintreason == "mouse moved"); i++) {
			Thread.sleep(50);
			edt(() -> {});
		}
		// If time ran out, these asserts fail the test instead of letting it go on silently.
		assertTrue(bedingung.getAsBoolean());
		assertEquals("mouse moved", spektrosoft.repaintreason);
	}

	@Test
	public void erstesBildZeigtFensterMitLeeremKoordinatensystem() {
		assertEquals("Spektrosoft V. 2.10 beta", spektrosoft.f.getTitle());
		assertTrue(spektrosoft.f.isShowing());
		List<JButton> buttons = find(spektrosoft.f.getContentPane(), JButton.class);
		assertArrayEquals(new String[] {"Parameter", "Kalibrieren"}, new String[] {buttons.get(0).getText(), buttons.get(1).getText()});
		// The first paint drew the empty coordinate system over simulateKoord's y range.
		assertEquals(0, koordinatensystem.ymin, 0);
		assertEquals(100, koordinatensystem.ymax, 0);
	}

	@Test
	public void groesseAendernRechnetNeuUndSchreibtSvg() throws Exception {
		File svg = new File(tmp.getRoot(), "fenster.svg");
		File spektrum = spectrum(tmp.getRoot(), "fenster.dat", column(3, 8, 1, 6));
		edt(() -> drop(spektrum));
		warten(() -> svg.length() > 0);
		// Deleting the SVG means the next wait can only pass once the resize's repaint writes it
		// anew.
		assertTrue(svg.delete());
		edt(() -> spektrosoft.f.setSize(spektrosoft.f.getWidth() + 100, spektrosoft.f.getHeight() + 60));
		warten(() -> svg.length() > 0);
		// After the resize, xSize follows the width of the content pane's first component.
		assertEquals(spektrosoft.f.getContentPane().getComponent(0).getWidth(), koordinatensystem.xSize);
	}
}
