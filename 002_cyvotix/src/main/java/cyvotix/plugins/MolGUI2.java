/*
 * Builds the main CyvoTix window, where a user picks a plugin of each of six kinds and sees that
 * plugin's options panel. The constructor lays out the widgets through initComponents; makeAware
 * then stores the name-to-plugin tables, and initGUI swaps in the 3D canvas, fills each combo box
 * from its table's keys and applies the saved choices. Each combo box selection, whether by the
 * user, by filling the box or by loadPluginPrefs, runs a handler that shows the plugin's panel and
 * makes it current in CyvoTix. Help texts live in helpTable, and two buttons hide or show the help
 * pane and the tabs.
 */
package cyvotix.plugins;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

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
 * Main window of the CyvoTix GUI: a 3D canvas with a collapsible help pane on its right, and
 * below them a collapsible set of tabs, one per plugin kind. Each tab holds a combo box of plugin
 * names and an "Options" area for the chosen plugin's panel. The plugin tables are handed in
 * through makeAware, and initGUI must run after that.
 */
public class MolGUI2 extends javax.swing.JFrame implements GUI, Version1A {
    
            /**
             * makeAware sets these, and they are null until it runs; initGUI, the combo handlers
             * and the panel setters read the six tables that have combo boxes, so makeAware must
             * come first.
             */
            public FileLoader fileLoad;
            public ConcChemInterface concChem;
            /**
             * Each table maps a plugin's display name to the plugin object; the keys become the
             * combo box items, and the prefs code casts those items to String, so keys must be
             * Strings.
             */
            public Hashtable concretizerByName;
            public Hashtable guiByName;
            public Hashtable loaderByName;
            public Hashtable viewerByName;
            public Hashtable outputterByName;
            public Hashtable filemanagerByName;
            public Hashtable chemcolourByName;
            public Hashtable universeadjustByName;
            public  Log log;
    
    /** Creates new form MolGUI2 */
    public MolGUI2() {
        // On macOS these properties put the AWT MenuBar set in initComponents into the screen's
        // top bar; they are set before any widget is built.
        System.setProperty("com.apple.macos.useScreenMenuBar", "true");
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        // Builds every widget; the plugin combo boxes stay empty until initGUI fills them, and the
        // canvas is an empty one that initGUI replaces.
        initComponents();
        
        // These icons match the OPEN state that rightState and bottomState start in. Each image
        // must be on the classpath: a missing one makes getResource return null and the ImageIcon
        // constructor throw.
        helpSmaller.setIcon(new ImageIcon(getClass().getResource("/cyvotix/resource/rightarrow.jpg")));
        pluginToggleJButton.setIcon(new ImageIcon(getClass().getResource("/cyvotix/resource/downarrow.jpg")));
        // Lays the frame out again now that the buttons carry icons.
        this.validate();
    }
    
