/*
 * Holds the settings of one Java 3D directional light and applies every change directly to that
 * light. Three sliders give a position that becomes the direction, a colour chooser gives the base
 * colour, a fourth slider scales the brightness, and a checkbox turns the light on and off.
 * addLight() builds the light from the stored colour, brightness and direction and hands it to
 * concChem. The update methods then change that same light object in place, so addLight has to run
 * before any slider or colour change reaches them. Removing the light takes it out of concChem and
 * takes this panel out of its parent container.
 */
package cyvotix.plugins;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import cyvotix.util.CyvoTixInterfacePanelImpl;

/**
 * A panel that the user uses to configure a directional light of the
 * molecular scene.
 */
public class DirectedLightPanel extends CyvoTixInterfacePanelImpl
{
  private JButton jButton1;
  private JButton jButton2;
  private JCheckBox jCheckBox1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JSlider jSlider1;
  private JSlider jSlider2;
  private JSlider jSlider3;
  private JSlider jSlider4;
 /**
  * the x,y,z components of the light's direction.
  */
  private javax.vecmath.Vector3f lightDirection = new javax.vecmath.Vector3f(0
      , 0, -1);
  /**
   * The color of the lightsource.
   */
  private java.awt.Color lightColor = Color.white;
  /**The directional light we are controlling*/
 private javax.media.j3d.DirectionalLight light;
  /** The colour chooser that we use to change the colour of the light.*/
 private JColorChooser jcc;

  /**
   * Creates new form DirectedLightPanel
   */
  public DirectedLightPanel()
  {
    initComponents();
    jcc = new JColorChooser();
    // Selecting the box fires its item listener, but light is still null at this point, so the
    // handler's null check turns the call into a no-op.
    jCheckBox1.setSelected(true); //light on by default.
  }

