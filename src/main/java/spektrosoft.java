/*
 * Shows a spectrum plot panel in a frame, loads files dropped onto the window, and lets the user
 * zoom and wavelength-calibrate the plot with the mouse. All state lives in static fields shared
 * with the classes koordinatensystem and data. Event handlers change that state, set repaintreason
 * and call f.repaint. paintComponent then picks the recomputation and drawing steps from
 * repaintreason and resets it to "mouse moved". Each data pass draws once with false and again
 * with true between myopenfile and myclosefile. Two dialogs edit settings and the two reference
 * wavelengths that right-click calibration fits a linear factor and offset to.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * The panel holds no instance state; paintComponent reads and writes the static fields below and
 * those of koordinatensystem and data.
 */
@SuppressWarnings("serial")
public class spektrosoft extends JPanel {
		/**
		 * Main window; the drop, mouse, motion and resize listeners are attached to it, and every
		 * handler redraws through f.repaint.
		 */
		public static JFrame f = new JFrame("Spektrosoft V. 2.10 beta");
		public static File firstfile = new File("./infile.txt");
		/**
		 * Input files. main fills only slot 0, and paintComponent tests only infile[0].exists() to
		 * decide whether data is present. A drop replaces the whole array with one sized to the
		 * dropped files or directory listing.
		 */
		public static File[] infile = new File[1000];
		/**
		 * Number of entries in infile, set only by a drop.
		 */
		public static int filelength;
		public static File outfile = new File("./outfile.svg");
		/**
		 * Set while the parameter dialog is open so the toolbar button does not open a second one;
		 * cleared by OK, Cancel, Enter in a field or closing the window.
		 */
		private static boolean parbutton = false;
		/**
		 * Same guard for the calibration dialog, cleared by OK, Cancel or closing it.
		 */
		private static boolean calbutton = false;
		/**
		 * True from the first left press of a pair until the second, while paintComponent draws
		 * the static line.
		 */
		private static boolean clicked = false;
		private static boolean rightclicked = false;
		private static boolean clickedtwice = false;
		/**
		 * Left presses since the last completed pair; goes 0, 1, then back to 0 on the second.
		 */
		private static int numberofclicks = 0;
		/**
		 * X values, in the units pixtoX returns, of the latest and the previous left press;
		 * together they bound the zoom range.
		 */
		public static double leftclickx;
		public static double secondleftclickx;
		public static int [] rightclickx;
		/**
		 * Right presses since the last calibration or reset; a calibration runs when it reaches 2.
		 */
		public static int numberofrightclicks = 0;
		/**
		 * Reference wavelengths: calibration assigns firstwave to the larger marker position and
		 * secondwave to the smaller. The calibration dialog replaces them.
		 */
		public static double firstwave = 6563;
		public static double secondwave = 4861;
		/**
		 * Pending reference wavelengths from the calibration table, kept with the larger value in
		 * firstwavedummy; OK copies them to firstwave and secondwave.
		 */
		public static double firstwavedummy;
		public static double secondwavedummy;
		/**
		 * Filled with the values firstwave and secondwave have at class initialisation; later
		 * changes to those fields do not reach this array. The table listener uses it as scratch
		 * space.
		 */
		public static double[] waves = {firstwave, secondwave};
		public static String firstwavename = "H alpha";
		public static String secondwavename = "[OIII]";
		/**
		 * Number of checked rows in the calibration table, starting at 2 to match both rows being
		 * checked.
		 */
		public static int n_wavelengths = 2;
		public static int myrow;
		public static int mycolumn;
		public static double viewfactor = 4;
		/**
		 * Selects the work paintComponent does. Every value assigned in the shown code is a string
		 * literal, and equal literals are the same interned object, so the == tests in this class
		 * match.
		 */
		public static String repaintreason = "new coord";
		
		public static long starttime;
		
		/**
		 * Pending values from the parameter dialog. The key listeners update them and
		 * setparameters copies them into data and koordinatensystem, so Cancel leaves the settings
		 * they hold untouched.
		 */
		public static int ignoredummy ;
		public static int projectminydummy ;
		public static int projectmaxydummy ;
		public static String delimeterdummy ;
		public static String xaxistitledummy ;
		public static String yaxistitledummy ;
		public static Color bgcolor1dummy ;
		public static Color bgcolor2dummy ;
		public static Color startfillcolordummy ;
		public static double startfillOpacitydummy ;
		public static double rotateleftdegdummy ;
		
