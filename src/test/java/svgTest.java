import static org.junit.Assert.assertTrue;

import java.io.File;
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
	}
}
