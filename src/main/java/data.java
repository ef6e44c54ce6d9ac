/*
 * Loads one or more spectra, sums them into one curve and draws that curve either onto an AWT
 * Graphics or into an SVG file. readindata turns each .fit image into a profile by rotating it and
 * summing a band of its rows, or parses each .txt/.dat file by columns. It then adds all valid
 * files into entry 0 and calls zoom_and_calibrate, which scales x by factor and offset, can cut it
 * to a range, and sets the axis bounds in koordinatensystem. calculate_paint maps the values to
 * pixels and calls myplotdata, which fills the area under the curve either with a vertical
 * gradient or, for calibrated data with specback set, with colours interpolated from a wavelength
 * table. For SVG output myopenfile must run before myplotdata and myclosefile after it, because
 * the three share the static writers.
 */
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import nom.tam.fits.Fits;
import nom.tam.fits.FitsException;

/**
 * Every field is static and shared by all callers; the arrays are rebuilt on each readindata call,
 * so data read earlier is replaced, not kept.
 */
public class data {
	/**
	 * Raw x values, one array per input file; an entry stays null when its file is not read, and
	 * after readindata entry 0 holds the x values used for plotting.
	 */
	static double [][] x;
	static double [] xbuffer;
	/**
	 * Scaled and possibly cut x values; only entry 0 is filled, by zoom_and_calibrate.
	 */
	static double [][] xplot;
	/**
	 * Pixel positions of xplot[0], built by calculate_paint in entry 0 only, although the outer
	 * array has one slot per input file.
	 */
	static double [][]xpaint;
	/**
	 * Raw y values per file; after readindata, y[0] is replaced by the element-wise sum of all
	 * valid files.
	 */
	static double [][] y;
	static double [] ybuffer;
	static double [][] yplot;
	static double [][]ypaint;
	/**
	 * Count of kept elements, written by zoom_and_calibrate in range mode and by
	 * getCutelementNumber, so each call overwrites the other's count.
	 */
	public static int bufferlength;
	public static int columns = 1;
	/**
	 * When above zero, every text data array gets addafter+1 slots and one-column rows are folded
	 * into slots 0 to addafter-1 by their row number, a later row overwriting the same slot.
	 */
	public static int addafter=0; //Option, number of rows to add after is over
	/**
	 * Rows from ignorerows onward are data; the file needs more lines than ignorerows, or the
	 * array size in the text branch becomes negative.
	 */
	public static int ignorerows=3; //Option, ignore first n rows
	/**
	 * Each data row loses its first ignore characters; a data row shorter than that throws
	 * StringIndexOutOfBoundsException, which is not caught.
	 */
	public static int ignore=0; //Option, for every row ignore first n letters
	/**
	 * Applied as xplot = offset + x * factor; with factor 2 and offset 3900, a raw x of 50 becomes
	 * 4000.
	 */
	public static double offset=0;
	public static double factor=1.;
	public static String startfillcolortxt= "0xff0000";
	/**
	 * The SVG stop-opacity attributes are written from the two text fields, not from the doubles,
	 * so a saved file follows the text even when the numbers differ.
	 */
	public static String startfillOpacitytxt= "0.392";
	public static String endfillOpacitytxt= "0";
	/**
	 * These values are computed when the class initializes. Assigning the text fields alone does
	 * not change the numbers; spektrosoft.setparameters builds startfillcolor anew from the
	 * colour and opacity of the Parameter window.
	 */
	public static double startfillOpacity=Double.valueOf(startfillOpacitytxt);
	public static double endfillOpacity=Double.valueOf(endfillOpacitytxt);
	/**
	 * Alpha is the opacity scaled to 0–255 and truncated: 0.392 * 255 = 99.96 gives 99.
	 */
	static Color startfillcolor = new Color(Color.decode(startfillcolortxt).getRed(),Color.decode(startfillcolortxt).getGreen(),Color.decode(startfillcolortxt).getBlue(),(int)(startfillOpacity*255.));
	/**
	 * With an end opacity of 0 this colour is fully transparent, so the screen gradient fades out
	 * toward its lower point.
	 */
	static Color endfillcolor = new Color(255,0,0,(int)(endfillOpacity*255.));
	/**
	 * Limits for range mode, compared against raw x values before factor and offset are applied.
	 */
	public static double newstartelementx;
	public static double newendelementx;
	public static String currentdata;
	public static String droppeddata;
	/**
	 * Zero-based column indices, read only for rows with three or more columns; rows with one or
	 * two columns ignore them.
	 */
	public static int xcolumn=1;
	public static int ycolumn=2;
	/**
	 * Mean of yplot[0], refreshed by each zoom_and_calibrate call.
	 */
	public static double currentymean;
	/**
	 * Slot index for one-column text rows; it keeps the value from the last such row.
	 */
	public static int counter;
	/**
	 * output is opened by myopenfile and receives only the SVG header directly; all later text
	 * goes through boutput, and myclosefile closes both.
	 */
	static FileWriter output=null;
	static BufferedWriter boutput = null;
	/**
	 * Wavelengths in ascending order, indexed together with the three colour arrays and the two
	 * opacity arrays below, so all must have the same length. They pass through xtoPix like plot
	 * values, so they share the unit of xplot.
	 */
	static double[] wavelength = {3800.,4200.,4400.,4950.,5100.,5800.,6540.,7000.,8000.}; //Dummy real wavelength 
	static int[] fuellungred=  {  0,130, 72,  0,  0,255,255,255,  0}; //Dummy amount red
	static int[] fuellunggreen={  0,  0,  0,255,255,255,  0,  0,  0}; //Dummy amount green
	static int[] fuellungblue= {  0,255,255,255,  0,  0,  0,  0,  0}; //Dummy amount blue
	/**
	 * Opacity per table entry on a 0–255 scale: divided by 255 for SVG stop-opacity and cast to
	 * int for AWT colours.
	 */
	static double[] fuellungopacity= {  0,64,54,85,42,85,42,42,  0}; //Dummy amount alpha
	/**
	 * Full opacity at every entry; used for the purergb SVG gradient and for the screen spectrum
	 * fill.
	 */
	static double[] purergbopacity= {  255,255,255,255,255,255,255,255,  255}; //Dummy amount alpha
	/**
	 * Each entry is used as a regular expression in replaceAll, and every match becomes one space
	 * before a row is split into columns.
	 */
	public static String[] delimeter = {" ","  ","\t"," ",",",";"};
	public static File[] file;
	public static int thefilelength;
	public static boolean[] validfiletypes;
	public static int myred;
	public static int mygreen;
	public static int myblue;
	public static int myalpha;
	/**
	 * mypath is the curve alone; myfillpath is the same curve closed down to the bottom edge of
	 * the plot and serves as fill region and as clip.
	 */
	public static Path2D mypath;
	public static Path2D myfillpath;
	/**
	 * Angle in degrees by which .fit images are rotated; rotateleftdegtxt is its text form, and
	 * only the number is used in this class.
	 */
	public static String rotateleftdegtxt= "-25.";
	public static double rotateleftdeg=-25.;
	/**
	 * Row band of the unrotated image whose counts are summed into the .fit profile; both bounds
	 * are exclusive.
	 */
	public static String projectminytxt= "350";
	public static int projectminy=350;
	public static String projectmaxytxt= "550";
	public static int projectmaxy=550;
	
