/*
 * Lays out and draws a plot frame for spectra. calculateKoord picks the tick spacings, the tick
 * alignment and the left margin from the data ranges and the font. drawKoord then paints the
 * background, the major and minor ticks with number labels and the axis titles, either onto a
 * Graphics or, when savefile is true, as SVG elements written to a BufferedWriter. All state lives
 * in static fields shared by every caller, so calculateKoord must run before drawKoord: the tick
 * loops read the yticscale, ystartmargin, nytics, nMinyTics, xticscale and xstartmargin values it
 * leaves behind. xtoPix, pixtoX and ytoPix convert between data values and frame pixels for the
 * drawing code and for the zoom, static and marker lines, and three colorizer methods map a
 * wavelength to red, green and blue levels along piecewise ramps.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.IOException;

public class koordinatensystem {
	
	/**
	 * Target for SVG output, set by each drawKoord call either from data.boutput or from the
	 * writer passed in.
	 */
	private static BufferedWriter myboutput;
	/**
	 * Canvas size in pixels. The frame spans from leftmargin to xSize-margin horizontally and from
	 * margin to ySize-bottommargin vertically.
	 */
	public static int xSize=650;
	public static int ySize=280;
	//x-Bereich, initial fest vorgegeben
	public static double startx=-10;
	/**
	 * Shown x range unless overwritestartxendx makes xtoPix and pixtoX use newstartx and newendx.
	 * The tick start, tick count and labels are still derived from startx and endx.
	 */
	public static double endx=10;
	//y-Bereich
	public static double ymin=-10;
	/**
	 * ymin must differ from ymax, because ytoPix and Dpix_to_Dy divide by their difference.
	 */
	public static double ymax=55; 
	
	/**
	 * Base margins in pixels. drawKoord multiplies all but the left one by generalsizingfactor
	 * into bottommargin, margin and innermargin, while leftmargin is recomputed from label widths
	 * in calculateKoord.
	 */
	public static int initialleftmargin=60;
	public static int initialbottommargin=40;
	public static int initialmargin=10; //Margin rechts und oben
	public static int initialinnermargin=20; //Margin des eigentlichen Kurvenbildes zu den Rahmen
	public static int yLabelMargin=5;
	
	public static int resolution=500;
	
	public static Paint paint;
	/**
	 * Both fields are set by the constructor, so each new instance replaces the values seen by all
	 * code in the class.
	 */
	public static Canvas canvas;
	
	/**
	 * Tick lengths and the gap between a tick and its label, in pixels; these are not scaled by
	 * generalsizingfactor.
	 */
	static int majorTicSize=5;
	static int minorTicSize=3;
	static int labelmargin=5;
	//Labels
	static String xaxistitle="Wellenlänge [A]";
	static String yaxistitle="Intensität [arb. units]";
		
	
	/**
	 * Hex strings parsed by Color.decode. The SVG writer drops their first two characters to build
	 * #rrggbb, so they must keep a two-character prefix such as 0x.
	 */
	public static String bgColor1txt="0xffffff";
	public static String bgColor2txt="0x0005ff";
	public static Color bgColor1=Color.decode(bgColor1txt); //Gradient für Hintergrund
	public static Color bgColor2=Color.decode(bgColor2txt);
	public static String fillColortxt="0x0000ff";
	public static Color fillColor=Color.decode(fillColortxt);

	
	public static String font="Arial";
	public static int initialfontsize=12;
	/**
	 * Scales the font and margins in drawKoord, and the allowed y tick pixel spacing in
	 * calculateKoord.
	 */
	public static double generalsizingfactor=1.5;
	
	/**
	 * Together with calibrated, this selects the background. Only when both are true are the white
	 * canvas and the spectral color bands drawn; otherwise the two-color gradient is used.
	 */
	public static boolean specback = true;
	
	/**
	 * Loop counters shared by calculateKoord and drawMajorTics; after a call they hold the last
	 * loop values.
	 */
	static int i;
	static int j;
	
	/**
	 * Zoom line position in pixels, whereas staticxpos and markerxpos are in data units.
	 */
	public static int zoomxpos;
	
	public static double staticxpos;
	
	public static boolean overwritestartxendx=false;
	public static double newstartx;
	public static double newendx;
	
	/**
	 * Only the first numberofmarkers entries of markerxpos are drawn, and the array holds 100.
	 */
	public static int numberofmarkers=0;
	public static double[] markerxpos=new double[100];
	
	public static boolean calibrated=false;
	
	public static BufferedImage newcanvas;
	public static BufferedImage newcanvas2;
	
	public static float[] hsb;
	public static float hue;
	public static float saturation;
	public static float brightness;
	public static int[][] myred;
	public static int[][] mygreen;
	public static int[][] myblue;
	public static int[][] myalpha;
	
	/**
	 * After calculateKoord, nytics is the number of major y steps in the range. nxtics still holds
	 * the x range itself, which drawMajorTics divides by xticscale.
	 */
	public static float nytics;
	public static float nxtics;
	public static float yticscale=1;
	public static float xticscale=1;
	/**
	 * Number of decimal places kept in x tick labels.
	 */
	public static int nachkommastellen=1;
	public static double nachkommastellen_float=1;
	//Abstand vom Rand
	public static float ystartmargin=0;
	/**
	 * Offset added to startx (and ystartmargin to ymin) so that ticks fall on whole multiples of
	 * the tick scale.
	 */
	public static float xstartmargin=0;
	//Nach dem "Rundungsschritt":
	public static double rounded;
	//das Label, das nun behandelt wird:
	public static String Label;
	
	/**
	 * Mantissa and power of ten of the tick scale; for example, 0.05 splits into about 5 and -2.
	 * For y, the power also sets the number of decimals in the labels.
	 */
	public static double yticscale_dummy=yticscale;
	public static double xticscale_dummy=xticscale;
	public static double yticscale_dummy_power=0;
	public static double xticscale_dummy_power=0;
	
	/**
	 * Minor y step and the number of minor intervals per major step, both set in calculateKoord.
	 */
	public static float MinyTicscale=1;
	public static int nMinyTics;
	
	public static int fontsize;
	
	/**
	 * Working margins. drawKoord and calculateKoord overwrite them, so later xtoPix and ytoPix
	 * results depend on which of the two ran last.
	 */
	public static int leftmargin=initialleftmargin;
	public static int bottommargin=initialbottommargin;
	public static int margin=initialmargin; //Margin rechts und oben
	public static int innermargin=initialinnermargin; //Margin des eigentlichen Kurvenbildes zu den Rahmen
	
	/**
	 * Wavelength stops and RGBA values equal to the literal band colors that drawAxes paints in
	 * calibrated mode.
	 */
	static double[] wavelength={3800,4200,4400,4950,5100,5800,6540,7000,8000};
	static int[] fuellungred={0,130,72,0,0,255,255,255,0};
	static int[] fuellunggreen={0,0,0,255,255,255,0,0,0};
	static int[] fuellungblue={0,255,255,255,0,0,0,0,0};
	static double[] fuellungopacity={0,64,54,85,42,85,42,42,0};
	

	/**
	 * Stores the given paint and canvas in static fields, so the latest instance's values are the
	 * ones used everywhere.
	 */
	public koordinatensystem(Paint thispaint, Canvas thiscanvas) {
		paint=thispaint;
		canvas=thiscanvas;
	}
	//Zeichnet Achsen, Ticks und Labels.
	
	
	public static void drawKoord(Graphics g,boolean savefile) {
		myboutput= data.boutput;
		// The margins are rebuilt from their initial values on every call, so repeated calls do
		// not compound the factor. With 1.5 this gives font 18, bottom 60, margin 15 and inner
		// margin 30.
		fontsize=(int) (generalsizingfactor*initialfontsize);
		bottommargin=(int) (generalsizingfactor*initialbottommargin);
		margin=(int) (generalsizingfactor*initialmargin);
		innermargin=(int) (generalsizingfactor*initialinnermargin);
		
		//bei savefile wird SVG-Code nach myboutput geschrieben, sonst auf g gezeichnet
		drawAxes(g, savefile);
		// The background goes first because the screen branch fills the frame area, which would
		// cover any ticks drawn before it.
		drawMajorTics(g, savefile);
		drawLabels(g,xaxistitle,yaxistitle, savefile);
	}
	public static void drawKoord(Graphics g,BufferedWriter boutput,boolean savefile) {
		// Same steps as the other overload, but writes to the given writer and then calls drawjpg.
		myboutput= boutput;
		
		
		fontsize=(int) (generalsizingfactor*initialfontsize);
		bottommargin=(int) (generalsizingfactor*initialbottommargin);
		margin=(int) (generalsizingfactor*initialmargin);
		innermargin=(int) (generalsizingfactor*initialinnermargin);
		
		drawAxes(g, savefile);
		drawMajorTics(g, savefile);
		drawLabels(g,xaxistitle,yaxistitle, savefile);
		drawjpg(g, savefile);
		
	}
	
	
	/**
	 * Sets a fixed y range of 0 to 100 and resets data.thefilelength to 0; it draws nothing.
	 */
	static void simulateKoord(Graphics g,boolean savefile) {
		ymin=0;
		ymax=100;
		data.thefilelength=0;
	}
	
	/**
	 * Must be called with the Graphics used for drawing, since it sets that Graphics' font and
	 * derives leftmargin from label widths in it.
	 */
	static void calculateKoord(Graphics g,boolean savefile) {
		
		fontsize=(int) (generalsizingfactor*initialfontsize);
		g.setFont(new Font(font,Font.PLAIN,fontsize)); //koordinatensystem.font
		
		// At this point nytics is the raw y range and only bounds the label loop below. It is
		// replaced by the step count once the tick scale is known.
		nytics=(float) (ymax-ymin); //Anzahl der Einheiten auf der Y-Achse
		
		//beginne mit yticscale=1 und skaliere um Faktor 10, bis der Pixelabstand zwischen zwei Ticks passt
		yticscale=1;
		yticscale_dummy_power=0;
		// Divides by ten while one step is wider than 35 px times generalsizingfactor, then
		// multiplies by ten while it is 15 px times the factor or less. The result is a power of
		// ten whose step exceeds the lower limit. ytoPix truncates to int, so the measured step
		// can be a pixel off.
		while(Math.abs(ytoPix(yticscale)-ytoPix(0))>35*generalsizingfactor){
			yticscale=yticscale/10;
		}
		while(Math.abs(ytoPix(yticscale)-ytoPix(0))<=15*generalsizingfactor){
			yticscale=10*yticscale;
		}
		
		
		// Splits the scale into a mantissa and a power of ten. A scale of exactly 10 keeps
		// mantissa 10 with power 0.
		yticscale_dummy=yticscale;
		while(yticscale_dummy>10){
			yticscale_dummy=yticscale_dummy/10;
			yticscale_dummy_power++;
		}
		while(yticscale_dummy<1){
			yticscale_dummy=yticscale_dummy*10;
			yticscale_dummy_power--;
		}
		
		// Rounds the mantissa up to the next of 2.5, 5 or 10 at the same power; for example,
		// mantissa 3 with power -1 gives 0.5. A mantissa of exactly 1 or 10 matches no branch, and
		// the scale is kept.
		if((yticscale_dummy>1)&(yticscale_dummy<2.5)){
			yticscale=(float) (2.5*(Math.pow(10, (int) yticscale_dummy_power)));
		}
		if((yticscale_dummy>=2.5)&(yticscale_dummy<5)){
			yticscale=(float) (5*(Math.pow(10, (int) yticscale_dummy_power)));
		}
		if((yticscale_dummy>=5)&(yticscale_dummy<10)){
			yticscale=(float) (10*(Math.pow(10, (int) yticscale_dummy_power)));
		}
		
			//Abstand des naechstniedrigsten Value
		ystartmargin=(float) Math.abs(ymin%yticscale) ;
		// ystartmargin moves ymin onto a multiple of yticscale. With ymin -10 and scale 25 it is
		// +10, so the first tick is at 0. With ymin 30 it is -5, starting at 25, which the pixel
		// test below skips.
		if (ymin>0){ystartmargin*=-1;}// Vorzeichen korrigieren
				
		// Formats the same labels as drawMajorTics without drawing them, only to size leftmargin;
		// the last label inside the frame sets it.
		i=-1;
		while (i<nytics) {
			
			// The bounds are strict, so a tick exactly on a frame edge is neither labeled nor
			// drawn.
			if (ytoPix(ymin+ystartmargin+i*yticscale)>margin && ytoPix(ymin+ystartmargin+i*yticscale)<ySize-bottommargin){
				
				rounded=ymin+ystartmargin+i*yticscale;
				Label=String.valueOf(rounded);
				//verhindere UNNOETIGE Nachkommastellen:
				if (yticscale_dummy_power<=2.5){
					// NumberFormat follows the default locale for separators and grouping. For a
					// positive power the digit count is negative, which NumberFormat treats as
					// zero; power -2 gives two decimals, so 0.05 prints as 0.05.
					java.text.NumberFormat nf = java.text.NumberFormat.getInstance();
					nf.setMinimumFractionDigits((int) (-1.0*yticscale_dummy_power));
					nf.setMaximumFractionDigits((int) (-1.0*yticscale_dummy_power));
					Label=nf.format(rounded);
					
				} else { //das braucht man erst gar nicht formatieren, da es nur nullen werden
					java.text.NumberFormat nf = java.text.NumberFormat.getInstance();
					nf.setMinimumFractionDigits(0);
					nf.setMaximumFractionDigits(0);
					Label=nf.format(rounded);
				}
				// The width covers the label, its gap, one font height for the rotated y title and
				// yLabelMargin.
				leftmargin=g.getFontMetrics().stringWidth(Label)+labelmargin+g.getFontMetrics().getHeight()+yLabelMargin; //linker Rand richtet sich nach der Labelbreite
			}		
			
			i=i+1;
		}
		
		
		// Minor ticks split each major step into tenths when there are at most 16 steps and into
		// fifths otherwise. A range of 65 with scale 5 gives 13 steps, a minor step of 0.5 and 10
		// intervals.
		nytics=(float) ((ymax-ymin)/yticscale);
		//Schrittweite der kleinen y-Ticks
		MinyTicscale=1;
		if(nytics<=16){
			MinyTicscale=yticscale/10;
		}
		if(nytics>16){
			MinyTicscale=yticscale/5;
		}
		
		nMinyTics=Math.round(yticscale/MinyTicscale);
		
		
		//x-Achse wird analog zu y-Achse behandelt.
		nxtics=(float) (endx-startx);
		// Same procedure as for y, but with fixed limits: it divides while a step exceeds 300 px,
		// then grows it until it exceeds 100 px. With 540 px over -10 to 10 (27 px per unit), 1
		// becomes 10 at 270 px, giving ticks at -10, 0 and 10.
		xticscale=1;
		xticscale_dummy_power=0;
		while(Math.abs(xtoPix(xticscale)-xtoPix(0))>300){
			xticscale=xticscale/10;
		}
		while(Math.abs(xtoPix(xticscale)-xtoPix(0))<=100){
			xticscale=10*xticscale;
		}
		
		xticscale_dummy=xticscale;
		while(xticscale_dummy>10){
			xticscale_dummy=xticscale_dummy/10;
			xticscale_dummy_power++;
		}
		while(xticscale_dummy<1){
			xticscale_dummy=xticscale_dummy*10;
			xticscale_dummy_power--;
		}
		
		
		// Unlike the y branch, a mantissa of exactly 1 is rounded up to 2.5 here.
		if((xticscale_dummy>=1)&(xticscale_dummy<2.5)){
			xticscale=(float) (2.5*(Math.pow(10, (int) xticscale_dummy_power)));
		}
		if((xticscale_dummy>=2.5)&(xticscale_dummy<5)){
			xticscale=(float) (5*(Math.pow(10, (int) xticscale_dummy_power)));
		}
		if((xticscale_dummy>=5)&(xticscale_dummy<10)){
			xticscale=(float) (10*(Math.pow(10, (int) xticscale_dummy_power)));
		}
		
			//Abstand des naechstniedrigsten Value
		xstartmargin=(float) Math.abs(startx%xticscale) ;
		if (startx>0){xstartmargin*=-1;}// Vorzeichen korrigieren
	}

	/**
	 * Paints the frame background and outline, or in SVG mode writes the matching rectangles.
	 */
	private static void drawAxes(Graphics g, boolean savefile) {
		
		if (savefile==false) {
			
		Graphics2D g2 = (Graphics2D) g;
			// Default look: a vertical gradient between bgColor1 and bgColor2 inside the frame.
			if(calibrated==false || specback==false){
			
			//verschoenerung des Koordinatensystem Hintergrunds
			//hauptfarbe
			Color startColor=bgColor1;
					
			//nebenfarbe
			Color endColor=bgColor2;
					
			// Non-cyclic gradient from y=(ySize-margin)/2 up to a point above the canvas; with
			// ySize 280 and margin 15 it runs from 132 to -117. Below row 132 the frame is plain
			// bgColor1, and above it the color fades about halfway toward bgColor2 by the top
			// edge.
			GradientPaint gradient = new GradientPaint(0, (ySize-margin)/2, startColor, 0, margin-(ySize-margin)/2, endColor,false);
			g2.setPaint( gradient );
			g2.fillRect(leftmargin,margin , xSize-leftmargin-margin,ySize-margin-bottommargin);
			
			
			g2.setColor(Color.black);
			}
			
			// Calibrated look: white canvas, the newcanvas image, then eight gradient bands
			// between the wavelength stops 3800 and 8000, placed by xtoPix. The x axis must
			// therefore be in those units for the bands to line up.
			if (calibrated==true && specback==true) {
				//Hellweiss Hintergrund
				g2.setPaint(Color.white);
				g2.fillRect(0 , 0, xSize,ySize);
				g2.fillRect(leftmargin,margin , xSize-leftmargin-margin,ySize-margin-bottommargin);
				// newcanvas is drawn before the bands, so their translucent colors lie over it.
				g2.drawImage(newcanvas,null,null);
				g2.setColor(Color.black);
				
				//Spec Background
				
				Color startColor=new Color(0,0,0,0);
				Color endColor=new Color(130,0,255,64);
				// Each band blends from one stop's RGBA to the next across its width; alpha 0 at
				// 3800 and 8000 fades the bands out at both ends.
				GradientPaint gradient = new GradientPaint(xtoPix(3800), 0, startColor, xtoPix(4200), 0, endColor,false);
				g2.setPaint(gradient);
				g2.fillRect(xtoPix(3800),margin , xtoPix(4200)-xtoPix(3800),ySize-margin-bottommargin);
				g2.setColor(Color.black);
				
				startColor=new Color(130,0,255,64);
				endColor=new Color(72,0,255,54);
				gradient = new GradientPaint(xtoPix(4200), 0, startColor, xtoPix(4400), 0, endColor,false);
				g2.setPaint(gradient);
				g2.fillRect(xtoPix(4200),margin , xtoPix(4400)-xtoPix(4200),ySize-margin-bottommargin);
				g2.setColor(Color.black);
				
				startColor=new Color(72,0,255,54);// Alpha: 54
				endColor=new Color(0,255,255,85);// Alpha 85
				gradient = new GradientPaint(xtoPix(4400), 0, startColor, xtoPix(4950), 0, endColor,false);
				g2.setPaint(gradient);
				g2.fillRect(xtoPix(4400),margin , xtoPix(4950)-xtoPix(4400),ySize-margin-bottommargin);
				g2.setColor(Color.black);
				
				startColor=new Color(0,255,255,85);// Alpha: 85
				endColor=new Color(0,255,0,42); // Alpha: 42
				gradient = new GradientPaint(xtoPix(4950), 0, startColor, xtoPix(5100), 0, endColor,false);
				g2.setPaint(gradient);
				g2.fillRect(xtoPix(4950),margin , xtoPix(5100)-xtoPix(4950),ySize-margin-bottommargin);
				g2.setColor(Color.black);
				
				startColor=new Color(0,255,0,42);//Alpha: 42
				endColor=new Color(255,255,0,85); //Alpha: 85
				gradient = new GradientPaint(xtoPix(5100), 0, startColor, xtoPix(5800), 0, endColor,false);
				g2.setPaint(gradient);
				g2.fillRect(xtoPix(5100),margin , xtoPix(5800)-xtoPix(5100),ySize-margin-bottommargin);
				g2.setColor(Color.black);
				
				startColor=new Color(255,255,0,85); //Alpha: 85
				endColor=new Color(255,0,0,42); //Alpha: 42
				gradient = new GradientPaint(xtoPix(5800), 0, startColor, xtoPix(6540), 0, endColor,false);
				g2.setPaint(gradient);
				g2.fillRect(xtoPix(5800),margin , xtoPix(6540)-xtoPix(5800),ySize-margin-bottommargin);
				g2.setColor(Color.black);
				
				startColor=new Color(255,0,0,42); //Alpha: 42
				endColor=new Color(255,0,0,42);	//Alpha: 42
				gradient = new GradientPaint(xtoPix(6540), 0, startColor, xtoPix(7000), 0, endColor,false);
				g2.setPaint(gradient);
				g2.fillRect(xtoPix(6540),margin , xtoPix(7000)-xtoPix(6540),ySize-margin-bottommargin);
				g2.setColor(Color.black);
				
				startColor=new Color(255,0,0,42);// Alpha: 42
				endColor=new Color(0,0,0,0);
				gradient = new GradientPaint(xtoPix(7000), 0, startColor, xtoPix(8000), 0, endColor,false);
				g2.setPaint(gradient);
				g2.fillRect(xtoPix(7000),margin , xtoPix(8000)-xtoPix(7000),ySize-margin-bottommargin);
				g2.setColor(Color.black);
				
				// Bands can reach past the frame when the stops lie outside the x range, so white
				// boxes re-cover the left margin and the right strip.
				g2.setColor(Color.white);
				g2.fillRect(0,0,leftmargin,ySize);
				g2.fillRect(xSize-margin,0,xSize,ySize);
				g2.setColor(Color.black);
			}
			
			
			// Both branches leave the color black, so the outline is drawn in black over the
			// background.
			g.drawRect(leftmargin,margin , xSize-leftmargin-margin,ySize-margin-bottommargin);

		} else {
			
			try { //Canvas weiß
				// Written first, so all later SVG elements lie over a white canvas.
				myboutput.write("<rect x=\"0\" y=\"0\" width=\""+xSize+"\" height=\""+ySize+"\" fill=\"white\" />\n");
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			
			
			if(calibrated==false || specback==false){
				try {//Darstellung Hintergrundverlauf
				// y1 and y2 are fractions of ySize-margin taken from the screen gradient's end
				// points; with ySize 280 and margin 15 they are about -0.44 and 0.50.
				myboutput.write("<defs>\n <linearGradient id=\"verlauf\" x1=\"0%\" y1=\""+((float) ((margin-(ySize-margin)/2))/(ySize-margin))+"\" x2=\"0%\" y2=\""+((float) (+(ySize-margin)/2)/(ySize-margin))+"\">\n"+"<stop offset=\"0%\" stop-color=\"#"+bgColor2txt.substring(2,bgColor2txt.length())+"\" />\n"+"<stop offset=\"100%\" stop-color=\"#"+bgColor1txt.substring(2,bgColor1txt.length())+"\" />\n"+"</linearGradient>"+"</defs>\n\n");
				
				// The +0.5 shift puts the 1px stroke on pixel centers, so it covers a single pixel
				// row and column.
				myboutput.write("<!-- Koordinatensystem -->\n"+
						"<rect x=\""+(leftmargin+0.5)+"\" y=\""+(margin+0.5)+"\" width=\""+(xSize-leftmargin-margin)+"\" height=\""+(ySize-margin-bottommargin)+"\" fill=\""+"url(#verlauf)\" stroke=\"black\" stroke-width=\"1px\" />\n");
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			
		
		
		if(calibrated==true && specback==true){
					//spec background
					try {
					// The fill references the gradient id fuellung, so the SVG must define that id
					// for the bands to appear.
					myboutput.write("<!-- Koordinatensystem und Hintergrund -->\n" +
							"<rect x=\""+(leftmargin+0.5)+"\" y=\""+(margin+0.5)+"\" width=\""+(xSize-leftmargin-margin)+"\" height=\""+(ySize-margin-bottommargin)+"\" " +
							"fill=\"url(#fuellung)\" stroke=\"black\" stroke-width=\"1px\" />\n");
					} catch (IOException ex) {
									ex.printStackTrace();
								}
					
			}//Koordinatensys + Background specband
			
		}//Background
		
	}
	//Draws the TICKS on the axes
	private static void drawMajorTics(Graphics g, boolean savefile) {
		
		// i starts at -1, so a tick just below ymin+ystartmargin is also tried; only positions
		// strictly inside the frame are drawn.
		i=-1;
		while (i<nytics+1) {
			if (ytoPix(ymin+ystartmargin+i*yticscale)>margin && ytoPix(ymin+ystartmargin+i*yticscale)<ySize-bottommargin){
				
				
				// Same formatting as in calculateKoord, so the drawn labels match the widths used
				// for leftmargin.
				rounded=ymin+ystartmargin+i*yticscale;
				Label=String.valueOf(rounded);
				//verhindere UNNOETIGE Nachkommastellen:
				if (yticscale_dummy_power<=2.5){
					java.text.NumberFormat nf = java.text.NumberFormat.getInstance();
					nf.setMinimumFractionDigits((int) (-1.0*yticscale_dummy_power));
					nf.setMaximumFractionDigits((int) (-1.0*yticscale_dummy_power));
					Label=nf.format(rounded);
					
				} else { //das braucht man erst gar nicht formatieren, da es nur nullen werden
					java.text.NumberFormat nf = java.text.NumberFormat.getInstance();
					nf.setMinimumFractionDigits(0);
					nf.setMaximumFractionDigits(0);
					Label=nf.format(rounded);
				}
				
				
				//Routine: Wenn savefile = true; SCHREIBE xml - Code draw
				if (savefile==true) {
					try {
						// Each major tick is drawn on both the right and the left frame edge. The
						// label is right-aligned 3 px left of the frame through text-anchor end.
						myboutput.write("<path d=\"M"+(xSize-margin-majorTicSize)+" "+(ytoPix(ymin+ystartmargin+i*yticscale)+0.5)+" L"+(xSize-margin)+" "+(ytoPix(ymin+ystartmargin+i*yticscale)+0.5)+" Z\" stroke=\"black\" stroke-width=\"1px\" fill=\"none\" />\n");
						myboutput.write("<path d=\"M"+(leftmargin)+" "+(ytoPix(ymin+ystartmargin+i*yticscale)+0.5)+" L"+(leftmargin+majorTicSize)+" "+(ytoPix(ymin+ystartmargin+i*yticscale)+0.5)+" Z\" stroke=\"black\" stroke-width=\"1px\" fill=\"none\" />\n");
						myboutput.write("<text x=\"" + (leftmargin-3) + "\" y=\"" + (ytoPix(ymin+ystartmargin+i*yticscale)+6) +"\" font-size=\"12\" style=\"font-family:Arial; text-anchor:end\">\n" + Label + "</text>\n");
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				
				if (savefile==false) {
					g.drawLine(xSize-margin-majorTicSize,ytoPix(ymin+ystartmargin+i*yticscale),xSize-margin,ytoPix(ymin+ystartmargin+i*yticscale));
					g.drawLine(leftmargin,ytoPix(ymin+ystartmargin+i*yticscale),leftmargin+majorTicSize,ytoPix(ymin+ystartmargin+i*yticscale));
					// The label ends labelmargin px left of the frame and is shifted down half a
					// font height toward the tick's row.
					g.drawString(Label, leftmargin-labelmargin-g.getFontMetrics().stringWidth(Label), ytoPix(ymin+ystartmargin+i*yticscale)+g.getFontMetrics().getHeight()/2);
				}
				
			}
			i=i+1;
		}
		//kleine y-Ticks
		j=-2;
		// For each major index j from -2, the positions j*yticscale+i*MinyTicscale with i from 1
		// to nMinyTics-1 fill the gaps between majors, so no minor tick lands on a major one.
		while(j<nytics+1) {
			i=1;
			
			while (i<nMinyTics) {
				if (ytoPix(ymin+ystartmargin+j*yticscale+i*MinyTicscale)>margin && ytoPix(ymin+ystartmargin+j*yticscale+i*MinyTicscale)<ySize-bottommargin){
					if (savefile==false) {
						g.drawLine(xSize-margin,ytoPix(ymin+ystartmargin+j*yticscale+i*MinyTicscale),xSize-margin-minorTicSize,ytoPix(ymin+ystartmargin+j*yticscale+i*MinyTicscale));
						g.drawLine(leftmargin,ytoPix(ymin+ystartmargin+j*yticscale+i*MinyTicscale),leftmargin+minorTicSize,ytoPix(ymin+ystartmargin+j*yticscale+i*MinyTicscale));
					} else {
						//Routine: Wenn savefile = true SCHREIBE xml - Code draw
						try {
							myboutput.write("<path d=\"M"+(xSize-margin)+" "+(ytoPix(ymin+ystartmargin+j*yticscale+i*MinyTicscale)+0.5)+" L"+(xSize-margin-minorTicSize)+" "+(ytoPix(ymin+ystartmargin+j*yticscale+i*MinyTicscale)+0.5)+" Z\" stroke=\"black\" stroke-width=\"1px\" fill=\"none\" />\n");
							myboutput.write("<path d=\"M"+(leftmargin)+" "+(ytoPix(ymin+ystartmargin+j*yticscale+i*MinyTicscale)+0.5)+" L"+(leftmargin+minorTicSize)+" "+(ytoPix(ymin+ystartmargin+j*yticscale+i*MinyTicscale)+0.5)+" Z\" stroke=\"black\" stroke-width=\"1px\" fill=\"none\" />\n");
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
					
					
				}
			i=i+1;
			}
		j=j+1;
		}
		
		i=-1;
		// The loop runs over the x range divided by the step; 20/10 gives i from -1 to 2.
		while (i<nxtics/xticscale+1) {
			if (xtoPix(startx+xstartmargin+i*xticscale)>leftmargin && xtoPix(startx+xstartmargin+i*xticscale)<xSize-margin){
				
				
				// Rounds to nachkommastellen decimals. String.valueOf of a double prints whole
				// numbers as 10.0, and 2.54 with one place becomes 2.5.
				rounded=Math.round((startx+xstartmargin+i*xticscale)*Math.pow(10, nachkommastellen))/Math.pow(10, nachkommastellen);
				Label=String.valueOf(rounded);
				
				
				
				//Routine: Wenn savefile = true; SCHREIBE xml - Code draw
				if (savefile==false) {
					g.drawLine(xtoPix(startx+xstartmargin+i*xticscale),ySize-bottommargin,xtoPix(startx+xstartmargin+i*xticscale),ySize-bottommargin-majorTicSize);
					g.drawLine(xtoPix(startx+xstartmargin+i*xticscale),margin,xtoPix(startx+xstartmargin+i*xticscale),margin+majorTicSize);
					// Centered under the tick by subtracting half the label width.
					g.drawString(Label, xtoPix(startx+xstartmargin+i*xticscale)-g.getFontMetrics().stringWidth(Label)/2, ySize-bottommargin+labelmargin+g.getFontMetrics().getHeight()/2);
				} else {
					try {
						myboutput.write("<path d=\"M"+(xtoPix(startx+xstartmargin+i*xticscale)+0.5)+" "+(ySize-bottommargin)+" L"+(xtoPix(startx+xstartmargin+i*xticscale)+0.5)+" "+(ySize-bottommargin-majorTicSize)+" Z\" stroke=\"black\" stroke-width=\"1px\" fill=\"none\" />\n");
						myboutput.write("<path d=\"M"+(xtoPix(startx+xstartmargin+i*xticscale)+0.5)+" "+(margin)+" L"+(xtoPix(startx+xstartmargin+i*xticscale)+0.5)+" "+(margin+majorTicSize)+" Z\" stroke=\"black\" stroke-width=\"1px\" fill=\"none\" />\n");
						myboutput.write("<text x=\"" + xtoPix(startx+xstartmargin+i*xticscale) + "\" y=\"" + (ySize-bottommargin+labelmargin+8) +"\" font-size=\"12\" style=\"font-family:Arial; Text-anchor:middle\">\n" + Label + "</text>\n");
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				
				
				
			}
			i=i+1;
		}
	//kleine x-Ticks
			float MinxTicscale=1;
			// nxtics is still the x range rather than a step count. A range of 20 gives fifths, a
			// minor step of 2 for scale 10, and 5 intervals.
			if(nxtics<=16){
				MinxTicscale=xticscale/10;
			}
			if(nxtics>16){
				MinxTicscale=xticscale/5;
			}
	
			int nMinxTics=Math.round(xticscale/MinxTicscale);
		
		j=-2;
		// Same gap-filling pattern as the minor y ticks, along the x axis.
		while(j<nxtics/xticscale+1) {
			i=1;
			
			while (i<nMinxTics) {
				if (xtoPix(startx+xstartmargin+j*xticscale+i*MinxTicscale)>leftmargin && xtoPix(startx+xstartmargin+j*xticscale+i*MinxTicscale)<xSize-margin){
					if (savefile==false) {
						g.drawLine(xtoPix(startx+xstartmargin+j*xticscale+i*MinxTicscale),ySize-bottommargin,xtoPix(startx+xstartmargin+j*xticscale+i*MinxTicscale),ySize-bottommargin-minorTicSize);
						g.drawLine(xtoPix(startx+xstartmargin+j*xticscale+i*MinxTicscale),margin,xtoPix(startx+xstartmargin+j*xticscale+i*MinxTicscale),margin+minorTicSize);
					} else {
						//Routine: Wenn savefile = true SCHREIBE xml - Code draw
						try {
							myboutput.write("<path d=\"M"+(xtoPix(startx+xstartmargin+j*xticscale+i*MinxTicscale)+0.5)+" "+(ySize-bottommargin)+" L"+(xtoPix(startx+xstartmargin+j*xticscale+i*MinxTicscale)+0.5)+" "+(ySize-bottommargin-minorTicSize)+" Z\" stroke=\"black\" stroke-width=\"1px\" fill=\"none\" />\n");
							myboutput.write("<path d=\"M"+(xtoPix(startx+xstartmargin+j*xticscale+i*MinxTicscale)+0.5)+" "+(margin)+" L"+(xtoPix(startx+xstartmargin+j*xticscale+i*MinxTicscale)+0.5)+" "+(margin+minorTicSize)+" Z\" stroke=\"black\" stroke-width=\"1px\" fill=\"none\" />\n");
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
					
					
				}
			i=i+1;
			}
		j=j+1;
		}
	
	}

	
	/**
	 * Draws the axis titles. The screen branch leaves g with the rotated font, and the SVG branch
	 * sets g's font only to measure text.
	 */
	private static void drawLabels(Graphics g,String xLabel, String yLabel, boolean savefile) {
		
		//Umlaute werden für die SVG-Ausgabe als Entities geschrieben
		String save_xLabel=xLabel.replace("ä", "&#228;"); 
		save_xLabel=save_xLabel.replace("ö", "&#246;");
		save_xLabel=save_xLabel.replace("ü", "&#252;");
		save_xLabel=save_xLabel.replace("Å", "&#8491;"); //Å
		save_xLabel=save_xLabel.replace("Ä", "&#196;");
		save_xLabel=save_xLabel.replace("Ö", "&#214;");
		save_xLabel=save_xLabel.replace("Ü", "&#220;");
		
		
		String save_yLabel=yLabel.replace("ä", "&#228;"); 
		save_yLabel=save_yLabel.replace("ö", "&#246;");
		save_yLabel=save_yLabel.replace("ü", "&#252;");
		save_yLabel=save_yLabel.replace("Å", "&#8491;"); //Å
		save_yLabel=save_yLabel.replace("Ä", "&#196;");
		save_yLabel=save_yLabel.replace("Ö", "&#214;");
		save_yLabel=save_yLabel.replace("Ü", "&#220;");
		
	
	if (savefile==false) {
		g.setColor(Color.black);
		g.setFont(new Font(font, Font.PLAIN,fontsize));
		// The x title is centered on (xSize+leftmargin)/2, with its baseline half a font height
		// below ySize-2*margin.
		g.drawString(xLabel, (int) (xSize/2.0+leftmargin/2.0-g.getFontMetrics().stringWidth(xLabel)/2.0), (int) (ySize-2*margin+g.getFontMetrics().getHeight()/2.0));
		int myStringWidth=g.getFontMetrics().stringWidth(yLabel);
		int    myStringHeight=g.getFontMetrics().getHeight();
     
		//y-Label wird um 90 Grad gedreht gezeichnet
		AffineTransform fontAT = new AffineTransform();
		// A -90 degree font rotation makes the y title read from bottom to top. Its width is
		// measured with the unrotated font, before setFont.
		fontAT.rotate(java.lang.Math.toRadians(-90));
		Font font = g.getFont();
		Font rotatedFont = font.deriveFont(fontAT);
		myStringWidth=(int) (g.getFontMetrics().stringWidth(yLabel)/2.0);
		g.setFont(rotatedFont);
		// x places the rotated text half a font height plus yLabelMargin from the left edge.
		// Adding half the width to the frame's vertical midpoint centers the title, since rotated
		// text runs upward from its start.
		g.drawString(yLabel, (int) (myStringHeight/2.0+yLabelMargin), (int) (ySize/2.0-bottommargin/2.0+myStringWidth));
		
		
	} 
	
	
	else {
		g.setFont(new Font(font, Font.PLAIN,fontsize)); // gemessen wird mit dem ungedrehten Font
		try {
			myboutput.write("\n<!--Labels-->");
			myboutput.write("<text x=\"" + (int) (xSize/2.0+leftmargin/2.0-g.getFontMetrics().stringWidth(xLabel)/2.0) +"\" y=\"" +  (int) (ySize-2*margin+g.getFontMetrics().getHeight()/2.0) +"\" font-size=\"15\" style=\"font-family:Arial; Text-anchor:left\">\n" );
			myboutput.write(save_xLabel+" </text>\n");
			// Inside rotate(270), user x maps to minus the canvas y and user y to the canvas x. So
			// the title's x is its negated start row and its y is the distance from the left edge.
			myboutput.write("<g transform=\"rotate(270)\">\n");	
				
				
			myboutput.write("<text x=\"" + -1*(int) (ySize/2.0-bottommargin/2.0+g.getFontMetrics().stringWidth(yLabel)/2.0) +"\" y=\"" + (yLabelMargin+g.getFontMetrics().getHeight()-3) +"\" font-size=\"15\" style=\"font-family:Arial; Text-anchor:left\">\n" );
			myboutput.write(save_yLabel + " </text>\n");
			myboutput.write("</g>\n");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
}
	//HILFSFUNKTIONEN
	public static int xtoPix(double a){
		
		int returnvalue=0; //default value
		
		if(overwritestartxendx==false){
			// Linear map into the frame with innermargin padding. With 540 px over -10 to 10 (27
			// px per unit), leftmargin 60 and innermargin 20, the value 0 maps to 350; the int
			// cast truncates toward zero.
			double xconv=(xSize-leftmargin-margin-2*innermargin)/(endx-startx); 
			returnvalue=(int) ((a-startx)*xconv+leftmargin+innermargin); //margin spaces left and right
		}
		if (overwritestartxendx==true){
			double xconv=(xSize-leftmargin-margin-2*innermargin)/(newendx-newstartx); 
			returnvalue=(int) ((a-newstartx)*xconv+leftmargin+innermargin); //margin spaces left and right
		}
		
		
		return returnvalue;
	}
	
	public static double pixtoX(int a){
		
		double returnvalue=0; //default value
		
		if(overwritestartxendx==false){
			double xconv=(xSize-leftmargin-margin-2*innermargin)/(endx-startx); 
			// Inverse of xtoPix without truncation; in the example above, pixel 350 returns 0.
			returnvalue=(a-leftmargin-innermargin)/xconv+startx;
		}
		if (overwritestartxendx==true){
			double xconv=(xSize-leftmargin-margin-2*innermargin)/(newendx-newstartx); 
			returnvalue=(a-leftmargin-innermargin)/xconv+newstartx;
		}
		
		return returnvalue;
	}
	
	public static int ytoPix(double a){
		// Rows grow downward, so the value is subtracted from ySize, and ymin lands innermargin
		// above the bottom frame edge.
		double yconv=(ySize-margin-bottommargin-2*innermargin)/(ymax-ymin); // Pixel pro Einheit
		
		// With the initial margins, ymin -10 maps to 280-40-20 = 220, and 0 maps to 190 after
		// truncation.
		return (int) (ySize-(a-ymin)*yconv-bottommargin-innermargin) ;
	}
	
	/**
	 * Uses the same pixels per unit as ytoPix: with the defaults 190/65 ≈ 2.92, so 100 px is about
	 * 34 units.
	 */
	public static double Dpix_to_Dy(int a){//converts pixel to yvalue difference (=> e.g. data height)
		double yconv=(ySize-margin-bottommargin-2*innermargin)/(ymax-ymin); // Pixel pro Einheit
		
		return a/yconv;
	}
	
	public static double minvalue(double[] array) {
		// Starts from array[0], so an empty array throws ArrayIndexOutOfBoundsException. NaN
		// entries never replace the current value, because comparisons with NaN are false.
		double minvalue = array[0];
		for(int i = 0; i < array.length; i++) if (array[i] < minvalue) minvalue=array[i];
		return minvalue;
	}
	
	public static double maxvalue(double[] array) {
		// Same scan for the largest value, with the same empty-array and NaN behavior.
		double maxvalue = array[0];
		for(int i = 0; i < array.length; i++) if (array[i] > maxvalue) maxvalue=array[i];
		return maxvalue;
	}
	
	
	//INNERE ZOOMLINE:
	public static void drawZoomline(Graphics g) {
		// zoomxpos is a pixel column and is drawn only strictly inside the frame.
		if (zoomxpos>leftmargin && zoomxpos<xSize-margin){
			g.drawLine(zoomxpos, margin, zoomxpos, ySize-bottommargin);
		}
		
	}
	//STATIC LINES
	public static void drawStaticline(Graphics g) {
		// staticxpos is in data units and has no range check, so the line can fall outside the
		// frame.
		g.drawLine(xtoPix(staticxpos), margin, xtoPix(staticxpos), ySize-bottommargin);
	}

	
	//DRAW MARKER
	public static void drawMarker(Graphics g) {
		
		int i;
		// Each marker is a red line spanning the frame height at its data x, and black is restored
		// after each one.
		for(i=0; i<numberofmarkers; i++) {
			
			g.setColor(Color.red);
			g.drawLine(xtoPix(markerxpos[i]), margin, xtoPix(markerxpos[i]), ySize-bottommargin);
			g.setColor(Color.black);
		
		}
		
	}
	
	/**
	 * Red ramp: below 5000, a parabola peaking at 130 for 4200 that is zero outside 3900 to 4500.
	 * Red rises from 0 at 5100 to 255 at 5800, stays at 255 until 7000, then falls to 0 at 8000.
	 */
	public static int redcolorizer(int i) {
		
		double wavelength=i;
		
		if (wavelength<5000) {
			//Parabel mit Maximum bei 4200
			double tempvalue=130-130*Math.pow((wavelength-4200)/300, 2);
			// For example, 4350 gives 130-130*0.25 = 97.5, truncated to 97.
			if (tempvalue>0) {
				return (int) tempvalue;
			} else {
				return 0;
			}
		}
		
		// Reached only for 5000 to 5099, since smaller values have already returned.
		if (wavelength>=4400 & wavelength<5100){
			return 0;
		}
		
		
		if (wavelength>=5100 & wavelength<5800) {
			// For example, 5450 gives 350/700*255 = 127.5, truncated to 127.
			return (int) (((wavelength-5100)/(5800-5100))*255);
		}
		
		if (wavelength>=5800 & wavelength<7000) {
			return 255;
		}
		
		if (wavelength>=7000 & wavelength<8000) {
			// For example, 7500 gives 255-127.5 = 127.5, truncated to 127.
			return (int) (255-(((wavelength-7000)/(8000-7000))*255));
		}
		
		
		return 0; //default
	}
	
	/**
	 * Green ramp: 0 below 4400, rising to 255 at 4950, 255 until 5800, then falling to 0 at 6540.
	 * For example, 4675 gives 127.
	 */
	public static int greencolorizer(int i) {
		
		double wavelength=i;
		
				
		if (wavelength<4400) {
			return 0;
		}
		
		if (wavelength>=4400 & wavelength<4950){
			return (int) (((wavelength-4400)/(4950-4400))*255);
		}
		
		
		if (wavelength>=4950 & wavelength<5800) {
			return 255;		
		}
		
		if (wavelength>=5800 & wavelength<6540) {
			return (int) (255-(((wavelength-5800)/(6540-5800))*255));
		}
		
		if (wavelength>=6540) {
			return 0;
		}
		
		return 0; //default
	}
	
	/**
	 * Blue ramp: 0 below 3800, rising to 255 at 4200, 255 until 4950, then falling to 0 at 5100.
	 * For example, 4000 gives 127.
	 */
	public static int bluecolorizer(int i) {
		
		double wavelength=i;
		
		if (wavelength<3800) {
			return 0;
		}
		
		if (wavelength>=3800 & wavelength<4200){
			return (int) (0+(((wavelength-3800)/(4200-3800))*255));
		}
		
		
		if (wavelength>=4200 & wavelength<4950) {
			return 255;		
		}
		
		if (wavelength>=4950 & wavelength<5100) {
			return (int) (255-(((wavelength-4950)/(5100-4950))*255));
		}
		
		if (wavelength>=5100) {
			return 0;
		}
		
		return 0; //default
	}
	
	private static int drawjpg(Graphics g, boolean savefile) {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        Rectangle screenRect = new Rectangle(0, 0, screenSize.width, screenSize.height);
		return 0;
		
	}

}
