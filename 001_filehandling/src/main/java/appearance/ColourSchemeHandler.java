/*
 * Turns colour-scheme menu actions into scheme changes on the frame's molecule scene. The action
 * command is matched exactly and case-sensitively against four labels, each mapped to one
 * ColourSchemeManager constant, and any other command is ignored.
 */
package appearance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.JMVSFrame;

public class ColourSchemeHandler implements ActionListener {
	private JMVSFrame jmvsFrame;
	
	public ColourSchemeHandler (JMVSFrame jmvsFrame) {
		this.jmvsFrame = jmvsFrame;
	}
	
	public void actionPerformed (ActionEvent ae) {
		if (ae.getActionCommand ().equals ("Amino")) {
			jmvsFrame.getMoleculeScene ().setColourScheme (ColourSchemeManager.AMINO);
		} else
		if (ae.getActionCommand ().equals ("Chain")) {	
			jmvsFrame.getMoleculeScene ().setColourScheme (ColourSchemeManager.CHAIN);	
		} else
		if (ae.getActionCommand ().equals ("CPK")) {	
			jmvsFrame.getMoleculeScene ().setColourScheme (ColourSchemeManager.CPK);	
		} else
		if (ae.getActionCommand ().equals ("Temperature")) {	
			jmvsFrame.getMoleculeScene ().setColourScheme (ColourSchemeManager.TEMP);	
		}		
	}
}