	/**
	 * Reads every file of spektrosoft.infile into x[i] and y[i], marks which ones can be used,
	 * creates spektrosoft.outfile, sums the valid files into entry 0 and hands on to
	 * zoom_and_calibrate; theg and savethefile are only passed through.
	 */
	public static void readindata(Graphics theg,boolean savethefile) {
		 
		thefilelength=spektrosoft.filelength;
		file=spektrosoft.infile;
		// Fresh arrays on each call; entries stay null until their file is read, and the null test
		// after the two branches relies on that.
		x=new double[thefilelength][];
		y=new double[thefilelength][];
		xplot=new double[thefilelength][];
		yplot=new double[thefilelength][];
		validfiletypes=new boolean[thefilelength];
		String[] spalten;
		for (int i=0;i<thefilelength;i++){
			// Both paths start empty for every file; myplotdata builds them again from pixel
			// values.
			mypath = new Path2D.Double();
			myfillpath = new Path2D.Double();
			validfiletypes[i]=true;
			
			//File muss Fits-file sein
			if (file[i].getName().endsWith(".fit")) {
				System.out.println(file[i].getName());
				try 
				{
					// Loads the primary HDU; counts is indexed [row][column], NAXIS2 rows of
					// NAXIS1 columns. The cast needs 16-bit integer pixel data; any other array
					// type throws ClassCastException, which is not caught.
					Fits fits = new Fits(file[i]);
					fits.read();
					int naxis1=fits.getHDU(0).getHeader().getIntValue("NAXIS1");
					int naxis2=fits.getHDU(0).getHeader().getIntValue("NAXIS2");
					short[][] counts = (short[][]) fits.getHDU( 0 ).getKernel();
					fits.close();
					// The square canvas side is twice the longer axis plus 10, so every rotated
					// pixel and its right and lower neighbours fit inside. Example: a 1000 by 400
					// image gives 2010.
					int maxaxis=naxis1;
					if (naxis2>naxis1) maxaxis=naxis2;
					maxaxis=maxaxis*2+10;
					// Cells start at 1e-9, except the last row and column, which these loops leave
					// at 0.
					double[][] rotatedcounts=new double[maxaxis][maxaxis];
					x[i]= new double[maxaxis];
					y[i]=new double [maxaxis];
					  for( int xarraycounter = 0; xarraycounter < maxaxis-1; xarraycounter++ ) 
						     for( int yarraycounter = 0; yarraycounter < maxaxis-1; yarraycounter++ ) {
						    	 rotatedcounts[yarraycounter][xarraycounter] = (0.000000001);
						     }
					  double xrot,yrot;
					  // Source pixels turn around the image centre and land around the canvas
					  // centre.
					  double centerx=naxis1/2.0;
					  double centery=naxis2/2.0;
					  double rotcenterx=maxaxis/2.0;
					  double rotcentery=maxaxis/2.0;
					  int xrotint,yrotint;
					  // Each pixel except those in the last column and row is rotated by
					  // rotateleftdeg. Example at 0 degrees with the 1000 by 400 image: pixel
					  // (600,300) goes to 600-500+1005 = 1105 and 300-200+1005 = 1105.
					  for( int xarraycounter = 0; xarraycounter < naxis1-1; xarraycounter++ ) 
					     for( int yarraycounter = 0; yarraycounter < naxis2-1; yarraycounter++ ) {
					    	 xrot=Math.cos(Math.toRadians(rotateleftdeg))*(xarraycounter-centerx)-Math.sin(Math.toRadians(rotateleftdeg))*(yarraycounter-centery)+rotcenterx;
					    	 yrot=Math.sin(Math.toRadians(rotateleftdeg))*(xarraycounter-centerx)+Math.cos(Math.toRadians(rotateleftdeg))*(yarraycounter-centery)+rotcentery;
					    	 // Truncation picks the cell at the upper left of the target point; on
					    	 // this canvas both coordinates are always above 5.
					    	 xrotint=(int)xrot;
					    	 yrotint=(int)yrot;
					    	 
					    	 //linear interpolation
					    	 rotatedcounts[yrotint][xrotint]=rotatedcounts[yrotint][xrotint]+((1.0-xrot%xrotint)*(1.0-yrot%yrotint))*counts[yarraycounter][xarraycounter];
					    	 rotatedcounts[yrotint+1][xrotint+1]=rotatedcounts[yrotint+1][xrotint+1]+((0.+xrot%xrotint)*(0.+yrot%yrotint))*counts[yarraycounter][xarraycounter];
					    	 rotatedcounts[yrotint+1][xrotint]=rotatedcounts[yrotint+1][xrotint]+((1.0-xrot%xrotint)*(0.+yrot%yrotint))*counts[yarraycounter][xarraycounter];
					    	 rotatedcounts[yrotint][xrotint+1]=rotatedcounts[yrotint][xrotint+1]+((0.+xrot%xrotint)*(1.0-yrot%yrotint))*counts[yarraycounter][xarraycounter];
					     }
						 // Each canvas column becomes one profile point: x is the column index and
						 // y the sum of the rows strictly inside the band, shifted by rotcentery -
						 // centery from image rows to canvas rows. In the example the band 350–550
						 // with shift 805 sums rows 1156 to 1354.
						 for( int xarraycounter = 0; xarraycounter < maxaxis; xarraycounter++ ) {
							 x[i][xarraycounter]=xarraycounter;
							 y[i][xarraycounter]=0.0;
							 for( int yarraycounter = 0; yarraycounter < maxaxis-1; yarraycounter++ ) {
								if (yarraycounter>projectminy+rotcentery-centery && yarraycounter<projectmaxy+rotcentery-centery) {y[i][xarraycounter] = y[i][xarraycounter]+rotatedcounts[yarraycounter][xarraycounter];}
							 }
						 }

				} catch( FitsException ex ) {
						    System.err.println("Fitsexception: "+file[i].getName());
				} catch( IOException ex ) {
						    System.err.println("IOException: "+file[i].getName());
				    }
			} 
			// Text files hold one row per line, with one, two or more number columns.
			if (file[i].getName().endsWith(".txt")||file[i].getName().endsWith(".dat")) {
				System.out.println(file[i].getName());
				try {
					FileReader fr = new FileReader(file[i]);
					char[] temp=new char [(int)file[i].length()];
					// A character may take more than one byte, so only the characters read count.
					int gelesenlaenge=fr.read(temp);
					fr.close();
					String gelesen = new String(temp,0,gelesenlaenge);
					// Lines are split at \n; with \r\n line ends the \r stays on the last column,
					// which Double.parseDouble trims away.
					String[] zeilen = gelesen.split("\n"); 
					// One slot per data row, or a fixed addafter+1 slots when one-column rows are
					// folded.
					if (addafter==0) {
						x[i]= new double[zeilen.length-ignorerows];
						y[i]=new double [zeilen.length-ignorerows];
					}
					else {
						x[i]=new double[addafter+1];
						y[i]=new double[addafter+1];
					}
						for (int delimeter_n=0; delimeter_n<delimeter.length; delimeter_n++) {
							zeilen[ignorerows].replaceAll(delimeter[delimeter_n]," ");
							}
						for (int replacer=0;replacer<10;replacer++) {
							zeilen[ignorerows].replaceAll("  "," ");
						}
						// Drops one leading space of the first data row.
						if (zeilen[ignorerows].startsWith(" ")) { //if the first character is a space kill it
							zeilen[ignorerows]=zeilen[ignorerows].substring(1,zeilen[ignorerows].length());
						}
					spalten = new String[zeilen[ignorerows].split(" ").length];
					// Lines before ignorerows are skipped; indices into x and y count from the
					// first data row.
					for (int j=0; j<zeilen.length;j++) {
						if(j>=ignorerows) {
							zeilen[j]=zeilen[j].substring(ignore);
							for (int delimeter_n=0; delimeter_n<delimeter.length; delimeter_n++) {
								zeilen[j]=zeilen[j].replaceAll(delimeter[delimeter_n]," ");
								}
								// Each pass turns pairs of spaces into one and so halves a run:
								// four spaces become two, then one, and ten passes collapse runs
								// of up to 1024.
								for (int replacer=0;replacer<10;replacer++) {
									zeilen[j]=zeilen[j].replaceAll("  "," ");
								}
									// After collapsing, at most one leading space remains;
									// removing it keeps split from giving an empty first column.
									if (zeilen[j].startsWith(" ")) {
										zeilen[j]=zeilen[j].substring(1,zeilen[j].length());
									}
							// The number of columns in each row chooses how that row is read.
							spalten = zeilen[j].split(" ");
							// Two columns are x and y, and they set koordinatensystem.calibrated,
							// which together with specback selects the spectrum fill in
							// myplotdata.
							if (spalten.length==2) {
								x[i][j-ignorerows] = Double.parseDouble(spalten[0]);
								y[i][j-ignorerows] = Double.parseDouble(spalten[1]);
								koordinatensystem.calibrated=true;
								}
								// One column is a y value, and its x becomes the slot index.
								if (spalten.length==1) {
									if (addafter>0) {
											// The slot is the row number modulo addafter. Example
											// with addafter 5: data row 7 gives round(1.4-0.5) = 1
											// and slot 7-5 = 2; row 4 gives round(0.3) = 0 and
											// slot 4.
											counter=(int)(j-ignorerows-(addafter)*Math.round((double)(j-ignorerows)/(double)(addafter)-0.5));
									}
									if (addafter==0) counter=j-ignorerows;
									x[i][counter]=counter;
									y[i][counter] = Double.parseDouble(spalten[0]);
								}
								// Three or more columns take x and y from xcolumn and ycolumn.
								if (spalten.length>=3) {
									x[i][j-ignorerows]=Double.parseDouble(spalten[xcolumn]);
									y[i][j-ignorerows] = Double.parseDouble(spalten[ycolumn]);
								}
						}
					}
				}catch( FileNotFoundException ex ) {
				    System.err.println( "Datei nicht gefunden: "+file[i] );
				} catch( IOException ex ) {
				    ex.printStackTrace();
				    }
			}
			// A file that could not be read keeps a null y entry and is skipped like one of another
			// type.
			if (y[i]==null) validfiletypes[i]=false;
			// Any name without one of the three endings is marked unusable here, whatever the
			// branches above did.
			if (!(file[i].getName().endsWith(".fit"))&&!(file[i].getName().endsWith(".txt"))&&!(file[i].getName().endsWith(".dat"))) 
			{
				validfiletypes[i]=false;
				System.out.println("i: "+i);
				System.out.println(file[i].getName()+" Datei ist kein .fit, .dat oder .txt");
			}
			// One input file gives an .svg of the same base name beside it; several share
			// overlay.svg in the first file's folder, created while i is 0. createNewFile leaves
			// an existing file as it is, and myopenfile later truncates it.
			try {
				if (file.length==1) {spektrosoft.outfile  =new File(spektrosoft.infile[i].getParent()+"//"+spektrosoft.infile[i].getName().substring(0, spektrosoft.infile[i].getName().lastIndexOf('.'))+".svg");
					spektrosoft.outfile.createNewFile();
				}
				else {
					if (i==0) {
						spektrosoft.outfile  =new File(spektrosoft.infile[i].getParent()+"//"+"overlay.svg");
						spektrosoft.outfile.createNewFile();
					}
				}
			} catch( FileNotFoundException ex ) {
			    System.err.println( "Datei kann nicht gespeichert werden: "+spektrosoft.outfile );
			} catch( IOException ex ) {
			    ex.printStackTrace();
			    }
		}
			// Adds the y values of every valid file, element by element, into file 0's array. The
			// length comes from y[0], so every other valid file needs at least as many values. The
			// x values stay those of file 0. If file 0 could not be read, the first valid file
			// takes its place.
			for (int i=1; i<thefilelength && !validfiletypes[0]; i++) {
				if (validfiletypes[i]) {x[0]=x[i]; y[0]=y[i]; validfiletypes[0]=true; validfiletypes[i]=false;}
			}
			// At least one valid file must exist, or y[0] is still null here. Entry 0 is copied
			// and every other valid file added, keeping y[0]'s length: values 2, 3 and 4 at one
			// index give 9 there.
			double[] yplotdummy = new double[y[0].length];
			for (int i=0; i<thefilelength; i++) {
				if (validfiletypes[i]) {
					System.out.println("Aktuelles File zur Addition: "+i);
					for (int j=0; j<y[0].length; j++) {
						if (i==0) yplotdummy[j]=y[i][j];
						else yplotdummy[j]+=y[i][j];
					}
				}
			}
			y[0]=yplotdummy;
		// Prints one sample, guarded so arrays of 1500 or fewer values are not read past their
		// end.
		if (y[0].length>1500) System.out.println("y[0][100000]: "+y[0][1500]);
		zoom_and_calibrate(theg,savethefile);
	
		}
	
