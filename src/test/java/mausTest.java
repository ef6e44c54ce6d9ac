import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Before;
import org.junit.Test;

/** Left clicks zoom, Meta + right clicks calibrate, as the window's mouse listeners do it. */
public class mausTest extends testbasis {

	@Before
	public void hundertWerte() throws Exception {
		double[] y = new double[100];
		for (int i = 0; i < y.length; i++) y[i] = i < 50 ? i % 7 : 1000;
		drop(spectrum(tmp.getRoot(), "maus.dat", column(y)));
		paint();
	}

	@Test
	public void linksklicksZoomenUndDoppelklickSetztZurueck() {
		spektrosoft.LeftzoomClicker links = new spektrosoft.LeftzoomClicker();
		// Later press first: the range is the same either way. Rounding to pixels lands just
		// inside 20 and just outside 40.
		links.mousePressed(press(koordinatensystem.xtoPix(40) + 1, 1, 0, 1));
		links.mousePressed(press(koordinatensystem.xtoPix(20), 1, 0, 1));
		assertTrue(koordinatensystem.overwritestartxendx);
		paint();
		assertEquals(20, koordinatensystem.newstartx, 0);
		assertEquals(40, koordinatensystem.newendx, 0);
		// The zoomed y labels are narrower, and the curve follows the new left margin.
		assertEquals(koordinatensystem.xtoPix(21), data.xpaint[0][1], 0);

		// Two presses on one pixel hold no more than one sample: no zoom.
		int x = koordinatensystem.xtoPix(30);
		links.mousePressed(press(x, 1, 0, 1));
		links.mousePressed(press(x, 1, 0, 1));
		assertFalse(koordinatensystem.overwritestartxendx);

		// A press, then a double click: its first press zooms, its second resets.
		links.mousePressed(press(koordinatensystem.xtoPix(20), 1, 0, 1));
		links.mousePressed(press(koordinatensystem.xtoPix(60), 1, 0, 1));
		assertTrue(koordinatensystem.overwritestartxendx);
		links.mousePressed(press(koordinatensystem.xtoPix(60), 1, 0, 2));
		assertFalse(koordinatensystem.overwritestartxendx);
		links.mousePressed(press(koordinatensystem.xtoPix(60), 1, 0, 1)); // pairs even again
	}

	@Test
	public void zoomInnerhalbEinesFarbabschnittsWirdGefuellt() throws Exception {
		String[] zeilen = new String[201];
		for (int i = 0; i < zeilen.length; i++) zeilen[i] = (3850 + 10 * i) + " " + (10 + i % 2);
		drop(spectrum(tmp.getRoot(), "farbe.txt", zeilen));
		paint();
		spektrosoft.LeftzoomClicker links = new spektrosoft.LeftzoomClicker();
		links.mousePressed(press(koordinatensystem.xtoPix(4600), 1, 0, 1));
		links.mousePressed(press(koordinatensystem.xtoPix(4800), 1, 0, 1));
		BufferedImage bild = paint();
		// 4400 to 4950 run from (72, 0, 255) to (0, 255, 255), opaque under the curve; the
		// translucent band behind it is much lighter.
		Color c = unterDerKurve(bild, 4700);
		assertTrue(c.toString(), c.getRed() < 72 && c.getBlue() == 255);

		// A double click resets the zoom; then the same inside the first section, 3800 to 4200:
		// black to (130, 0, 255).
		links.mousePressed(press(koordinatensystem.xtoPix(4700), 1, 0, 1));
		links.mousePressed(press(koordinatensystem.xtoPix(4700), 1, 0, 2));
		paint();
		links.mousePressed(press(koordinatensystem.xtoPix(3900), 1, 0, 1));
		links.mousePressed(press(koordinatensystem.xtoPix(4100), 1, 0, 1));
		bild = paint();
		c = unterDerKurve(bild, 4000);
		assertTrue(c.toString(), c.getGreen() == 0 && c.getRed() < 130 && c.getBlue() > 60);
		// The SVG beside it gets the section's stops too, besides the mask's two.
		assertTrue(svgTest.parse(new File(tmp.getRoot(), "farbe.svg")).getElementsByTagName("stop").getLength() > 2);
	}

	@Test
	public void metaRechtsklicksKalibrierenUndDoppelklickSetztZurueck() {
		spektrosoft.RightClicker rechts = new spektrosoft.RightClicker();
		int meta = InputEvent.META_DOWN_MASK;
		int links = koordinatensystem.xtoPix(30), rechtsx = koordinatensystem.xtoPix(70);
		double a = koordinatensystem.pixtoX(links), b = koordinatensystem.pixtoX(rechtsx);
		rechts.mousePressed(press(rechtsx, 3, 0, 1)); // without Meta: nothing
		rechts.mousePressed(press(links, 3, meta, 1));
		assertFalse(koordinatensystem.calibrated);
		rechts.mousePressed(press(rechtsx, 3, meta, 1));
		assertTrue(koordinatensystem.calibrated);
		assertEquals(spektrosoft.firstwave, data.offset + data.factor * b, 1e-9);
		assertEquals(spektrosoft.secondwave, data.offset + data.factor * a, 1e-9);

		rechts.mousePressed(press(links, 3, meta, 1));
		rechts.mousePressed(press(links, 3, meta, 2));
		assertFalse(koordinatensystem.calibrated);
		assertEquals(0, koordinatensystem.numberofmarkers);
		assertEquals(1, data.factor, 0);
		assertEquals(0, data.offset, 0);
	}
}
