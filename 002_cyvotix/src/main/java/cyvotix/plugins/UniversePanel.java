/*
 * Builds a Swing panel for adjusting the shared 3D scene: one ambient light whose colour is scaled
 * by a brightness slider, the background colour, and any number of directed lights, each shown in
 * its own tab. The ambient light is created in the constructor but reaches the scene only on the
 * first call to getUniverseAdjustPanel. That call also adds two directed lights and a light gray
 * background, so makeAware must have supplied concChem and the other references before it. Button
 * and slider events then change the light or the scene directly.
 */
package cyvotix.plugins;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Light;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.Color3f;

import cyvotix.interfaces.UniverseAdjust;
import cyvotix.interfaces.Version1A;
import cyvotix.util.CyvoTixInterfacePanelImpl;

/**
 * Adjusts Universe properties - comes with controls to adjust light and background
 * colour, and adds directed lights.
 */
public class UniversePanel extends CyvoTixInterfacePanelImpl
                              implements UniverseAdjust,Version1A {

   private JPanel jPanel1;
   private JButton jButton1;
   private JSlider jSlider1;
   private JButton jButton2;
   private JLabel jLabel1;
   private JTabbedPane jTabbedPane1;
   private JButton jButton6;

  /**
   * Creates new form UniversePanel
   * Ambient light is white and its intensity follows the slider (20%).
   */
   public UniversePanel(){
      // Must run before the light is built, because the initial brightness is read from the slider
      // that this creates.
      initComponents();
      jccback = new JColorChooser();
      jccamb = new JColorChooser();


      ambColor = Color.WHITE;
      // Each channel is scaled as channel * slider / 100 / 256. For white at the default 20: 255 *
      // 20 / 100 / 256 = 51/256 ≈ 0.199.
      double red = ambColor.getRed()*jSlider1.getValue()/100.0/256.0;
      double green = ambColor.getGreen()*jSlider1.getValue()/100.0/256.0;
      double blue = ambColor.getBlue()*jSlider1.getValue()/100.0/256.0;
      ambLight = new AmbientLight(new Color3f((float) red,(float) green, (float) blue));
      // Java 3D only allows these capabilities to be set before the light is live, and the colour
      // write is what lets the slider and colour dialog change it later.
      ambLight.setCapability(Light.ALLOW_STATE_READ);
      ambLight.setCapability(Light.ALLOW_STATE_WRITE);
      ambLight.setCapability(Light.ALLOW_COLOR_READ);
      ambLight.setCapability(Light.ALLOW_COLOR_WRITE);


   }

  /** This method is called from within the constructor to
    * initialize the form.
    */
   private void initComponents() {//GEN-BEGIN:initComponents
      jPanel1 = new JPanel();
      jButton2 = new JButton();
      jSlider1 = new JSlider();
      jButton1 = new JButton();
      jLabel1 = new JLabel();
      jButton6 = new JButton();
      jTabbedPane1 = new JTabbedPane();

      setMinimumSize(new Dimension(524, 175));
      setPreferredSize(new Dimension(640, 175));
      setLayout(new GridBagLayout());

      jPanel1.setPreferredSize(new Dimension(200, 175));
      jPanel1.setMinimumSize(new Dimension(200, 175));
      jPanel1.setLayout(new GridBagLayout());

      jButton2.setFont(new java.awt.Font("Dialog", 0, 10));
      jButton2.setText("Select Ambient Light Colour");
      jButton2.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent evt) {
            jButton2MouseClicked(evt);
         }
      });

      // The controls share column 0 of jPanel1 in rows 2 to 6, from top to bottom: background
      // button, ambient colour button, label, slider, add-light button.
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 3;
      gridBagConstraints1.gridwidth = 2;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.insets = new Insets(15, 3, 1, 1);
      jPanel1.add(jButton2, gridBagConstraints1);

      jSlider1.setFont(new java.awt.Font("Dialog", 0, 10));
      // The default 20 is set before the change listener is registered, so no event fires while
      // ambLight is still null.
      jSlider1.setValue(20);
      jSlider1.setMaximumSize(new Dimension(32767, 25));
      jSlider1.setMinimumSize(new Dimension(36, 25));
      jSlider1.setPreferredSize(new Dimension(190, 25));
      jSlider1.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent evt) {
            jSlider1StateChanged(evt);
         }
      });

      GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.gridx = 0;
      gridBagConstraints3.gridy = 5;
      gridBagConstraints3.gridwidth = 2;
      gridBagConstraints3.fill = GridBagConstraints.BOTH;
      gridBagConstraints3.anchor = GridBagConstraints.NORTH;
      gridBagConstraints3.insets = new Insets(0, 3, 1, 1);
      jPanel1.add(jSlider1, gridBagConstraints3);

      jButton1.setFont(new java.awt.Font("Dialog", 0, 10));
      jButton1.setText("Select Background Colour");
      jButton1.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent evt) {
            jButton1MouseClicked(evt);
         }
      });

      GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.gridx = 0;
      gridBagConstraints2.gridy = 2;
      gridBagConstraints2.gridwidth = 2;
      gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints2.insets = new Insets(5, 3, 1, 1);
      jPanel1.add(jButton1, gridBagConstraints2);

      jLabel1.setText("Ambient Light Brightness");
      jLabel1.setFont(new java.awt.Font("Dialog", 0, 10));
      GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
      gridBagConstraints41.gridx = 0;
      gridBagConstraints41.gridy = 4;
      gridBagConstraints41.gridwidth = 2;
      gridBagConstraints41.insets = new Insets(0, 3, 1, 1);
      jPanel1.add(jLabel1, gridBagConstraints41);

      jButton6.setFont(new java.awt.Font("Dialog", 0, 10));
      jButton6.setText("Add new directed light");
      jButton6.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent evt) {
            jButton6MouseClicked(evt);
         }
      });

      GridBagConstraints gridBagConstraints42 = new GridBagConstraints();
      gridBagConstraints42.gridx = 0;
      gridBagConstraints42.gridy = 6;
      gridBagConstraints42.gridwidth = 2;
      gridBagConstraints42.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints42.anchor = GridBagConstraints.NORTHWEST;
      // This last row takes all spare height, which keeps the controls above it packed at the top.
      gridBagConstraints42.weightx = 1;
      gridBagConstraints42.weighty = 1;
      gridBagConstraints42.insets = new Insets(15, 3, 0, 1);
      jPanel1.add(jButton6, gridBagConstraints42);

      GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
      gridBagConstraints11.gridx = 0;
      gridBagConstraints11.gridy = 0;
      gridBagConstraints11.fill = GridBagConstraints.BOTH;
      add(jPanel1, gridBagConstraints11);

      jTabbedPane1.setFont(new java.awt.Font("Dialog", 0, 10));
      GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
      gridBagConstraints13.gridx = 1;
      gridBagConstraints13.gridy = 0;
      gridBagConstraints13.fill = GridBagConstraints.BOTH;
      gridBagConstraints13.anchor = GridBagConstraints.NORTHWEST;
      // Only the tab pane has horizontal weight, so any extra width goes to the directed-light
      // tabs.
      gridBagConstraints13.weightx = 1;
      gridBagConstraints13.weighty = 1;
      gridBagConstraints13.insets = new Insets(5, 1, 1, 1);
      add(jTabbedPane1, gridBagConstraints13);

   }//GEN-END:initComponents


  /*
   * Ambient Light slider changed
   * @param evt ChangeEvent
   */
   private void jSlider1StateChanged(ChangeEvent evt) {//GEN-FIRST:event_jSlider1StateChanged
      // A zero value is handled directly as black. Any other value rescales the stored unscaled
      // ambColor, so dragging the slider never loses the chosen hue.
      if (jSlider1.getValue() == 0) {
         ambLight.setColor(new Color3f(0.0f,0.0f,0.0f));
      } else {
         double red = ambColor.getRed()*jSlider1.getValue()/100.0/256.0;
         double green = ambColor.getGreen()*jSlider1.getValue()/100.0/256.0;
         double blue = ambColor.getBlue()*jSlider1.getValue()/100.0/256.0;

         ambLight.setColor(new Color3f
           ((float) red,
            (float) green, (float) blue));
      }

   }//GEN-LAST:event_jSlider1StateChanged

   private void jButton2MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jButton2MouseClicked
      // While brightness is zero no dialog opens, the light is just set to black, and ambColor
      // stays as it was.
      if (jSlider1.getValue() == 0) {
         ambLight.setColor(new Color3f(0.0f,0.0f,0.0f));
      } else {
         Color temp = jccamb.showDialog(getTopLevelAncestor(),
          "Choose Ambient Light Color",ambColor);
         // A null result means the dialog was cancelled, so both the light and ambColor are left
         // unchanged.
         if (temp != null) {
            double red =
                  temp.getRed()*jSlider1.getValue()/100.0/256.0;
            double green =
                  temp.getGreen()*jSlider1.getValue()/100.0/256.0;
            double blue =
                  temp.getBlue()*jSlider1.getValue()/100.0/256.0;

            // The raw colour is kept so that later slider moves scale it afresh.
            ambColor = temp;
            ambLight.setColor(new Color3f
             ((float) red, (float) green, (float) blue));
         }

      }
   }//GEN-LAST:event_jButton2MouseClicked

   private void jButton1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jButton1MouseClicked
      Color temp = jccback.showDialog(getTopLevelAncestor(),
       "Choose Background Color",concChem.getBackColor());
      if (temp != null) {
         concChem.setBackColor(temp);
      }

   }//GEN-LAST:event_jButton1MouseClicked

   private void jButton6MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jButton6MouseClicked
      addDirectedLight(1,1,10);
   }//GEN-LAST:event_jButton6MouseClicked

   public void addDirectedLight(int x, int y, int z) {
      // The new panel gets this panel's stored references, so those are null unless makeAware ran
      // first.
      DirectedLightPanel temp = new DirectedLightPanel();
      temp.makeAware(fileLoad,concChem,concretizerByName,guiByName,loaderByName,
       viewerByName,outputterByName,filemanagerByName,chemcolourByName,universeadjustByName,
       log);
      temp.addLight();
      temp.setLightDirection(x,y,z);
      // The counter goes up before it is used, so the first tab is titled "Directed Light1".
      dlcurrent ++;
      jTabbedPane1.add("Directed Light" + Integer.toString(dlcurrent), temp);
   }



   public void setBackClip(float clipdistance) {//TODO
   }
   public void setFrontClip(float clipdistance) {//TODO
   }

   /**
    * Parses the text of the given field as a float.
    * @return The parsed float value
    * @throws NumberFormatException if the text is not a valid float
    */
   public float getfloat(JTextField textField) throws NumberFormatException {
      // Blank or non-numeric text throws NumberFormatException to the caller.
      return Float.parseFloat(textField.getText());
   }


    public String getUniverseAdjustName() {
      return "Default";
    }

    public JPanel getUniverseAdjustPanel() {
      // The flag makes every later call return the panel without adding a second ambient light or
      // more directed lights. The two lights start at (1,1,10) and (1,1,-10), one from each side
      // along z.
      if (!lightAdded) {
        concChem.addLight(ambLight);
        addDirectedLight(1,1,10);
        addDirectedLight(1,1,-10);
        concChem.setBackColor(Color.LIGHT_GRAY);
        lightAdded = true;
      }
      return this;
    }

   //Storage variables
   boolean lightAdded = false;// This is used in getUniverseAdjustPanel()
   /**
    * Used only to number the tab titles. It only ever increases.
    */
   private int dlcurrent = 0;//directed lights that have been added
   private JColorChooser jccback;
   private JColorChooser jccamb;
   /**
    * Holds the slider-scaled colour, while ambColor holds the colour as chosen.
    */
   private Light ambLight;
   private Color ambColor;

}
