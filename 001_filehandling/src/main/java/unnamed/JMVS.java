/*
 * Entry points for both run modes. As an applet it takes the frame's tab control and 3D canvas
 * into its own content pane. As an application it shows the frame at 550 by 550 and then the
 * splash.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JApplet;

public class JMVS extends JApplet {
  static JMVSFrame jmvsFrame;

  public void init() {
    jmvsFrame = new JMVSFrame("Java3D Molecular Visualisation System [Applet]", this);
    getContentPane().setBackground(Color.black);
    getContentPane().setLayout(new BorderLayout());
    // Adding these to the applet moves them out of the frame, which is never shown in applet mode.
    getContentPane().add(jmvsFrame.getMain(), BorderLayout.NORTH);
    getContentPane().add(jmvsFrame.getCanvas3D(), BorderLayout.CENTER);
  }

  public static void main(String[] args) {
    jmvsFrame = new JMVSFrame("Java3D Molecular Visualisation System [Application]");
    jmvsFrame.setSize(new Dimension(550, 550));
    jmvsFrame.show();
    // Called after show so the splash can centre over a visible frame.
    jmvsFrame.showSplash();
  }

  public void start() {
  }
}
