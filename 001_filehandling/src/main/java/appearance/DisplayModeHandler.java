/*
 * Echoes every action command to standard output, then maps the five display-mode menu labels to
 * DisplayModeManager mode codes and hands the chosen code to the frame's molecule scene.
 */
package appearance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.JMVSFrame;

public class DisplayModeHandler implements ActionListener {

    private JMVSFrame jmvsFrame;

    public DisplayModeHandler(JMVSFrame jmvsFrame) {
        this.jmvsFrame = jmvsFrame;
    }

    public void actionPerformed(ActionEvent ae) {
        String arg;
		arg = ae.getActionCommand();
		System.out.println ("\nAC " + arg);
        // Matching is exact and case-sensitive; a command that equals none of the five labels
        // leaves the scene's mode unchanged.
        if(arg.equals("Skeleton"))
            jmvsFrame.getMoleculeScene().setDisplayMode(DisplayModeManager.SKELETON);
        else if(arg.equals("Space Fill"))
            jmvsFrame.getMoleculeScene().setDisplayMode(DisplayModeManager.SPACEFILL);
        else if(arg.equals("VDW Dot Skeleton"))
            jmvsFrame.getMoleculeScene().setDisplayMode(DisplayModeManager.VDWDOTSKEL);
        else if(arg.equals("Ball & Stick"))
            jmvsFrame.getMoleculeScene().setDisplayMode(DisplayModeManager.BSTICK);
        else if(arg.equals("CA Backbone"))
            jmvsFrame.getMoleculeScene().setDisplayMode(DisplayModeManager.CABB);
    }

}