		/**
		 * Runs one of four sequences chosen by repaintreason, then draws the overlays and resets
		 * the reason. A repaint that comes without a new reason therefore only redraws from stored
		 * values.
		 */
		protected void paintComponent(Graphics g) {

			// The canvas size must be set before calculateKoord or simulateKoord, so the axes are
			// laid out for the current panel size.
			koordinatensystem.xSize = getWidth();
			koordinatensystem.ySize = getHeight();
			
			//***************************************************************************************************************
			// Berechnung der Koordinaten
			//***************************************************************************************************************
			
			if (repaintreason == "new coord"){
				    // Used at start-up before any data is read; below, the same call appears only
				    // when no input file exists.
				    koordinatensystem.simulateKoord(g,false);
				    koordinatensystem.calculateKoord(g,false);  // erneute Berechnung der Leinwand
				    koordinatensystem.drawKoord(g,false); // Hintergrund wird (neu) gezeichnet
			} 

			
			// readindata must run before calculateKoord, which lays out the canvas for the freshly
			// read values. The screen pass is then repeated with true between myopenfile and
			// myclosefile.
			if ((infile[0].exists())&&(repaintreason == "new data")){
				data.readindata(g,false); // Einlesen der Daten
				koordinatensystem.calculateKoord(g,false);  // erneute Berechnung der Leinwand
				data.calculate_paint(g,false); // Pixel der Daten erst mit dem neuen leftmargin, drawKoord übermalt die Zeichnung
				koordinatensystem.drawKoord(g,false);
				data.myplotdata(g,false); // Darstellen der Daten
				data.myopenfile(g,true); // Datei öffnen
				koordinatensystem.drawKoord(g,true);
				data.myplotdata(g,true);
				data.myclosefile(g,true); // Datei schliessen
			}
		
				
			// No recomputation here: the stored background and data pixels are redrawn, and the
			// zoom line below follows the mouse.
			if (repaintreason == "mouse moved") {
				koordinatensystem.drawKoord(g,false); // Hintergrund wird nur neu gezeichnet
				if (infile[0].exists()){
					data.myplotdata(g,false); // Darstellen der Daten
				}
			}
 
			// Resize, zoom and calibration changes: zoom_and_calibrate runs on the loaded data
			// where readindata runs in the new-data path. The canvas and data pixels are then
			// recomputed and the file is written again as in that path.
			if  ((repaintreason == "new size")||(repaintreason == "new calib")) {
				if (infile[0].exists() == false) { //wird nur benötigt, wenn Fenstergrösse veränder wird und keine Daten vorhanden
				    koordinatensystem.simulateKoord(g,false);
				}
				if (infile[0].exists()) {
					data.zoom_and_calibrate(g,false);
				}
			    koordinatensystem.calculateKoord(g,false);  // erneute Berechnung der Leinwand
			    if (infile[0].exists()) data.calculate_paint(g,false); // wie oben
			    koordinatensystem.drawKoord(g,false);
			    if (infile[0].exists()){
				    data.myplotdata(g,false); // Darstellen der Daten
			    }    
			    if (infile[0].exists()){
				    data.myopenfile(g,true); // Datei öffnen
				    koordinatensystem.drawKoord(g,true);
				    data.myplotdata(g,true);
				    data.myclosefile(g,true); // Datei schliessen
			    }    
			}	    

			// The overlays come after the background in every case so it cannot paint over them:
			// the zoom line always, the static line after a first left press, and markers after
			// right presses.
			koordinatensystem.drawZoomline(g);// Lupe
			
			
			if (clicked) {
				koordinatensystem.drawStaticline(g);
			}
			
			if (rightclicked) {
				koordinatensystem.drawMarker(g);
			}
			// Resetting here lets MotionEvent, which only repaints while the reason is "mouse
			// moved", resume; any handler that needs recomputation sets its own reason before
			// repainting.
			repaintreason = "mouse moved";
            			
		}
		
		
		

