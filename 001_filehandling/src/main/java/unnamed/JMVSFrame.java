/*
 * Main window and central hub of the viewer. It creates a black Canvas3D, a MoleculeScene that
 * draws into it, and a tabbed MainControl whose buttons are wired to handler objects built with
 * this frame. Display mode, colour scheme and option changes pass through here to the scene.
 * setMolecule stores the file extension, fills the Info tab and has the scene build the molecule.
 * Both constructors do the same set-up, but the applet one first records the applet and the mode
 * flag, which MainControl reads while building itself.
 */
package unnamed;

import appearance.ColourSchemeHandler;
import appearance.DisplayModeHandler;
import appearance.DisplayOptions;
import appearance.DisplayOptionsHandler;

import filehandling.FileMenuHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.media.j3d.Canvas3D;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import molecule.Molecule;

import belveria.MoleculeScene;

public class JMVSFrame extends JFrame {
  private MainControl control;
  /**
   * Extension passed with the last loaded molecule; null until setMolecule runs.
   */
  private String molExt;
  private MoleculeScene moleculeScene;
  private Canvas3D canvas;
  private JApplet applet;
  /**
   * Read by MainControl's constructor to choose the icon source and the File-tab buttons, so it
   * must be set before the control is built.
   */
  private boolean isApplet = false;

  public JMVSFrame(String title) { //Application Version Constructor.
    super(title);
    canvas = new Canvas3D(null);
    getContentPane().setBackground(Color.black);
    getContentPane().add(canvas, BorderLayout.CENTER);
    canvas.setBackground(Color.black);
    // The scene is created after the canvas it draws into and before the control, so
    // getMoleculeScene already returns it while the control and its handlers are being built.
    moleculeScene = new MoleculeScene(canvas);
    control = new MainControl(this, this);
    getContentPane().add(control, BorderLayout.NORTH);
  }

  public JMVSFrame(String title, JApplet a) { //Aplet Version
    super(title);
    applet = a;
    // The applet and flag are recorded before MainControl is created, because that constructor
    // asks the applet for its code base.
    isApplet = true;
    canvas = new Canvas3D(null);
    getContentPane().setBackground(Color.black);
    getContentPane().add(canvas, BorderLayout.CENTER);
    canvas.setBackground(Color.black);
    moleculeScene = new MoleculeScene(canvas);
    control = new MainControl(this, this);
    getContentPane().add(control, BorderLayout.NORTH);
  }

  public JApplet getApplet() {
    return applet;
  }

  public Canvas3D getCanvas3D() {
    return canvas;
  }

  public JTabbedPane getMain() {
    // Returns the control typed as its tab pane; in applet mode JMVS places this above the canvas.
    return control;
  }

  public String getMolExt() {
    return molExt;
  }

  public Molecule getMolecule() {
    // The molecule is held by the scene, not by the frame.
    return moleculeScene.getMolecule();
  }

  public MoleculeScene getMoleculeScene() {
    return moleculeScene;
  }

  private void getStatusBarDetails(Molecule mol) { //Use Molecule Record To Obtain And Report Details For Status Bar.
    // The atom count comes from the atom array's length and the bond count from the molecule
    // itself; mol must not be null here.
    control.setInfoValues(mol.getName(), mol.getAtoms().length, mol.getNumBonds());
  }

  public boolean isApplet() {
    return isApplet;
  }