		/**
		 * Opens spektrosoft.outfile for writing, replacing its content, and prepares boutput for
		 * myplotdata; it must come before any call that saves.
		 */
		public static void myopenfile(Graphics theg,boolean savethefile) {
			try {
				output=new FileWriter(spektrosoft.outfile);
				boutput = new BufferedWriter(output);
				// The header goes straight to output while boutput still holds nothing, so it
				// lands first in the file.
				output.write("<?xml version=\"1.0\"?><!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\"   \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\"> <svg version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\">\n\n");
			} catch( FileNotFoundException ex ) {
				    System.err.println( "Datei kann nicht gespeichert werden: "+spektrosoft.outfile );
				} catch( IOException ex ) {
				    ex.printStackTrace();
				    }
		}
		
		public static void myclosefile(Graphics theg,boolean savethefile) {
			try {
				// The closing tag goes through boutput too, so it comes after all text still
				// waiting there.
				boutput.write("</svg>");
				// Closing boutput flushes it and closes output too; the second close finds output
				// already closed.
				boutput.close();
				output.close();
			} catch( FileNotFoundException ex ) {
				    System.err.println( "Datei kann nicht gespeichert werden: "+spektrosoft.outfile );
				} catch( IOException ex ) {
				    ex.printStackTrace();
				    }
		}
	
		
		