  /**
   * X, Y and Z sliders with their labels fill rows 0-2. The brightness slider and label fill row
   * 3. The checkbox and buttons sit in column 2. Each slider's value is set before its listener is
   * attached, so building the panel never calls the update methods while light is null.
   */
  private void initComponents()
  {
    jButton1 = new JButton();
    jCheckBox1 = new JCheckBox();
    jLabel2 = new JLabel();
    jLabel3 = new JLabel();
    jLabel4 = new JLabel();
    jButton2 = new JButton();
    jSlider1 = new JSlider();
    jSlider2 = new JSlider();
    jSlider3 = new JSlider();
    jSlider4 = new JSlider();
    jLabel5 = new JLabel();
    setMinimumSize(new Dimension(303, 220));
    setPreferredSize(new Dimension(613, 220));
    setLayout(new GridBagLayout());

    jButton1.setFont(new Font("Dialog", Font.PLAIN, 10));
    jButton1.setText("Choose colour");
    jButton1.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt)
      {
        jButton1MouseClicked(evt);
      }
    }
    );
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 1;
    add(jButton1, gridBagConstraints1);

    jCheckBox1.setFont(new Font("Dialog", Font.PLAIN, 10));
    jCheckBox1.setText("Enable Light");
    jCheckBox1.setHorizontalAlignment(SwingConstants.CENTER);
    jCheckBox1.setHorizontalTextPosition(SwingConstants.LEFT);
    jCheckBox1.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
        jCheckBox1ItemStateChanged(evt);
      }
    }
    );
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 2;
    gridBagConstraints2.gridy = 0;
    add(jCheckBox1, gridBagConstraints2);

    jLabel2.setFont(new Font("Dialog", Font.PLAIN, 10));
    jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel2.setText("X");
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 0;
    gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints3.insets = new Insets(1, 1, 1, 1);
    add(jLabel2, gridBagConstraints3);

    jLabel3.setFont(new Font("Dialog", Font.PLAIN, 10));
    jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel3.setText("Y");
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 1;
    gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.insets = new Insets(1, 1, 1, 1);
    add(jLabel3, gridBagConstraints4);

    jLabel4.setFont(new Font("Dialog", Font.PLAIN, 10));
    jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel4.setText("Z");
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.gridy = 2;
    gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints5.insets = new Insets(1, 1, 1, 1);
    add(jLabel4, gridBagConstraints5);

    jButton2.setFont(new Font("Dialog", Font.PLAIN, 10));
    jButton2.setText("Remove this light");
    jButton2.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt)
      {
        jButton2MouseClicked(evt);
      }
    }
    );
    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 2;
    gridBagConstraints6.gridy = 3;
    add(jButton2, gridBagConstraints6);

    // Position sliders run from -100 to JSlider's default maximum of 100. X and Y start at 1 and Z
    // at 90.
    jSlider1.setFont(new Font("Dialog", Font.PLAIN, 10));
    jSlider1.setMinimum( -100);
    jSlider1.setValue(1);
    jSlider1.setMaximumSize(new Dimension(32767, 25));
    jSlider1.setMinimumSize(new Dimension(150, 25));
    jSlider1.setPreferredSize(new Dimension(190, 25));
    jSlider1.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent evt)
      {
        jSlider1StateChanged(evt);
      }
    }
    );
    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 1;
    gridBagConstraints7.gridy = 0;
    gridBagConstraints7.insets = new Insets(1, 1, 1, 1);
    add(jSlider1, gridBagConstraints7);

    jSlider2.setFont(new Font("Dialog", Font.PLAIN, 10));
    jSlider2.setMinimum( -100);
    jSlider2.setValue(1);
    jSlider2.setMaximumSize(new Dimension(32767, 25));
    jSlider2.setMinimumSize(new Dimension(150, 25));
    jSlider2.setPreferredSize(new Dimension(190, 25));
    jSlider2.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent evt)
      {
        jSlider2StateChanged(evt);
      }
    }
    );
    GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
    gridBagConstraints8.gridx = 1;
    gridBagConstraints8.gridy = 1;
    gridBagConstraints8.insets = new Insets(1, 1, 1, 1);
    add(jSlider2, gridBagConstraints8);

    jSlider3.setFont(new Font("Dialog", Font.PLAIN, 10));
    jSlider3.setMinimum( -100);
    jSlider3.setValue(90);
    jSlider3.setMaximumSize(new Dimension(32767, 25));
    jSlider3.setMinimumSize(new Dimension(150, 25));
    jSlider3.setPreferredSize(new Dimension(190, 25));
    jSlider3.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent evt)
      {
        jSlider3StateChanged(evt);
      }
    }
    );
    GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
    gridBagConstraints9.gridx = 1;
    gridBagConstraints9.gridy = 2;
    gridBagConstraints9.insets = new Insets(1, 1, 1, 1);
    add(jSlider3, gridBagConstraints9);

    // Brightness keeps JSlider's default 0..100 range and starts at 40.
    jSlider4.setFont(new Font("Dialog", Font.PLAIN, 10));
    jSlider4.setValue(40);
    jSlider4.setMaximumSize(new Dimension(32767, 25));
    jSlider4.setMinimumSize(new Dimension(150, 16));
    jSlider4.setPreferredSize(new Dimension(190, 25));
    jSlider4.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent evt)
      {
        jSlider4StateChanged(evt);
      }
    }
    );
    GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
    gridBagConstraints10.gridx = 1;
    gridBagConstraints10.gridy = 3;
    gridBagConstraints10.insets = new Insets(1, 1, 1, 1);
    add(jSlider4, gridBagConstraints10);

    jLabel5.setFont(new Font("Dialog", Font.PLAIN, 10));
    jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel5.setText("Brightness");
    GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
    gridBagConstraints11.gridx = 0;
    gridBagConstraints11.gridy = 3;
    gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints11.insets = new Insets(1, 1, 1, 1);
    add(jLabel5, gridBagConstraints11);

  }