  public void processWindowEvent(WindowEvent e) {
    // System.exit ends the whole JVM, not just this window; all other window events go through the
    // normal handling below.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) { //Kill Frame And System On Close.
      dispose();
      System.exit(0);
    }
    super.processWindowEvent(e);
  }

  public void setColourScheme(int mode) {
    // This setter and the two below pass their value to the scene unchanged; what each mode number
    // means is decided by the scene and the handlers.
    moleculeScene.setColourScheme(mode);
  }

  public void setDisplayMode(int mode) {
    moleculeScene.setDisplayMode(mode);
  }

  public void setDisplayOptions(DisplayOptions opt) {
    moleculeScene.setDisplayOptions(opt);
  }

  public void setMolecule(Molecule mol, String ext) {
    molExt = ext;
    getStatusBarDetails(mol);
    // The extension and Info labels are updated first, then the scene builds the molecule; mol
    // must be non-null because the status step reads it.
    moleculeScene.buildMolecule(mol, true);
  }

  public void showSplash() {
    // Splash is modal and shows itself inside its constructor, so this call returns only after the
    // user dismisses it.
    new Splash(this, this);
  }

  /**
   * Tab strip at the top of the frame with six tabs. Each button is wired to a handler constructed
   * with the frame passed in, so button presses are resolved by those handlers rather than by this
   * class.
   */
  static class MainControl extends JTabbedPane {
    private final JMVSFrame owner;
    private JMVSFrame jmvsFrame;
    private URL codeBase; //Needed When Run As An Applet To Include The CodeBase.
    //Icon Variables.
    private ImageIcon llIcon; //Load Local Icon.
    private ImageIcon lrIcon; //Load Remote Icon.
    private ImageIcon skIcon; //Skeleton Button Icon.
    private ImageIcon sfIcon; //SpaceFill Button Icon.
    private ImageIcon dsIcon; //Dot Skeleton Button Icon.
    private ImageIcon bsIcon; //Ball & Stick Button Icon.
    private ImageIcon bbIcon; //CA Backbone Button Icon.
    private ImageIcon amIcon; //Amino Button Icon.
    private ImageIcon cpkIcon; //CPK Button Icon.
    private ImageIcon cnIcon; //Chain Button Icon.
    private ImageIcon tmpIcon; //Temperature Button Icon.
    private ImageIcon bgIcon; //Background Button Icon.
    private ImageIcon heIcon; //Hetero Toggle Button Icon.
    private ImageIcon sdIcon; //Sphere Division Button Icon.
    //File-Load Tab  Variables.
    private JPanel filePanel;
    private JButton loadSupButton;
    private JButton loadLocButton;
    private JButton loadURLButton;
    private JTextField urlString;
    //Info Tab Variables.
    private JPanel infoPanel;
    private JLabel nameLabel;
    private JLabel fullNameLabel;
    private JLabel atomsLabel;
    private JLabel numAtomsLabel;
    private JLabel bondsLabel;
    private JLabel numBondsLabel;
    //Display Mode Tab Variables.
    private JPanel displayModePanel;
    private JButton skeletonButton;
    private JButton spaceFillButton;
    private JButton vdwDotSkelButton;
    private JButton bStickButton;
    private JButton caBackboneButton;
    //Colour Scheme Tab Variables.
    private JPanel colourSchemePanel;
    private JButton aminoButton;
    private JButton cpkButton;
    private JButton chainButton;
    private JButton tempButton;
    //Display Options Tab Variables.
    private JPanel displayOptionsPanel;
    private JButton bgButton;
    private JButton hetButton;
    private JButton divButton;
    //About Tab Variables.

    private JPanel aboutPanel;
    JLabel aboutLabel;

    public MainControl(JMVSFrame o, JMVSFrame jmvs) { //Constructor
      owner = o;
      //Creation Of Constant Tab Components.
      filePanel = new JPanel();
      urlString = new JTextField(20);
      infoPanel = new JPanel();
      nameLabel = new JLabel("NAME");
      fullNameLabel = new JLabel("None");
      atomsLabel = new JLabel("ATOMS");
      numAtomsLabel = new JLabel("0");
      bondsLabel = new JLabel("BONDS");
      numBondsLabel = new JLabel("0");
      displayModePanel = new JPanel();
      colourSchemePanel = new JPanel();
      displayOptionsPanel = new JPanel();
      aboutPanel = new JPanel();
      aboutLabel = new JLabel("Java3D Molecular Visualisation System 2.0 (C) P Q Smithson 1999");
      //Image Icon Creation.
      this.jmvsFrame = jmvs;
      // In applet mode the icons come from URLs under the applet's code base; in application mode
      // they are files.
      if (jmvs.isApplet()) {
        System.out.println("JMVS Running As An APPLET");
        codeBase = jmvs.getApplet().getCodeBase();
        try {
          llIcon = new ImageIcon(new URL(codeBase + "/images/ill.gif"));
          lrIcon = new ImageIcon(new URL(codeBase + "/images/ilr.gif"));
          skIcon = new ImageIcon(new URL(codeBase + "/images/isk.gif"));
          sfIcon = new ImageIcon(new URL(codeBase + "/images/isf.gif"));
          dsIcon = new ImageIcon(new URL(codeBase + "/images/ids.gif"));
          bsIcon = new ImageIcon(new URL(codeBase + "/images/ibs.gif"));
          bbIcon = new ImageIcon(new URL(codeBase + "/images/ibb.gif"));
          amIcon = new ImageIcon(new URL(codeBase + "/images/iam.gif"));
          cpkIcon = new ImageIcon(new URL(codeBase + "/images/icpk.gif"));
          cnIcon = new ImageIcon(new URL(codeBase + "/images/icn.gif"));
          tmpIcon = new ImageIcon(new URL(codeBase + "/images/itmp.gif"));
          bgIcon = new ImageIcon(new URL(codeBase + "/images/ibg.gif"));
          heIcon = new ImageIcon(new URL(codeBase + "/images/ihe.gif"));
          sdIcon = new ImageIcon(new URL(codeBase + "/images/isd.gif"));
        } catch (MalformedURLException e) {
          // If building a URL fails partway, the icons not yet assigned stay null, and their
          // buttons show only their text.
          System.out.println("Cannot Load Image");
        }
      } else {
        //Else We Assume Application.
        System.out.println("JMVS Running As An APPLICATION");
        // Relative paths resolve against the process's working directory, so the images folder
        // must sit there for the icons to appear.
        llIcon = new ImageIcon("images/ill.gif");
        lrIcon = new ImageIcon("images/ilr.gif");
        skIcon = new ImageIcon("images/isk.gif");
        sfIcon = new ImageIcon("images/isf.gif");
        dsIcon = new ImageIcon("images/ids.gif");
        bsIcon = new ImageIcon("images/ibs.gif");
        bbIcon = new ImageIcon("images/ibb.gif");
        amIcon = new ImageIcon("images/iam.gif");
        cpkIcon = new ImageIcon("images/icpk.gif");
        cnIcon = new ImageIcon("images/icn.gif");
        tmpIcon = new ImageIcon("images/itmp.gif"); //Temperature.
        bgIcon = new ImageIcon("images/ibg.gif");
        heIcon = new ImageIcon("images/ihe.gif");
        sdIcon = new ImageIcon("images/isd.gif");
      }
      //File-Load Tab Components.
      loadSupButton = new JButton("Load Supplied", llIcon);
      // Uses the same icon as Load Supplied; only one of these two buttons is placed, depending on
      // the mode.
      loadLocButton = new JButton("Load Local", llIcon);
      loadURLButton = new JButton("Load URL", lrIcon);
      //Display Mode Tab Components.
      skeletonButton = new JButton("Skeleton", skIcon);
      spaceFillButton = new JButton("Space Fill", sfIcon);
      vdwDotSkelButton = new JButton("VDW Dot Skeleton", dsIcon);
      bStickButton = new JButton("Ball & Stick", bsIcon);
      caBackboneButton = new JButton("CA Backbone", bbIcon);
      //Colour Scheme Tab Components.
      colourSchemePanel = new JPanel();
      aminoButton = new JButton("Amino", amIcon);
      cpkButton = new JButton("CPK", cpkIcon);
      chainButton = new JButton("Chain", cnIcon);
      tempButton = new JButton("Temperature", tmpIcon);
      //Display Options Tab Components.
      displayOptionsPanel = new JPanel();
      bgButton = new JButton("Background", bgIcon);
      hetButton = new JButton("Hetero Toggle", heIcon);
      divButton = new JButton("Sphere Divisions", sdIcon);
      //Add Components To Panels And Add Tabs To The MainControl. (Application Vs Applet Version!).

      if (!jmvs.isApplet()) {
        // Application mode offers local and URL loading; each button gets its own handler, and
        // both handlers receive the same text field.
        loadLocButton.addActionListener(new FileMenuHandler(jmvs, urlString));
        filePanel.add(loadLocButton);
        loadURLButton.addActionListener(new FileMenuHandler(jmvs, urlString));
        filePanel.add(loadURLButton);
        filePanel.add(urlString);
      } else {
        // Applet mode offers supplied data instead of local loading; its handler receives no text
        // field.
        loadSupButton.addActionListener(new FileMenuHandler(jmvs, null));
        filePanel.add(loadSupButton);
        loadURLButton.addActionListener(new FileMenuHandler(jmvs, urlString));
        filePanel.add(loadURLButton);
        filePanel.add(urlString);
      }
      // Only the heading labels are set to black; the value labels keep their default colour.
      nameLabel.setForeground(Color.black);
      infoPanel.add(nameLabel);
      infoPanel.add(fullNameLabel);
      atomsLabel.setForeground(Color.black);
      infoPanel.add(atomsLabel);
      infoPanel.add(numAtomsLabel);
      bondsLabel.setForeground(Color.black);
      infoPanel.add(bondsLabel);
      infoPanel.add(numBondsLabel);
      // Each display-mode button gets its own handler instance, so no per-instance state is shared
      // between these buttons.
      skeletonButton.addActionListener(new DisplayModeHandler(jmvs));
      displayModePanel.add(skeletonButton);
      spaceFillButton.addActionListener(new DisplayModeHandler(jmvs));
      displayModePanel.add(spaceFillButton);
      vdwDotSkelButton.addActionListener(new DisplayModeHandler(jmvs));
      displayModePanel.add(vdwDotSkelButton);
      bStickButton.addActionListener(new DisplayModeHandler(jmvs));
      displayModePanel.add(bStickButton);
      caBackboneButton.addActionListener(new DisplayModeHandler(jmvs));
      displayModePanel.add(caBackboneButton);
      // As with display modes, each colour button has a separate handler instance.
      aminoButton.addActionListener(new ColourSchemeHandler(jmvs));
      colourSchemePanel.add(aminoButton);
      cpkButton.addActionListener(new ColourSchemeHandler(jmvs));
      colourSchemePanel.add(cpkButton);
      chainButton.addActionListener(new ColourSchemeHandler(jmvs));
      colourSchemePanel.add(chainButton);
      tempButton.addActionListener(new ColourSchemeHandler(jmvs));
      colourSchemePanel.add(tempButton);
      // One handler owns the options, so the three settings combine.
      DisplayOptionsHandler optionsHandler = new DisplayOptionsHandler(jmvs);
      bgButton.addActionListener(optionsHandler); //Connected To Display Options Handler.
      displayOptionsPanel.add(bgButton);
      hetButton.addActionListener(optionsHandler); //Connected To Display Options Handler.
      displayOptionsPanel.add(hetButton);
      divButton.addActionListener(optionsHandler); //Connected To Display Options Handler.
      displayOptionsPanel.add(divButton);
      aboutPanel.add(aboutLabel);
      // The order of these calls fixes the tab indexes: 0 for File through 5 for About.
      addTab("File", filePanel);
      addTab("Info", infoPanel);
      addTab("Display", displayModePanel);
      addTab("Colour", colourSchemePanel);
      addTab("Options", displayOptionsPanel);
      addTab("About", aboutPanel);
    }

    public void setInfoValues(String fullName, int numAtoms, int numBonds) {
      // Counts are shown as plain decimal text, so 1234 atoms appears as "1234".
      fullNameLabel.setText(fullName);
      numAtomsLabel.setText(String.valueOf(numAtoms));
      numBondsLabel.setText(String.valueOf(numBonds));
    }
  }

  /**
   * Modal About box with an image, a title line and an OK button. It becomes visible at the end of
   * its own constructor, so building it blocks the caller until it is closed.
   */
  static class Splash extends JDialog implements ActionListener {
    private final JMVSFrame owner;
    private ImageIcon image;
    private JPanel imagePanel;
    private JLabel imageLabel;
    private JPanel infoPanel;
    private JLabel infoLabel;
    private JPanel buttonPanel;
    private JButton okButton;
    private Container contentPane; //Modular Breakdown Container.

    public Splash(JMVSFrame o, JMVSFrame frame) {
      super(frame, "About", true);
      owner = o;
      // The image path is relative to the working directory in both run modes.
      image = new ImageIcon("images/splash.gif");
      imagePanel = new JPanel();
      imageLabel = new JLabel(image);
      infoPanel = new JPanel();
      infoLabel = new JLabel("Java3D Molecular Visualisation System 2.0",
        SwingConstants.CENTER);
      buttonPanel = new JPanel();
      okButton = new JButton("OK");
      contentPane = getContentPane();
      setSize(new Dimension(300, 200));
      // Called after setSize so the 300 by 200 dialog is centred over the frame using its final
      // size.
      setLocationRelativeTo(frame);
      imagePanel.setBackground(Color.white);
      imagePanel.add(imageLabel);
      contentPane.add(imagePanel, BorderLayout.NORTH);
      infoPanel.setBackground(Color.white);
      infoLabel.setForeground(Color.black);
      infoPanel.add(infoLabel);
      contentPane.add(infoPanel, BorderLayout.CENTER);
      okButton.addActionListener(this);
      buttonPanel.add(okButton);
      contentPane.add(buttonPanel, BorderLayout.SOUTH);
      // Must come last: on a modal dialog this call blocks, so anything added after it would only
      // be attached once the dialog had closed.
      setVisible(true);
    }

    public void actionPerformed(ActionEvent event) { //Just Close On Button Press.
      // A JButton's default action command is its label, so this matches the OK button.
      if (event.getActionCommand().equals("OK")) {
        dispose();
      }
    }
  }
}