		/**
		 * Builds xplot[0] and yplot[0] from x[0] and y[0], y unchanged, and sets the axis bounds.
		 * Without overwritestartxendx every point is kept and startx/endx are set; with it only
		 * points whose raw x lies in [newstartelementx, newendelementx] are kept, and
		 * newstartx/newendx are set instead.
		 */
		public static void zoom_and_calibrate(Graphics theg,boolean savethefile) {
	//Rechne den x-Wert der Daten anhand von factor und offset um	
			if (!koordinatensystem.overwritestartxendx) {
				xplot[0] = new double[x[0].length];
				yplot[0] = new double[y[0].length];
				for (int k=0; k<x[0].length;k++) {
					xplot[0][k]=(offset + x[0][k]*factor);
					yplot[0][k]=y[0][k];
				}
			}
	//Rechne die x- und y-Werte der Daten an, bezogen auf newstart und newend in xnew und ynew
			if (koordinatensystem.overwritestartxendx) {
				// A first counting pass sizes the arrays exactly; the last element is never
				// tested. Example: raw x 0 to 9 with limits 2 and 5 keeps 2, 3, 4 and 5, so
				// bufferlength is 4.
				bufferlength=0;
				for (int k=0; k<x[0].length-1;k++) {
					if (x[0][k]>=newstartelementx && x[0][k]<=newendelementx) {
						bufferlength=bufferlength+1;
					}
				}
				xplot[0]=new double[bufferlength];
				yplot[0]=new double[bufferlength];
				int l=0;
				for (int k=0; k<x[0].length-1;k++) {
					if (x[0][k]>=newstartelementx && x[0][k]<=newendelementx) {
						xplot[0][l]=x[0][k]*factor+offset;
						yplot[0][l]=y[0][k];
						l=l+1;
					}
				}
			}
	//Berechne Start, End, ymin und ymax fuer die xplot, yplot Daten
			if (!koordinatensystem.overwritestartxendx) {
				// Bounds come from the scaled values, so the axis shows x after factor and offset.
				koordinatensystem.startx = koordinatensystem.minvalue(xplot[0]);
				koordinatensystem.endx = koordinatensystem.maxvalue(xplot[0]);
				koordinatensystem.ymin = koordinatensystem.minvalue(yplot[0]);
				koordinatensystem.ymax = koordinatensystem.maxvalue(yplot[0]);
				if (koordinatensystem.startx>koordinatensystem.minvalue(xplot[0])) koordinatensystem.startx=koordinatensystem.minvalue(xplot[0]);
				if (koordinatensystem.endx<koordinatensystem.maxvalue(xplot[0])) koordinatensystem.endx=koordinatensystem.maxvalue(xplot[0]);
				if (koordinatensystem.ymin>koordinatensystem.minvalue(yplot[0])) koordinatensystem.ymin=koordinatensystem.minvalue(yplot[0]);
				if (koordinatensystem.ymax<koordinatensystem.maxvalue(yplot[0])) koordinatensystem.ymax=koordinatensystem.maxvalue(yplot[0]);
			}
			if (koordinatensystem.overwritestartxendx) {
				koordinatensystem.newstartx = koordinatensystem.minvalue(xplot[0]);
				koordinatensystem.newendx = koordinatensystem.maxvalue(xplot[0]);
				koordinatensystem.ymin = koordinatensystem.minvalue(yplot[0]);
				koordinatensystem.ymax = koordinatensystem.maxvalue(yplot[0]);
				if (koordinatensystem.newstartx>koordinatensystem.minvalue(xplot[0])) koordinatensystem.newstartx=koordinatensystem.minvalue(xplot[0]);
				if (koordinatensystem.newendx<koordinatensystem.maxvalue(xplot[0])) koordinatensystem.newendx=koordinatensystem.maxvalue(xplot[0]);
				if (koordinatensystem.ymin>koordinatensystem.minvalue(yplot[0])) koordinatensystem.ymin=koordinatensystem.minvalue(yplot[0]);
				if (koordinatensystem.ymax<koordinatensystem.maxvalue(yplot[0])) koordinatensystem.ymax=koordinatensystem.maxvalue(yplot[0]);
			}
			currentymean=mean(yplot[0]);
			// The pixels follow in spektrosoft.paintComponent, once calculateKoord has set leftmargin.
		}
	
