/*
 * Shows a modal About dialog when an action with the command "About" arrives. The dialog is built
 * once and reused, because closing it only hides it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class HelpHandler implements ActionListener {
  private JMVSFrame parentWin;
  private InfoDialog instDialog;
  private InfoDialog aboutDialog;

  static class InfoDialog extends Dialog implements ActionListener {
    private final HelpHandler owner;

    public InfoDialog(HelpHandler o, JMVSFrame parent, String title, boolean modal, String help) {
      super(parent, title, modal);
      owner = o;
      Dimension screenSize = parent.getToolkit().getScreenSize();
      // Places the dialog a quarter of the way across and down the screen, shifted 30 pixels
      // right; on a 1024 by 768 screen it lands at 286, 192.
      setLocation(screenSize.width / 4 + 30, screenSize.height / 4);
      Panel tp = new Panel();
      tp.add(new Label(help));
      add(tp, BorderLayout.NORTH);
      Panel bp = new Panel();
      Button b = new Button("   OK   ");
      bp.add(b);
      b.addActionListener(this);
      add(bp, BorderLayout.SOUTH);
      pack();
    }

    public void actionPerformed(ActionEvent ev) {
      // Hiding rather than disposing keeps the dialog, so the next About request can show it
      // again.
      setVisible(false);
    }
  }

  public HelpHandler(JMVSFrame parent) {
    this.parentWin = parent;
    // Built eagerly and modal, so showing it blocks input to the parent until OK is pressed.
    aboutDialog = new InfoDialog(this, parentWin, "About JMVS", true,
        "Java3D Molecular Visualisation System 1.0 (C) P Q Smithson 1999");
  }

  public void actionPerformed(ActionEvent ev) {
    String command = ev.getActionCommand();
    // Any other command is ignored.
    if (command.equals("About")) {
      aboutDialog.setVisible(true);
    }
  }
}
