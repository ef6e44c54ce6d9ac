import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedWriter;
import java.io.File;
import java.io.StringWriter;

import org.junit.Test;

/** The rules that reading, zooming, the axes and the SVG rest on. */
public class regelnTest extends testbasis {

	@Test
	public void anfangszeichenUndTrennzeichenWerdenUebergangen() throws Exception {
		data.ignore = 2;
		data.delimeter[0] = ":";
		drop(spectrum(tmp.getRoot(), "t.txt", "# 4000:1", "# 4010;3", "#|4020\t,2"));
		paint();
		assertArrayEquals(new double[] {4000, 4010, 4020}, data.xplot[0], 0);
		assertArrayEquals(new double[] {1, 3, 2}, data.yplot[0], 0);
	}

	@Test
	public void addafterLegtZeilenModuloInPlaetze() throws Exception {
		data.addafter = 5;
		drop(spectrum(tmp.getRoot(), "m.dat", column(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11)));
		paint();
		// Rows 0-4, 5-9 and 10-11 fill slots 0-4 over again; slot 5 stays empty.
		assertArrayEquals(new double[] {10, 11, 7, 8, 9, 0}, data.y[0], 0);
	}

	@Test
	public void zoomauswahlSchliesstEndenEinUndLetztenWertAus() {
		data.x = new double[][] {{0, 1, 2, 3, 4}};
		data.y = new double[][] {{5, 6, 7, 8, 9}};
		data.file = new File[1];
		data.factor = 2;
		data.offset = 10;
		// Calibrated x is 10, 12, 14, 16, 18: 12 counts, 18 is the last sample and does not.
		assertEquals(3, data.getCutelementNumber(12, 18, 0));
		koordinatensystem.overwritestartxendx = true;
		data.newstartelementx = 1;
		data.newendelementx = 4;
		data.zoom_and_calibrate(bild(), false);
		assertArrayEquals(new double[] {12, 14, 16}, data.xplot[0], 0);
		assertArrayEquals(new double[] {6, 7, 8}, data.yplot[0], 0);
		assertEquals(12, koordinatensystem.newstartx, 0);
		assertEquals(16, koordinatensystem.newendx, 0);
	}

	@Test
	public void xtoPixUndPixtoXMitUndOhneZoomfenster() {
		koordinatensystem.xSize = 650;
		koordinatensystem.leftmargin = 60;
		koordinatensystem.margin = 10;
		koordinatensystem.innermargin = 20;
		koordinatensystem.startx = -10;
		koordinatensystem.endx = 10;
		// 540 pixels for 20 units: 27 pixels a unit, from 80.
		assertEquals(350, koordinatensystem.xtoPix(0));
		assertEquals(-10, koordinatensystem.pixtoX(80), 1e-9);
		koordinatensystem.overwritestartxendx = true;
		koordinatensystem.newstartx = 0;
		koordinatensystem.newendx = 20;
		assertEquals(350, koordinatensystem.xtoPix(10));
		assertEquals(20, koordinatensystem.pixtoX(620), 1e-9);
	}

	@Test
	public void tickabstandAusZehnerpotenz() {
		koordinatensystem.xSize = 650;
		koordinatensystem.ySize = 280;
		koordinatensystem.margin = 15;
		koordinatensystem.bottommargin = 60;
		koordinatensystem.innermargin = 30;
		koordinatensystem.ymin = 0;
		koordinatensystem.ymax = 50;
		koordinatensystem.startx = 0;
		koordinatensystem.endx = 4;
		koordinatensystem.calculateKoord(bild(), false);
		// y: 2.9 pixels a unit, so 10 units (29 pixels) is the first power of ten above 22.5.
		assertEquals(10, koordinatensystem.yticscale, 0);
		assertEquals(10, koordinatensystem.nMinyTics);
		// x: one unit is already more than 100 pixels, and a mantissa of 1 is raised to 2.5.
		assertEquals(2.5, koordinatensystem.xticscale, 0);
	}

	@Test
	public void spektrumVerlaufBekommtStopsAnDenRaendern() throws Exception {
		// One pixel a unit: the plot runs from 4000 at pixel 100 to 5025 at pixel 1125.
		koordinatensystem.xSize = 1125;
		koordinatensystem.leftmargin = 100;
		koordinatensystem.margin = 0;
		koordinatensystem.innermargin = 0;
		koordinatensystem.startx = 4000;
		koordinatensystem.endx = 5025;
		StringWriter text = new StringWriter();
		BufferedWriter out = new BufferedWriter(text);
		data.svg_fillspectrum_gradient(data.wavelength, data.fuellungred, data.fuellunggreen, data.fuellungblue, data.fuellungopacity, out);
		out.flush();
		String[] stops = text.toString().split("\n");
		// 4000 is halfway from 3800 (0, 0, 0) to 4200 (130, 0, 255).
		assertTrue(stops[0].startsWith("<stop offset=\"0%\" stop-color=\"#41007f\""));
		assertTrue(stops[1].startsWith("<stop offset=\"" + 300.0 / 1125 * 100 + "%\" stop-color=\"#8200ff\""));
		// 5025 is halfway from 4950 (0, 255, 255) to 5100 (0, 255, 0).
		assertTrue(stops[stops.length - 1].startsWith("<stop offset=\"100%\" stop-color=\"#00ff7f\""));
	}
}
