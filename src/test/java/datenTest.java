import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import nom.tam.fits.Fits;

/** Drag and drop of spectra and FITS images, read and summed as the next paint does it. */
public class datenTest extends testbasis {

	@Test
	public void eineDateiBestimmtDenBereichNachSpaltenzahl() throws Exception {
		File root = tmp.getRoot();
		drop(spectrum(root, "eine.dat", column(5, 9, 7)));
		paint();
		assertEquals(0, koordinatensystem.startx, 0);
		assertEquals(2, koordinatensystem.endx, 0);
		assertEquals(5, koordinatensystem.ymin, 0);
		assertEquals(9, koordinatensystem.ymax, 0);
		assertFalse(koordinatensystem.calibrated);
		assertTrue(new File(root, "eine.svg").length() > 0);
		// The curve's pixels follow the axes as calculateKoord left them for the narrower y labels.
		assertEquals(koordinatensystem.xtoPix(1), data.xpaint[0][1], 0);

		drop(spectrum(root, "zwei.txt", "4000 1", "4010 3", "4020 2"));
		paint();
		assertEquals(4000, koordinatensystem.startx, 0);
		assertEquals(4020, koordinatensystem.endx, 0);
		assertEquals(3, koordinatensystem.ymax, 0);
		assertTrue(koordinatensystem.calibrated);
		assertTrue(new File(root, "zwei.svg").length() > 0);

		koordinatensystem.calibrated = false;
		drop(spectrum(root, "drei.txt", "1 5000 4", "2 5010 6", "3 5020 5"));
		paint();
		assertEquals(5000, koordinatensystem.startx, 0);
		assertEquals(5020, koordinatensystem.endx, 0);
		assertEquals(6, koordinatensystem.ymax, 0);
		assertFalse(koordinatensystem.calibrated);

		// An umlaut in the header takes two bytes but one character.
		File umlaut = new File(root, "umlaut.dat");
		Files.write(umlaut.toPath(), "Wellenlänge\nKopf\nKopf\n1\n3\n2\n".getBytes(StandardCharsets.UTF_8));
		drop(umlaut);
		paint();
		assertArrayEquals(new double[] {1, 3, 2}, data.yplot[0], 0);
	}

	@Test
	public void mehrereDateienWerdenSummiertAndereUebersprungen() throws Exception {
		File root = tmp.getRoot();
		File notiz = new File(root, "notiz.md");
		try (FileWriter w = new FileWriter(notiz)) {
			w.write("kein Spektrum\n");
		}
		drop(spectrum(root, "a.dat", column(1, 2, 3)), notiz, spectrum(root, "b.txt", column(10, 20, 30)));
		paint();
		assertArrayEquals(new double[] {11, 22, 33}, data.yplot[0], 0);
		assertFalse(data.validfiletypes[1]);
		assertTrue(new File(root, "overlay.svg").length() > 0);
	}

	@Test
	public void ordnerWirdSummiert() throws Exception {
		File ordner = tmp.newFolder("ordner");
		spectrum(ordner, "a.dat", column(1, 2, 3));
		spectrum(ordner, "b.dat", column(4, 4, 4));
		drop(ordner);
		paint();
		assertArrayEquals(new double[] {5, 6, 7}, data.yplot[0], 0);
		assertTrue(new File(ordner, "overlay.svg").length() > 0);
	}

	@Test
	public void kaputteFitsDateiUndLeererOrdnerWerdenUebergangen() throws Exception {
		File root = tmp.getRoot();
		File kaputt = new File(root, "kaputt.fit");
		try (FileWriter w = new FileWriter(kaputt)) {
			w.write("kein FITS\n");
		}
		File a = spectrum(root, "a.dat", column(1, 2, 3));
		drop(a, kaputt);
		paint();
		assertArrayEquals(new double[] {1, 2, 3}, data.yplot[0], 0);
		// First in the list, as a folder listing may give it: the next valid file takes its place.
		drop(kaputt, a, spectrum(root, "b.dat", column(10, 20, 30)));
		paint();
		assertArrayEquals(new double[] {11, 22, 33}, data.yplot[0], 0);

		// An empty folder leaves the files as they were, and painting goes on.
		drop(tmp.newFolder("leer"));
		assertEquals(kaputt, spektrosoft.infile[0]);
		paint();
		assertArrayEquals(new double[] {11, 22, 33}, data.yplot[0], 0);
	}

	/** Writes a 16-bit image of the given size, all 1 but 1000 at column 12, row 6. */
	File fitsBild(int breite, int hoehe) throws Exception {
		short[][] bild = new short[hoehe][breite];
		for (short[] zeile : bild) Arrays.fill(zeile, (short) 1);
		bild[6][12] = 1000;
		File fit = new File(tmp.getRoot(), "bild.fit");
		Fits fits = new Fits();
		fits.addHDU(Fits.makeHDU(bild));
		fits.write(fit);
		fits.close();
		return fit;
	}

	@Test
	public void fitsBildWirdGedrehtUndProjiziert() throws Exception {
		File fit = fitsBild(40, 20);
		data.rotateleftdeg = 90;
		data.projectminy = 0;
		data.projectmaxy = 5;
		try {
			drop(fit);
			paint();
		} finally {
			data.rotateleftdeg = -25;
			data.projectminy = 350;
			data.projectmaxy = 550;
		}
		// The 90 x 90 canvas is centred at 45, the image at (20, 10): turned by 90°, row 6 becomes
		// canvas column 55 - 6 = 49 and columns 11 to 14 the summed canvas rows 36 to 39.
		double[] y = data.yplot[0];
		int peak = 0;
		for (int i = 0; i < y.length; i++) if (y[i] > y[peak]) peak = i;
		assertEquals(49, data.xplot[0][peak], 0);
		assertEquals(1003, y[peak], 1e-6);
		assertTrue(new File(tmp.getRoot(), "bild.svg").length() > 0);
		// The last canvas column is projected too, so the curve does not end at x = 0.
		assertEquals(y.length - 1, data.xplot[0][y.length - 1], 0);

		// Unturned, 41 columns put the peak half way between canvas columns 37 and 38, so the
		// bilinear weights split it evenly between them.
		data.rotateleftdeg = 0;
		data.projectminy = 0;
		data.projectmaxy = 20;
		try {
			drop(fitsBild(41, 20));
			paint();
		} finally {
			data.rotateleftdeg = -25;
			data.projectminy = 350;
			data.projectmaxy = 550;
		}
		y = data.yplot[0];
		assertEquals(y[37], y[38], 1e-6);
		assertTrue(y[37] > 500);
	}
}