/**
   * Event handler to turn light on or off.
   * @param evt The event which generated the change.
   */
  private void jCheckBox1ItemStateChanged(ItemEvent evt)
  {
    // setEnable on a live light needs ALLOW_STATE_WRITE, which addLight sets.
    if (light != null)
    {
      light.setEnable(jCheckBox1.isSelected());
    }
  }

  /**
   * The X, Y and Z handlers share one recalculation, and it reads all three sliders.
   */
  private void jSlider1StateChanged(ChangeEvent evt)
  {
    updateLightDirection();
  }

  private void jSlider2StateChanged(ChangeEvent evt)
  {
    updateLightDirection();
  }

  private void jSlider3StateChanged(ChangeEvent evt)
  {
    updateLightDirection();
  }

  /**
   * Brightness changes only rescale the colour, so the direction is left as it is.
   */
  private void jSlider4StateChanged(ChangeEvent evt)
  {
    updateLightColor();
  }

  /**
   * Removes the light from the user view..
   */
  private void jButton2MouseClicked(MouseEvent evt)
  {
    // The light is taken out of the scene before the panel leaves its parent container.
    removeLight();
    getParent().remove(this);
    try
    {
      finalize();
    }
    catch (Throwable t)
    {
      log.error("DirectedLight", t.getMessage());
    }
  }

  /**
   * The dialog opens on the current colour and is modal, so the choice is available when it
   * returns.
   */
  private void jButton1MouseClicked(MouseEvent evt)
  {
    Color chosenColour;
    //launches a colour chooser over the top level window.
    chosenColour =
      jcc.showDialog(this.getTopLevelAncestor(),
                     "Please choose a colour for the light",
                     lightColor);

    // On cancel, both lightColor and the light keep their previous colour.
    if (chosenColour != null) //user may hit cancel
    {
      lightColor = chosenColour;
      updateLightColor();
    }
  }

   /** This function converts the current position of the three sliders with
    * respect to the origin to a direction in vector space suitable for j3d
    * to take as a light direction.
    */
  public void updateLightDirection()
  {
    // The sliders give the light's position, so the direction is negated to point back toward the
    // origin. Sliders (1, 1, 90) give (-1, -1, -90). All three at zero give no direction, and the
    // light keeps its last one.
    javax.vecmath.Vector3f direction = new javax.vecmath.Vector3f( -jSlider1.getValue(),
                                               -jSlider2.getValue(),
                                               -jSlider3.getValue());
    if (direction.length() > 0) lightDirection = direction;
    // Calls setDirection even when the value is unchanged. light must already exist, and
    // ALLOW_DIRECTION_WRITE from addLight permits this on a live light.
    light.setDirection(lightDirection);
  }

 /**
  * Is called either during intitialization or when the user wants to turn on
  * the light we manage.
  */
  public void addLight()
  {
    // Brightness scales each 0-255 component. White at 40 gives 255 × 40 / 100 / 256 ≈ 0.398, and
    // full brightness peaks at 255/256, just under 1.0.
    double real_r = lightColor.getRed() * jSlider4.getValue() / 100.0 / 256.0;
    double real_g = lightColor.getGreen() * jSlider4.getValue() / 100.0 / 256.0;
    double real_b = lightColor.getBlue() * jSlider4.getValue() / 100.0 / 256.0;

    // Uses the stored lightDirection. Until a slider update runs, that is still (0, 0, -1), even
    // though the sliders start at 1, 1, 90.
    light =
        new javax.media.j3d.DirectionalLight(new javax.vecmath.Color3f((float)
        real_r,
        (float) real_g,
        (float) real_b),
                                  lightDirection);
    //we ensure that we can change this lights state while it's live, for each
    //panel can have it's enable box toggled.
    light.setCapability(javax.media.j3d.DirectionalLight.ALLOW_DIRECTION_READ);
    // DIRECTION, STATE and COLOR write let updateLightDirection, the checkbox handler and
    // updateLightColor change the light once it is live.
    light.setCapability(javax.media.j3d.DirectionalLight.ALLOW_DIRECTION_WRITE);
    light.setCapability(javax.media.j3d.DirectionalLight.ALLOW_STATE_READ);
    light.setCapability(javax.media.j3d.DirectionalLight.ALLOW_STATE_WRITE);
    light.setCapability(javax.media.j3d.DirectionalLight.ALLOW_COLOR_READ);
    light.setCapability(javax.media.j3d.DirectionalLight.ALLOW_COLOR_WRITE);
    // removeLight later passes this same object back to concChem.
    concChem.addLight(light);
  }

/**
   * Sets the slider values for light position, and updates.
   * @param x Slider1 value.
   * @param y Slider2 value
   * @param z Slider3 value.
   */
  public void setLightDirection(int x, int y, int z)
  {
    // setValue also fires the slider's listener when the value changes, so each axis can trigger
    // the update twice. The light passes through intermediate directions: going from (1, 1, 90) to
    // (0, 0, 5), it first points along (0, -1, -90).
    jSlider1.setValue(x);
    jSlider1.validate();
    updateLightDirection();
    jSlider2.setValue(y);
    jSlider2.validate();
    updateLightDirection();
    jSlider3.setValue(z);
    jSlider3.validate();
    updateLightDirection();
  }

/**
 * Changes the permanent color of the light we're managing.
 */
  public void updateLightColor()
  {
    // Same formula as addLight, always starting from the stored base colour. Repeated brightness
    // changes therefore never compound. Needs light to exist and to have ALLOW_COLOR_WRITE.
    double real_r = lightColor.getRed() * jSlider4.getValue() / 100.0 / 256.0;
    double real_g = lightColor.getGreen() * jSlider4.getValue() / 100.0 / 256.0;
    double real_b = lightColor.getBlue() * jSlider4.getValue() / 100.0 / 256.0;

    light.
        setColor(new javax.vecmath.Color3f((float) real_r,
        (float) real_g,
        (float) real_b));
  }

/**
 * Removes the light from the concretizer.
 */
  public void removeLight()
  {
    // Hands concChem the object addLight created. The light field still refers to it afterwards.
    concChem.removeLight(light);

  }
}