    /**
     * Creates the AWT menu and the Swing widgets and places them in a three-column GridBagLayout:
     * row 0 holds canvas, help toggle strip and help pane, row 1 the tab toggle strip and row 2
     * the tabbed pane, both spanning all three columns. Ends by sizing the frame to 900 by 650 and
     * centring it.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        menuBar1 = new java.awt.MenuBar();
        Program = new java.awt.Menu();
        loadDefaults = new java.awt.MenuItem();
        saveAsDefaults = new java.awt.MenuItem();
        about = new java.awt.MenuItem();
        exitProgram = new java.awt.MenuItem();
        canvas1 = new java.awt.Canvas();
        helpResizerJPanel = new javax.swing.JPanel();
        helpSmaller = new javax.swing.JButton();
        helpJScrollPane = new javax.swing.JScrollPane();
        helpJTextPane = new javax.swing.JTextPane();
        pluginToggleJPanel = new javax.swing.JPanel();
        pluginToggleJButton = new javax.swing.JButton();
        pluginJTabbedPane = new javax.swing.JTabbedPane();
        fileManagerTab = new javax.swing.JPanel();
        fmChooseJPanel = new javax.swing.JPanel();
        currentFMJLabel = new javax.swing.JLabel();
        fmPluginJComboBox = new javax.swing.JComboBox();
        fmPluginPanelContainer = new javax.swing.JPanel();
        loaderInfoTab = new javax.swing.JPanel();
        liNameJPanel = new javax.swing.JPanel();
        currentLIJLabel = new javax.swing.JLabel();
        currentLIDetailJLabel = new javax.swing.JLabel();
        liPluginPanelContainer = new javax.swing.JPanel();
        universeadjustTab = new javax.swing.JPanel();
        currentUniverseAdjustJPanel = new javax.swing.JPanel();
        currentUniverseAdjustJLabel = new javax.swing.JLabel();
        universeadjustPluginJComboBox = new javax.swing.JComboBox();
        universeadjustPluginPanelContainer = new javax.swing.JPanel();
        chemcolourtab = new javax.swing.JPanel();
        currentChemColourJPanel = new javax.swing.JPanel();
        currentChemColourJLabel = new javax.swing.JLabel();
        chemcolourPluginJComboBox = new javax.swing.JComboBox();
        chemcolourPluginPanelContainer = new javax.swing.JPanel();
        concretizerTab = new javax.swing.JPanel();
        currentConcretizerJPanel = new javax.swing.JPanel();
        currentConcretizerJLabel = new javax.swing.JLabel();
        concretizerPluginJComboBox = new javax.swing.JComboBox();
        concretizerPluginPanelContainer = new javax.swing.JPanel();
        viewerTab = new javax.swing.JPanel();
        currentViewerJPanel = new javax.swing.JPanel();
        currentViewerJLabel = new javax.swing.JLabel();
        viewerPluginJComboBox = new javax.swing.JComboBox();
        viewerPluginPanelContainer = new javax.swing.JPanel();
        outputTab = new javax.swing.JPanel();
        currentOutputterJPanel = new javax.swing.JPanel();
        currentOutputterJLabel = new javax.swing.JLabel();
        outputterPluginJComboBox = new javax.swing.JComboBox();
        outputterPluginPanelContainer = new javax.swing.JPanel();
   
        // Label, name and action command all read Settings; only the label is shown in the menu
        // bar.
        Program.setActionCommand("Settings");
        Program.setFont(new java.awt.Font("Dialog", 0, 10));
        Program.setLabel("Settings");
        Program.setName("Settings");

        // Each menu item forwards to a private handler, and addSeparator puts a line between
        // items, so the menu reads load, save, about, exit.
        loadDefaults.setLabel("Load Settings as Defaults");
        loadDefaults.setName("Load Settings as Defaults");
        loadDefaults.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadDefaultsActionPerformed(evt);
            }
        });

        Program.add(loadDefaults);

        Program.addSeparator();

        saveAsDefaults.setActionCommand("Save Settings as Defaults");
        saveAsDefaults.setLabel("Save Current Settings as Defaults");
        saveAsDefaults.setName("Save Current Settings as Defaults");
        saveAsDefaults.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveAsDefaultsActionPerformed(evt);
            }
        });

        Program.add(saveAsDefaults);

        Program.addSeparator();

        about.setActionCommand("About");
        about.setFont(new java.awt.Font("Dialog", 0, 10));
        about.setLabel("About");
        about.setName("About");
        about.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutActionPerformed(evt);
            }
        });

        Program.add(about);

        Program.addSeparator();

        exitProgram.setActionCommand("Exit Program");
        exitProgram.setLabel("Exit Program");
        exitProgram.setName("Exit Program");
        exitProgram.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitProgramActionPerformed(evt);
            }
        });

        Program.add(exitProgram);

        menuBar1.add(Program);

        // An AWT MenuBar goes on this JFrame through Frame.setMenuBar, not setJMenuBar.
        setMenuBar(menuBar1);
        setTitle("CyvoTix");
        // Closing the window from its title bar calls exitForm, which exits at once with no
        // confirmation, while the Exit Program item asks first.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        // Columns are 0 for the canvas, 1 for the narrow help toggle strip and 2 for the help
        // pane. Only the canvas has weights, so it takes all extra width and height when the frame
        // grows.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        // This canvas is removed by initGUI and replaced with the 3D canvas from concChem at the
        // same grid cell.
        canvas1.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // ipadx and ipady add 300 pixels to the canvas's own minimum width and height, so it asks
        // for at least 300 by 300 before weights share out the rest.
        gridBagConstraints.ipadx = 300;
        gridBagConstraints.ipady = 300;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(canvas1, gridBagConstraints);

        // A 10 pixel wide strip; its one button has a maximum height of 32767 so the Y_AXIS
        // BoxLayout can stretch it down the full height of row 0.
        helpResizerJPanel.setMinimumSize(new java.awt.Dimension(10, 35));
        helpResizerJPanel.setPreferredSize(new java.awt.Dimension(10, 35));
        helpResizerJPanel.setLayout(new javax.swing.BoxLayout(helpResizerJPanel, javax.swing.BoxLayout.Y_AXIS));

        helpSmaller.setMaximumSize(new java.awt.Dimension(10, 32767));
        helpSmaller.setMinimumSize(new java.awt.Dimension(10, 10));
        helpSmaller.setPreferredSize(new java.awt.Dimension(10, 10));
        // A mouse listener rather than an action listener, so the toggle happens on press, and
        // keyboard activation of the button does not trigger it.
        helpSmaller.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                helpSmallerMousePressed(evt);
            }
        });

        helpResizerJPanel.add(helpSmaller);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(helpResizerJPanel, gridBagConstraints);

        // The help pane has no weights, so it keeps its preferred 200 by 500 size and only fills
        // vertically to the row's height.
        helpJScrollPane.setMinimumSize(new java.awt.Dimension(200, 200));
        helpJScrollPane.setPreferredSize(new java.awt.Dimension(200, 500));
        helpJTextPane.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Help"));
        // Initial text, replaced by the first requestHelp whose ID is found.
        helpJTextPane.setText("Welcome to CyvoTix. ");
        // Minimum, preferred and maximum sizes are all 300 by 32767, which fixes the text pane's
        // size whatever text it holds.
        helpJTextPane.setMaximumSize(new java.awt.Dimension(300, 32767));
        helpJTextPane.setMinimumSize(new java.awt.Dimension(300, 32767));
        helpJTextPane.setPreferredSize(new java.awt.Dimension(300, 32767));
        helpJScrollPane.setViewportView(helpJTextPane);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(helpJScrollPane, gridBagConstraints);

        // LINE_AXIS lets the toggle button, whose maximum width is 32767, stretch across the full
        // width of row 1.
        pluginToggleJPanel.setLayout(new javax.swing.BoxLayout(pluginToggleJPanel, javax.swing.BoxLayout.LINE_AXIS));

        pluginToggleJButton.setMaximumSize(new java.awt.Dimension(32767, 10));
        pluginToggleJButton.setMinimumSize(new java.awt.Dimension(10, 10));
        pluginToggleJButton.setPreferredSize(new java.awt.Dimension(30, 10));
        pluginToggleJButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                pluginToggleJButtonMousePressed(evt);
            }
        });

        pluginToggleJPanel.add(pluginToggleJButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // gridwidth 3 spans the canvas, help strip and help pane columns of row 0.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(pluginToggleJPanel, gridBagConstraints);

        pluginJTabbedPane.setFont(new java.awt.Font("Dialog", 0, 12));
        // Height is 240 in minimum, preferred and maximum size, so row 2 does not grow with the
        // frame; extra height goes to the canvas row.
        pluginJTabbedPane.setMaximumSize(new java.awt.Dimension(32767, 240));
        pluginJTabbedPane.setMinimumSize(new java.awt.Dimension(800, 240));
        pluginJTabbedPane.setPreferredSize(new java.awt.Dimension(800, 240));
        // Every tab but Loader Info repeats one layout: a 170 pixel wide chooser panel at cell 0,0
        // with a label and a combo box at fixed positions, and beside it an Options container that
        // takes the remaining space.
        fileManagerTab.setMinimumSize(new java.awt.Dimension(986, 150));
        fileManagerTab.setLayout(new java.awt.GridBagLayout());

        fmChooseJPanel.setMaximumSize(new java.awt.Dimension(170, 32767));
        fmChooseJPanel.setMinimumSize(new java.awt.Dimension(170, 200));
        fmChooseJPanel.setPreferredSize(new java.awt.Dimension(170, 200));
        // With a null layout, children appear only where setBounds places them, so each label and
        // combo box gets bounds right after it is added.
        fmChooseJPanel.setLayout(null);
        currentFMJLabel.setFont(new java.awt.Font("Dialog", 0, 10));
        currentFMJLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        currentFMJLabel.setText("Current FileManager");
        fmChooseJPanel.add(currentFMJLabel);
        
        // Label at x 10, y 20, 140 by 20; the combo box below it at y 50 is 140 by 30, both inside
        // the 170 pixel panel.
        currentFMJLabel.setBounds(10,20,140,20);
        // The drop-down list shows at most four names before it scrolls.
        fmPluginJComboBox.setMaximumRowCount(4);
        fmPluginJComboBox.setFont(new java.awt.Font("Dialog", 0, 12));
        // Fires for user picks, for setSelectedIndex in loadPluginPrefs and when initGUI adds the
        // first item to the empty box, because that first item becomes selected.
        fmPluginJComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fmPluginJComboBoxActionPerformed(evt);
            }
        });
        fmChooseJPanel.add(fmPluginJComboBox);
        fmPluginJComboBox.setBounds(10,50,140,30);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        fileManagerTab.add(fmChooseJPanel, gridBagConstraints);
        fmPluginPanelContainer.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Options", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 10)));
        // A 30 by 30 preferred and minimum size keeps the container from forcing the tab wider;
        // its weights of 1.0 then hand it the leftover space.
        fmPluginPanelContainer.setPreferredSize(new java.awt.Dimension(30, 30));
        fmPluginPanelContainer.setMinimumSize(new java.awt.Dimension(30, 30));
        fmPluginPanelContainer.setLayout(new javax.swing.BoxLayout(fmPluginPanelContainer, javax.swing.BoxLayout.LINE_AXIS));

        // gridx stays at its default RELATIVE, so the container goes into the next column after
        // the chooser panel.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        fileManagerTab.add(fmPluginPanelContainer, gridBagConstraints);

        // Tabs are added in this order: Files, Loader Info, Universe, ChemColour, Concretizer,
        // Viewer, Output.
        pluginJTabbedPane.addTab("Files", null, fileManagerTab, "");

        // The Loader Info tab has no combo box; setLoadedMoleculeJPanel fills its detail label and
        // its Options container.
        loaderInfoTab.setMinimumSize(new java.awt.Dimension(986, 150));
        loaderInfoTab.setLayout(new java.awt.GridBagLayout());

        liNameJPanel.setMaximumSize(new java.awt.Dimension(170, 32767));
        liNameJPanel.setMinimumSize(new java.awt.Dimension(170, 200));
        liNameJPanel.setPreferredSize(new java.awt.Dimension(170, 200));
        liNameJPanel.setLayout(null);
        
        currentLIJLabel.setText("Current Loader");
        currentLIJLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        currentLIJLabel.setFont(new java.awt.Font("Dialog", 0, 10));
        liNameJPanel.add(currentLIJLabel);
        currentLIJLabel.setBounds(10,20,140,20);
        

        // Shown until setLoadedMoleculeJPanel gives it a detail text.
        currentLIDetailJLabel.setText("NONE");
        currentLIDetailJLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        currentLIDetailJLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        liNameJPanel.add(currentLIDetailJLabel);
        currentLIDetailJLabel.setBounds(10,60,140,20);
         gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        loaderInfoTab.add(liNameJPanel, gridBagConstraints);
        liPluginPanelContainer.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Options", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 10)));
        liPluginPanelContainer.setPreferredSize(new java.awt.Dimension(30, 30));
        liPluginPanelContainer.setMinimumSize(new java.awt.Dimension(30, 30));
        liPluginPanelContainer.setLayout(new javax.swing.BoxLayout(liPluginPanelContainer, javax.swing.BoxLayout.LINE_AXIS));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        loaderInfoTab.add(liPluginPanelContainer, gridBagConstraints);

        pluginJTabbedPane.addTab("Loader Info", null, loaderInfoTab, "");

        // Same chooser and Options layout as Files, driven by universeadjustPluginJComboBox.
        universeadjustTab.setMinimumSize(new java.awt.Dimension(986, 150));
        universeadjustTab.setLayout(new java.awt.GridBagLayout());

        currentUniverseAdjustJPanel.setPreferredSize(new java.awt.Dimension(170, 200));
        currentUniverseAdjustJPanel.setMinimumSize(new java.awt.Dimension(170, 200));
        currentUniverseAdjustJPanel.setMaximumSize(new java.awt.Dimension(170, 32767));
        currentUniverseAdjustJPanel.setLayout(null);
        
        currentUniverseAdjustJLabel.setText("Current Universe");
        currentUniverseAdjustJLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        currentUniverseAdjustJLabel.setFont(new java.awt.Font("Dialog", 0, 10));
        currentUniverseAdjustJPanel.add(currentUniverseAdjustJLabel);
        currentUniverseAdjustJLabel.setBounds(10,20,140,20);
        
        universeadjustPluginJComboBox.setMaximumRowCount(4);
        universeadjustPluginJComboBox.setFont(new java.awt.Font("Dialog", 0, 12));
        universeadjustPluginJComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                universeadjustPluginJComboBoxActionPerformed(evt);
            }
        });
        currentUniverseAdjustJPanel.add(universeadjustPluginJComboBox);
        universeadjustPluginJComboBox.setBounds(10,50,140,30);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        universeadjustTab.add(currentUniverseAdjustJPanel, gridBagConstraints);

        universeadjustPluginPanelContainer.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Options", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 10)));
        universeadjustPluginPanelContainer.setPreferredSize(new java.awt.Dimension(30, 30));
        universeadjustPluginPanelContainer.setMinimumSize(new java.awt.Dimension(30, 30));
        universeadjustPluginPanelContainer.setLayout(new javax.swing.BoxLayout(universeadjustPluginPanelContainer, javax.swing.BoxLayout.LINE_AXIS));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        universeadjustTab.add(universeadjustPluginPanelContainer, gridBagConstraints);

        pluginJTabbedPane.addTab("Universe", null, universeadjustTab, "");

        // Same layout again, driven by chemcolourPluginJComboBox.
        chemcolourtab.setMinimumSize(new java.awt.Dimension(986, 150));
        chemcolourtab.setLayout(new java.awt.GridBagLayout());

        currentChemColourJPanel.setPreferredSize(new java.awt.Dimension(170, 200));
        currentChemColourJPanel.setMinimumSize(new java.awt.Dimension(170, 200));
        currentChemColourJPanel.setMaximumSize(new java.awt.Dimension(170, 32767));
        currentChemColourJPanel.setLayout(null);
        
        currentChemColourJLabel.setText("Current ChemColourer");
        currentChemColourJLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        currentChemColourJLabel.setFont(new java.awt.Font("Dialog", 0, 10));
        currentChemColourJPanel.add(currentChemColourJLabel);
        currentChemColourJLabel.setBounds(10,20,140,20);
        chemcolourPluginJComboBox.setMaximumRowCount(4);
        chemcolourPluginJComboBox.setFont(new java.awt.Font("Dialog", 0, 12));
        chemcolourPluginJComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chemcolourPluginJComboBoxActionPerformed(evt);
            }
        });
        currentChemColourJPanel.add(chemcolourPluginJComboBox);
        chemcolourPluginJComboBox.setBounds(10,50,140,30);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        chemcolourtab.add(currentChemColourJPanel, gridBagConstraints);

        chemcolourPluginPanelContainer.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Options", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 10)));
        chemcolourPluginPanelContainer.setPreferredSize(new java.awt.Dimension(30, 30));
        chemcolourPluginPanelContainer.setMinimumSize(new java.awt.Dimension(30, 30));
        chemcolourPluginPanelContainer.setLayout(new javax.swing.BoxLayout(chemcolourPluginPanelContainer, javax.swing.BoxLayout.LINE_AXIS));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        chemcolourtab.add(chemcolourPluginPanelContainer, gridBagConstraints);

        pluginJTabbedPane.addTab("ChemColour", null, chemcolourtab, "");

        // Same layout, driven by concretizerPluginJComboBox, whose handler also rebuilds the
        // scene.
        concretizerTab.setMinimumSize(new java.awt.Dimension(986, 150));
        concretizerTab.setLayout(new java.awt.GridBagLayout());

        currentConcretizerJPanel.setPreferredSize(new java.awt.Dimension(170, 200));
        currentConcretizerJPanel.setMinimumSize(new java.awt.Dimension(170, 200));
        currentConcretizerJPanel.setMaximumSize(new java.awt.Dimension(170, 32767));
        currentConcretizerJPanel.setLayout(null);
        currentConcretizerJLabel.setText("Current Concretizer");
        currentConcretizerJLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        currentConcretizerJLabel.setFont(new java.awt.Font("Dialog", 0, 10));
        currentConcretizerJPanel.add(currentConcretizerJLabel);
        currentConcretizerJLabel.setBounds(10,20,140,20);
        concretizerPluginJComboBox.setMaximumRowCount(4);
        concretizerPluginJComboBox.setFont(new java.awt.Font("Dialog", 0, 12));
        concretizerPluginJComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                concretizerPluginJComboBoxActionPerformed(evt);
            }
        });
        currentConcretizerJPanel.add(concretizerPluginJComboBox);
        concretizerPluginJComboBox.setBounds(10,50,140,30);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        concretizerTab.add(currentConcretizerJPanel, gridBagConstraints);

        concretizerPluginPanelContainer.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Options", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 10)));
        concretizerPluginPanelContainer.setPreferredSize(new java.awt.Dimension(30, 30));
        concretizerPluginPanelContainer.setMinimumSize(new java.awt.Dimension(30, 30));
        concretizerPluginPanelContainer.setLayout(new javax.swing.BoxLayout(concretizerPluginPanelContainer, javax.swing.BoxLayout.LINE_AXIS));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        concretizerTab.add(concretizerPluginPanelContainer, gridBagConstraints);

        pluginJTabbedPane.addTab("Concretizer", null, concretizerTab, "");

        // Same layout, driven by viewerPluginJComboBox, whose handler also resets the view.
        viewerTab.setMinimumSize(new java.awt.Dimension(986, 150));
        viewerTab.setLayout(new java.awt.GridBagLayout());

        currentViewerJPanel.setPreferredSize(new java.awt.Dimension(170, 200));
        currentViewerJPanel.setMinimumSize(new java.awt.Dimension(170, 200));
        currentViewerJPanel.setMaximumSize(new java.awt.Dimension(170, 32767));
        currentViewerJPanel.setLayout(null);
        
        currentViewerJLabel.setText("Current Viewer");
        currentViewerJLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        currentViewerJLabel.setFont(new java.awt.Font("Dialog", 0, 10));
        currentViewerJPanel.add(currentViewerJLabel);
        currentViewerJLabel.setBounds(10,20,140,20);
        viewerPluginJComboBox.setMaximumRowCount(4);
        viewerPluginJComboBox.setFont(new java.awt.Font("Dialog", 0, 12));
        viewerPluginJComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewerPluginJComboBoxActionPerformed(evt);
            }
        });
        currentViewerJPanel.add(viewerPluginJComboBox);
        viewerPluginJComboBox.setBounds(10,50,140,30);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        viewerTab.add(currentViewerJPanel, gridBagConstraints);

        viewerPluginPanelContainer.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Options", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 10)));
        viewerPluginPanelContainer.setPreferredSize(new java.awt.Dimension(30, 30));
        viewerPluginPanelContainer.setMinimumSize(new java.awt.Dimension(30, 30));
        viewerPluginPanelContainer.setLayout(new javax.swing.BoxLayout(viewerPluginPanelContainer, javax.swing.BoxLayout.LINE_AXIS));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        viewerTab.add(viewerPluginPanelContainer, gridBagConstraints);

        pluginJTabbedPane.addTab("Viewer", null, viewerTab, "");

        // Same layout, driven by outputterPluginJComboBox.
        outputTab.setMinimumSize(new java.awt.Dimension(986, 150));
        outputTab.setLayout(new java.awt.GridBagLayout());

        currentOutputterJPanel.setPreferredSize(new java.awt.Dimension(170, 200));
        currentOutputterJPanel.setMinimumSize(new java.awt.Dimension(170, 200));
        currentOutputterJPanel.setMaximumSize(new java.awt.Dimension(170, 32767));
        currentOutputterJPanel.setLayout(null);
        currentOutputterJLabel.setText("Current Outputter");
        currentOutputterJLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        currentOutputterJLabel.setFont(new java.awt.Font("Dialog", 0, 10));
        currentOutputterJPanel.add(currentOutputterJLabel);
        currentOutputterJLabel.setBounds(10,20,140,20);
        outputterPluginJComboBox.setMaximumRowCount(4);
        outputterPluginJComboBox.setFont(new java.awt.Font("Dialog", 0, 12));
        outputterPluginJComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                outputterPluginJComboBoxActionPerformed(evt);
            }
        });
        currentOutputterJPanel.add(outputterPluginJComboBox);
        outputterPluginJComboBox.setBounds(10,50,140,30);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        outputTab.add(currentOutputterJPanel, gridBagConstraints);

        outputterPluginPanelContainer.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Options", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 10)));
        outputterPluginPanelContainer.setPreferredSize(new java.awt.Dimension(30, 30));
        outputterPluginPanelContainer.setMinimumSize(new java.awt.Dimension(30, 30));
        outputterPluginPanelContainer.setLayout(new javax.swing.BoxLayout(outputterPluginPanelContainer, javax.swing.BoxLayout.LINE_AXIS));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        outputTab.add(outputterPluginPanelContainer, gridBagConstraints);

        pluginJTabbedPane.addTab("Output", null, outputTab, "");

        // Row 2, under the toggle strip; HORIZONTAL fill with no weighty keeps the tabbed pane at
        // its 240 pixel height.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(pluginJTabbedPane, gridBagConstraints);
        // Centres a 900 by 650 frame: on a 1280 by 1024 screen x is (1280-900)/2 = 190 and y is
        // (1024-650)/2 = 187.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-900)/2, (screenSize.height-650)/2, 900, 650);
    }//GEN-END:initComponents

    /**
     * Each combo box handler does three things, in this order: it shows the chosen plugin's panel,
     * then makes that plugin the current one in CyvoTix. Lookups go by the name shown in the
     * box.
     */
    private void chemcolourPluginJComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chemcolourPluginJComboBoxActionPerformed
        String plugin = (String)(chemcolourPluginJComboBox.getSelectedItem());
        setChemColourPluginPanel(plugin);
        // If the name is not in the table, get returns null and that null is what CyvoTix
        // receives.
        CyvoTix.setCurrentChemColour( (ChemColour)(chemcolourByName.get(plugin)));
    }//GEN-LAST:event_chemcolourPluginJComboBoxActionPerformed

    /**
     * Same two steps as the chemcolour handler: the panel is set from the chosen name first, then
     * the plugin is made current.
     */
    private void universeadjustPluginJComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_universeadjustPluginJComboBoxActionPerformed
        String plugin = (String)(universeadjustPluginJComboBox.getSelectedItem());
        setUniverseAdjustPluginPanel(plugin);
        CyvoTix.setCurrentUniverseAdjust( (UniverseAdjust)(universeadjustByName.get(plugin)));
    }//GEN-LAST:event_universeadjustPluginJComboBoxActionPerformed

    /**
     * Unlike the viewer and concretizer handlers, this one only swaps the panel and the current
     * outputter, with no rebuild call.
     */
    private void outputterPluginJComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_outputterPluginJComboBoxActionPerformed
        String plugin = (String)(outputterPluginJComboBox.getSelectedItem());
        setOutputterPluginPanel(plugin);
        CyvoTix.setCurrentOutputter( (Outputter)(outputterByName.get(plugin)));
    }//GEN-LAST:event_outputterPluginJComboBoxActionPerformed

    /**
     * A viewer change also calls CyvoTix.resetView right after the new viewer is made current,
     * so the view is rebuilt with it.
     */
    private void viewerPluginJComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewerPluginJComboBoxActionPerformed
        String plugin = (String)(viewerPluginJComboBox.getSelectedItem());
        setViewerPluginPanel(plugin);
        CyvoTix.setCurrentViewer( (Viewer)(viewerByName.get(plugin)));
        
        CyvoTix.resetView();
        
    }//GEN-LAST:event_viewerPluginJComboBoxActionPerformed

    /**
     * Like the outputter handler, this one makes no rebuild call after changing the current file
     * manager.
     */
    private void fmPluginJComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_fmPluginJComboBoxActionPerformed
        String plugin = (String)(fmPluginJComboBox.getSelectedItem());
        // setFileManagerPluginPanel looks the plugin up by the box's selected item, which here is
        // the same string as plugin.
        setFileManagerPluginPanel(plugin);
        CyvoTix.setCurrentFileManager( (FileManager)(filemanagerByName.get(plugin)));
        
    }//GEN-LAST:event_fmPluginJComboBoxActionPerformed

    /**
     * A concretizer change immediately re-runs CyvoTix.concretize with the new concretizer, so
     * the scene is rebuilt on every selection event, including the ones caused by loading prefs.
     */
    private void concretizerPluginJComboBoxActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_concretizerPluginJComboBoxActionPerformed
        String plugin = (String)(concretizerPluginJComboBox.getSelectedItem());
        // The Options panel changes before concretize runs, so it already shows while the scene is
        // rebuilt.
        setConcretizerPluginPanel(plugin);
        CyvoTix.setCurrentConcretizer( (Concretizer)(concretizerByName.get(plugin)));
        CyvoTix.concretize();   
    }//GEN-LAST:event_concretizerPluginJComboBoxActionPerformed

    /** Exit the Application */
    private void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
        System.exit(0);
    }//GEN-LAST:event_exitForm

    /**
     * Flips the help pane between OPEN and CLOSED. Hiding it lets the canvas, the only weighted
     * cell, take its width, and validate makes the GridBagLayout redo the layout at once. The
     * arrow icon shows which way the pane moves on the next press.
     */
    private void helpSmallerMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_helpSmallerMousePressed
                if(rightState ==CLOSED){
                    helpJScrollPane.setVisible(true);
                    helpSmaller.setIcon(new ImageIcon(getClass().getResource("/cyvotix/resource/rightarrow.jpg")));
                    this.validate();
                    rightState = OPEN;
                }else {
                    if(rightState ==OPEN){
                        helpJScrollPane.setVisible(false);
                        helpSmaller.setIcon(new ImageIcon(getClass().getResource("/cyvotix/resource/leftarrow.jpg")));
                        this.validate();
                        rightState = CLOSED;
                    }
                }
    }//GEN-LAST:event_helpSmallerMousePressed

    /**
     * Same flip for the tabbed pane in row 2; while it is hidden, the freed height goes to the
     * canvas row, the only row with weighty.
     */
    private void pluginToggleJButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_pluginToggleJButtonMousePressed
            if(bottomState ==CLOSED){
                    pluginJTabbedPane.setVisible(true);
                    pluginToggleJButton.setIcon(new ImageIcon(getClass().getResource("/cyvotix/resource/downarrow.jpg")));
                    this.validate();
                    bottomState = OPEN;
                }else {
                    if(bottomState ==OPEN){
                        pluginJTabbedPane.setVisible(false);
                      pluginToggleJButton.setIcon(new ImageIcon(getClass().getResource("/cyvotix/resource/uparrow.jpg")));
                      this.validate();
                      bottomState = CLOSED;
                }
            }
    }//GEN-LAST:event_pluginToggleJButtonMousePressed

    /**
     * The menu item exits only after exitProgram's confirmation dialog.
     */
    private void exitProgramActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitProgramActionPerformed
        exitProgram();
    }//GEN-LAST:event_exitProgramActionPerformed

    /**
     * Modal message box centred on this frame; it returns when the user closes it.
     */
    private void aboutActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aboutActionPerformed
        JOptionPane.showMessageDialog(this, "CyvoTix V1.0, Copyright Alex Sample, 2001-2009. Parts of this program are re-used/modified under license. Visit cyvotix.example!");
    }//GEN-LAST:event_aboutActionPerformed

    /**
     * Writes the six current selections to prefs/MolGUIPrefs, a path relative to the working
     * directory and the same file initGUI loads at start.
     */
    private void saveAsDefaultsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveAsDefaultsActionPerformed
        savePluginPrefs(new File("prefs/MolGUIPrefs"));
    }//GEN-LAST:event_saveAsDefaultsActionPerformed

    /**
     * Re-applies the saved selections; each matched box fires its handler, so the scene may be
     * rebuilt and the view reset.
     */
    private void loadDefaultsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadDefaultsActionPerformed
            loadPluginPrefs(new File("prefs/MolGUIPrefs"));
    }//GEN-LAST:event_loadDefaultsActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
       
                // Run on its own, the frame shows its empty canvas and empty combo boxes, since
                // nothing here calls makeAware or initGUI.
                new MolGUI2().setVisible(true);

    }

   
    
    /** draw the MolGUI GUI **/
    public void initGUI() {
        
        /// first the canvas3D
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Only fill and weights are set, not the ipad and anchor the first canvas had, so the 3D
        // canvas's own minimum size applies.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The old canvas is removed first; adding without removing would put two components in
        // cell 0,0.
        getContentPane().remove(canvas1);
        // Needs concChem from makeAware; the returned object must be a java.awt.Canvas or the cast
        // throws ClassCastException.
        canvas1 = (java.awt.Canvas)(concChem.getCurrentCanvas3D());
        getContentPane().add(canvas1, gridBagConstraints);
        
        
        /// then the comboboxes...first filemanager
        for(Enumeration e = filemanagerByName.keys(); e.hasMoreElements(); ) {
            // Hashtable key order is unspecified, so the list is not sorted. Adding the first item
            // selects it and runs the handler, so each kind gets a current plugin and its panel
            // while the boxes fill.
            fmPluginJComboBox.addItem(e.nextElement());
        }
        
        /// then the universe adjusts
        for(Enumeration e = universeadjustByName.keys(); e.hasMoreElements(); ) {
            universeadjustPluginJComboBox.addItem(e.nextElement());
        }
        
        /// then the chemcolours
        for(Enumeration e = chemcolourByName.keys(); e.hasMoreElements(); ) {
            chemcolourPluginJComboBox.addItem(e.nextElement());
        }
        
        /// then the viewers
        for(Enumeration e = viewerByName.keys(); e.hasMoreElements(); ) {
            // Because the first viewer added runs its handler, resetView is called here before any
            // concretizer has been added below.
            viewerPluginJComboBox.addItem(e.nextElement());
        }
        
        
        /// then the concretizers
        
        for(Enumeration e = concretizerByName.keys(); e.hasMoreElements(); ) {
            // The first concretizer added makes the handler call CyvoTix.concretize.
            concretizerPluginJComboBox.addItem(e.nextElement());
        }
        
        
        
        /// then the outputters
        for(Enumeration e = outputterByName.keys(); e.hasMoreElements(); ) {
            outputterPluginJComboBox.addItem(e.nextElement());
        }
        
        

        
                      
        ///// Finally set size and location for the box
        
                       loadPluginPrefs(new File("prefs/MolGUIPrefs"));
        
        // The prefs load above has already run the handlers for any saved names found; when
        // loadFromFile returns null, the first-added items stay selected.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        // Repeats the centred 900 by 650 placement from initComponents, then shows the frame.
        this.setSize(new Dimension(900,650));
        this.setLocation((screenSize.width-900)/2, (screenSize.height-650)/2);
        this.setVisible(true);
    }
    
    /** sets a concretizer plugin panel in the GUI,
     * called when a concretizer is selected from the
     * GUI's drop-down list.
     * 
     * @param name The name of the concretizer plugin
     * whose panel you wish to display. 
     */    
    public void setConcretizerPluginPanel(String name) {
            // A null name changes nothing. Otherwise the name must be a key of concretizerByName,
            // as the plugin is used with no null check. A plugin whose panel is null leaves the
            // previous plugin's panel in the Options container.
            if(name != null) {
                Concretizer c = (Concretizer)(concretizerByName.get(name));
                JPanel j;
                if((j = c.getConcretizerPanel())!=null) {
                    setPluginPanel(j, concretizerPluginPanelContainer);
                }
        }
    }
    
    /* sets a filemanager plugin panel in the GUI, called
     * when a filemanager is selected from the GUI's drop-down list.
     * @param name The name of the filemanager plugin whose
     * panel you wish to display.
     */    
    public void setFileManagerPluginPanel(String name) {
            // The lookup uses the combo box's selected item, not name; name only guards against
            // null, so callers pass the current selection.
            if(name != null) {
                FileManager c = (FileManager)(filemanagerByName.get(fmPluginJComboBox.getSelectedItem()));
                JPanel j;
                if((j = c.getFileManagerPanel())!=null) {
                    setPluginPanel(j, fmPluginPanelContainer);
                }
        }
    }
    
    /* sets a chemcolour plugin panel in the GUI, called
     * when a chemcolourer is selected from the GUI's drop-down list.
     * @param name The name of the chemcolourer plugin whose
     * panel you wish to display.
     */    
    
    public void setChemColourPluginPanel(String name) {
            // Looks up by selected item, like the Files setter; the result differs from a lookup
            // by name only if a caller passes some other name.
            if(name != null) {
                ChemColour c = (ChemColour)(chemcolourByName.get(chemcolourPluginJComboBox.getSelectedItem()));
                JPanel j;
                if((j = c.getChemColourPanel())!=null) {
                    setPluginPanel(j, chemcolourPluginPanelContainer);
                }
        }
    }
    
    /* sets a universeadjust plugin panel in the GUI, called
     * when a universeadjuster is selected from the GUI's drop-down list.
     * @param name The name of the universeadjuster plugin whose
     * panel you wish to display.
     */    
    
    public void setUniverseAdjustPluginPanel(String name) {
            // Same selected-item lookup; a plugin with a null panel leaves the old panel in place.
            if(name != null) {
                UniverseAdjust c = (UniverseAdjust)(universeadjustByName.get(universeadjustPluginJComboBox.getSelectedItem()));
                JPanel j;
                if((j = c.getUniverseAdjustPanel())!=null) {
                    setPluginPanel(j, universeadjustPluginPanelContainer);
                }
        }
    }
    
    /* sets a viewer plugin panel in the GUI, called
     * when a viewer is selected from the GUI's drop-down list.
     * @param name The name of the viewer plugin whose
     * panel you wish to display.
     */    
    
    public void setViewerPluginPanel(String name) {
            // Looks up by name, as the concretizer setter does.
            if(name != null) {
                Viewer c = (Viewer)(viewerByName.get(name));
                JPanel j;
                if((j = c.getViewerPanel())!=null) {
                    setPluginPanel(j, viewerPluginPanelContainer);
                }
        }
    }
    
    /* sets a outputter plugin panel in the GUI, called
     * when an outputter is selected from the GUI's drop-down list.
     * @param name The name of the outputter plugin whose
     * panel you wish to display.
     */    
    
    public void setOutputterPluginPanel(String name) {
            // Looks up by name; the name must be a key of outputterByName.
            if(name != null) {
                Outputter c = (Outputter)(outputterByName.get(name));
                JPanel j;
                if((j = c.getOutputterPanel())!=null) {
                    setPluginPanel(j, outputterPluginPanelContainer);
                }
        }
    }
    
    
    /** sets a plugin's panel in the GUI at position "container".
     * This method takes a Jpanel object and a JPanel parent
     * object "container" and ensures that "container" contains only that JPanel.
     * Checks for null values in the JPanel j should be made before
     * using this method, since it is "blind" and so will set null JPanel
     * objects into the JPanel.
     * The container is hidden and shown again so that it is redrawn.
     */      
    public void setPluginPanel(JPanel j, JPanel container) {
                // removeAll first so the container holds only the new panel, which BoxLayout then
                // lays along the line axis.
                container.removeAll();
                // A Swing component has one parent, so adding a panel that sits in another
                // container moves it out of there.
                container.add(j);
                container.setVisible(false);
                container.setVisible(true);
    }
    
    /** get this GUI's name (MolGUI2).
     */    
    public String getGUIName() {
        return "MolGUI2";
    }

    /**
     * Fills the Loader Info tab: the detail label, which reads NONE at start, gets detail, and j
     * goes to setPluginPanel with no null check.
     */
    public void setLoadedMoleculeJPanel(String detail, JPanel j) {
                        this.currentLIDetailJLabel.setText(detail);
                        setPluginPanel(j, liPluginPanelContainer);
    }
    
    /** add a helpText String to the GUI, under the (case-sensitive) ID
     * &quot;helpID&quot;. This help message
     * can be requested again later by the same ID
     * E.g., <CODE>addHelp("AdjustColourGUIAPP", getHelpString());</CODE>
     * @param helpID A help ID for that message.
     * @param s The string to associate with the helpID
     */    
    public void addHelp(String helpID, String s) {
        // Hashtable.put replaces any text already stored under the ID and throws
        // NullPointerException on a null ID or text.
        helpTable.put(helpID, s);
    }
    
    /** tell this GUI that these are the hashtables/ etc for the current objects you are
     * to use.
     **/    
    public void makeAware(FileLoader fileLoad, ConcChemInterface concChem, Hashtable concretizerByName, Hashtable guiByName, Hashtable loaderByName, Hashtable viewerByName, Hashtable outputterByName,Hashtable filemanagerByName, Hashtable chemcolourByName, Hashtable universeadjustByName, Log log) {
        // Stores references, so later changes the caller makes to these tables are seen here, but
        // the combo boxes are filled only when initGUI runs.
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
    
        /** Shows the help text stored under a &quot;helpID&quot; (see <CODE>addHelp(String helpID, String s)</CODE>
         * for more details on <CODE>helpID</CODE>). Nothing happens if no text is
         * stored under that ID.<p>
         * E.g. <CODE>requestHelp("ABCGUIAPP");</CODE>
         * @param helpID The name of the helpID, e.g. "ABCGUIAPP".
         */
        public void requestHelp(String helpID){
            // An unknown ID leaves the current help text as it is. A null ID throws, because
            // Hashtable does not accept null keys. Picks call this from Java3D's behaviour
            // thread, so the text is set on the Swing event thread.
            if(helpTable.get(helpID)!=null) {
            // The text goes into a final local so the anonymous Runnable can read it.
            final String text = (String)(helpTable.get(helpID));
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    helpJTextPane.setText(text);
                    helpJTextPane.validate();
                }
            });
        }
        }
    
    /** returns the topLevelGUI component associated with this GUI, so that other processes
     * (such as plugins) can set themselves relative to it. Returns a Component that is the
     * top level GUI, here this JFrame.
     */
    public Component getTopLevelGUIComponent() {
        // The frame itself is the top-level component handed to plugins.
        return (Component)(this);
        }
 
    ///**** PLUGIN PREFS STORAGE & RETRIEVAL *****////
    
    public void loadPluginPrefs(File f) {
        Vector l;
        // loadFromFile receives prefsFileName and the given file; a null result leaves every box
        // as it is.
        if((l = FilePrefs.loadFromFile(prefsFileName, f))!=null) {
            // Positions are fixed: 0 Files, 1 Universe, 2 ChemColour, 3 Concretizer, 4 Viewer, 5
            // Output, the order savePluginPrefs writes; the vector must hold at least six entries.
            Object[] items = l.toArray();
            // Each loop selects the item equal to the saved name. Keys are unique, so at most one
            // index matches; with no match, or a saved null, the box keeps its selection. E.g.
            // items[3] equal to index 2 of the concretizer box selects index 2, which re-runs
            // concretize.
            for(int i = 0; i < fmPluginJComboBox.getItemCount(); i++) {
                if(((String)(fmPluginJComboBox.getItemAt(i))).equals((String)(items[0]))) {
                 // setSelectedIndex fires the box's handler even when that item is already
                 // selected.
                 fmPluginJComboBox.setSelectedIndex(i);   
                }
            }
            for(int i = 0; i < universeadjustPluginJComboBox.getItemCount(); i++) {
                if(((String)(universeadjustPluginJComboBox.getItemAt(i))).equals((String)(items[1]))) {
                 universeadjustPluginJComboBox.setSelectedIndex(i);   
                }
            }
            for(int i = 0; i < chemcolourPluginJComboBox.getItemCount(); i++) {
                if(((String)(chemcolourPluginJComboBox.getItemAt(i))).equals((String)(items[2]))) {
                 chemcolourPluginJComboBox.setSelectedIndex(i);   
                }
            }
            // Concretizer is applied before viewer here, the reverse of initGUI's fill order, so
            // concretize runs before resetView.
            for(int i = 0; i < concretizerPluginJComboBox.getItemCount(); i++) {
                if(((String)(concretizerPluginJComboBox.getItemAt(i))).equals((String)(items[3]))) {
                 concretizerPluginJComboBox.setSelectedIndex(i);   
                }
            }
            for(int i = 0; i < viewerPluginJComboBox.getItemCount(); i++) {
                if(((String)(viewerPluginJComboBox.getItemAt(i))).equals((String)(items[4]))) {
                 viewerPluginJComboBox.setSelectedIndex(i);   
                }
            }
            for(int i = 0; i < outputterPluginJComboBox.getItemCount(); i++) {
                if(((String)(outputterPluginJComboBox.getItemAt(i))).equals((String)(items[5]))) {
                 outputterPluginJComboBox.setSelectedIndex(i);   
                }
            }
        }
    }
    
    /**
     * Gathers the six selections in the order loadPluginPrefs reads them; an empty box adds null
     * at its position.
     */
    public void savePluginPrefs(File f) {
        Vector v = new Vector();
        v.add((String)(fmPluginJComboBox.getSelectedItem()));
        v.add((String)(universeadjustPluginJComboBox.getSelectedItem()));
        v.add((String)(chemcolourPluginJComboBox.getSelectedItem()));
        v.add((String)(concretizerPluginJComboBox.getSelectedItem()));
        v.add((String)(viewerPluginJComboBox.getSelectedItem()));
        v.add((String)(outputterPluginJComboBox.getSelectedItem()));
        // The same prefsFileName goes with the file, matching the load call.
        FilePrefs.saveToFile(prefsFileName, f, v);
    }
    
    private void exitProgram() {
        // Any answer but Yes, including closing the dialog, keeps the program running.
        if(JOptionPane.showConfirmDialog(this, "Are you sure you wish to quit CyvoTix?", "Confirmation", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
            System.exit(0);
        }
    }
    
    //////////// VARIABLES
    
    static final int CLOSED = 0;
    static final int QUARTEROPEN = 1;
    static final int HALFOPEN = 2;
    static final int THREEQUARTEROPEN = 3;
    static final int OPEN = 4;
    
    /**
     * Both panes start shown, matching the arrow icons set in the constructor; the toggle handlers
     * switch only between OPEN and CLOSED.
     */
    private int bottomState = OPEN;
    private int rightState = OPEN;
    /**
     * Help ID to help text, filled by addHelp and read by requestHelp.
     */
    private Hashtable helpTable = new Hashtable();
    /**
     * Same path as the File objects built by initGUI and by the two Settings menu handlers.
     */
    private final String prefsFileName = "prefs/MolGUIPrefs";
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private java.awt.Canvas canvas1;
    private javax.swing.JLabel currentLIJLabel;
    private javax.swing.JLabel currentUniverseAdjustJLabel;
    private java.awt.Menu Program;
    private javax.swing.JLabel currentFMJLabel;
    private java.awt.MenuItem about;
    /**
     * Detail text of the Loader Info tab, set by setLoadedMoleculeJPanel.
     */
    private javax.swing.JLabel currentLIDetailJLabel;
    private java.awt.MenuItem saveAsDefaults;
    /**
     * Items are the keys of filemanagerByName, added by initGUI.
     */
    private javax.swing.JComboBox fmPluginJComboBox;
    private javax.swing.JComboBox outputterPluginJComboBox;
    /**
     * Holds the panel passed to setLoadedMoleculeJPanel.
     */
    private javax.swing.JPanel liPluginPanelContainer;
    private javax.swing.JPanel universeadjustPluginPanelContainer;
    private javax.swing.JPanel loaderInfoTab;
    private javax.swing.JPanel chemcolourtab;
    private javax.swing.JComboBox chemcolourPluginJComboBox;
    private javax.swing.JPanel chemcolourPluginPanelContainer;
    /**
     * Hidden and shown by pluginToggleJButton.
     */
    private javax.swing.JTabbedPane pluginJTabbedPane;
    private javax.swing.JPanel fileManagerTab;
    private javax.swing.JPanel concretizerPluginPanelContainer;
    private java.awt.MenuItem exitProgram;
    private javax.swing.JPanel fmPluginPanelContainer;
    /**
     * Hides and shows helpJScrollPane; its icon tracks rightState.
     */
    private javax.swing.JButton helpSmaller;
    private javax.swing.JPanel currentViewerJPanel;
    private javax.swing.JLabel currentOutputterJLabel;
    private java.awt.MenuBar menuBar1;
    /**
     * Shows one help text at a time, replaced by each requestHelp whose ID is found.
     */
    private javax.swing.JTextPane helpJTextPane;
    private javax.swing.JLabel currentViewerJLabel;
    private javax.swing.JPanel outputTab;
    private javax.swing.JPanel currentChemColourJPanel;
    private javax.swing.JComboBox universeadjustPluginJComboBox;
    private java.awt.MenuItem loadDefaults;
    private javax.swing.JPanel outputterPluginPanelContainer;
    private javax.swing.JPanel concretizerTab;
    private javax.swing.JLabel currentChemColourJLabel;
    private javax.swing.JScrollPane helpJScrollPane;
    private javax.swing.JPanel universeadjustTab;
    private javax.swing.JLabel currentConcretizerJLabel;
    private javax.swing.JPanel helpResizerJPanel;
    private javax.swing.JComboBox viewerPluginJComboBox;
    private javax.swing.JPanel currentConcretizerJPanel;
    private javax.swing.JPanel viewerPluginPanelContainer;
    private javax.swing.JPanel fmChooseJPanel;
    private javax.swing.JPanel viewerTab;
    private javax.swing.JPanel currentUniverseAdjustJPanel;
    private javax.swing.JPanel currentOutputterJPanel;
    private javax.swing.JPanel liNameJPanel;
    /**
     * Its icon tracks bottomState: down arrow while the tabs show, up arrow while they are hidden.
     */
    private javax.swing.JButton pluginToggleJButton;
    private javax.swing.JComboBox concretizerPluginJComboBox;
    private javax.swing.JPanel pluginToggleJPanel;
    // End of variables declaration//GEN-END:variables

}