		/**
		 * Needs zoom_and_calibrate to have filled xplot[0] and koordinatensystem to hold its
		 * current scale; each point is turned into pixels through xtoPix and ytoPix before
		 * myplotdata reads xpaint and ypaint.
		 */
		public static void calculate_paint(Graphics theg,boolean savethefile) {
			xpaint=new double[file.length][];
			ypaint=new double [file.length][];
				// Only entry 0 is filled; the other slots stay null.
				xpaint[0]= new double[xplot[0].length];
				ypaint[0]= new double[yplot[0].length];	
				for (int j=0;j<xplot[0].length;j++) {
					xpaint[0][j]=koordinatensystem.xtoPix(xplot[0][j]);
					ypaint[0][j]=koordinatensystem.ytoPix(yplot[0][j]);
				}
				myplotdata(theg,savethefile);
		}
		
		/**
		 * With savethefile, writes SVG elements through boutput and rebuilds mypath and myfillpath
		 * from xpaint; without it, paints onto theg. The tests at the two fill branches are
		 * complements, so exactly one kind of fill is written or painted per call.
		 */
		public static void myplotdata(Graphics theg,boolean savethefile) {
			if (savethefile) {
				try {
					if (!koordinatensystem.calibrated||!koordinatensystem.specback) { //Plain vertical gradient fill below the curve
						boutput.write("\n\n<!-- Fuellung -->\n");						
						// Vertical gradient from startfillcolor at the top of the filled shape to
						// endfillcolor at its bottom; SVG percentages here refer to the shape's
						// bounding box.
						boutput.write("<defs>\n"+"<linearGradient id=\"fuellung\" x1=\"0%\" y1=\"0\" x2=\"0%\" y2=\"100%\">\n"+"<stop offset=\"0%\" stop-color=\"rgb("+startfillcolor.getRed()+", "+startfillcolor.getGreen()+", "+startfillcolor.getBlue()+")\" stop-opacity=\""+startfillOpacitytxt+"\" />\n"+"<stop offset=\"100%\" stop-color=\"rgb("+endfillcolor.getRed()+", "+endfillcolor.getGreen()+", "+endfillcolor.getBlue()+")\" stop-opacity=\""+endfillOpacitytxt+"\" />\n");
						boutput.write("</linearGradient></defs>");
						// Fill outline: along the curve, down to the baseline at ySize -
						// bottommargin, left, and back up to the first point. With ySize 600 and
						// bottommargin 50 the baseline lies at 550.5.
						boutput.write("<path d=\"M"+koordinatensystem.xtoPix(xplot[0][0])+" "+koordinatensystem.ytoPix(yplot[0][0])+"\n");
						for (int j=1;j<xplot[0].length;j++) {
							boutput.write(" L"+((koordinatensystem.xtoPix(xplot[0][j])+0.5))+" "+(koordinatensystem.ytoPix(yplot[0][j])+0.5)+"\n");
						}
						boutput.write(" L"+(koordinatensystem.xtoPix(xplot[0][xplot[0].length-1])+0.5)+" "+(koordinatensystem.ySize-koordinatensystem.bottommargin+0.5));
						boutput.write(" L"+(koordinatensystem.xtoPix(xplot[0][0])+0.5)+" "+(koordinatensystem.ySize-koordinatensystem.bottommargin+0.5));
						boutput.write(" L"+(koordinatensystem.xtoPix(xplot[0][0])+0.5)+" "+(koordinatensystem.ytoPix(yplot[0][0])+0.5));
						boutput.write(" \" stroke=\"blue\" stroke-width=\"0px\" fill=\"url(#fuellung)\"/>\n");
						boutput.flush();
					}
					boutput.write("\n\n<!-- Daten -->\n");
					boutput.write("<defs>\n");	
					// The curve is defined once in defs as meinedaten and shown through use
					// elements, so the same path serves both fill modes.
					boutput.write("<path id=\"meinedaten\" d=\"M"+koordinatensystem.xtoPix(xplot[0][0])+" "+koordinatensystem.ytoPix(yplot[0][0])+"\n");
						for (int j=1;j<xplot[0].length;j++) {
							boutput.write(" L"+(koordinatensystem.xtoPix(xplot[0][j])+0.5)+" "+(koordinatensystem.ytoPix(yplot[0][j])+0.5)+"\n");
						}
					boutput.write(" \" stroke=\"black\" stroke-width=\"1px\" fill=\"none\" />\n");
					boutput.flush();

					boutput.write("</defs>");	
					if (!koordinatensystem.calibrated||!koordinatensystem.specback) boutput.write("<use x=\"0\" y=\"0\" href=\"#meinedaten\" />\n"); //Kurve über der Füllung
				} catch( FileNotFoundException ex ) {
				    System.err.println( "Datei kann nicht gespeichert werden: "+spektrosoft.outfile );
				} catch( IOException ex ) {
				    ex.printStackTrace();
				    }
				if (koordinatensystem.calibrated&&koordinatensystem.specback) { //Spectrum colored fill below the curve
					try {
						boutput.write("<defs>\n");	
						// Horizontal gradients whose stops follow the wavelength table; fuellung
						// takes the table's opacities, purergb full opacity.
						boutput.write("<linearGradient id=\"fuellung\" x1=\"0%\" y1=\"0\" x2=\"100%\" y2=\"0%\">\n");
						svg_fillspectrum_gradient(wavelength, fuellungred, fuellunggreen, fuellungblue, fuellungopacity,boutput);
						boutput.write("</linearGradient>\n");
						boutput.write("<linearGradient id=\"purergb\" x1=\"0%\" y1=\"0\" x2=\"100%\" y2=\"0%\">\n");
						svg_fillspectrum_gradient(wavelength, fuellungred, fuellunggreen, fuellungblue, purergbopacity,boutput);
						boutput.write("</linearGradient>\n");
						boutput.write("<linearGradient id=\"maskgradient\" x1=\"0%\" y1=\"0%\" x2=\"0%\" y2=\"100%\">\n"
						+"<stop offset=\"0\" stop-color=\"white\" stop-opacity=\"0.85\" /><stop offset=\"0.6\" stop-color=\"white\" stop-opacity=\"0\" /></linearGradient><mask id=\"Mask\"><rect x=\"0%\" y=\"0%\" width=\""+ koordinatensystem.xSize + "\" height=\"" + koordinatensystem.ySize + "\" fill=\"url(#maskgradient)\" />"
						+"</mask>");	
						// plotdata1 is the closed fill outline, built like the one in the plain
						// branch.
						boutput.write("<path id=\"plotdata1\" d=\"M"+koordinatensystem.xtoPix(xplot[0][0])+" "+koordinatensystem.ytoPix(yplot[0][0])+"\n");
						for (int j=1;j<xplot[0].length;j++) {
							boutput.write(" L"+(koordinatensystem.xtoPix(xplot[0][j])+0.5)+" "+(koordinatensystem.ytoPix(yplot[0][j])+0.5)+"\n");
						}
						boutput.write(" L"+(koordinatensystem.xtoPix(xplot[0][xplot[0].length-1])+0.5)+" "+(koordinatensystem.ySize-koordinatensystem.bottommargin+0.5)+"\n");
						boutput.write(" L"+(koordinatensystem.xtoPix(xplot[0][0])+0.5)+" "+(koordinatensystem.ySize-koordinatensystem.bottommargin+0.5));
						boutput.write(" L"+(koordinatensystem.xtoPix(xplot[0][0])+0.5)+" "+(koordinatensystem.ytoPix(yplot[0][0])+0.5)+" Z"); //SVG close path command
						boutput.write(" \" stroke=\"black\" stroke-width=\"0px\" />\n"
											);	
						// The fill is drawn first and meinedaten after it, so the curve lies above
						// the spectrum fill.
						boutput.write("</defs>"
										+"<use x=\"0\" y=\"0\" href=\"#plotdata1\" fill=\"url(#purergb)\" />\n"
										+"<use x=\"0\" y=\"0\" href=\"#meinedaten\" />\n"
										);
						boutput.flush();
					} catch( FileNotFoundException ex ) {
					    System.err.println( "Datei kann nicht gespeichert werden: "+spektrosoft.outfile );
					} catch( IOException ex ) {
					    ex.printStackTrace();
					    }
				}
//--------------------------Fillpath--------------------------
		//ungenutzten Platz unterhalb der Kurve fuellen, plotdata 	
		mypath=new Path2D.Double();
		myfillpath=new Path2D.Double();
		// Both paths start at the first pixel point and visit every point; myfillpath is then
		// closed along the baseline.
		mypath.moveTo(xpaint[0][0],ypaint[0][0]);
		myfillpath.moveTo(xpaint[0][0],ypaint[0][0]);
			for (int j=0;j<xplot[0].length;j++)   {//Add point one by one
				mypath.lineTo(xpaint[0][j],ypaint[0][j]);
				myfillpath.lineTo(xpaint[0][j],ypaint[0][j]);
			}
		myfillpath.lineTo(xpaint[0][xplot[0].length-1],koordinatensystem.ySize-koordinatensystem.bottommargin);
		myfillpath.lineTo(xpaint[0][0],koordinatensystem.ySize-koordinatensystem.bottommargin);
		myfillpath.lineTo(xpaint[0][0],ypaint[0][0]);
				}
			if (!savethefile) {
				Graphics2D g2 = (Graphics2D) theg;
				if (!koordinatensystem.calibrated||!koordinatensystem.specback) { //Plain vertical gradient fill below the curve
					// The gradient runs from the row of the mean y value to margin pixels below
					// the row of ymin; being acyclic, pixels above the mean take startfillcolor
					// and pixels past the lower point take endfillcolor.
					GradientPaint fillpathgradient = new GradientPaint(0,koordinatensystem.ytoPix(mean(yplot[0])),startfillcolor,
							0,koordinatensystem.ytoPix(koordinatensystem.ymin)+koordinatensystem.margin,
							endfillcolor,
							false);
					g2.setPaint(fillpathgradient);
					g2.fill(myfillpath);
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
					g2.draw(myfillpath);
				}
				if (koordinatensystem.calibrated&&koordinatensystem.specback) { //Spectrum colored fill below the curve
					screen_fillspectrum_gradient(wavelength, fuellungred, fuellunggreen, fuellungblue, purergbopacity,g2,myfillpath);
					g2.draw(myfillpath);
				}
				g2.setColor(Color.black);
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
				//----------------------Draw mypath-------------------------------
				mypath=new Path2D.Double();
				myfillpath=new Path2D.Double();
				mypath.moveTo(xpaint[0][0],ypaint[0][0]);
				myfillpath.moveTo(xpaint[0][0],ypaint[0][0]);	
					for (int j=0;j<xplot[0].length;j++)   {//Append point one by one
						mypath.lineTo(xpaint[0][j],ypaint[0][j]);
						myfillpath.lineTo(xpaint[0][j],ypaint[0][j]);
					}
				myfillpath.lineTo(xpaint[0][xplot[0].length-1],koordinatensystem.ySize-koordinatensystem.bottommargin);
				myfillpath.lineTo(xpaint[0][0],koordinatensystem.ySize-koordinatensystem.bottommargin);
				myfillpath.lineTo(xpaint[0][0],ypaint[0][0]);
				g2.draw(mypath);
				return;
			}
		}
		
