package cyvotix.plugins;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import cyvotix.CyvoTix;
import cyvotix.interfaces.ChemColour;
import cyvotix.interfaces.ConcChemInterface;
import cyvotix.interfaces.Concretizer;
import cyvotix.interfaces.FileLoader;
import cyvotix.interfaces.FileManager;
import cyvotix.interfaces.GUI;
import cyvotix.interfaces.Outputter;
import cyvotix.interfaces.UniverseAdjust;
import cyvotix.interfaces.Version1A;
import cyvotix.interfaces.Viewer;
import cyvotix.util.FilePrefs;
import cyvotix.util.Log;

/**
 * Swing main window of the GUI plugin type. It holds a 3D canvas, a collapsible help pane on the
 * right and, at the bottom, a collapsible tabbed pane with one tab per plugin type. Choosing a
 * name in a tab's combo box makes that plugin current in CyvoTix and shows its options panel in
 * the tab.
 */
public class MolGUI2 extends JFrame implements GUI, Version1A {

	public FileLoader fileLoad;
	public ConcChemInterface concChem;

	public Hashtable concretizerByName;
	public Hashtable guiByName;
	public Hashtable loaderByName;
	public Hashtable viewerByName;
	public Hashtable outputterByName;
	public Hashtable filemanagerByName;
	public Hashtable chemcolourByName;
	public Hashtable universeadjustByName;
	public Log log;
	
	private Menu Program;
	private Canvas canvas1;
	private JPanel chemcolourPluginPanelContainer;
	private JPanel chemcolourtab;
	private JComboBox chemcolourPluginJComboBox;
	private JPanel concretizerPluginPanelContainer;
	private JPanel concretizerTab;
	private JComboBox concretizerPluginJComboBox;
	private JLabel currentChemColourJLabel;
	private JPanel currentChemColourJPanel;
	private JLabel currentConcretizerJLabel;
	private JPanel currentConcretizerJPanel;
	private JLabel currentFMJLabel;
	private JLabel currentLIDetailJLabel;
	private JLabel currentLIJLabel;
	private JLabel currentOutputterJLabel;
	private JPanel currentOutputterJPanel;
	private JLabel currentUniverseAdjustJLabel;
	private JPanel currentUniverseAdjustJPanel;
	private JLabel currentViewerJLabel;
	private JPanel currentViewerJPanel;
	private JPanel fileManagerTab;
	private JPanel fmChooseJPanel;
	private JComboBox fmPluginJComboBox;
	private JPanel fmPluginPanelContainer;
	private JScrollPane helpJScrollPane;
	private JTextPane helpJTextPane;
	private JPanel helpResizerJPanel;
	private JButton helpSmaller;
	private JPanel liNameJPanel;
	private JPanel liPluginPanelContainer;
	private JPanel loaderInfoTab;
	private JPanel outputTab;
	private JComboBox outputterPluginJComboBox;
	private JPanel outputterPluginPanelContainer;
	private JTabbedPane pluginJTabbedPane;
	private JButton pluginToggleJButton;
	private JPanel pluginToggleJPanel;
	private JComboBox universeadjustPluginJComboBox;
	private JPanel universeadjustPluginPanelContainer;
	private JPanel universeadjustTab;
	private JComboBox viewerPluginJComboBox;
	private JPanel viewerPluginPanelContainer;
	private JPanel viewerTab;
	private MenuItem loadDefaults;
	private MenuItem saveAsDefaults;
	private MenuItem about;
	private MenuItem exitProgram;
	private MenuBar menuBar1;
	
	/**
	 * States of the two collapsible areas. The toggle handlers only move between CLOSED and OPEN;
	 * with any other value a press does nothing.
	 */
	final static int CLOSED = 0;
	final static int QUARTEROPEN = 1;
	final static int HALFOPEN = 2;
	final static int THREEQUARTEROPEN = 3;
	final static int OPEN = 4;

	/**
	 * Both areas start OPEN, which matches the visible panes and the arrow icons the constructor
	 * sets.
	 */
	private int bottomState = OPEN;
	private int rightState = OPEN;
	/**
	 * Maps a class name to its help text, filled by addHelp and read by requestHelp.
	 */
	private Hashtable helpTable = new Hashtable();
	
	/**
	 * Used both as the name handed to FilePrefs and as the path of the file the Settings menu and
	 * initGUI load from or save to.
	 */
	private final String prefsFileName = "cyvotix/prefs/MolGUIPrefs";	

	public MolGUI2() {
		// Set before initComponents creates the AWT menu bar, because these properties are read
		// when the menu bar is built. Elsewhere than macOS they have no effect.
		System.setProperty("com.apple.macos.useScreenMenuBar", "true");
		System.setProperty("apple.laf.useScreenMenuBar", "true");
		
		initComponents();
		
		// The icons come from the classpath. getResource returns null if an image is missing
		// there.
		helpSmaller.setIcon(new ImageIcon(getClass().getResource("/cyvotix/resource/rightarrow.jpg")));
		pluginToggleJButton.setIcon(new ImageIcon(getClass().getResource("/cyvotix/resource/downarrow.jpg")));
		// Lays the frame out again after the buttons receive their icons.
		this.validate();
	}

