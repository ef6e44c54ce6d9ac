import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The SVG that every full paint writes beside the input. */
public class svgTest extends testbasis {

	/** Parses the file as XML; the DTD named in its header is not fetched. */
	static Document parse(File svg) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory.newDocumentBuilder().parse(svg);
	}

	static boolean zeigtKurve(Document svg) {
		NodeList uses = svg.getElementsByTagName("use");
		for (int i = 0; i < uses.getLength(); i++) {
			if ("#meinedaten".equals(((Element) uses.item(i)).getAttribute("href"))) return true;
		}
		return false;
	}

	@Test
	public void unkalibriertesSvgIstWohlgeformtMitKurveUndTiteln() throws Exception {
		koordinatensystem.yaxistitle = "Fluss [Å]";
		try {
			drop(spectrum(tmp.getRoot(), "u.dat", column(1, 5, 2, 4)));
			paint();
		} finally {
			koordinatensystem.yaxistitle = "Intensität [arb. units]";
		}
		File file = new File(tmp.getRoot(), "u.svg");
		Document svg = parse(file);
		assertTrue(zeigtKurve(svg));
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("Fluss [&#8491;]"));
		// The x title is centred under the plot, so it starts left of the plot's middle.
		NodeList texts = svg.getElementsByTagName("text");
		Element titel = null;
		for (int i = 0; i < texts.getLength(); i++) {
			if (texts.item(i).getTextContent().contains("Wellenlänge")) titel = (Element) texts.item(i);
		}
		assertTrue(Integer.parseInt(titel.getAttribute("x")) < (koordinatensystem.xSize + koordinatensystem.leftmargin) / 2 - 20);
	}

	@Test
	public void kalibriertesSvgIstWohlgeformtMitKurve() throws Exception {
		drop(spectrum(tmp.getRoot(), "k.txt", "4000 1", "5000 5", "6000 2", "7000 4"));
		paint();
		assertTrue(koordinatensystem.calibrated);
		assertTrue(zeigtKurve(parse(new File(tmp.getRoot(), "k.svg"))));

		// From 3600 the first table entry, 3800, is inside the plot: its stop comes first, and
		// no colour is extrapolated below it.
		drop(spectrum(tmp.getRoot(), "k.txt", "3600 1", "5000 5", "6000 2", "7000 4"));
		BufferedImage bild = paint();
		// On screen too the colours begin at 3800.
		assertTrue(unterDerKurve(bild, 3700).getRed() > 200);
		NodeList stops = parse(new File(tmp.getRoot(), "k.svg")).getElementsByTagName("stop");
		double vorher = -1;
		for (int i = 0; i < stops.getLength(); i++) {
			Element stop = (Element) stops.item(i);
			if (!"fuellung".equals(((Element) stop.getParentNode()).getAttribute("id"))) continue;
			assertTrue(stop.getAttribute("stop-color").matches("#[0-9a-f]{6}"));
			double offset = Double.parseDouble(stop.getAttribute("offset").replace("%", ""));
			assertTrue(offset >= vorher);
			vorher = offset;
		}
		assertTrue(vorher > 0);
	}

	@Test
	public void koordinatensystemInEigenenWriter() throws Exception {
		StringWriter text = new StringWriter();
		BufferedWriter writer = new BufferedWriter(text);
		koordinatensystem.drawKoord(bild(), writer, true);
		writer.flush();
		assertTrue(text.toString().contains("Wellenl&#228;nge"));
	}
}