		/**
		 * infile[0] must be set before the first paint, because the new-data test calls
		 * infile[0].exists() on every paint.
		 */
		public static void main(String[] args) {
			infile[0] = firstfile;
			new data();
			int winxSize = 650;
			int winySize = 280;
			f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			f.setSize(winxSize, winySize);
			f.setVisible(true);
			// Runs after setVisible so the content pane has real bounds. Frame size minus content
			// size is the border, and the plot margins plus 5 pixels are added to it. For example,
			// a 16 pixel side border gives a minimum width of 16 + 2*innermargin + leftmargin +
			// margin + 5.
			f.setMinimumSize(new Dimension(f.getWidth() - (int)f.getContentPane().getBounds().getWidth() + 2 * koordinatensystem.innermargin + koordinatensystem.leftmargin + koordinatensystem.margin + 5,f.getHeight()  - (int)f.getContentPane().getBounds().getHeight() + 2 * koordinatensystem.innermargin + koordinatensystem.bottommargin + koordinatensystem.margin + 5));
			f.setBackground(Color.white);
			f.setForeground(Color.white);
			f.add(new spektrosoft());
			
			// Each button opens its dialog only while its flag is false and then sets the flag, so
			// repeated presses do not stack dialogs.
			JToolBar toolbar=new JToolBar("Toolbar",JToolBar.HORIZONTAL);
			JButton myparbutton=new JButton("Parameter");
			myparbutton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (parbutton == false) {
						ParClicker();
						parbutton =true;
					}
				}
			});
			JButton mycalbutton=new JButton("Kalibrieren");
			mycalbutton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (calbutton == false) {
						CalClicker();
						calbutton =true;
					}
				}
			});
			toolbar.setFloatable(false);
			toolbar.setRollover(true);
            toolbar.setAlignmentY(Component.TOP_ALIGNMENT);
			toolbar.add(myparbutton);
			toolbar.add(mycalbutton);
			f.add(toolbar,BorderLayout.NORTH);
			f.validate();

			
			
			
			
			// The drop, mouse and motion listeners sit on the frame, so mouse positions arrive
			// relative to the frame.
			NewDragDropListener newDragDropListener = new NewDragDropListener();
			new DropTarget(f, newDragDropListener);
			f.addMouseListener(new RightClicker());
			f.addMouseListener(new LeftzoomClicker());
			f.addMouseMotionListener(new MotionEvent());
			
			// A resize needs the canvas recomputed, so it sets "new size" before repainting.
			f.addComponentListener(new ComponentListener() {				
				@Override
				public void componentResized(ComponentEvent e) {	
					repaintreason = "new size";
					f.repaint();
					
				}				
				@Override
				public void componentMoved(ComponentEvent e) {					
				}				
				@Override
				public void componentHidden(ComponentEvent e) {					
				}				
				@Override
				public void componentShown(ComponentEvent e) {					
				}
			});

  	        
		}
		
		/**
		 * Opens the parameter window with eleven label and field pairs in an 11 by 2 grid. Each
		 * field starts with the current value, fully selected so typing replaces it. Edits go into
		 * the dummy fields: OK, or Enter in any field, applies them through setparameters, while
		 * Cancel or closing discards them.
		 */
		public static void ParClicker() {
			final JFrame parameter = new JFrame();
			parameter.setAlwaysOnTop(true);
			parameter.setSize(500,200);
			parameter.addWindowListener (new WindowAdapter () {
				public void windowClosing (WindowEvent evt) {
					parbutton =false;
			    }});
			

		
			final JPanel labelPanel = new JPanel(); // Panel enthält den Inhalt
			
		        // Anlegen des Layout Managers
			final GridLayout gridLayout = new GridLayout(11, 2); 
			labelPanel.setLayout(gridLayout); 
			
		    //Erstellen von Labels und Textfeldern für Input
		    JLabel jLabel1 = new JLabel( "Ignoriere Anfangszeichen: ", SwingConstants.RIGHT );
			labelPanel.add(jLabel1);	
			final JTextField anfangszeichenF = new JTextField();
			anfangszeichenF.setSize(10,10);
			anfangszeichenF.setText(String.valueOf(data.ignore));
			anfangszeichenF.setSelectionStart(0);
			anfangszeichenF.setSelectionEnd(anfangszeichenF.getText().length());
			labelPanel.add(anfangszeichenF);
			
			JLabel jLabel2 = new JLabel( "Trennzeichen: ", SwingConstants.RIGHT );
			labelPanel.add(jLabel2);	
			final JTextField trennzeichenF = new JTextField();
			trennzeichenF.setText(data.delimeter[0]);
			trennzeichenF.setSize(10,10);
			trennzeichenF.setSelectionStart(0);			
			trennzeichenF.setSelectionEnd(trennzeichenF.getText().length());
			labelPanel.add(trennzeichenF);

			JLabel jLabel3 = new JLabel( "X Achsentitel: ", SwingConstants.RIGHT );
			labelPanel.add(jLabel3);	
			final JTextField xaxisF = new JTextField();
			xaxisF.setText(koordinatensystem.xaxistitle);
			xaxisF.setSelectionStart(0);			
	        xaxisF.setSelectionEnd(xaxisF.getText().length());
			labelPanel.add(xaxisF);

			JLabel jLabel4 = new JLabel( "Y Achsentitel: ", SwingConstants.RIGHT );
			labelPanel.add(jLabel4);	
			final JTextField yaxisF = new JTextField();
			yaxisF.setText(koordinatensystem.yaxistitle);
			yaxisF.setSize(10,10);
			yaxisF.setSelectionStart(0);			
	        yaxisF.setSelectionEnd(yaxisF.getText().length());
			labelPanel.add(yaxisF);

			JLabel jLabel5 = new JLabel( "Hintergrundfarbe 1: ", SwingConstants.RIGHT );
			labelPanel.add(jLabel5);	
			final JTextField bgColor1F = new JTextField();
			bgColor1F.setText(koordinatensystem.bgColor1txt);
			bgColor1F.setSize(10,10);
			bgColor1F.setSelectionStart(0);			
	        bgColor1F.setSelectionEnd(bgColor1F.getText().length());
			labelPanel.add(bgColor1F);

			JLabel jLabel6  = new JLabel( "Hintergrundfarbe 2: ", SwingConstants.RIGHT );
			labelPanel.add(jLabel6 );	
			final JTextField bgColor2F = new JTextField();
			bgColor2F.setText(koordinatensystem.bgColor2txt);
			bgColor2F.setSize(10,10);
			bgColor2F.setSelectionStart(0);			
	        bgColor2F.setSelectionEnd(bgColor2F.getText().length());
			labelPanel.add(bgColor2F);

			JLabel jLabel7  = new JLabel( "Füllfarbe: ", SwingConstants.RIGHT );
			labelPanel.add(jLabel7 );	
			final JTextField startfillcolorF = new JTextField();
			startfillcolorF.setText(data.startfillcolortxt);
			startfillcolorF.setSize(10,10);
			startfillcolorF.setSelectionStart(0);			
	        startfillcolorF.setSelectionEnd(startfillcolorF.getText().length());
			labelPanel.add(startfillcolorF);

			JLabel jLabel8  = new JLabel( "Füll - Transparenz: ", SwingConstants.RIGHT );
			labelPanel.add(jLabel8 );	
			final JTextField fillOpacityF = new JTextField();
			fillOpacityF.setText(String.valueOf(data.startfillOpacity));
			fillOpacityF.setSize(10,10);
			fillOpacityF.setSelectionStart(0);			
	        fillOpacityF.setSelectionEnd(fillOpacityF.getText().length());
			labelPanel.add(fillOpacityF);

			JLabel jLabel9  = new JLabel( "2D Fits drehen [°]: ", SwingConstants.RIGHT );
			labelPanel.add(jLabel9 );	
			final JTextField rotateleftdegF = new JTextField();
			rotateleftdegF.setText(String.valueOf(data.rotateleftdeg));
			rotateleftdegF.setSize(10,10);
			rotateleftdegF.setSelectionStart(0);			
	        rotateleftdegF.setSelectionEnd(rotateleftdegF.getText().length());
			labelPanel.add(rotateleftdegF);
			
			JLabel jLabel10  = new JLabel( "Gedrehtes 2D Fits projizieren VON [Y Zeile]: ", SwingConstants.RIGHT );
			labelPanel.add(jLabel10 );	
			final JTextField projectminyF = new JTextField();
			projectminyF.setText(String.valueOf(data.projectminy));
			projectminyF.setSize(10,10);
			projectminyF.setSelectionStart(0);			
	        projectminyF.setSelectionEnd(projectminyF.getText().length());
			labelPanel.add(projectminyF);
			
			JLabel jLabel11  = new JLabel( "Gedrehtes 2D Fits projizieren BIS [Y Zeile]: ", SwingConstants.RIGHT );
			labelPanel.add(jLabel11 );	
			final JTextField projectmaxyF = new JTextField();
			projectmaxyF.setText(String.valueOf(data.projectmaxy));
			projectmaxyF.setSize(10,10);
			projectmaxyF.setSelectionStart(0);			
	        projectmaxyF.setSelectionEnd(projectmaxyF.getText().length());
			labelPanel.add(projectmaxyF);

			
			
			//Dummies für Abspeichern der Eingabe notwendig
			ignoredummy = data.ignore;
			// The dummies are seeded with the live values, so a field the user does not touch
			// keeps its setting when setparameters copies all of them.
			delimeterdummy = data.delimeter[0];
			xaxistitledummy = koordinatensystem.xaxistitle;
			yaxistitledummy = koordinatensystem.yaxistitle;
			bgcolor1dummy = koordinatensystem.bgColor1;
			bgcolor2dummy = koordinatensystem.bgColor2;
			startfillcolordummy = data.startfillcolor;
			startfillOpacitydummy = data.startfillOpacity;
			rotateleftdegdummy = data.rotateleftdeg;
			projectminydummy = data.projectminy;
			projectmaxydummy = data.projectmaxy;
		
		
		
			JPanel panel = new JPanel();
	        // des letzte Hinzugefügte erscheint an erster Stelle	
			panel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	        JButton cancelbutton = new JButton("Cancel");
	        cancelbutton.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	            	parbutton = false;
	            	parameter.dispose();
	            }
	        });
	        panel.add(cancelbutton);
	        JButton okbutton = new JButton("OK");
	        okbutton.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	            	// OK applies the pending values but does not repaint the main window, unlike
	            	// Enter in a field.
	            	setparameters();
	            	parbutton = false;
	            	parameter.dispose();
	            }
	        });
	        panel.add(okbutton);
		
	        JScrollPane scrollPane = new JScrollPane();
	        parameter.getContentPane().add(scrollPane,BorderLayout.CENTER);
	        parameter.getContentPane().add(panel,BorderLayout.SOUTH);
	        parameter.add(labelPanel);
	        
	        
	        //Größe des Fensters ermitteln in Abhängigkeit des Fonts
	        int mywidth = jLabel1.getFontMetrics(jLabel1.getFont()).stringWidth("Ignoriere Anfangszeichen:       ");
	        parameter.setVisible(true);
            parameter.setSize(mywidth * 4,500);
            parameter.setLocation(180, 180);
            
            // Für alle Textfelder wird ein Keylistener gesetzt
		    anfangszeichenF.addKeyListener(new KeyAdapter() {
		    	@Override 
		    	public void keyReleased(KeyEvent e) { 
		    		int key = e.getKeyCode(); 
		    		// Validated on every key release. A text that does not parse as an integer
		    		// turns the field red and keeps the previous ignoredummy; a valid one turns it
		    		// white again.
		    		try {
		    			anfangszeichenF.setBackground(Color.white);
		    			ignoredummy = Integer.parseInt(anfangszeichenF.getText());
		    		} catch (Exception e1) {
		    			anfangszeichenF.setBackground(Color.red);
		    			}
		    		// Enter applies and closes at once, then repaints the main frame.
		    		// repaintreason is not changed, so with "mouse moved" the plot is only redrawn
		    		// from stored values.
		    		if (key==KeyEvent.VK_ENTER) {
		    			setparameters();
		            	parbutton = false;
		            	parameter.dispose();
		            	f.repaint();
		    		} } 
		    	});

	        trennzeichenF.addKeyListener(new KeyAdapter() {
		    	@Override 
		    	public void keyReleased(KeyEvent e) { 
		    		int key = e.getKeyCode();
		    		// Any text, including an empty one, is taken as the delimiter; on apply it
		    		// goes into slot 0 of data.delimeter.
		    		delimeterdummy = trennzeichenF.getText();
		    		if (key==KeyEvent.VK_ENTER) {
		    			setparameters();
		            	parbutton = false;
		            	parameter.dispose();
		            	f.repaint();
		        		} } 
			    	});
	        
	        xaxisF.addKeyListener(new KeyAdapter() {
		    	@Override 
		    	public void keyReleased(KeyEvent e) { 
		    		int key = e.getKeyCode(); 
		    		xaxistitledummy = xaxisF.getText();
		    		if (key==KeyEvent.VK_ENTER) {
		    			setparameters();
		            	parbutton = false;
		            	parameter.dispose();
		    			f.repaint();
		   	    		} } 
			    	});
	        yaxisF.addKeyListener(new KeyAdapter() {
		    	@Override 
		    	public void keyReleased(KeyEvent e) { 
		    		int key = e.getKeyCode(); 
		    		yaxistitledummy = yaxisF.getText();
		    		if (key==KeyEvent.VK_ENTER) {
		    			setparameters();
		            	parbutton = false;
		            	parameter.dispose();
		    			f.repaint();
		    		} } 
			    	});
	        bgColor1F.addKeyListener(new KeyAdapter() {
		    	@Override 
		    	public void keyReleased(KeyEvent e) { 
		    		int key = e.getKeyCode(); 
		    		// The text goes into koordinatensystem.bgColor1txt on each key release, so it
		    		// stays even on Cancel, while the Color itself waits in bgcolor1dummy.
		    		// Color.decode reads forms such as "#ff0000" or "0xff0000"; text it cannot
		    		// read throws out of this listener and leaves bgcolor1dummy unchanged.
		    		koordinatensystem.bgColor1txt = bgColor1F.getText();
		    		bgcolor1dummy = Color.decode(bgColor1F.getText());
		    		if (key==KeyEvent.VK_ENTER) {
		    			setparameters();
		            	parbutton = false;
		            	parameter.dispose();
		    			f.repaint();
		    		} } 
			    	});
	        bgColor2F.addKeyListener(new KeyAdapter() {
		    	@Override 
		    	public void keyReleased(KeyEvent e) { 
		    		int key = e.getKeyCode(); 
		    		koordinatensystem.bgColor2txt = bgColor2F.getText();
		    		// Same handling as the first background colour, for bgColor2txt and
		    		// bgcolor2dummy.
		    		bgcolor2dummy = Color.decode(bgColor2F.getText());
		    		if (key==KeyEvent.VK_ENTER) {
		    			setparameters();
		            	parbutton = false;
		            	parameter.dispose();
		    			f.repaint();
		    		} } 
			    	});
	        startfillcolorF.addKeyListener(new KeyAdapter() {
		    	@Override 
		    	public void keyReleased(KeyEvent e) { 
		    		int key = e.getKeyCode(); 
		    		data.startfillcolortxt = startfillcolorF.getText();
		    		// Only the RGB part is used from this value; setparameters adds the alpha from
		    		// the opacity field.
		    		startfillcolordummy = Color.decode(startfillcolorF.getText());
		    		if (key==KeyEvent.VK_ENTER) {
		    			setparameters();
		            	parbutton = false;
		            	parameter.dispose();
		    			f.repaint();
		    		} } 
			    	});
	        fillOpacityF.addKeyListener(new KeyAdapter() {
		    	@Override 
		    	public void keyReleased(KeyEvent e) { 
		    		int key = e.getKeyCode(); 
		    		data.startfillOpacitytxt = fillOpacityF.getText();
		    		// The text is stored in data at once and parsed as a double; a value that does
		    		// not parse throws here and keeps the previous startfillOpacitydummy.
		    		startfillOpacitydummy = Double.parseDouble(data.startfillOpacitytxt);
		    		if (key==KeyEvent.VK_ENTER) {
		    			setparameters();
		            	parbutton = false;
		            	parameter.dispose();
		    			f.repaint();
		    		} } 
			    	});
	        rotateleftdegF.addKeyListener(new KeyAdapter() {
		    	@Override 
		    	public void keyReleased(KeyEvent e) { 
		    		int key = e.getKeyCode(); 
		    		data.rotateleftdegtxt = rotateleftdegF.getText();
		    		// Same pattern as the opacity field: the text goes into data at once and the
		    		// parsed angle waits in rotateleftdegdummy.
		    		rotateleftdegdummy = Double.parseDouble(data.rotateleftdegtxt);
		    		if (key==KeyEvent.VK_ENTER) {
		    			setparameters();
		            	parbutton = false;
		            	parameter.dispose();
		    			f.repaint();
		    		} } 
			    	});
	        projectminyF.addKeyListener(new KeyAdapter() {
		    	@Override 
		    	public void keyReleased(KeyEvent e) { 
		    		int key = e.getKeyCode(); 
		    		data.projectminytxt = projectminyF.getText();
		    		// Parsed as an int; text that is not an integer throws and keeps the previous
		    		// projectminydummy. The maximum field below works the same way.
		    		projectminydummy = Integer.parseInt(data.projectminytxt);
		    		if (key==KeyEvent.VK_ENTER) {
		    			setparameters();
		            	parbutton = false;
		            	parameter.dispose();
		    			f.repaint();
		    		} } 
			    	});
	        projectmaxyF.addKeyListener(new KeyAdapter() {
		    	@Override 
		    	public void keyReleased(KeyEvent e) { 
		    		int key = e.getKeyCode(); 
		    		data.projectmaxytxt = projectmaxyF.getText();
		    		projectmaxydummy = Integer.parseInt(data.projectmaxytxt);
		    		if (key==KeyEvent.VK_ENTER) {
		    			setparameters();
		            	parbutton = false;
		            	parameter.dispose();
		    			f.repaint();
		    		} } 
			    	});

            
            
            

		} //static void ParClicker


		
		/**
		 * Copies every pending dummy into data and koordinatensystem in one step, including those
		 * the user never edited.
		 */
		public static void setparameters(){
			data.ignore = ignoredummy;
			data.delimeter[0] = delimeterdummy;
			koordinatensystem.xaxistitle = xaxistitledummy;
			koordinatensystem.yaxistitle = yaxistitledummy;
			koordinatensystem.bgColor1 = bgcolor1dummy;
			koordinatensystem.bgColor2 = bgcolor2dummy;
			// Alpha is the opacity times 255, truncated, so 0.5 gives 127 and 1.0 gives 255. An
			// opacity outside 0 to 1 gives an alpha outside 0 to 255, which the Color constructor
			// rejects with IllegalArgumentException.
			data.startfillcolor = new Color(startfillcolordummy.getRed(),startfillcolordummy.getGreen(),startfillcolordummy.getBlue(),(int)(startfillOpacitydummy*255.));
			data.startfillOpacity = startfillOpacitydummy;
			data.rotateleftdeg = rotateleftdegdummy;
			data.projectminy = projectminydummy;
			data.projectmaxy = projectmaxydummy;
		}
		
		/**
		 * Opens the calibration window: a two-row table of line name, wavelength and select box.
		 * The checked rows choose the two reference wavelengths, held sorted in firstwavedummy and
		 * secondwavedummy until OK copies them.
		 */
		public static void CalClicker() {
			JFrame calibration = new JFrame();
			calibration.getContentPane().setLayout(new BorderLayout());
			calibration.setAlwaysOnTop(false);
			calibration.addWindowListener (new WindowAdapter () {
				public void windowClosing (WindowEvent evt) {
					calbutton =false;
				}});
			
			int mywidth = 200;


			//Tabelle mit Linienzentren wird erzeugt
			final Object[][] rowData = {
				    {firstwavename, String.valueOf(firstwave),new Boolean(true)},
				    {secondwavename, String.valueOf(secondwave),new Boolean(true)}
			};

			// Column 1 holds the wavelengths as text, for example "6563.0", so its class is String
			// and the Object renderer set below draws it.
			final String[] columnNames = { "Linie", "Wellenlänge", "Select" };
			// Tabellenmodell über rowData: beide Zeilen sind zu Beginn ausgewählt, wie n_wavelengths = 2
			class MyTableModel extends AbstractTableModel {
				public int getColumnCount() { return columnNames.length; }
				public int getRowCount() { return rowData.length; }
				public String getColumnName(int column) { return columnNames[column]; }
				public Object getValueAt(int row, int column) { return rowData[row][column]; }
				// Boolean in column 2 gives the check boxes
				public Class<?> getColumnClass(int column) { return rowData[0][column].getClass(); }
				/**
				 * Names stay fixed; wavelength and select cells are editable. setValueAt writes
				 * into rowData and fires an update, which reaches the listener below.
				 */
				public boolean isCellEditable(int row, int column) { return column > 0; }
				public void setValueAt(Object value, int row, int column) {
					rowData[row][column] = value;
					fireTableCellUpdated(row, column);
				}
			}
			final JTable table = new JTable(new MyTableModel());
			table.setPreferredScrollableViewportSize(new Dimension(500, 70));

			// Seeds the pending pair from waves with the larger value first, so OK without changes
			// keeps that order.
			if (waves[0] > waves[1]){
				firstwavedummy = waves[0];
				secondwavedummy = waves[1];
			} else {
				firstwavedummy = waves[1];
				secondwavedummy = waves[0];
			}
			
			//Listener wird hinzugefügt, um Eingabe in Zelle verfolgen zu können
			table.getModel().addTableModelListener(new TableModelListener() {
			    // Counts checked rows as boxes change. When a check brings the count to 2, the
			    // checked rows' wavelengths are read in table order into waves and sorted into the
			    // dummies, larger first; waves is then set back to firstwave and secondwave.
			    // Editing a wavelength alone does not touch the dummies.
			    public void tableChanged(TableModelEvent e) {
			        int row = e.getFirstRow();
			        int column = e.getColumn();
			        TableModel model = (TableModel)e.getSource();
			        // Inside this listener the local name data is the cell value and hides the
			        // data class.
			        Object data = model.getValueAt(row, column);

			        if ((column == 2) && (data.toString() == "false")) {
			        	n_wavelengths =n_wavelengths - 1;
			        }
			        if ((column == 2) && (data.toString() == "true")) {
			        	n_wavelengths =n_wavelengths + 1;

			        	int n =0; 
			        	// With two rows, a count of 2 means both are checked. If row 0 reads 4861
			        	// and row 1 reads 6563, waves gets 4861 then 6563, and the dummies become
			        	// 6563 and 4861.
			        	if (n_wavelengths == 2){
			        		for (int tablerow=0;tablerow<model.getRowCount();tablerow++){
			        			if (model.getValueAt(tablerow,2).toString() == "true"){
			        				waves[n] = Double.parseDouble(model.getValueAt(tablerow,1).toString());
			        			    n++;		        			    
			        			}
			        		}

			    			//Sortieren der Wellenlängen
			    			if (waves[0] > waves[1]){
			    				firstwavedummy = waves[0];
			    				secondwavedummy = waves[1];
			    			} else {
			    				firstwavedummy = waves[1];
			    				secondwavedummy = waves[0];
			    			}			        	
			    			waves[0]=firstwave;
			    			waves[1]=secondwave;
			        	}
			        }
			        //nicht mehr wie zwei Wellenlängen zur Kalibrierung zulassen
			        if (n_wavelengths >2){
			        	model.setValueAt(false, row, column);
			        }
			        
		        }
		    });
			JPanel panel = new JPanel();
	        // des letzte Hinzugefügte erscheint an erster Stelle	
			panel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	        JButton cancelbutton = new JButton("Cancel");
	        cancelbutton.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	            	calbutton = false;
	            	calibration.dispose();

	            }
	        });
	        panel.add(cancelbutton);
	        JButton okbutton = new JButton("OK");
	        okbutton.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	            	// Only the dummies are copied here; the renderer below may already have
	            	// written firstwave and secondwave from the cells while painting.
	            	firstwave = firstwavedummy;
	            	secondwave = secondwavedummy;
	            	calbutton = false;
	            	calibration.dispose();
	            }
	        });
	        panel.add(okbutton);
		
	        final JScrollPane scrollPane = new JScrollPane(table);
	        calibration.getContentPane().add(scrollPane,BorderLayout.CENTER);
	        calibration.getContentPane().add(panel,BorderLayout.SOUTH);

            calibration.setVisible(true);
            calibration.setSize(mywidth * 4,500);
            calibration.setLocation(190, 190);
            			
			 mycolumn = table.getEditingColumn();
			 myrow = table.getEditingRow();
			// Serves columns 0 and 1, whose values are Strings; column 2 keeps the Boolean check
			// box renderer. Each time a wavelength cell is painted it is parsed. A non-number
			// turns the cell red; a number turns it white and is written to firstwave for row 0 or
			// secondwave for row 1, whether or not OK is pressed.
			table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {

                private static final long serialVersionUID = 1L;

                public Component getTableCellRendererComponent(JTable	table, Object	value, boolean	isSelected, boolean	hasFocus, int	row, int	column) {
                	
                	// The superclass sets text and selection colours first; the background set
                	// after it overrides the selection colour.
                	super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                	
                	if (column == 1) {
                		try {
                			double a = Double.parseDouble(table.getValueAt(row, column).toString());
                			setBackground(Color.WHITE);
                			if (row == 0){
                				firstwave = a;
                			}
                			if (row == 1){
                				secondwave = a;
                			}
                		}
                		catch (Exception e) {
                			setBackground(Color.red);
                		}
                	} else {
                		setBackground(Color.WHITE);
                	}
                    return this;
                }

            } );
		} //static void CalClicker

			
		
		
		
		/**
		 * Only drop does work; the other callbacks are empty, and the drop is accepted as a copy
		 * before its content is checked.
		 */
		public static class NewDragDropListener implements DropTargetListener {
			public void drop(final DropTargetDropEvent event) {
				event.acceptDrop(DnDConstants.ACTION_COPY);
				final Transferable transferable = event.getTransferable();
				final DataFlavor[] flavors = transferable.getTransferDataFlavors();
				// Every offered flavor is tried, but only the Java file list flavor does work. An
				// exception for one flavor is printed and the loop goes on.
				for (DataFlavor flavor : flavors) {
					try {
						if (flavor.isFlavorJavaFileListType()) {
							List files = (List) transferable.getTransferData(flavor);
							File[] myfile = (File[]) files.toArray(new File[0]);
							
							// An empty list throws here and is caught, leaving firstfile and
							// infile unchanged.
							firstfile = myfile[0];
							// One or more dropped files become infile in drop order. For a
							// directory, only its listing is used and any other dropped entries
							// are ignored; File.listFiles gives no ordering guarantee. An empty
							// directory leaves infile as it was.
							if (firstfile.isDirectory() == false) {
								// A new array sized to the drop replaces infile, so infile[0] is
								// the first dropped file.
								infile = new File[myfile.length];		
								filelength = myfile.length;
								System.out.println("A filelength: " + filelength);
								for (int filenumb=0;filenumb< myfile.length;filenumb++){
									infile[filenumb] = myfile[filenumb];
									System.out.println("filenumb: " + filenumb);
									System.out.println("Path    : " + myfile[filenumb].getPath());
									System.out.println("length: " + myfile[filenumb].length());
								}
							} else if (firstfile.listFiles().length > 0) {
								infile = firstfile.listFiles();
								filelength = infile.length;
								System.out.println("infile.length(): " + infile.length);
								System.out.println("infile[0].getName: " + infile[0].getName());
								if (infile.length > 8) {
									System.out.println("infile[8].getName: " + infile[8].getName());
								}
							}

							// Both paths end here, including an empty directory; paintComponent
							// then reads the files in its new-data branch if infile[0] exists.
							repaintreason = "new data";
							f.repaint();
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
				// The drop is reported complete even when reading the file list failed.
				event.dropComplete(true);
			};
			public void dragOver(final DropTargetDragEvent event) {
			}
			public void dragExit(final DropTargetEvent event) {
			}
			public void dragEnter(final DropTargetDragEvent event) {
			}
			public void dropActionChanged(final DropTargetDragEvent event) {
			}
		}
		
		/**
		 * Left presses come in pairs: the first shows a static line at its x, and the second sets
		 * a zoom range between the two x values. A press that counts as a double click clears the
		 * zoom again.
		 */
		public static class LeftzoomClicker extends MouseAdapter {
			public void mousePressed(final MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					// The previous x moves to secondleftclickx before the new one is stored, so
					// after two presses both ends of the range are known.
					secondleftclickx = leftclickx;
					leftclickx = koordinatensystem.pixtoX(e.getX());
					koordinatensystem.staticxpos = leftclickx;
					clicked = true;
					numberofclicks++;

					if (numberofclicks == 2){
						numberofclicks = 0;	
						double cutstart = Math.min(leftclickx,secondleftclickx);
						double cutend = Math.max(leftclickx,secondleftclickx);
						 // The range is used only if getCutelementNumber returns more than 1 for
						 // it; otherwise any zoom is cleared. Either way "new size" makes
						 // paintComponent recompute the canvas.
						 if (data.getCutelementNumber(cutstart,cutend,0) >1){
						     koordinatensystem.newstartx = cutstart;
						     koordinatensystem.newendx = cutend;
						     //Umrechnen der X - Koordinate in Array Elemente
						     data.newstartelementx = (cutstart - data.offset)/data.factor;
						     data.newendelementx = (cutend - data.offset)/data.factor;
							 koordinatensystem.overwritestartxendx = true;
							 clicked = false;
							 repaintreason = "new size";
							 f.repaint();
						 } else {
							 koordinatensystem.overwritestartxendx = false;
							 clicked = false;
							 repaintreason = "new size";
							 f.repaint();
						 }
					}

					// Whatever the pair logic above did on this press, a double click leaves no
					// zoom range and the view returns to the full range.
					if (e.getClickCount() == 2){
						koordinatensystem.overwritestartxendx = false;
						repaintreason = "new size";
						f.repaint();
					}
				}
			}
		}
		
		/**
		 * Moves the zoom line with the mouse x in pixels. It repaints only while the reason is
		 * "mouse moved", because repaint requests can merge and paintComponent reads the reason
		 * once. A pending recomputation is therefore not answered by a bare redraw.
		 */
		public static class MotionEvent extends MouseAdapter {			
			public void mouseMoved(final MouseEvent e) {
				if (repaintreason == "mouse moved") {
					koordinatensystem.zoomxpos = e.getX();
					f.repaint(); 
				}
			}
		}
		
		/**
		 * Right presses with the meta flag set place markers at data x, and every second press
		 * fits a linear calibration through the first and last markers. A double click removes the
		 * markers and resets factor to 1 and offset to 0.
		 */
		public static class RightClicker extends MouseAdapter {
			public void mousePressed(final MouseEvent e) {
				if (e.isMetaDown() && (e.getButton() == MouseEvent.BUTTON3)) {
					koordinatensystem.markerxpos[koordinatensystem.numberofmarkers] = koordinatensystem.pixtoX(e.getX());

					
				    koordinatensystem.numberofmarkers++;
					numberofrightclicks++;
					rightclicked = true;
					f.repaint();
					if (e.getClickCount() == 2){
						//Marker werden gelöscht
						koordinatensystem.numberofmarkers = 0;
						rightclicked = false;
						
						//Kalibrierung wird zurückgesetzt
						numberofrightclicks = 0;
						data.factor = 1;
						data.offset = 0;
						koordinatensystem.calibrated = false;
						repaintreason = "new calib";
						f.repaint();
					}
					
					//Kalibrierung wird zurückgesetzt
					if ((numberofrightclicks == 0)&&(koordinatensystem.overwritestartxendx == false))  {
						data.factor = 1;
						data.offset = 0;
						koordinatensystem.calibrated = false;
						repaintreason = "new calib";
						f.repaint();
					}
					if (numberofrightclicks >= 2){
					   	// calstart is the larger and calend the smaller of the first and last
					   	// markers. Both are turned back into element positions with the current
					   	// factor and offset, so a new calibration starts from raw elements.
					   	double calstart = Math.max(koordinatensystem.markerxpos[0],koordinatensystem.markerxpos[koordinatensystem.numberofmarkers-1]);
					   	double calend = Math.min(koordinatensystem.markerxpos[0],koordinatensystem.markerxpos[koordinatensystem.numberofmarkers-1]);
					   	calstart = (calstart - data.offset)/data.factor; 
					   	calend = (calend - data.offset)/data.factor; 

					   	// Line through (calstart, firstwave) and (calend, secondwave).
					   	// Uncalibrated, with markers at 300 and 100: factor = (4861 - 6563)/(100 -
					   	// 300) = 8.51 and offset = 4861 - 100 * 8.51 = 4010, so element 300 maps
					   	// to 6563. Two markers at the same x make the divisor zero and the factor
					   	// infinite.
					   	data.factor = (secondwave - firstwave)/(calend-calstart);
					   	data.offset = secondwave - calend * data.factor;
					
					   	numberofrightclicks = 0;
					    koordinatensystem.numberofmarkers = 0;
					    rightclicked = false;
					    koordinatensystem.calibrated = true;
					    repaintreason = "new calib";
					 	f.repaint();
					 }
				}
			}
		}  //static class RightClicker extends MouseAdapter
	
			
	}