	private void initComponents() {
		menuBar1 = new MenuBar();
		Program = new Menu();
		loadDefaults = new MenuItem();
		saveAsDefaults = new MenuItem();
		about = new MenuItem();
		exitProgram = new MenuItem();
		canvas1 = new Canvas();
		helpResizerJPanel = new JPanel();
		helpSmaller = new JButton();
		helpJScrollPane = new JScrollPane();
		helpJTextPane = new JTextPane();
		pluginToggleJPanel = new JPanel();
		pluginToggleJButton = new JButton();
		pluginJTabbedPane = new JTabbedPane();
		fileManagerTab = new JPanel();
		fmChooseJPanel = new JPanel();
		currentFMJLabel = new JLabel();
		fmPluginJComboBox = new JComboBox();
		fmPluginPanelContainer = new JPanel();
		loaderInfoTab = new JPanel();
		liNameJPanel = new JPanel();
		currentLIJLabel = new JLabel();
		currentLIDetailJLabel = new JLabel();
		liPluginPanelContainer = new JPanel();
		universeadjustTab = new JPanel();
		currentUniverseAdjustJPanel = new JPanel();
		currentUniverseAdjustJLabel = new JLabel();
		universeadjustPluginJComboBox = new JComboBox();
		universeadjustPluginPanelContainer = new JPanel();
		chemcolourtab = new JPanel();
		currentChemColourJPanel = new JPanel();
		currentChemColourJLabel = new JLabel();
		chemcolourPluginJComboBox = new JComboBox();
		chemcolourPluginPanelContainer = new JPanel();
		concretizerTab = new JPanel();
		currentConcretizerJPanel = new JPanel();
		currentConcretizerJLabel = new JLabel();
		concretizerPluginJComboBox = new JComboBox();
		concretizerPluginPanelContainer = new JPanel();
		viewerTab = new JPanel();
		currentViewerJPanel = new JPanel();
		currentViewerJLabel = new JLabel();
		viewerPluginJComboBox = new JComboBox();
		viewerPluginPanelContainer = new JPanel();
		outputTab = new JPanel();
		currentOutputterJPanel = new JPanel();
		currentOutputterJLabel = new JLabel();
		outputterPluginJComboBox = new JComboBox();
		outputterPluginPanelContainer = new JPanel();

		//======== this ========
		setMenuBar(menuBar1);

		//======== Program ========
		{
			Program.setActionCommand("Settings");
			Program.setFont(new Font("Dialog", Font.PLAIN, 10));
			Program.setLabel("Settings");
			Program.setName("Settings");

			//---- loadDefaults ----
			loadDefaults.setLabel("Load Settings as Defaults");
			loadDefaults.setName("Load Settings as Defaults");
			loadDefaults.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					loadDefaultsActionPerformed(e);
				}
			});
			Program.add(loadDefaults);
			Program.addSeparator();

			//---- saveAsDefaults ----
			saveAsDefaults.setActionCommand("Save Settings as Defaults");
			saveAsDefaults.setLabel("Save Current Settings as Defaults");
			saveAsDefaults.setName("Save Current Settings as Defaults");
			saveAsDefaults.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					saveAsDefaultsActionPerformed(e);
				}
			});
			Program.add(saveAsDefaults);
			Program.addSeparator();

			//---- about ----
			about.setActionCommand("About");
			about.setFont(new Font("Dialog", Font.PLAIN, 10));
			about.setLabel("About");
			about.setName("About");
			about.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					aboutActionPerformed(e);
				}
			});
			Program.add(about);
			Program.addSeparator();

			//---- exitProgram ----
			exitProgram.setActionCommand("Exit Program");
			exitProgram.setLabel("Exit Program");
			exitProgram.setName("Exit Program");
			exitProgram.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					exitProgramActionPerformed(e);
				}
			});
			Program.add(exitProgram);
		}
		menuBar1.add(Program);

		//======== this ========
		setTitle("CyvoTix");
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exitForm(e);
			}
		});
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());

		//======== canvas1 ========
		{
			canvas1.setEnabled(false);
		}
		// Column 0, row 0. This is the only cell with weight, so the canvas absorbs all spare
		// space when the window is resized. ipadx and ipady of 300 are added to its minimum size.
		contentPane.add(canvas1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 300, 300));

		//======== helpResizerJPanel ========
		{
			helpResizerJPanel.setMinimumSize(new Dimension(10, 35));
			helpResizerJPanel.setPreferredSize(new Dimension(10, 35));
			helpResizerJPanel.setLayout(new BoxLayout(helpResizerJPanel, BoxLayout.Y_AXIS));

			//---- helpSmaller ----
			helpSmaller.setMaximumSize(new Dimension(10, 32767));
			helpSmaller.setMinimumSize(new Dimension(10, 10));
			helpSmaller.setPreferredSize(new Dimension(10, 10));
			helpSmaller.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					helpSmallerMousePressed(e);
				}
			});
			helpResizerJPanel.add(helpSmaller);
		}
		// Column 1 is the narrow strip holding the help toggle button, stretched to the full
		// height.
		contentPane.add(helpResizerJPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0));

		//======== helpJScrollPane ========
		{
			helpJScrollPane.setMinimumSize(new Dimension(200, 200));
			helpJScrollPane.setPreferredSize(new Dimension(200, 500));

			//---- helpJTextPane ----
			helpJTextPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Help"));
			helpJTextPane.setText("Welcome to CyvoTix. ");
			helpJTextPane.setMaximumSize(new Dimension(300, 32767));
			helpJTextPane.setMinimumSize(new Dimension(300, 32767));
			helpJTextPane.setPreferredSize(new Dimension(300, 32767));
			helpJScrollPane.setViewportView(helpJTextPane);
		}
		// Column 2 is the help pane. With no weight it keeps its width when the window grows.
		contentPane.add(helpJScrollPane, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0));

		//======== pluginToggleJPanel ========
		{
			pluginToggleJPanel.setLayout(new BoxLayout(pluginToggleJPanel, BoxLayout.LINE_AXIS));

			//---- pluginToggleJButton ----
			pluginToggleJButton.setMaximumSize(new Dimension(32767, 10));
			pluginToggleJButton.setMinimumSize(new Dimension(10, 10));
			pluginToggleJButton.setPreferredSize(new Dimension(30, 10));
			pluginToggleJButton.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					pluginToggleJButtonMousePressed(e);
				}
			});
			pluginToggleJPanel.add(pluginToggleJButton);
		}
		// Rows 1 and 2 span all three columns, so the toggle bar and the tabs run beneath both the
		// canvas and the help pane.
		contentPane.add(pluginToggleJPanel, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		//======== pluginJTabbedPane ========
		{
			pluginJTabbedPane.setFont(new Font("Dialog", Font.PLAIN, 12));
			pluginJTabbedPane.setMaximumSize(new Dimension(32767, 240));
			pluginJTabbedPane.setMinimumSize(new Dimension(800, 240));
			pluginJTabbedPane.setPreferredSize(new Dimension(800, 240));

			//======== fileManagerTab ========
			{
				fileManagerTab.setMinimumSize(new Dimension(986, 150));
				fileManagerTab.setLayout(new GridBagLayout());

				//======== fmChooseJPanel ========
				{
					fmChooseJPanel.setMaximumSize(new Dimension(170, 32767));
					fmChooseJPanel.setMinimumSize(new Dimension(170, 200));
					fmChooseJPanel.setPreferredSize(new Dimension(170, 200));
					// With a null layout, the label and combo box are placed by setBounds. Both
					// sit at x 10 and are 140 wide inside this 170-pixel-wide panel; the other
					// tabs use the same positions.
					fmChooseJPanel.setLayout(null);

					//---- currentFMJLabel ----
					currentFMJLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
					currentFMJLabel.setHorizontalAlignment(SwingConstants.CENTER);
					currentFMJLabel.setText("Current FileManager");
					fmChooseJPanel.add(currentFMJLabel);
					currentFMJLabel.setBounds(10, 20, 140, 20);

					//---- fmPluginJComboBox ----
					fmPluginJComboBox.setMaximumRowCount(4);
					fmPluginJComboBox.setFont(new Font("Dialog", Font.PLAIN, 12));
					fmPluginJComboBox.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							fmPluginJComboBoxActionPerformed(e);
						}
					});
					fmChooseJPanel.add(fmPluginJComboBox);
					fmPluginJComboBox.setBounds(10, 50, 140, 30);
				}
				fileManagerTab.add(fmChooseJPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

				//======== fmPluginPanelContainer ========
				{
					fmPluginPanelContainer.setBorder(BorderFactory.createTitledBorder(null, "Options", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10)));
					fmPluginPanelContainer.setPreferredSize(new Dimension(30, 30));
					fmPluginPanelContainer.setMinimumSize(new Dimension(30, 30));
					fmPluginPanelContainer.setLayout(new BoxLayout(fmPluginPanelContainer, BoxLayout.LINE_AXIS));
				}
				// RELATIVE puts the options container to the right of the chooser panel in the
				// same row. Its weights of 1.0 give it all of the tab's spare space, while the
				// chooser keeps 170 pixels.
				fileManagerTab.add(fmPluginPanelContainer, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
			}
			// The tabs are added in this order: Files, Loader Info, Universe, ChemColour,
			// Concretizer, Viewer, Output. Tab indices follow it.
			pluginJTabbedPane.addTab("Files", null, fileManagerTab, "");

			//======== loaderInfoTab ========
			{
				loaderInfoTab.setMinimumSize(new Dimension(986, 150));
				loaderInfoTab.setLayout(new GridBagLayout());

				//======== liNameJPanel ========
				{
					liNameJPanel.setMaximumSize(new Dimension(170, 32767));
					liNameJPanel.setMinimumSize(new Dimension(170, 200));
					liNameJPanel.setPreferredSize(new Dimension(170, 200));
					liNameJPanel.setLayout(null);

					//---- currentLIJLabel ----
					currentLIJLabel.setText("Current Loader");
					currentLIJLabel.setHorizontalAlignment(SwingConstants.CENTER);
					currentLIJLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
					liNameJPanel.add(currentLIJLabel);
					currentLIJLabel.setBounds(10, 20, 140, 20);

					//---- currentLIDetailJLabel ----
					currentLIDetailJLabel.setText("NONE");
					currentLIDetailJLabel.setHorizontalAlignment(SwingConstants.CENTER);
					currentLIDetailJLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
					liNameJPanel.add(currentLIDetailJLabel);
					currentLIDetailJLabel.setBounds(10, 60, 140, 20);
				}
				loaderInfoTab.add(liNameJPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

				//======== liPluginPanelContainer ========
				{
					liPluginPanelContainer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Options", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10)));
					liPluginPanelContainer.setPreferredSize(new Dimension(30, 30));
					liPluginPanelContainer.setMinimumSize(new Dimension(30, 30));
					liPluginPanelContainer.setLayout(new BoxLayout(liPluginPanelContainer, BoxLayout.LINE_AXIS));
				}
				loaderInfoTab.add(liPluginPanelContainer, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
			}
			pluginJTabbedPane.addTab("Loader Info", null, loaderInfoTab, "");

			//======== universeadjustTab ========
			{
				universeadjustTab.setMinimumSize(new Dimension(986, 150));
				universeadjustTab.setLayout(new GridBagLayout());

				//======== currentUniverseAdjustJPanel ========
				{
					currentUniverseAdjustJPanel.setPreferredSize(new Dimension(170, 200));
					currentUniverseAdjustJPanel.setMinimumSize(new Dimension(170, 200));
					currentUniverseAdjustJPanel.setMaximumSize(new Dimension(170, 32767));
					currentUniverseAdjustJPanel.setLayout(null);

					//---- currentUniverseAdjustJLabel ----
					currentUniverseAdjustJLabel.setText("Current Universe");
					currentUniverseAdjustJLabel.setHorizontalAlignment(SwingConstants.CENTER);
					currentUniverseAdjustJLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
					currentUniverseAdjustJPanel.add(currentUniverseAdjustJLabel);
					currentUniverseAdjustJLabel.setBounds(10, 20, 140, 20);

					//---- universeadjustPluginJComboBox ----
					universeadjustPluginJComboBox.setMaximumRowCount(4);
					universeadjustPluginJComboBox.setFont(new Font("Dialog", Font.PLAIN, 12));
					universeadjustPluginJComboBox.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							universeadjustPluginJComboBoxActionPerformed(e);
						}
					});
					currentUniverseAdjustJPanel.add(universeadjustPluginJComboBox);
					universeadjustPluginJComboBox.setBounds(10, 50, 140, 30);
				}
				universeadjustTab.add(currentUniverseAdjustJPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

				//======== universeadjustPluginPanelContainer ========
				{
					universeadjustPluginPanelContainer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Options", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10)));
					universeadjustPluginPanelContainer.setPreferredSize(new Dimension(30, 30));
					universeadjustPluginPanelContainer.setMinimumSize(new Dimension(30, 30));
					universeadjustPluginPanelContainer.setLayout(new BoxLayout(universeadjustPluginPanelContainer, BoxLayout.LINE_AXIS));
				}
				universeadjustTab.add(universeadjustPluginPanelContainer, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
			}
			pluginJTabbedPane.addTab("Universe", null, universeadjustTab, "");

			//======== chemcolourtab ========
			{
				chemcolourtab.setMinimumSize(new Dimension(986, 150));
				chemcolourtab.setLayout(new GridBagLayout());

				//======== currentChemColourJPanel ========
				{
					currentChemColourJPanel.setPreferredSize(new Dimension(170, 200));
					currentChemColourJPanel.setMinimumSize(new Dimension(170, 200));
					currentChemColourJPanel.setMaximumSize(new Dimension(170, 32767));
					currentChemColourJPanel.setLayout(null);

					//---- currentChemColourJLabel ----
					currentChemColourJLabel.setText("Current ChemColourer");
					currentChemColourJLabel.setHorizontalAlignment(SwingConstants.CENTER);
					currentChemColourJLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
					currentChemColourJPanel.add(currentChemColourJLabel);
					currentChemColourJLabel.setBounds(10, 20, 140, 20);

					//---- chemcolourPluginJComboBox ----
					chemcolourPluginJComboBox.setMaximumRowCount(4);
					chemcolourPluginJComboBox.setFont(new Font("Dialog", Font.PLAIN, 12));
					chemcolourPluginJComboBox.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							chemcolourPluginJComboBoxActionPerformed(e);
						}
					});
					currentChemColourJPanel.add(chemcolourPluginJComboBox);
					chemcolourPluginJComboBox.setBounds(10, 50, 140, 30);
				}
				chemcolourtab.add(currentChemColourJPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

				//======== chemcolourPluginPanelContainer ========
				{
					chemcolourPluginPanelContainer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Options", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10)));
					chemcolourPluginPanelContainer.setPreferredSize(new Dimension(30, 30));
					chemcolourPluginPanelContainer.setMinimumSize(new Dimension(30, 30));
					chemcolourPluginPanelContainer.setLayout(new BoxLayout(chemcolourPluginPanelContainer, BoxLayout.LINE_AXIS));
				}
				chemcolourtab.add(chemcolourPluginPanelContainer, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
			}
			pluginJTabbedPane.addTab("ChemColour", null, chemcolourtab, "");

			//======== concretizerTab ========
			{
				concretizerTab.setMinimumSize(new Dimension(986, 150));
				concretizerTab.setLayout(new GridBagLayout());

				//======== currentConcretizerJPanel ========
				{
					currentConcretizerJPanel.setPreferredSize(new Dimension(170, 200));
					currentConcretizerJPanel.setMinimumSize(new Dimension(170, 200));
					currentConcretizerJPanel.setMaximumSize(new Dimension(170, 32767));
					currentConcretizerJPanel.setLayout(null);

					//---- currentConcretizerJLabel ----
					currentConcretizerJLabel.setText("Current Concretizer");
					currentConcretizerJLabel.setHorizontalAlignment(SwingConstants.CENTER);
					currentConcretizerJLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
					currentConcretizerJPanel.add(currentConcretizerJLabel);
					currentConcretizerJLabel.setBounds(10, 20, 140, 20);

					//---- concretizerPluginJComboBox ----
					concretizerPluginJComboBox.setMaximumRowCount(4);
					concretizerPluginJComboBox.setFont(new Font("Dialog", Font.PLAIN, 12));
					concretizerPluginJComboBox.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							concretizerPluginJComboBoxActionPerformed(e);
						}
					});
					currentConcretizerJPanel.add(concretizerPluginJComboBox);
					concretizerPluginJComboBox.setBounds(10, 50, 140, 30);
				}
				concretizerTab.add(currentConcretizerJPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

				//======== concretizerPluginPanelContainer ========
				{
					concretizerPluginPanelContainer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Options", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10)));
					concretizerPluginPanelContainer.setPreferredSize(new Dimension(30, 30));
					concretizerPluginPanelContainer.setMinimumSize(new Dimension(30, 30));
					concretizerPluginPanelContainer.setLayout(new BoxLayout(concretizerPluginPanelContainer, BoxLayout.LINE_AXIS));
				}
				concretizerTab.add(concretizerPluginPanelContainer, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
			}
			pluginJTabbedPane.addTab("Concretizer", null, concretizerTab, "");

			//======== viewerTab ========
			{
				viewerTab.setMinimumSize(new Dimension(986, 150));
				viewerTab.setLayout(new GridBagLayout());

				//======== currentViewerJPanel ========
				{
					currentViewerJPanel.setPreferredSize(new Dimension(170, 200));
					currentViewerJPanel.setMinimumSize(new Dimension(170, 200));
					currentViewerJPanel.setMaximumSize(new Dimension(170, 32767));
					currentViewerJPanel.setLayout(null);

					//---- currentViewerJLabel ----
					currentViewerJLabel.setText("Current Viewer");
					currentViewerJLabel.setHorizontalAlignment(SwingConstants.CENTER);
					currentViewerJLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
					currentViewerJPanel.add(currentViewerJLabel);
					currentViewerJLabel.setBounds(10, 20, 140, 20);

					//---- viewerPluginJComboBox ----
					viewerPluginJComboBox.setMaximumRowCount(4);
					viewerPluginJComboBox.setFont(new Font("Dialog", Font.PLAIN, 12));
					viewerPluginJComboBox.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							viewerPluginJComboBoxActionPerformed(e);
						}
					});
					currentViewerJPanel.add(viewerPluginJComboBox);
					viewerPluginJComboBox.setBounds(10, 50, 140, 30);
				}
				viewerTab.add(currentViewerJPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

				//======== viewerPluginPanelContainer ========
				{
					viewerPluginPanelContainer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Options", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10)));
					viewerPluginPanelContainer.setPreferredSize(new Dimension(30, 30));
					viewerPluginPanelContainer.setMinimumSize(new Dimension(30, 30));
					viewerPluginPanelContainer.setLayout(new BoxLayout(viewerPluginPanelContainer, BoxLayout.LINE_AXIS));
				}
				viewerTab.add(viewerPluginPanelContainer, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
			}
			pluginJTabbedPane.addTab("Viewer", null, viewerTab, "");

			//======== outputTab ========
			{
				outputTab.setMinimumSize(new Dimension(986, 150));
				outputTab.setLayout(new GridBagLayout());

				//======== currentOutputterJPanel ========
				{
					currentOutputterJPanel.setPreferredSize(new Dimension(170, 200));
					currentOutputterJPanel.setMinimumSize(new Dimension(170, 200));
					currentOutputterJPanel.setMaximumSize(new Dimension(170, 32767));
					currentOutputterJPanel.setLayout(null);

					//---- currentOutputterJLabel ----
					currentOutputterJLabel.setText("Current Outputter");
					currentOutputterJLabel.setHorizontalAlignment(SwingConstants.CENTER);
					currentOutputterJLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
					currentOutputterJPanel.add(currentOutputterJLabel);
					currentOutputterJLabel.setBounds(10, 20, 140, 20);

					//---- outputterPluginJComboBox ----
					outputterPluginJComboBox.setMaximumRowCount(4);
					outputterPluginJComboBox.setFont(new Font("Dialog", Font.PLAIN, 12));
					outputterPluginJComboBox.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							outputterPluginJComboBoxActionPerformed(e);
						}
					});
					currentOutputterJPanel.add(outputterPluginJComboBox);
					outputterPluginJComboBox.setBounds(10, 50, 140, 30);
				}
				outputTab.add(currentOutputterJPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

				//======== outputterPluginPanelContainer ========
				{
					outputterPluginPanelContainer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Options", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10)));
					outputterPluginPanelContainer.setPreferredSize(new Dimension(30, 30));
					outputterPluginPanelContainer.setMinimumSize(new Dimension(30, 30));
					outputterPluginPanelContainer.setLayout(new BoxLayout(outputterPluginPanelContainer, BoxLayout.LINE_AXIS));
				}
				outputTab.add(outputterPluginPanelContainer, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
			}
			pluginJTabbedPane.addTab("Output", null, outputTab, "");
		}
		contentPane.add(pluginJTabbedPane, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		// centre a 900x650 window on the screen
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 900x650 window. On a 1920x1080 screen it lands at (510, 215). A screen
		// narrower than 900 or shorter than 650 gives a negative coordinate.
		setBounds(
				(size.width-900)/2,
				(size.height-650)/2,
				900,
				650);
	}

	/**
	 * Every plugin listener follows one pattern: show the options panel for the selected name,
	 * then make the plugin registered under that name current in CyvoTix. The selected item must
	 * be a key of the matching hashtable.
	 */
	private void chemcolourPluginJComboBoxActionPerformed(ActionEvent actionEvent) {
		String tempS = (String)chemcolourPluginJComboBox.getSelectedItem();
			setChemColourPluginPanel(tempS);
			CyvoTix.setCurrentChemColour((ChemColour) chemcolourByName.get(tempS));
	}

	private void universeadjustPluginJComboBoxActionPerformed(ActionEvent actionEvent) {
		String tempS = (String)universeadjustPluginJComboBox.getSelectedItem();
			setUniverseAdjustPluginPanel(tempS);
			CyvoTix.setCurrentUniverseAdjust((UniverseAdjust)universeadjustByName.get(tempS));
	}

	private void outputterPluginJComboBoxActionPerformed(ActionEvent actionEvent) {
		String tempS = (String)outputterPluginJComboBox.getSelectedItem();
			setOutputterPluginPanel(tempS);
			CyvoTix.setCurrentOutputter((Outputter) outputterByName.get(tempS));
	}

	private void viewerPluginJComboBoxActionPerformed(ActionEvent actionEvent) {
		String tempS = (String)viewerPluginJComboBox.getSelectedItem();
			setViewerPluginPanel(tempS);
			CyvoTix.setCurrentViewer((Viewer) viewerByName.get(tempS));
		// The view is reset after the new viewer becomes current.
		CyvoTix.resetView();
	}

	private void fmPluginJComboBoxActionPerformed(ActionEvent actionEvent) {
		String tempS = (String)fmPluginJComboBox.getSelectedItem();
			setFileManagerPluginPanel(tempS);
			CyvoTix.setCurrentFileManager((FileManager) filemanagerByName.get(tempS));
	}

	private void concretizerPluginJComboBoxActionPerformed(ActionEvent actionEvent) {
		String tempS = (String)concretizerPluginJComboBox.getSelectedItem();
			setConcretizerPluginPanel(tempS);

			CyvoTix.setCurrentConcretizer((Concretizer)concretizerByName.get(tempS));
		// The molecule is concretized again with the newly chosen concretizer.
		CyvoTix.concretize();
	}

	/**
	 * Closing the window exits at once, without the confirmation the Exit menu item asks for.
	 */
	private void exitForm(WindowEvent e) {
		System.exit(0);
	}

	/**
	 * Flips the help pane between OPEN and CLOSED. validate lays the content pane out again, so
	 * the canvas, the only column with weight, takes up the freed width.
	 */
	private void helpSmallerMousePressed(MouseEvent e) {
		if (rightState == CLOSED)
		{
			helpJScrollPane.setVisible(true);
			helpSmaller.setIcon(new ImageIcon(getClass().getResource("/cyvotix/resource/rightarrow.jpg")));
			this.validate();
			rightState = OPEN;
		}
		else if (rightState == OPEN)
		{
			helpJScrollPane.setVisible(false);
			helpSmaller.setIcon(new ImageIcon(getClass().getResource("/cyvotix/resource/leftarrow.jpg")));
			this.validate();
			rightState = CLOSED;
		}
	}

	/**
	 * Flips the tabbed pane between OPEN and CLOSED. After validate, the canvas, the only row with
	 * weight, takes up the freed height.
	 */
	private void pluginToggleJButtonMousePressed(MouseEvent e) {
		if (bottomState == CLOSED)
		{
			pluginJTabbedPane.setVisible(true);
			pluginToggleJButton.setIcon(new ImageIcon(getClass().getResource("/cyvotix/resource/downarrow.jpg")));
			this.validate();
			bottomState = OPEN;
		}
		else if (bottomState == OPEN)
		{
			pluginJTabbedPane.setVisible(false);
			pluginToggleJButton.setIcon(new ImageIcon(getClass().getResource("/cyvotix/resource/uparrow.jpg")));
			this.validate();
			bottomState = CLOSED;
		}
	}

	private void exitProgramActionPerformed(ActionEvent e) {
		exitProgram();
	}

	private void aboutActionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(this, "CyvoTix V1.0, Copyright Jordan Sample, 2001-2009. Parts of this program are re-used/modified under license. Visit project-site.example!");
	}

	private void saveAsDefaultsActionPerformed(ActionEvent e) {
		savePluginPrefs(new File(prefsFileName));
	}

	private void loadDefaultsActionPerformed(ActionEvent e) {
		loadPluginPrefs(new File(prefsFileName));
	}

	/**
	 * Starting here builds and shows only the bare layout. Without makeAware and initGUI the combo
	 * boxes stay empty and the placeholder canvas stays in place.
	 */
	public static void main(String args[]) {
		new MolGUI2().setVisible(true);
	}

	/**
	 * Requires makeAware to have run first, because this reads concChem and the plugin hashtables,
	 * which are null until then. The steps run in order: canvas, combo boxes, saved preferences,
	 * then size, centre and show.
	 */
	@Override
	public void initGUI() {
		GridBagConstraints canvasConstraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0);
		// The disabled placeholder canvas from initComponents is swapped for the 3D canvas from
		// concChem in the same cell (0,0). Removing the old one first keeps a single component in
		// that cell. The object returned must be an AWT Canvas, or the cast fails.
		getContentPane().remove(canvas1);
		canvas1 = (Canvas)concChem.getCurrentCanvas3D();
		getContentPane().add(canvas1, canvasConstraints);
			
		// Combo boxes are filled from the hashtable keys. Every key must be a String, because the
		// listeners and loadPluginPrefs cast items to String. Hashtable keeps no order, so item
		// order can differ between runs. Adding the first item to an empty combo box selects it
		// and fires its action listener, so a plugin of each type becomes current before the saved
		// preferences are applied.
		Enumeration tempEnum = filemanagerByName.keys();
		while (tempEnum.hasMoreElements())
		{
			fmPluginJComboBox.addItem(tempEnum.nextElement());
		}

		tempEnum = universeadjustByName.keys();
		while (tempEnum.hasMoreElements())
		{
			universeadjustPluginJComboBox.addItem(tempEnum.nextElement());
		}

		tempEnum = chemcolourByName.keys();
		while (tempEnum.hasMoreElements())
		{
			chemcolourPluginJComboBox.addItem(tempEnum.nextElement());
		}

		tempEnum = viewerByName.keys();
		while (tempEnum.hasMoreElements())
		{
			viewerPluginJComboBox.addItem(tempEnum.nextElement());
		}

		tempEnum = concretizerByName.keys();
		while (tempEnum.hasMoreElements())
		{
			concretizerPluginJComboBox.addItem(tempEnum.nextElement());
		}

		tempEnum = outputterByName.keys();
		while (tempEnum.hasMoreElements())
		{
			outputterPluginJComboBox.addItem(tempEnum.nextElement());
		}

		// This must come after the combo boxes are filled, since saved names are only matched
		// against items already present.
		this.loadPluginPrefs(new File(prefsFileName));
		// Repeats the centring from initComponents, since initGUI sets the size and position again
		// before showing the window.
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		this.setSize(new Dimension(900,650));
		this.setLocation(
		(size.width-900)/2,
		(size.height-650)/2);
        this.setVisible(true);
	}

	/**
	 * Does nothing for a null name or when the plugin supplies no panel, so the previous options
	 * panel stays shown. The other set...PluginPanel methods follow the same rule.
	 */
	public void setConcretizerPluginPanel(String in)
	{
		if (in != null)
		{
			JPanel pluginPanel = ((Concretizer)concretizerByName.get(in)).getConcretizerPanel();
			if (pluginPanel != null)
			{
				setPluginPanel(pluginPanel,concretizerPluginPanelContainer);
			}
		}
	}

	public void setFileManagerPluginPanel(String in)
	{
		if (in != null)
		{
			JPanel pluginPanel = ((FileManager)filemanagerByName.get(fmPluginJComboBox.getSelectedItem())).getFileManagerPanel();
			if (pluginPanel != null)
			{
				setPluginPanel(pluginPanel,fmPluginPanelContainer);
			}
		}
	}

	public void setChemColourPluginPanel(String in)
	{
		if (in != null)
		{
			JPanel pluginPanel = ((ChemColour)chemcolourByName.get(chemcolourPluginJComboBox.getSelectedItem())).getChemColourPanel();
			if (pluginPanel != null)
			{
				setPluginPanel(pluginPanel,chemcolourPluginPanelContainer);
			}
		}
	}


	public void setUniverseAdjustPluginPanel(String in)
	{
		if (in != null)
		{
			JPanel pluginPanel = ((UniverseAdjust)universeadjustByName.get(universeadjustPluginJComboBox.getSelectedItem())).getUniverseAdjustPanel();
			if (pluginPanel != null)
			{
				setPluginPanel(pluginPanel,universeadjustPluginPanelContainer);
			}
		}
	}

	public void setViewerPluginPanel(String in)
	{
		if (in != null)
		{
			JPanel pluginPanel = ((Viewer)viewerByName.get(in)).getViewerPanel();
			if (pluginPanel != null)
			{
				setPluginPanel(pluginPanel,viewerPluginPanelContainer);
			}
		}
	}

	public void setOutputterPluginPanel(String in)
	{
		if (in != null)
		{
			JPanel pluginPanel = ((Outputter)outputterByName.get(in)).getOutputterPanel();
			if (pluginPanel != null)
			{
				setPluginPanel(pluginPanel,outputterPluginPanelContainer);
			}
		}
	}

	/**
	 * Replaces whatever the container held with the given panel. A Swing component has only one
	 * parent, so adding it here detaches it from any container it was in before.
	 */
	public void setPluginPanel(JPanel in, JPanel pluginPanelContainer)
	{
		pluginPanelContainer.removeAll();
		pluginPanelContainer.add(in);
		// toggling visibility forces the container to redraw its new content
		pluginPanelContainer.setVisible(false);
		pluginPanelContainer.setVisible(true);
	}


	@Override
	public String getGUIName() {
		return "MolGUI2";
	}


	/**
	 * Shows the loaded item's name and its panel in the Loader Info tab. That tab has no combo
	 * box, and nothing from it is saved in the preferences.
	 */
	@Override
	public void setLoadedMoleculeJPanel(String name, JPanel riJPanel)
	{
		currentLIDetailJLabel.setText(name);
		setPluginPanel(riJPanel,liPluginPanelContainer);
	}

	/**
	 * A later text for the same class name replaces the earlier one. Hashtable rejects null, so
	 * neither argument may be null.
	 */
	@Override
	public void addHelp(String classname, String helptext) {
		helpTable.put(classname,helptext);
	}
	
	@Override
	public void requestHelp(String classname) {		
		// When there is no entry for the class, the help pane keeps its previous text.
		if (helpTable.get(classname) != null) {
			String helpText = (String)helpTable.get(classname);
			helpJTextPane.setText(helpText);
			helpJTextPane.validate();
		}
	}
	
	
	/**
	 * Stores the references exactly as given. It must be called before initGUI and before any
	 * combo box event, since every listener looks its name up in these hashtables.
	 */
	@Override
	public void makeAware(
			FileLoader fileLoad,
			ConcChemInterface concChem, 
			Hashtable concretizerByName, 
			Hashtable guiByName, 
			Hashtable loaderByName, 
			Hashtable viewerByName, 
			Hashtable outputterByName, 
			Hashtable filemanagerByName, 
			Hashtable chemcolourByName, 
			Hashtable universeadjustByName, 
			Log log) {
		
		this.fileLoad = fileLoad;
		this.concChem = concChem;
		this.concretizerByName = concretizerByName;
		this.loaderByName = loaderByName;
		this.viewerByName = viewerByName;
		this.outputterByName = outputterByName;
		this.filemanagerByName = filemanagerByName;
		this.chemcolourByName = chemcolourByName;
		this.universeadjustByName = universeadjustByName;
		this.log = log;
	}


	@Override
	public Component getTopLevelGUIComponent() {
		return this;
	}


	public void loadPluginPrefs(File here)
	{
		// FilePrefs returns null when there are no saved preferences, and then every combo box
		// keeps its current selection. Otherwise the entries are read by position and must follow
		// the order savePluginPrefs writes them: file manager, universe adjust, chem colour,
		// concretizer, viewer, outputter.
		Vector vector =FilePrefs.loadFromFile(this.prefsFileName, here);
		if (vector != null)
		{
			// Positions 0 to 5 are read whenever the matching combo box has items, so the saved
			// vector needs at least six entries.
			Object[] obj = vector.toArray();

			// Each loop selects the item whose name equals the saved entry. A name that is no
			// longer registered matches nothing and leaves that selection unchanged.
			// setSelectedIndex fires the combo box's action listener, so a match also makes that
			// plugin current in CyvoTix. For the concretizer and the viewer it also runs
			// concretize or resetView.
			for (int a = 0; a < fmPluginJComboBox.getItemCount(); a++)
			{
				if (((String)fmPluginJComboBox.getItemAt(a)).equals((String)obj[0]))
				{
					fmPluginJComboBox.setSelectedIndex(a);
				}
			}
			
			for (int a = 0; a < universeadjustPluginJComboBox.getItemCount(); a++)
			{
				if (((String)universeadjustPluginJComboBox.getItemAt(a)).equals((String)obj[1]))
				{
					universeadjustPluginJComboBox.setSelectedIndex(a);
				}
			}
			
			for (int a = 0; a < chemcolourPluginJComboBox.getItemCount(); a++)
			{
				if (((String)chemcolourPluginJComboBox.getItemAt(a)).equals((String)obj[2]))
				{
					chemcolourPluginJComboBox.setSelectedIndex(a);
				}
			}
			
			for (int a = 0; a < concretizerPluginJComboBox.getItemCount(); a++)
			{
				if (((String)concretizerPluginJComboBox.getItemAt(a)).equals((String)obj[3]))
				{
					concretizerPluginJComboBox.setSelectedIndex(a);
				}
			}
			
			for (int a = 0; a < viewerPluginJComboBox.getItemCount(); a++)
			{
				if (((String)viewerPluginJComboBox.getItemAt(a)).equals((String)obj[4]))
				{
					viewerPluginJComboBox.setSelectedIndex(a);
				}
			}

			for (int a = 0; a < outputterPluginJComboBox.getItemCount(); a++)
			{
				if (((String)outputterPluginJComboBox.getItemAt(a)).equals((String)obj[5]))
				{
					outputterPluginJComboBox.setSelectedIndex(a);
				}
			}
		}
	}

	public void savePluginPrefs(File here)
	{
		// The order of these six adds is the stored format. loadPluginPrefs reads position 0 as
		// the file manager through position 5 as the outputter, so reordering only one side swaps
		// selections between plugin types. An empty combo box puts null at its position.
		Vector vector = new Vector();

		vector.add((String)fmPluginJComboBox.getSelectedItem());
		vector.add((String)universeadjustPluginJComboBox.getSelectedItem());
		vector.add((String)chemcolourPluginJComboBox.getSelectedItem());
		vector.add((String)concretizerPluginJComboBox.getSelectedItem());
		vector.add((String)viewerPluginJComboBox.getSelectedItem());
		vector.add((String)outputterPluginJComboBox.getSelectedItem());

		// The fixed prefs name and the given file are both passed to FilePrefs. The menu action
		// builds that file from the same name.
		FilePrefs.saveToFile(this.prefsFileName,here,vector);
	}

	/**
	 * Only a Yes answer exits. No, or dismissing the dialog, leaves the program running.
	 */
	private void exitProgram()
	{
		if (JOptionPane.showConfirmDialog(this, "Are you sure you wish to quit CyvoTix?", "Confirmation", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
		{
			System.exit(0);
		}
	}

}
