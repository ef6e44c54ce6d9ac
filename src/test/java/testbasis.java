import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Helpers for the tests: all program state is static, so every test starts from the same settings.
 */
public abstract class testbasis {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void resetState() {
		data.factor = 1;
		data.offset = 0;
		data.ignore = 0;
		data.addafter = 0;
		data.delimeter[0] = " ";
		koordinatensystem.calibrated = false;
		koordinatensystem.overwritestartxendx = false;
		koordinatensystem.numberofmarkers = 0;
		spektrosoft.numberofrightclicks = 0;
		// As at start: main sets infile[0], and the empty coordinate system is painted before any drop.
		spektrosoft.infile[0] = spektrosoft.firstfile;
		paint();
	}

	/** Writes a spectrum file: three header lines, then the rows. */
	File spectrum(File dir, String name, String... rows) throws IOException {
		File file = new File(dir, name);
		try (FileWriter w = new FileWriter(file)) {
			w.write("Kopf\nKopf\nKopf\n" + String.join("\n", rows) + "\n");
		}
		return file;
	}

	/** One-column rows with the given y values. */
	static String[] column(double... y) {
		String[] rows = new String[y.length];
		for (int i = 0; i < y.length; i++) rows[i] = String.valueOf(y[i]);
		return rows;
	}

	/** Hands the files to the program's drop listener, as a drag and drop does. */
	static void drop(File... files) {
		final List<File> list = new ArrayList<>(Arrays.asList(files));
		new spektrosoft.NewDragDropListener().drop(new DropTargetDropEvent(new DropTarget().getDropTargetContext(), new Point(), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
			public Transferable getTransferable() {
				return new Transferable() {
					public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {DataFlavor.javaFileListFlavor}; }
					public boolean isDataFlavorSupported(DataFlavor flavor) { return flavor.isFlavorJavaFileListType(); }
					public Object getTransferData(DataFlavor flavor) { return list; }
				};
			}
			public void acceptDrop(int action) {}
			public void dropComplete(boolean success) {}
		});
	}

	/** A graphics context of the panel's size, for calls that need one. */
	static Graphics bild() {
		return new BufferedImage(650, 280, BufferedImage.TYPE_INT_RGB).createGraphics();
	}

	/** Paints a 650 x 280 panel, as the window does for the pending repaint reason. */
	static BufferedImage paint() {
		spektrosoft panel = new spektrosoft();
		panel.setSize(650, 280);
		BufferedImage image = new BufferedImage(650, 280, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		panel.paint(g);
		g.dispose();
		return image;
	}

	/** The painted colour at wavelength x, five pixels above the baseline. */
	static Color unterDerKurve(BufferedImage bild, double x) {
		return new Color(bild.getRGB(koordinatensystem.xtoPix(x), koordinatensystem.ySize - koordinatensystem.bottommargin - 5));
	}

	/** A mouse press at pixel x on the window. */
	static MouseEvent press(int x, int button, int modifiers, int clickCount) {
		return new MouseEvent(spektrosoft.f, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, 100, clickCount, false, button);
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** The open window, other than the main window, that holds a component of the given type. */
	static JFrame fenster(Class<?> type) {
		for (Frame frame : Frame.getFrames()) {
			if (frame.isShowing() && frame != spektrosoft.f && !find(frame, type).isEmpty()) return (JFrame) frame;
		}
		return null;
	}

	/** The button with the given text below c. */
	static JButton button(Container c, String text) {
		for (JButton b : find(c, JButton.class)) if (b.getText().equals(text)) return b;
		return null;
	}

	/** All components of the given type below c, in layout order. */
	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(find((Container) child, type));
		}
		return found;
	}
}
