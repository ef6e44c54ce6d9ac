/*
 * Opens the Kalibrieren window through CalClicker on the event thread and edits its table model as
 * a user would. Edits land in firstwavedummy and secondwavedummy, and after OK firstwave and
 * secondwave hold the accepted values. The finally block puts both wavelengths and the waves array
 * back, since the state is static and shared by the other tests.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.Test;

/** The Kalibrieren window, with the table model that CalClicker builds. */
public class kalibrierenTest extends testbasis {

	@Test
	public void neueWellenlaengeWirdMitOkUebernommen() throws Exception {
		try {
			edt(() -> {
				spektrosoft.CalClicker();
				JFrame kalibrieren = fenster(JTable.class);
				JTable table = find(kalibrieren, JTable.class).get(0);
				TableModel model = table.getModel();
				assertArrayEquals(new Object[] {"H alpha", "6563.0", true, "[OIII]", "4861.0", true}, new Object[] {
						model.getValueAt(0, 0), model.getValueAt(0, 1), model.getValueAt(0, 2),
						model.getValueAt(1, 0), model.getValueAt(1, 1), model.getValueAt(1, 2)});
				assertEquals(Boolean.class, table.getColumnClass(2));
				model.setValueAt("5007", 1, 1);
				model.setValueAt(false, 1, 2);
				model.setValueAt(true, 1, 2);
				// Row 0 still holds 6563, while row 1 now holds the typed 5007.
				assertEquals(6563, spektrosoft.firstwavedummy, 0);
				assertEquals(5007, spektrosoft.secondwavedummy, 0);

				// Non-numeric text marks the cell red, and firstwave keeps 6563 after OK, as
				// checked below.
				model.setValueAt("abc", 0, 1);
				assertEquals(Color.red, table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1).getBackground());
				button(kalibrieren, "OK").doClick();
				assertFalse(kalibrieren.isShowing());
			});
			assertEquals(6563, spektrosoft.firstwave, 0);
			assertEquals(5007, spektrosoft.secondwave, 0);

			edt(() -> {
				spektrosoft.CalClicker();
				JFrame kalibrieren = fenster(JTable.class);
				// Cancel closes the window too.
				button(kalibrieren, "Cancel").doClick();
				assertFalse(kalibrieren.isShowing());
			});
		} finally {
			spektrosoft.firstwave = spektrosoft.waves[0] = 6563;
			spektrosoft.secondwave = spektrosoft.waves[1] = 4861;
		}
	}
}