		/**
		 * Counts elements of file filenumber whose scaled x lies in [cutstart, cutend], skipping
		 * the last element, and stores the count in bufferlength too. Example: raw x 0 to 4,
		 * factor 10, offset 0 and limits 10 and 30 give 3.
		 */
		public static int getCutelementNumber(double cutstart,double cutend,int filenumber) {
			bufferlength=0;
			for (int k=0; k<x[filenumber].length-1;k++) {
				if ((x[filenumber][k]*factor+offset)>=cutstart && (x[filenumber][k]*factor+offset)<=cutend) {
					bufferlength=bufferlength+1;
				}
			}
			return bufferlength;
		}

		/**
		 * Arithmetic mean; an empty array gives 0.0/0, which is NaN.
		 */
		public static double mean(double[] values) {
			double sum = 0.0;
			for (int i=0; i<values.length;i++) {
				sum += values[i];
			}
			return sum/values.length;
		}
		
		/**
		 * Writes gradient stop elements into boutput. Each table entry whose pixel lies strictly
		 * between leftmargin and xSize - margin gets a stop at its pixel as a percent of xSize:
		 * pixel 300 of 600 gives 50%. Colours are written as two-digit hex, opacities divided by
		 * 255. Always returns 0.
		 */
		public static int svg_fillspectrum_gradient(double [] wavelength, int[] red, int[] green,int[] blue, double[] opacity,BufferedWriter boutput) {
			try {
			boolean start=true; //Flag fuer Spektrumbeginn
			boolean end=false; //Flag fuer Spektrumende
			// r stops one short of the end so that r+1 is valid; the last entry gets no stop of
			// its own.
			for (int r=0;r<wavelength.length-1;r++) {
				if (koordinatensystem.xtoPix(wavelength[r])>koordinatensystem.leftmargin && (koordinatensystem.xtoPix(wavelength[r])<koordinatensystem.xSize-koordinatensystem.margin)) {
					if (r==wavelength.length) end = true;
					// end marks the last visible entry, the one whose next entry lies right of the
					// plot.
					if (koordinatensystem.xtoPix(wavelength[r+1])>(koordinatensystem.xSize-koordinatensystem.margin)) end = true; // Naechster Punkt ausserhalb des Wertebereichs
					// The first visible table entry gets an extra 0% stop interpolated at the
					// wavelength of the left plot edge, unless it is entry 0, which has none
					// before it. Example: an edge at 4000 between 3800 and 4200 gives fraction 0.5
					// and red 0.5*(130 - 0) + 0 = 65, written as "41".
					if (start&&(r>0)&&(r<wavelength.length-1)) {
						double startwavelength=koordinatensystem.pixtoX(koordinatensystem.leftmargin);
						int startred = (int)(((startwavelength-wavelength[r-1])/(wavelength[r]-wavelength[r-1]))*(red[r]-red[r-1])+red[r-1]);
						int startgreen = (int)(((startwavelength-wavelength[r-1])/(wavelength[r]-wavelength[r-1]))*(green[r]-green[r-1])+green[r-1]);
						int startblue = (int)(((startwavelength-wavelength[r-1])/(wavelength[r]-wavelength[r-1]))*(blue[r]-blue[r-1])+blue[r-1]);
						double startopacity= ((startwavelength-wavelength[r-1])/(wavelength[r]-wavelength[r-1]))*(opacity[r]-opacity[r-1])+opacity[r-1];
						boutput.write("<stop offset=\"0%\" stop-color=\"#"
								+String.format("%02x", startred)
								+String.format("%02x", startgreen)
								+String.format("%02x", startblue)
								+"\" " + "stop-opacity=\""+startopacity/255+"\""
								+"/>\n");
						} //Start angepasst
					start=false;
					boutput.write("<stop offset=\""+ ((double)koordinatensystem.xtoPix(wavelength[r]) / koordinatensystem.xSize)*100 + "%\" " +"stop-color=\"#"
							+String.format("%02x", red[r])
							+String.format("%02x", green[r])
							+String.format("%02x", blue[r])
							+"\" " + "stop-opacity=\""+opacity[r]/255+"\""
							+"/>\n");
					// After that entry's stop comes a 100% stop interpolated between entries r and
					// r+1 at the right edge. Example: an edge at 6770 between 6540 and 7000 gives
					// fraction 0.5, red 255 and opacity 42, written as about 0.165.
					if (end&&(r>0)&&(r<wavelength.length-1)){
						double endwavelength=koordinatensystem.pixtoX(koordinatensystem.xSize-koordinatensystem.margin);
						int endred = (int)(((endwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(red[r+1]-red[r])+red[r]); //endwavelength->pix->real->(wie gehabt)
						int endgreen = (int)(((endwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(green[r+1]-green[r])+green[r]);
						int endblue = (int)(((endwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(blue[r+1]-blue[r])+blue[r]);
						double endopacity= ((endwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(opacity[r+1]-opacity[r])+opacity[r];
						boutput.write("<stop offset=\"100%\" stop-color=\"#"
										+String.format("%02x", endred)
										+String.format("%02x", endgreen)
										+String.format("%02x", endblue)
										+"\" " + "stop-opacity=\""+endopacity/255+"\""
										+"/>\n");
						end=false;} //Ende angepasst
					}//Punkt im Wertebereich
				// When entry r lies left of the plot and r+1 right of it, no entry is visible; the
				// whole width gets a 0% and a 100% stop, both interpolated between r and r+1.
				if (koordinatensystem.xtoPix(wavelength[r])<koordinatensystem.leftmargin && koordinatensystem.xtoPix(wavelength[r+1])>(koordinatensystem.xSize-koordinatensystem.margin)) { // Beide Punkte ausserhalb des Wertebereichs
					if (r<wavelength.length-1) {
						double startwavelength=koordinatensystem.pixtoX(koordinatensystem.leftmargin);
						int startred = (int)(((startwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(red[r+1]-red[r])+red[r]);
						int startgreen = (int)(((startwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(green[r+1]-green[r])+green[r]);
						int startblue = (int)(((startwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(blue[r+1]-blue[r])+blue[r]);
						double startopacity= ((startwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(opacity[r+1]-opacity[r])+opacity[r];
						boutput.write("<stop offset=\"0%\" stop-color=\"#"
								+String.format("%02x", startred)
								+String.format("%02x", startgreen)
								+String.format("%02x", startblue)
								+"\" " + "stop-opacity=\""+startopacity/255+"\""
								+"/>\n");
						start=false;
						}
					if (r<wavelength.length-1){
						double endwavelength=koordinatensystem.pixtoX(koordinatensystem.xSize-koordinatensystem.margin);
						int endred = (int)(((endwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(red[r+1]-red[r])+red[r]); //endwavelength->pix->real->(wie gehabt)
						int endgreen = (int)(((endwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(green[r+1]-green[r])+green[r]);
						int endblue = (int)(((endwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(blue[r+1]-blue[r])+blue[r]);
						double endopacity= ((endwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(opacity[r+1]-opacity[r])+opacity[r];
						boutput.write("<stop offset=\"100%\" stop-color=\"#"
										+String.format("%02x", endred)
										+String.format("%02x", endgreen)
										+String.format("%02x", endblue)
										+"\" " + "stop-opacity=\""+endopacity/255+"\""
										+"/>\n");

						end=false;} //Ende angepasst
					}
				}
			} catch( FileNotFoundException ex ) {
			    System.err.println( "Datei kann nicht gespeichert werden: "+spektrosoft.outfile );
			} catch( IOException ex ) {
			    ex.printStackTrace();
			    }
				return 0; 
		}
		
		/**
		 * Paints myfillpath onto g2 with horizontal gradients: one strip from the left edge to the
		 * first visible entry, then one strip per table segment that starts at a visible entry.
		 * Each strip uses a fresh copy of g2 clipped to myfillpath and the strip's rectangle,
		 * disposed afterwards, so g2's own clip and paint stay unchanged. Always returns 0.
		 */
		public static int screen_fillspectrum_gradient(double [] wavelength, int[] red, int[] green,int[] blue, double[] opacity, Graphics2D g2, Path2D myfillpath) {
			Graphics2D g2d = (Graphics2D) g2.create();
			boolean start=true; //Flag fuer Spektrumbeginn
			boolean end=false; //Flag fuer Spektrumende
			for (int r=0;r<wavelength.length-1;r++) {
				if (koordinatensystem.xtoPix(wavelength[r])>koordinatensystem.leftmargin && (koordinatensystem.xtoPix(wavelength[r])<koordinatensystem.xSize-koordinatensystem.margin)) {
					if (r==wavelength.length) end = true;
					if (koordinatensystem.xtoPix(wavelength[r+1])>(koordinatensystem.xSize-koordinatensystem.margin)) end = true; // Naechster Punkt ausserhalb des Wertebereichs
					if (start&&(r>0)&&(r<wavelength.length-1)) {
						double startwavelength=koordinatensystem.pixtoX(koordinatensystem.leftmargin);
						int startred = (int)(((startwavelength-wavelength[r-1])/(wavelength[r]-wavelength[r-1]))*(red[r]-red[r-1])+red[r-1]);
						int startgreen = (int)(((startwavelength-wavelength[r-1])/(wavelength[r]-wavelength[r-1]))*(green[r]-green[r-1])+green[r-1]);
						int startblue = (int)(((startwavelength-wavelength[r-1])/(wavelength[r]-wavelength[r-1]))*(blue[r]-blue[r-1])+blue[r-1]);
						int startopacity= (int)(((startwavelength-wavelength[r-1])/(wavelength[r]-wavelength[r-1]))*(opacity[r]-opacity[r-1])+opacity[r-1]);
						// Color rejects components below 0 with IllegalArgumentException, so
						// negative interpolated values are raised to 0.
						if (startred<0) startred = 0;
						if (startgreen<0) startgreen = 0;
						if (startblue<0) startblue = 0;
						if (startopacity<0) startopacity = 0;
						g2d.dispose();
						g2d=(Graphics2D) g2.create();
						// Strip from the left-edge wavelength to entry r, spanning from margin to
						// ySize - bottommargin: with margin 20, ySize 600 and bottommargin 50 it
						// is 530 pixels tall.
						Rectangle rect = new Rectangle(koordinatensystem.xtoPix(startwavelength),  koordinatensystem.margin, koordinatensystem.xtoPix(wavelength[r]) - koordinatensystem.xtoPix(startwavelength), koordinatensystem.ySize - (koordinatensystem.margin + koordinatensystem.bottommargin));
						g2d.setClip(myfillpath);
						g2d.clip(rect);
						Color startcolor = new Color(startred,startgreen,startblue,startopacity);
						Color endcolor = new Color(red[r],green[r],blue[r],(int)opacity[r]);
						GradientPaint gradient = new GradientPaint(koordinatensystem.xtoPix(startwavelength), 0.f, startcolor, koordinatensystem.xtoPix(wavelength[r]), 0.f, endcolor);
				        g2d.setPaint(gradient);
				        g2d.fill(myfillpath);
						} //Start angepasst
					start=false;
					g2d.dispose();
					g2d=(Graphics2D) g2.create();
					// Strip from entry r to entry r+1, even when r+1 lies past the right edge; the
					// clip to myfillpath keeps the paint inside the filled area.
					Rectangle rect = new Rectangle(koordinatensystem.xtoPix(wavelength[r]),  koordinatensystem.margin, koordinatensystem.xtoPix(wavelength[r+1]) - koordinatensystem.xtoPix(wavelength[r]), koordinatensystem.ySize - (koordinatensystem.margin + koordinatensystem.bottommargin));
					g2d.setClip(myfillpath);
					g2d.clip(rect);
					Color startcolor = new Color(red[r],green[r],blue[r],(int)opacity[r]);
					Color endcolor = new Color(red[r+1],green[r+1],blue[r+1],(int)opacity[r+1]);
					GradientPaint gradient = new GradientPaint(koordinatensystem.xtoPix(wavelength[r]), 0.f, startcolor, koordinatensystem.xtoPix(wavelength[r+1]), 0.f, endcolor);
			        g2d.setPaint(gradient);
			        g2d.fill(myfillpath);
					} //Punkt im Wertebereich
				if (koordinatensystem.xtoPix(wavelength[r])<koordinatensystem.leftmargin && koordinatensystem.xtoPix(wavelength[r+1])>(koordinatensystem.xSize-koordinatensystem.margin)) { // Beide Punkte ausserhalb des Wertebereichs
					if (r<wavelength.length-1) {
						double startwavelength=koordinatensystem.pixtoX(koordinatensystem.leftmargin);
						int startred = (int)(((startwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(red[r+1]-red[r])+red[r]);
						int startgreen = (int)(((startwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(green[r+1]-green[r])+green[r]);
						int startblue = (int)(((startwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(blue[r+1]-blue[r])+blue[r]);
						double startopacity= ((startwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(opacity[r+1]-opacity[r])+opacity[r];
						// The fill runs from the colour at the left edge to entry r+1, which lies
						// beyond the right edge, as in the segments above.
						g2d.dispose();
						g2d=(Graphics2D) g2.create();
						// No rectangle clip here: the single gradient covers the whole fill
						// region.
						g2d.setClip(myfillpath);
						Color startcolor = new Color(startred,startgreen,startblue,(int)startopacity);
						Color endcolor = new Color(red[r+1],green[r+1],blue[r+1],(int)opacity[r+1]);
						g2d.setPaint(new GradientPaint(koordinatensystem.xtoPix(startwavelength), 0.f, startcolor, koordinatensystem.xtoPix(wavelength[r+1]), 0.f, endcolor));
						g2d.fill(myfillpath);
						start=false;
						}
					if ((r>0)&&(r<wavelength.length-1)){
						double endwavelength=koordinatensystem.pixtoX(koordinatensystem.xSize-koordinatensystem.margin);
						int endred = (int)(((endwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(red[r+1]-red[r])+red[r]); //endwavelength->pix->real->(wie gehabt)
						int endgreen = (int)(((endwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(green[r+1]-green[r])+green[r]);
						int endblue = (int)(((endwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(blue[r+1]-blue[r])+blue[r]);
						double endopacity= ((endwavelength-wavelength[r])/(wavelength[r+1]-wavelength[r]))*(opacity[r+1]-opacity[r])+opacity[r];
						end=false;} //Ende angepasst
					}
				}
				// Disposes the last copy made in the loop, or the first one if no strip was
				// painted.
				g2d.dispose();
				return 0; 
		}
		
		
}
